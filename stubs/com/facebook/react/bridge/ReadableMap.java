// Stand-in for React Native's ReadableMap, which can't run here (native bridge and JS engine).
package com.facebook.react.bridge;

import java.util.HashMap;

public interface ReadableMap {
    String getString(String name);

    HashMap<String, Object> toHashMap();
}
