/*
 * Null-tolerant checks of an activity's lifecycle. A null activity counts as destroyed, and
 * isFinishing tests isDestroyed first so a null never reaches activity.isFinishing().
 */
package com.dalviria.easyandroid.utils.app;

import android.app.Activity;

public class ActivityUtils {

    public static boolean isDestroyed(Activity activity) {
        return activity == null || activity.isDestroyed();
    }

    /** True when the activity is gone or on its way out. */
    public static boolean isFinishing(Activity activity) {
        return isDestroyed(activity) || activity.isFinishing();
    }
}
