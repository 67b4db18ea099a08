// Stand-in for React Native's LifecycleEventListener, which can't run here (native bridge and JS engine).
package com.facebook.react.bridge;

public interface LifecycleEventListener {
    void onHostResume();

    void onHostPause();

    void onHostDestroy();
}
