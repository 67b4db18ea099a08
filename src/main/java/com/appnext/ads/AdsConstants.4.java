package com.appnext.ads;

import igmmo.NativeBridge;

public class AdsConstants {
    // Decoded once when the class is loaded.
    private static String decodedText3 = NativeBridge.decodeText("");
}
