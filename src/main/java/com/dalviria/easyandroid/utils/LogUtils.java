/*
 * Writes messages under the one tag "EasyAndroid", at info level through log and at debug level
 * through debug. Prefixing "" makes a null message print as "null" instead of failing.
 */
package com.dalviria.easyandroid.utils;

import android.util.Log;

public class LogUtils {
    private static final String TAG = "EasyAndroid";

    public static void log(String message) {
        Log.i(TAG, "" + message);
    }

    public static void debug(String message) {
        Log.d(TAG, "" + message);
    }
}
