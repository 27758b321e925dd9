package com.google.android.gms.ads;

/* Stand-in for the AdMob SDK (not part of this build): the members the app calls, answering on the main looper with no network. */
public abstract class AdListener {
    public void onAdFailedToLoad(LoadAdError error) {
    }

    public void onAdLoaded() {
    }

    public void onAdClicked() {
    }

    public void onAdClosed() {
    }

    public void onAdOpened() {
    }
}
