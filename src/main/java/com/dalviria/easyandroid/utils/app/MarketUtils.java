package com.dalviria.easyandroid.utils.app;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

public class MarketUtils {

    /** Opens the app's page in an app store; false when no store is installed. */
    public static boolean openAppDetail(Activity activity, String packageName) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }
}
