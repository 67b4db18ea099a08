// Stand-in for React Native's WritableNativeMap, which can't run here (native bridge and JS engine):
// a map in Java.
package com.facebook.react.bridge;

import java.util.HashMap;

public class WritableNativeMap implements WritableMap {
    private final HashMap<String, Object> values = new HashMap<>();

    @Override
    public String getString(String name) {
        return (String) values.get(name);
    }

    @Override
    public HashMap<String, Object> toHashMap() {
        return new HashMap<>(values);
    }

    @Override
    public void putInt(String key, int value) {
        // Stays an Integer here; React Native's maps return numbers as Double from toHashMap.
        values.put(key, value);
    }

    @Override
    public void putString(String key, String value) {
        values.put(key, value);
    }

    @Override
    public void merge(ReadableMap source) {
        values.putAll(source.toHashMap());
    }

    @Override
    public String toString() {
        return values.toString();
    }
}
