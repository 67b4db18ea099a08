// Stand-in for one of the Appnext ad SDK's other tables, which is not rebuilt: its create statement,
// hidden like the SDK's own.
package com.appnext.base.a.c;

import igmmo.NativeBridge;

public class b {
    public static String bd() {
        return NativeBridge.decode("");
    }
}
