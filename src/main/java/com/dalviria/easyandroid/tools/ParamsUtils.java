/*
 * Builds a fresh map of the app's identity fields, package name, channel meta-data and version
 * code, on each call.
 */
package com.dalviria.easyandroid.tools;

import android.content.Context;

import androidx.collection.ArrayMap;

import com.dalviria.easyandroid.utils.ManifestUtils;

/**
 * The parameters every API request carries.
 */
public class ParamsUtils {

    public static ArrayMap<String, String> getBaseParams(Context context) {
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("pkgname", context.getPackageName());
        params.put("channel", ManifestUtils.getMetaData(context, "UMENG_CHANNEL"));
        try {
            // If the package lookup fails, the version is sent as "0" rather than leaving the key
            // out.
            params.put("versionCode", "" + context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode);
        } catch (Exception e) {
            params.put("versionCode", "0");
        }
        return params;
    }
}
