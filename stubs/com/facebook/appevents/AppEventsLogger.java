// Stand-in for the Facebook SDK's AppEventsLogger, which is not rebuilt: no event is sent.
package com.facebook.appevents;

import android.app.Application;
import android.util.Log;

public class AppEventsLogger {
    public static void activateApp(Application application) {
        Log.i("AppEventsLogger", "stand-in: app activation not sent");
    }
}
