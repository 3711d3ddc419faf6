// Stand-in for React Native (com.facebook.react:react-native, not usable here: no JS engine runs
// under this host). The root view a component is started in; with no JS engine it stays empty.
package com.facebook.react;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ReactRootView extends FrameLayout {

    private ReactInstanceManager reactInstanceManager;
    private String moduleName;
    private Bundle initialProperties;

    public ReactRootView(Context context) {
        super(context);
    }

    public ReactRootView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startReactApplication(ReactInstanceManager reactInstanceManager, String moduleName, Bundle initialProperties) {
        this.reactInstanceManager = reactInstanceManager;
        this.moduleName = moduleName;
        this.initialProperties = initialProperties;
    }

    /** The props the component is rendered with. */
    public void setAppProperties(Bundle appProperties) {
        initialProperties = appProperties;
    }

    public Bundle getAppProperties() {
        return initialProperties;
    }

    public String getJSModuleName() {
        return moduleName;
    }

    /** The instance manager the component was started with; null once it is unmounted. */
    public ReactInstanceManager getReactInstanceManager() {
        return reactInstanceManager;
    }

    public void unmountReactApplication() {
        reactInstanceManager = null;
        moduleName = null;
        initialProperties = null;
        removeAllViews();
    }
}
