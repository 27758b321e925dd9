/*
 * Entry points for requests: post gives a form POST, getUrl a plain request holding only its
 * address.
 */
package com.dalviria.easyandroid.http;

import android.content.Context;

public class EasyHttp {

    public static EasyHttpRequest post(Context context) {
        return new EasyHttpPost(context);
    }

    public static EasyHttpRequest getUrl(Context context, String url) {
        return new EasyHttpRequest(context).url(url);
    }
}
