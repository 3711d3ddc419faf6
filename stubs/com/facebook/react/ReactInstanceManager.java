// Stand-in for React Native (com.facebook.react:react-native, not usable here: no JS engine runs
// under this host). Creates the context and, from the packages, the native modules and view managers; tracks the
// activity in front for ReactContext.getCurrentActivity().
package com.facebook.react;

import android.app.Activity;
import android.content.Context;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.ArrayList;
import java.util.List;

public class ReactInstanceManager {

    private final ReactApplicationContext reactContext;
    private final List<NativeModule> nativeModules = new ArrayList<>();
    private final List<ViewManager> viewManagers = new ArrayList<>();

    ReactInstanceManager(Context context, List<ReactPackage> packages) {
        reactContext = new ReactApplicationContext(context);
        for (ReactPackage reactPackage : packages) {
            nativeModules.addAll(reactPackage.createNativeModules(reactContext));
            viewManagers.addAll(reactPackage.createViewManagers(reactContext));
        }
        reactContext.addNativeModules(nativeModules);
    }

    public ReactApplicationContext getCurrentReactContext() {
        return reactContext;
    }

    public void onHostResume(Activity activity) {
        reactContext.setCurrentActivity(activity);
    }

    public void onHostDestroy(Activity activity) {
        if (reactContext.getCurrentActivity() == activity) {
            reactContext.setCurrentActivity(null);
        }
    }
}
