package cn.drabevex.adplus;

import android.app.Activity;

import androidx.annotation.NonNull;

import cn.drabevex.adplus.AdManager.AdListener;

import com.dalviria.easyandroid.utils.app.ActivityUtils;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.android.gms.ads.rewarded.ServerSideVerificationOptions;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;

/**
 * Load callback for showReward. type holds the platform type.
 */
class RewardedLoadCallback extends RewardedAdLoadCallback {
    final AdMobAdapter adMobAdapter;
    final Activity activity;
    final AdListener listener;
    final String type;
    final String rewardType;
    final float reward;
    final boolean loadOnly;

    RewardedLoadCallback(AdMobAdapter adMobAdapter, Activity activity, AdListener listener, String type, String rewardType, float reward, boolean loadOnly) {
        this.adMobAdapter = adMobAdapter;
        this.activity = activity;
        this.listener = listener;
        this.type = type;
        this.rewardType = rewardType;
        this.reward = reward;
        this.loadOnly = loadOnly;
    }

    @Override
    public void onAdLoaded(@NonNull RewardedAd rewardedAd) {
        super.onAdLoaded(rewardedAd);
        // A late load is dropped: the ad is not stored and the listener is not told.
        if (ActivityUtils.isFinishing(activity)) {
            return;
        }
        listener.onAdLoaded(type);

        adMobAdapter.rewardedAd = rewardedAd;
        // The user id is the current time in milliseconds as a decimal string. The custom data
        // comes from AdUtils for this platform, reward type and reward.
        adMobAdapter.rewardedAd.setServerSideVerificationOptions(
                new ServerSideVerificationOptions.Builder().setUserId("" + System.currentTimeMillis()).setCustomData(AdUtils.getRewardCustomData(activity, type, rewardType, reward)).build());
        adMobAdapter.rewardedAd.setFullScreenContentCallback(new RewardedContentCallback(this));

        // With loadOnly, the ad is kept and rewardedLoading cleared, so isVideoReady is true and the
        // next showReward shows it. Otherwise the ad is marked busy and shown right away.
        if (adMobAdapter.rewardedAd != null && !loadOnly) {
            adMobAdapter.rewardedLoading = true;
            Observable.just(1).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new RewardedShowConsumer(this));
        } else {
            adMobAdapter.rewardedLoading = false;
        }
    }

    @Override
    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
        super.onAdFailedToLoad(loadAdError);
        listener.onAdFailed(type, loadAdError.getCode(), loadAdError.getMessage());
    }

}
