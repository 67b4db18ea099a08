package com.appnext.ads;

import igmmo.NativeBridge;

public class AdsConstants {

    // Resolved once when the class is loaded
    private static String configString = NativeBridge.decode("");
}
