/*
 * Reads and writes strings and longs in the default shared preferences file, always through the
 * application context, so every activity and service sees the same store.
 */
package com.dalviria.easyandroid.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Values in the app's default shared preferences.
 */
public class PreferenceUtils {

    private static SharedPreferences get(Context context) {
        // Going through the application context means the returned preferences object never refers
        // to a short-lived activity that was passed in.
        return PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
    }

    public static String getString(Context context, String key, String defValue) {
        return get(context).getString(key, defValue);
    }

    /**
     * apply() updates the in-memory copy at once and writes to disk in the background, so a
     * getString right after it already sees the value.
     */
    public static void putString(Context context, String key, String value) {
        get(context).edit().putString(key, value).apply();
    }

    /** A long, also when it was stored as a string (as the preload stores every setting). */
    public static long getLong(Context context, String key, long defValue) {
        try {
            // A missing key returns defValue here without any exception. A ClassCastException
            // means the key holds a value of another type.
            return get(context).getLong(key, defValue);
        } catch (ClassCastException e) {
            // For example, the preload stored "30" as a string: getLong throws, so the string is
            // read instead and parsed to 30.
            return Long.parseLong(get(context).getString(key, "" + defValue));
        }
    }

    public static void putLong(Context context, String key, long value) {
        get(context).edit().putLong(key, value).apply();
    }
}
