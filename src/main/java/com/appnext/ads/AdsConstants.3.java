package com.appnext.ads;

import igmmo.NativeBridge;

public class AdsConstants {
    private static String PARAM_AD_ID = NativeBridge.decode("");

}
