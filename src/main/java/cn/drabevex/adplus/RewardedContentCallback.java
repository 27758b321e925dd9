/*
 * Forwards the full-screen events of a loaded rewarded ad to the listener under the load's type.
 * Dismissal reports onAdClosed and then clears the adapter's rewardedAd, so isVideoReady turns
 * false and the next showReward loads again. A failure to show only reports the error and leaves
 * rewardedAd stored.
 */
package cn.drabevex.adplus;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

/**
 * Full-screen callbacks for a loaded rewarded ad, reported under the platform type held in
 * loadCallback.type.
 */
class RewardedContentCallback extends FullScreenContentCallback {
    final RewardedLoadCallback loadCallback;

    RewardedContentCallback(RewardedLoadCallback loadCallback) {
        this.loadCallback = loadCallback;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        super.onAdDismissedFullScreenContent();
        loadCallback.listener.onAdClosed(loadCallback.type);
        loadCallback.adMobAdapter.rewardedAd = null;
    }

    @Override
    public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
        super.onAdFailedToShowFullScreenContent(adError);
        loadCallback.listener.onAdFailed(loadCallback.type, adError.getCode(), adError.getMessage());
    }

    @Override
    public void onAdShowedFullScreenContent() {
        super.onAdShowedFullScreenContent();
        loadCallback.listener.onAdOpened(loadCallback.type);
    }

}
