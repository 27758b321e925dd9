/*
 * Resolves the server address that EasyHttpRequest.url puts in front of relative paths; it is
 * looked up again on every call, so a newly stored value applies to the next request built.
 */
package com.dalviria.easyandroid;

import android.content.Context;
import android.text.TextUtils;

import com.dalviria.easyandroid.utils.ManifestUtils;
import com.dalviria.easyandroid.utils.PreferenceUtils;

public class AccountUtils {

    /** The API server: preference base_url (the preload may set it), else the manifest's. */
    public static String getBaseUrl(Context context) {
        String baseUrl = PreferenceUtils.getString(context, "base_url", "");
        return TextUtils.isEmpty(baseUrl) ? ManifestUtils.getMetaData(context, "base_url") : baseUrl;
    }
}
