// Stand-in for the consent SDK, which is not rebuilt: there is no consent server to register with or to
// fetch the providers' statuses from.
package com.ap.gdpr;

import android.content.Context;
import android.util.Log;

public class ApGdpr {
    public static void init(Context context) {
        Log.i("ApGdpr", "stand-in: initialized for " + context.getPackageName());
    }

    public static void fetchRemoteStatuses() {
        Log.i("ApGdpr", "stand-in: no consent server, statuses not fetched");
    }
}
