/*
 * Adds the updater module to React Native. Each call builds a new module bound to the given
 * context and returns it in an immutable one-element list.
 */
package com.pelvevo.music.updater;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.pelvevo.music.updater.modules.UpdaterModule;

import java.util.Collections;
import java.util.List;

public class UpdaterPackage implements ReactPackage {

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        return Collections.<NativeModule>singletonList(new UpdaterModule(reactContext));
    }
}
