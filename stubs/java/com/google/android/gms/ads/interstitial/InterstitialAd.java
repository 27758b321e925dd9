package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.StubAds;

/* Stand-in for the AdMob SDK (not part of this build): the members the app calls, answering on the main looper with no network. */
public class InterstitialAd {
    private FullScreenContentCallback callback;

    public static void load(Context context, String unitId, AdRequest request, InterstitialAdLoadCallback loadCallback) {
        StubAds.answer(unitId, () -> loadCallback.onAdLoaded(new InterstitialAd()), null, loadCallback::onAdFailedToLoad);
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    public void show(Activity activity) {
        // Ignores the activity and draws nothing; the SDK opens a full-screen ad over it.
        StubAds.show(callback, null);
    }
}
