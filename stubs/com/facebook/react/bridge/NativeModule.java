// Stand-in for React Native (com.facebook.react:react-native, not usable here: no JS engine runs
// under this host). A module that JS calls by its name.
package com.facebook.react.bridge;

public interface NativeModule {
    String getName();
}
