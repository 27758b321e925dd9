/*
 * Collects a request's address and parameters for the subclasses that send it. Parameters keep
 * insertion order, and setting a key again replaces its value in its original position.
 */
package com.dalviria.easyandroid.http;

import android.content.Context;
import android.net.Uri;

import com.dalviria.easyandroid.AccountUtils;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A request's address and parameters. A path is joined to the API server's base url.
 */
public class EasyHttpRequest {
    protected final Context context;
    protected String url = "";
    protected final Map<String, String> params = new LinkedHashMap<>();

    public EasyHttpRequest(Context context) {
        // Only the application context is kept, so a request outliving its screen doesn't hold the
        // activity.
        this.context = context.getApplicationContext();
    }

    public EasyHttpRequest url(String url) {
        // Any string beginning with "http" counts as absolute; anything else is joined to the base
        // url by plain concatenation, with no slash added or removed.
        this.url = url.startsWith("http") ? url : AccountUtils.getBaseUrl(context) + url;
        return this;
    }

    public EasyHttpRequest param(String key, String value) {
        params.put(key, value);
        return this;
    }

    public EasyHttpRequest params(Map<String, String> params) {
        this.params.putAll(params);
        return this;
    }

    /** Adds the parameters to builder's query, in the order they were set. */
    protected Uri.Builder appendParams(Uri.Builder builder) {
        for (Map.Entry<String, String> entry : params.entrySet()) {
            builder.appendQueryParameter(entry.getKey(), entry.getValue());
        }
        return builder;
    }

    /** The url with the parameters as its query. */
    @Override
    public String toString() {
        return appendParams(Uri.parse(url).buildUpon()).build().toString();
    }
}
