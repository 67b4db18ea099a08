// Stand-in for the Appnext ad SDK's preferences, which are not rebuilt: a singleton over SharedPreferences.
package com.appnext.base.archive;

import android.content.Context;
import android.content.SharedPreferences;

public class Preferences {
    private static final Preferences INSTANCE = new Preferences();

    private SharedPreferences preferences;

    public static Preferences getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        preferences = context.getSharedPreferences("appnext", Context.MODE_PRIVATE);
    }

    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public long getLong(String key, long defaultValue) {
        return preferences.getLong(key, defaultValue);
    }
}
