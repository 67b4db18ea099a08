// Stand-in for the Appnext ad SDK's context holder, which is not rebuilt: it keeps the application context.
package com.appnext.base.archive;

import android.content.Context;

public class AppContext {
    private static Context context;

    public static void init(Context context) {
        AppContext.context = context.getApplicationContext();
    }

    public static Context get() {
        return context;
    }
}
