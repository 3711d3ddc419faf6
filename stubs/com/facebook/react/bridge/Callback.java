// Stand-in for React Native (com.facebook.react:react-native, not usable here: no JS engine runs
// under this host). A JS function handed to a native method.
package com.facebook.react.bridge;

public interface Callback {
    void invoke(Object... args);
}
