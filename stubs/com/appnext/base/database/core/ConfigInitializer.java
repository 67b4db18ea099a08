// Stand-in for the Appnext ad SDK's configuration loader, which its ad server drives and which is not
// rebuilt: there is no server configuration to load.
package com.appnext.base.database.core;

import android.content.Context;

import com.appnext.base.archive.DebugLog;

public class ConfigInitializer {
    public static void init(Context context) {
        DebugLog.debug("ConfigInitializer", "stand-in: no server configuration");
    }
}
