// Stand-in for React Native's ReactNativeHost, which can't run here (native bridge and JS engine):
// it holds the app's settings and packages, and builds the native modules as the bridge does at start.
package com.facebook.react;

import android.app.Application;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;

import java.util.ArrayList;
import java.util.List;

public abstract class ReactNativeHost {

    /**
     * The application is dropped here, whereas React Native's host keeps it and returns it from
     * getApplication.
     */
    protected ReactNativeHost(Application application) {
    }

    public abstract boolean getUseDeveloperSupport();

    // The JS bundle to load instead of the one shipped in the app, if any.
    protected String getJSBundleFile() {
        return null;
    }

    protected abstract List<ReactPackage> getPackages();

    // What the bridge does when it starts: each package's modules, created and initialized.
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        List<NativeModule> modules = new ArrayList<>();
        for (ReactPackage reactPackage : getPackages()) {
            modules.addAll(reactPackage.createNativeModules(reactContext));
        }
        for (NativeModule module : modules) {
            module.initialize();
        }
        return modules;
    }
}
