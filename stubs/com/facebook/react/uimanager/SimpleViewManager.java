// Stand-in for React Native (com.facebook.react:react-native, not usable here: no JS engine runs
// under this host). A ViewManager with no custom layout node.
package com.facebook.react.uimanager;

import android.view.View;

public abstract class SimpleViewManager<T extends View> extends ViewManager<T, Object> {
}
