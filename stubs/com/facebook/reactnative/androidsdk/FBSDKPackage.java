// Stand-in for the Facebook SDK's React Native package, which can't run here: it takes the app's
// CallbackManager and adds no native modules.
package com.facebook.reactnative.androidsdk;

import com.facebook.CallbackManager;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;

import java.util.Collections;
import java.util.List;

public class FBSDKPackage implements ReactPackage {
    /**
     * Ignores callbackManager, which the real SDK package keeps for login results.
     */
    public FBSDKPackage(CallbackManager callbackManager) {
    }

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        // Empty, unlike the SDK's login and sharing modules.
        return Collections.emptyList();
    }
}
