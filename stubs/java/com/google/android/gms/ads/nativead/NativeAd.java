package com.google.android.gms.ads.nativead;

import android.os.Bundle;

import com.google.android.gms.ads.AdListener;

/* Stand-in for the AdMob SDK (not part of this build): the members the app calls, answering on the main looper with no network. */
public class NativeAd {
    private final String unitId;
    private final AdListener adListener;

    public NativeAd(String unitId, AdListener adListener) {
        this.unitId = unitId;
        this.adListener = adListener;
    }

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }

    /**
     * Headline, body and call to action are fixed text here, not the served ad's assets.
     */
    public String getHeadline() {
        return "Sponsored";
    }

    public String getBody() {
        return "Ad unit " + unitId;
    }

    public String getCallToAction() {
        return "Open";
    }

    /** A click on the ad: reported to the loader's listener. */
    public void performClick(Bundle clickData) {
        if (adListener != null) {
            adListener.onAdClicked();
        }
    }
}
