package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.StubAds;

/* Stand-in for the AdMob SDK (not part of this build): the members the app calls, answering on the main looper with no network. */
public class RewardedAd {
    /** While set, the user closes each rewarded ad before it earns its reward; only a test's own call sets it. */
    public static boolean closedBeforeReward;

    private FullScreenContentCallback callback;
    private ServerSideVerificationOptions options;

    public static void load(Context context, String unitId, AdRequest request, RewardedAdLoadCallback loadCallback) {
        StubAds.answer(unitId, () -> loadCallback.onAdLoaded(new RewardedAd()), null, loadCallback::onAdFailedToLoad);
    }

    public void setServerSideVerificationOptions(ServerSideVerificationOptions options) {
        this.options = options;
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    /** Plays the ad through: shown, the reward earned (unless closed before it), dismissed. */
    public void show(Activity activity, OnUserEarnedRewardListener listener) {
        // The reward is always 1 of type "reward", not the amount set for the ad unit, and no
        // server-side verification call is made.
        StubAds.show(callback, closedBeforeReward ? null : () -> listener.onUserEarnedReward(new RewardItem(1, "reward")));
    }
}
