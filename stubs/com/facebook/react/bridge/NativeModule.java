// Stand-in for React Native's NativeModule, which can't run here (native bridge and JS engine).
package com.facebook.react.bridge;

public interface NativeModule {
    String getName();

    void initialize();
}
