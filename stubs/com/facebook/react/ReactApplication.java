// Stand-in for React Native (com.facebook.react:react-native, not usable here: no JS engine runs
// under this host). The application that owns the React host.
package com.facebook.react;

public interface ReactApplication {
    ReactNativeHost getReactNativeHost();
}
