package com.umeng.socialize;

import java.util.HashMap;
import java.util.Map;

/* Stand-in for the Umeng share SDK (not part of this build): the members the app calls. */
public class PlatformConfig {
    /** What was configured, by platform: app id, secret, file provider. */
    public static final Map<String, String> configs = new HashMap<>();

    public static void setQQZone(String appId, String secret) {
        configs.put("QQ", appId + "," + secret);
    }

    public static void setQQFileProvider(String authority) {
        configs.put("QQ_provider", authority);
    }

    public static void setWeixin(String appId, String secret) {
        configs.put("WEIXIN", appId + "," + secret);
    }

    public static void setWXFileProvider(String authority) {
        configs.put("WEIXIN_provider", authority);
    }

    public static void setSinaWeibo(String appId, String secret, String redirectUrl) {
        configs.put("SINA", appId + "," + secret + "," + redirectUrl);
    }

    public static void setSinaFileProvider(String authority) {
        configs.put("SINA_provider", authority);
    }
}
