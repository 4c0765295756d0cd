/*
 * Each getter and setter goes through prefs(), which opens the private preferences file from the
 * context that init stored. The one-argument getters pass a fixed default to the two-argument
 * ones.
 */
package com.jx.sleep_shus.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Static access to the app's one SharedPreferences file, "sleep_shus". init must run first
 * (BaseApplication.onCreate). A missing key reads as "", false or 0 unless a default is given.
 */
public class PreferenceUtils {

    private static final String FILE_NAME = "sleep_shus";
    private static Context context;

    /**
     * Keeps the application context rather than the caller's, so the static field outlives no
     * single activity.
     */
    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
    }

    /**
     * The file is looked up on every call rather than held. Before init, context is null and this
     * call throws.
     */
    private static SharedPreferences prefs() {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static String getString(String key) {
        return prefs().getString(key, "");
    }

    public static void putString(String key, String value) {
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // following get already sees the new value.
        prefs().edit().putString(key, value).apply();
    }

    public static boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public static boolean getBoolean(String key, boolean def) {
        return prefs().getBoolean(key, def);
    }

    public static void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    public static int getInt(String key) {
        return getInt(key, 0);
    }

    public static int getInt(String key, int def) {
        return prefs().getInt(key, def);
    }

    public static void putInt(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }
}
