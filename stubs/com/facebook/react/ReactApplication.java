// Stand-in for React Native's ReactApplication, which can't run here (native bridge and JS engine).
package com.facebook.react;

public interface ReactApplication {
    ReactNativeHost getReactNativeHost();
}
