// Stand-in for React Native (com.facebook.react:react-native, not usable here: no JS engine runs
// under this host). An activity whose content is a React component, run through its ReactActivityDelegate.
package com.facebook.react;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public abstract class ReactActivity extends AppCompatActivity {

    private ReactActivityDelegate delegate;

    protected String getMainComponentName() {
        return null;
    }

    protected ReactActivityDelegate createReactActivityDelegate() {
        return new ReactActivityDelegate(this, getMainComponentName());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Made here rather than in the constructor, so that subclasses' fields are set by then.
        delegate = createReactActivityDelegate();
        delegate.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        delegate.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        delegate.onDestroy();
    }
}
