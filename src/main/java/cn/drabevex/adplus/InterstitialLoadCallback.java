/*
 * Receives the result of an interstitial load started by AdMobAdapter.showInterstitial and decides
 * whether the ad is kept or shown. A loaded ad is stored on the adapter and given an
 * InterstitialContentCallback for its full-screen events. It is then either left for a later show
 * or handed to InterstitialShowConsumer on the main thread. Failures are only reported to the
 * listener.
 */
package cn.drabevex.adplus;

import android.app.Activity;

import androidx.annotation.NonNull;

import cn.drabevex.adplus.AdManager.AdListener;

import com.dalviria.easyandroid.utils.app.ActivityUtils;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;

/**
 * Load callback for showInterstitial. type holds the platform type.
 */
class InterstitialLoadCallback extends InterstitialAdLoadCallback {
    /**
     * The fields are package-visible so the content callback and show consumer can reach the
     * adapter, listener and activity through this object.
     */
    final AdMobAdapter adMobAdapter;
    final Activity activity;
    final AdListener listener;
    final String type;
    final boolean loadOnly;

    InterstitialLoadCallback(AdMobAdapter adMobAdapter, Activity activity, AdListener listener, String type, boolean loadOnly) {
        this.adMobAdapter = adMobAdapter;
        this.activity = activity;
        this.listener = listener;
        this.type = type;
        this.loadOnly = loadOnly;
    }

    @Override
    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
        super.onAdLoaded(interstitialAd);
        // If the activity is finishing, the ad is dropped without any event and the adapter's
        // fields are left as they were.
        if (ActivityUtils.isFinishing(activity)) {
            return;
        }
        listener.onAdLoaded(type);

        adMobAdapter.interstitialAd = interstitialAd;
        adMobAdapter.interstitialAd.setFullScreenContentCallback(new InterstitialContentCallback(this));

        // With loadOnly, the ad is kept and interstitialLoading cleared, so isAvailable is true and
        // the next showInterstitial shows it. Otherwise the ad is marked busy and shown right away.
        if (adMobAdapter.interstitialAd != null && !loadOnly) {
            adMobAdapter.interstitialLoading = true;
            // The emitted value is ignored; the hop only moves the show call onto the main thread.
            Observable.just(1).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new InterstitialShowConsumer(this));
        } else {
            adMobAdapter.interstitialLoading = false;
        }
    }

    @Override
    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
        super.onAdFailedToLoad(loadAdError);
        // A failed load leaves interstitialAd and interstitialLoading unchanged.
        listener.onAdFailed(type, loadAdError.getCode(), loadAdError.getMessage());
    }
}
