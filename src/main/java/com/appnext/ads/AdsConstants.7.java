package com.appnext.ads;

import igmmo.NativeBridge;

import java.util.HashMap;

public class AdsConstants {

    private static String extraKey = NativeBridge.decode("");

    // Lookup table from names to the class's string constants.
    private static HashMap<String, String> constants = new HashMap<>();

    static {
        constants.put(NativeBridge.decode(""), configString);
        constants.put(NativeBridge.decode(""), decodedText);
        constants.put("", decodedText2);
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
