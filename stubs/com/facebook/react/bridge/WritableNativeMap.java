// Stand-in for React Native (com.facebook.react:react-native, not usable here: no JS engine runs
// under this host). A map passed to JS.
package com.facebook.react.bridge;

import java.util.HashMap;

public class WritableNativeMap {

    private final HashMap<String, Object> values = new HashMap<>();

    public void putInt(String key, int value) {
        values.put(key, value);
    }

    public HashMap<String, Object> toHashMap() {
        return new HashMap<>(values);
    }
}
