/*
 * Keeps one process-wide instance whose pause deadline is measured on the elapsed-real-time clock,
 * which counts sleep and ignores wall-clock changes, so a pause lasts its full length even if the
 * user changes the time.
 */
package com.dalviria.easyandroid;

import android.content.Context;
import android.os.SystemClock;

import com.dalviria.easyandroid.utils.PreferenceUtils;

/**
 * App-wide ad switches: preference show_ad ("0" turns every ad off), and whether full-screen ads
 * may show as the app comes to the foreground or goes to the background (off for a while, e.g.
 * while a reward ad runs).
 */
public class EasyConfig {
    private static final EasyConfig instance = new EasyConfig();
    /**
     * 0 means no pause: elapsedRealtime is never negative, so both checks pass from the start.
     */
    private long adPausedUntil = 0;

    public static EasyConfig getInstance() {
        return instance;
    }

    public static boolean isShowAd(Context context) {
        return !"0".equals(PreferenceUtils.getString(context, "show_ad", "1"));
    }

    /** Full-screen ads stay off for the next millis. */
    public void pauseAds(long millis) {
        adPausedUntil = SystemClock.elapsedRealtime() + millis;
    }

    public boolean isForegroundAdEnabled() {
        return SystemClock.elapsedRealtime() >= adPausedUntil;
    }

    public boolean isBackgroundAdEnabled() {
        return SystemClock.elapsedRealtime() >= adPausedUntil;
    }
}
