/*
 * Adds the Adscend module to React Native. Each call builds a new module bound to the given
 * context and returns it in an immutable one-element list.
 */
package com.pelvevo.music.ad;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.pelvevo.music.ad.modules.RNAdscendMediaModule;

import java.util.Collections;
import java.util.List;

public class RNAdscendMediaPackage implements ReactPackage {

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        return Collections.<NativeModule>singletonList(new RNAdscendMediaModule(reactContext));
    }
}
