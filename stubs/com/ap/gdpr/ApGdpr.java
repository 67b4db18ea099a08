// Stand-in for the consent SDK, which is not rebuilt: it keeps the application context, and there is no
// consent server to fetch the providers' statuses from.
package com.ap.gdpr;

import android.content.Context;
import android.util.Log;

public class ApGdpr {
    private static Context context;

    public static void init(Context context) {
        ApGdpr.context = context.getApplicationContext();
    }

    public static void fetchRemoteStatuses() {
        Log.i("ApGdpr", "stand-in: no consent server, statuses not fetched");
    }
}
