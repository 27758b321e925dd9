/*
 * Shares one cookie store for the whole process; EasyHttpPost installs it as the default
 * CookieHandler, so HttpURLConnection saves cookies from replies and attaches matching ones later.
 */
package com.dalviria.easyandroid.http;

import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.HttpCookie;
import java.net.URI;

/**
 * The cookies the API server sets, kept for the process and sent back with every request.
 */
public class EasyHttpCookie {
    /**
     * A null store makes CookieManager use its own in-memory store, so cookies are gone when the
     * process ends.
     */
    static final CookieManager cookieManager = new CookieManager(null, CookiePolicy.ACCEPT_ALL);

    /** The value of the cookie name for url, "" when there is none. */
    public static String getCookie(String url, String name) {
        try {
            for (HttpCookie cookie : cookieManager.getCookieStore().get(URI.create(url))) {
                if (cookie.getName().equals(name)) {
                    return cookie.getValue();
                }
            }
        } catch (IllegalArgumentException e) {
            // not a URL: no cookie
        }
        return "";
    }
}
