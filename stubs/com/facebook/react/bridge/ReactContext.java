// Stand-in for React Native (com.facebook.react:react-native, not usable here: no JS engine runs
// under this host). The context handed to modules and views; knows the activity in front.
package com.facebook.react.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

import java.util.ArrayList;
import java.util.List;

public class ReactContext extends ContextWrapper {

    private Activity currentActivity;
    private final List<NativeModule> nativeModules = new ArrayList<>();

    public ReactContext(Context base) {
        super(base);
    }

    public Activity getCurrentActivity() {
        return currentActivity;
    }

    /** The packages' module of that class, the one the script calls (by its getName()). */
    public <T extends NativeModule> T getNativeModule(Class<T> type) {
        for (NativeModule module : nativeModules) {
            if (type.isInstance(module)) {
                return type.cast(module);
            }
        }
        return null;
    }

    /** Made by the instance manager from the packages. */
    public void addNativeModules(List<NativeModule> modules) {
        nativeModules.addAll(modules);
    }

    void setCurrentActivity(Activity activity) {
        currentActivity = activity;
    }
}
