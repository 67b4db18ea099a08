// Stand-in for the Appnext ad SDK's error reporting, which is not rebuilt: errors go to the log.
package com.appnext.base;

import android.util.Log;

public class ErrorLogger {
    public static void log(Throwable throwable) {
        Log.e("Appnext", String.valueOf(throwable), throwable);
    }
}
