/*
 * Reads one meta-data entry of the application through the PackageManager and always returns a
 * string, never null.
 */
package com.dalviria.easyandroid.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * Reads the application's meta-data from the manifest.
 */
public class ManifestUtils {

    /** The meta-data value as a string, "" when it is not set. */
    public static String getMetaData(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            // metaData is null when the application declares no meta-data at all. String.valueOf
            // turns integer or boolean values, which are stored with those types, into text; for
            // example 5 becomes "5".
            Object value = metaData == null ? null : metaData.get(key);
            return value == null ? "" : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
