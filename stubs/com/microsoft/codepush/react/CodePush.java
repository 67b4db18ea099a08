// Stand-in for CodePush's React Native package: no update can be downloaded here, so there is no
// updated bundle and the bundled JS stands. It adds no native modules.
package com.microsoft.codepush.react;

import android.content.Context;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;

import java.util.Collections;
import java.util.List;

public class CodePush implements ReactPackage {
    /**
     * Ignores all arguments and keeps no instance.
     */
    public CodePush(String deploymentKey, Context context, boolean isDebugMode) {
    }

    // The path of a downloaded update's bundle, or null for the bundle shipped in the app.
    public static String getJSBundleFile() {
        // Always null here, while CodePush gives the shipped bundle's asset path.
        return null;
    }

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        // Empty, unlike CodePush's native update module.
        return Collections.emptyList();
    }
}
