// Stand-in for React Native (com.facebook.react:react-native, not usable here: no JS engine runs
// under this host). Creates the native view JS names by getName().
package com.facebook.react.uimanager;

import android.view.View;

public abstract class ViewManager<T extends View, C> {

    public abstract String getName();

    protected abstract T createViewInstance(ThemedReactContext reactContext);
}
