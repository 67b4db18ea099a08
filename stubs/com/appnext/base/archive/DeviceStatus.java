// Stand-in for the Appnext ad SDK's device checks, which its ad server drives and which are not rebuilt:
// no server tells the SDK to skip this device.
package com.appnext.base.archive;

import android.content.Context;

public class DeviceStatus {
    public static boolean shouldSkip(Context context) {
        return false;
    }
}
