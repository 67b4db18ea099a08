// Stand-in for Fabric, the crash reporting service, which is not rebuilt: it starts no kit and sends nothing.
package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

public class Fabric {
    public static void with(Context context, Object... kits) {
        // Only logs, while Fabric starts each kit.
        Log.i("Fabric", "stand-in: " + kits.length + " kit(s), nothing is reported");
    }
}
