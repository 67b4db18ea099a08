package com.appnext.ads;

import igmmo.NativeBridge;

public class AdsConstants {
	
	private static String key = NativeBridge.decode("");

}
