package com.google.android.gms.ads;

import android.content.Context;

/* Stand-in for the AdMob SDK (not part of this build): the members the app calls, answering on the main looper with no network. */
public class AdSize {
    final int width;
    final int height;

    AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** A banner as wide as asked (dp) and 50 dp high. */
    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        return new AdSize(width, 50);
    }
}
