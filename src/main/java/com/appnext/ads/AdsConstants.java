package com.appnext.ads;

import igmmo.NativeBridge;

import java.util.HashMap;

public class AdsConstants {

    // Resolved once when the class is loaded
    private static String configString = NativeBridge.decode("");

    private static String decodedText = NativeBridge.decode("");

    private static String PARAM_AD_ID = NativeBridge.decode("");

    // Decoded once when the class is loaded.
    private static String decodedText3 = NativeBridge.decodeText("");

    // Resolved once when the class is loaded
    private static String decodedText4 = NativeBridge.decode("");

    private static String key = NativeBridge.decode("");

    private static String extraKey = NativeBridge.decode("");

    // Lookup table from names to the class's string constants.
    private static HashMap<String, String> constants = new HashMap<>();

    static {
        constants.put(NativeBridge.decode(""), configString);
        constants.put(NativeBridge.decode(""), decodedText);
        constants.put("", PARAM_AD_ID);
        constants.put(NativeBridge.decode(""), decodedText3);
        constants.put(NativeBridge.decode(""), decodedText4);
        constants.put(NativeBridge.decode(""), key);
        constants.put(NativeBridge.decode(""), extraKey);
    }

    public static String resolve(String constantName) {
        if (constants.containsKey(constantName)) {
            return constants.get(constantName);
        }

        return null;
    }
}
