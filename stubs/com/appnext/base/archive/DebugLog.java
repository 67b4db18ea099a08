// Stand-in for the Appnext ad SDK's debug log, which is not rebuilt: android.util.Log.
package com.appnext.base.archive;

import android.util.Log;

public class DebugLog {
    public static void debug(String tag, String message) {
        Log.d(tag, message);
    }

    public static void verbose(String tag, String message) {
        Log.v(tag, message);
    }

    public static void info(String tag, String message) {
        Log.i(tag, message);
    }
}
