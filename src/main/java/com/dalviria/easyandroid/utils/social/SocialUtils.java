/*
 * Launches a social app by its package name through the app's launcher intent; ShareIntentUtils
 * uses the same package constants to aim shares. openWeixin first puts the given name on the
 * clipboard before launching.
 */
package com.dalviria.easyandroid.utils.social;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.dalviria.easyandroid.utils.system.ClipboardUtils;

/**
 * Opens a social app; each returns false when the app is not installed.
 */
public class SocialUtils {
    public static final String WEIXIN = "com.tencent.mm";
    public static final String WEIBO = "com.sina.weibo";
    public static final String QQ = "com.tencent.mobileqq";

    /** Copies name (an account to look up) to the clipboard, then opens WeChat. */
    public static boolean openWeixin(Activity activity, String name) {
        // An empty or null name is not copied, so the clipboard keeps whatever it held.
        if (!TextUtils.isEmpty(name)) {
            // The copy result is ignored: the app opens whether or not the clipboard took the
            // name.
            ClipboardUtils.copyText(activity, name, new ClipboardUtils.Callback<CharSequence>() {
                @Override
                public void onResult(int status, CharSequence result) {
                }
            });
        }
        return open(activity, WEIXIN);
    }

    public static boolean openWeibo(Activity activity, String name) {
        return open(activity, WEIBO);
    }

    public static boolean openQQ(Activity activity, String number) {
        return open(activity, QQ);
    }

    private static boolean open(Activity activity, String packageName) {
        // getLaunchIntentForPackage returns null both when the package is absent and when it has
        // no launcher activity, so false covers both cases.
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            return false;
        }
        activity.startActivity(intent);
        return true;
    }
}
