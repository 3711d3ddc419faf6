// Stand-in for React Native (com.facebook.react:react-native, not usable here: no JS engine runs
// under this host). The application-wide ReactContext.
package com.facebook.react.bridge;

import android.app.Activity;
import android.content.Context;

public class ReactApplicationContext extends ReactContext {

    public ReactApplicationContext(Context context) {
        super(context.getApplicationContext() != null ? context.getApplicationContext() : context);
    }

    public void setCurrentActivity(Activity activity) {
        super.setCurrentActivity(activity);
    }
}
