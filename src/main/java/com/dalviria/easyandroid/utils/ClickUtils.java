/*
 * Debounces clicks app-wide with one static timestamp, so a click on any view counts against a
 * recent click on any other view.
 */
package com.dalviria.easyandroid.utils;

import android.os.SystemClock;

public class ClickUtils {
    private static final long INTERVAL = 500;
    /**
     * Starting at -INTERVAL lets the first call pass, since elapsedRealtime is never negative.
     */
    private static long lastClickTime = -INTERVAL;

    /** True for a click within INTERVAL ms of the last one that was let through. */
    public static boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        // Take clicks at 1000, 1300 and 1600 ms. The click at 1000 passes. The click at 1300 is
        // fast (300 < 500) and does not move the timestamp. The click at 1600 passes, being 600 ms
        // after 1000.
        if (now - lastClickTime < INTERVAL) {
            return true;
        }
        lastClickTime = now;
        return false;
    }
}
