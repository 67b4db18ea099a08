/*
 * Exposes one JavaScript-callable method that opens the SDK's MarketResearchActivity. It builds
 * the launch intent from the publisher, profile and sub ids passed in from JavaScript, using the
 * host's current activity. It then logs whether the screen was started.
 */
package com.pelvevo.music.ad.modules;

import android.content.Intent;
import android.util.Log;

import com.adscendmedia.sdk.ui.MarketResearchActivity;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.module.annotations.ReactModule;

import igmmo.NativeBridge;

@ReactModule(name = "AdscendMedia")
public class RNAdscendMediaModule extends ReactContextBaseJavaModule {
    private static final String TAG = "";

    private ReactContext context;
    private boolean isLoaded;

    public RNAdscendMediaModule(ReactApplicationContext reactContext) {
        super(reactContext);
        context = reactContext;
    }

    @Override
    public String getName() {
        return NativeBridge.resolve("");
    }

    @ReactMethod
    public void showIntentForMarketResearch(String publisherId, String profileId, String subid1) {
        Log.i(NativeBridge.resolve(""), "" + publisherId + profileId + subid1);
        // The SDK builds its intent from an activity, so with no foreground activity nothing is
        // launched and only a warning is logged.
        if (context.getCurrentActivity() != null) {
            Intent intent = MarketResearchActivity.getIntentForMarketResearch(context.getCurrentActivity(), publisherId, profileId, subid1);
            // NEW_TASK is needed because the intent is started through the React context rather
            // than from the activity itself.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            Log.w(NativeBridge.resolve(""), NativeBridge.resolve(""));
        } else {
            Log.w(NativeBridge.resolve(""), NativeBridge.resolve(""));
        }
    }
}
