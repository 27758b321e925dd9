/*
 * Turns a server-supplied title, type, action and params into an Intent and starts it. getIntent
 * picks the Intent by type, startActionForResult adds the title and decoded params as extras, and
 * every failure, whether an unknown type, a missing class or no matching activity, is logged
 * instead of thrown. The two shorter overloads fill in empty params and request code -1.
 */
package com.dalviria.easyandroid;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.dalviria.easyandroid.ui.EasyWebActivity;
import com.dalviria.easyandroid.utils.LogUtils;

/**
 * Opens a server-given action. Types: "class" (an activity by class name), "url" (a web page in
 * EasyWebActivity, titled title) and "action" (an Intent action, or a URI such as tel:...). The
 * params "a=b&c=d" become string extras.
 */
public class EasyTypeAction {

    public static void startAction(Activity activity, String title, String type, String action) {
        startAction(activity, title, type, action, "");
    }

    public static void startAction(Activity activity, String title, String type, String action, String params) {
        // A negative request code means no result is delivered back to the activity.
        startActionForResult(activity, title, type, action, params, -1);
    }

    public static void startActionForResult(Activity activity, String title, String type, String action, String params, int requestCode) {
        Intent intent = getIntent(activity, title, type, action);
        if (intent == null) {
            LogUtils.log("unknown action " + type + " " + action);
            return;
        }
        intent.putExtra("title", title);
        // Example: "id=7&name=a%20b&bad" gives extras id "7" and name "a b"; a pair without '=' or
        // starting with '=' is skipped, and a later duplicate key overwrites the earlier one.
        for (String pair : TextUtils.isEmpty(params) ? new String[0] : params.split("&")) {
            int index = pair.indexOf('=');
            if (index > 0) {
                intent.putExtra(Uri.decode(pair.substring(0, index)), Uri.decode(pair.substring(index + 1)));
            }
        }
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            LogUtils.log("no activity for " + action);
        }
    }

    private static Intent getIntent(Activity activity, String title, String type, String action) {
        if (TextUtils.equals(type, "class")) {
            try {
                return new Intent(activity, Class.forName(action));
            } catch (ClassNotFoundException e) {
                return null;
            }
        }
        if (TextUtils.equals(type, "url")) {
            return new Intent(activity, EasyWebActivity.class).putExtra("url", action);
        }
        // An empty action falls through to null here, so it is logged as unknown.
        if (TextUtils.equals(type, "action") && !TextUtils.isEmpty(action)) {
            return action.contains(":") ? new Intent(Intent.ACTION_VIEW, Uri.parse(action)) : new Intent(action);
        }
        return null;
    }
}
