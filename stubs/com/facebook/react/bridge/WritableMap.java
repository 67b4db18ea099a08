// Stand-in for React Native's WritableMap, which can't run here (native bridge and JS engine).
package com.facebook.react.bridge;

public interface WritableMap extends ReadableMap {
    void putInt(String key, int value);

    void putString(String key, String value);

    void merge(ReadableMap source);
}
