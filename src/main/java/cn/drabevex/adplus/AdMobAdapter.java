/*
 * Adapts Google Mobile Ads to the AdPlusProvider contract. Banners and native ads are loaded and
 * placed straight into a caller's container. Interstitial, rewarded and full-screen native ads are
 * either kept for a later call or shown as soon as they load. Each of those three kinds shares an
 * ad field and a busy flag with its helper callbacks: the callbacks fill the field on load, clear
 * it on dismissal or close, and set the flag when an ad is handed off to be shown. A show call
 * reuses the stored ad only when it exists, the flag is clear and loadOnly is false; otherwise it
 * starts a new load. Every outcome is reported to the caller's AdManager.AdListener under the
 * adBaseType string.
 */
package cn.drabevex.adplus;

import android.Manifest;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresPermission;
import androidx.appcompat.app.AppCompatDialog;

import cn.drabevex.adplus.template.NativeAdStyle.NativeStyleBuilder;
import cn.drabevex.adplus.template.NativeAdView;
import cn.drabevex.android.R;

import com.dalviria.easyandroid.util.res.ResUtils;
import com.dalviria.easyandroid.utils.app.ActivityUtils;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.Locale;

public class AdMobAdapter extends AdPlusProvider {
    /**
     * The banner made by the latest showBanner call; onPause, onResume and release act only on
     * this one.
     */
    private AdView bannerView;

    /**
     * Filled by InterstitialLoadCallback on load and set back to null by
     * InterstitialContentCallback when the ad is dismissed.
     */
    InterstitialAd interstitialAd;
    /**
     * Set true whenever an interstitial is handed off to be shown and false only after a loadOnly
     * load, so isAvailable reports false while an ad is on screen.
     */
    boolean interstitialLoading;
    /**
     * Filled by RewardedLoadCallback and cleared by RewardedContentCallback on dismissal;
     * rewardedLoading follows the same rules as interstitialLoading.
     */
    RewardedAd rewardedAd;
    boolean rewardedLoading;

    /**
     * Full-screen native view built by NativeInterstitialListener; it is set back to null when the
     * ad closes, either through the gnt_del close listeners or the loader's onAdClosed.
     */
    NativeAdView nativeView;
    /**
     * Set true when the stored view is put in a dialog and false after a loadOnly load.
     */
    boolean nativeLoading;

    /**
     * Only the banner is destroyed; the other ads are just dropped. That is enough for isLoaded,
     * isAvailable and isVideoReady to return false, since each needs a non-null reference.
     */
    @Override
    public void release() {
        if (bannerView != null) {
            bannerView.destroy();
            bannerView = null;
        }
        if (nativeView != null) {
            nativeView = null;
        }

        if (interstitialAd != null) {
            interstitialAd = null;
        }

        if (rewardedAd != null) {
            rewardedAd = null;
        }
    }

    @Override
    public String getPlatformName() {
        return AdManager.ADMOB_TYPE;
    }

    @Override
    public void init(Activity activity, String adBaseType, String appId) {
        // The completion callback is empty, so later loads do not wait for initialization to
        // finish. adBaseType and appId are not used.
        MobileAds.initialize(activity.getApplicationContext(), new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(@NonNull InitializationStatus initializationStatus) {
            }
        });
    }

    /**
     * Each ready check needs both a stored ad and a clear busy flag; callers use these checks to
     * decide whether a show call will reuse a preloaded ad.
     */
    @Override
    public boolean isLoaded() {
        return !nativeLoading && nativeView != null;
    }

    @Override
    public boolean isAvailable() {
        return !interstitialLoading && interstitialAd != null;
    }

    @Override
    public boolean isVideoReady() {
        return !rewardedLoading && rewardedAd != null;
    }

    @RequiresPermission(Manifest.permission.INTERNET)
    @Override
    public void showBanner(Activity activity, ViewGroup container, String unitId, String adBaseType, String appId, String unitIdAd, @NonNull AdManager.AdListener listener) {
        // onAdStarted fires before any load work, so every banner request gets a start event even
        // if the load later fails.
        listener.onAdStarted(adBaseType);
        float widthPx = activity.getResources().getDisplayMetrics().widthPixels;
        float density = activity.getResources().getDisplayMetrics().density;
        // Converts the screen width from pixels to dp for the adaptive size; for example, 1080 px
        // at density 2.75 gives 392.7, truncated to 392.
        int adWidth = (int) (widthPx / density);

        // Every call creates a new AdView that replaces the previous one, and the old one is not
        // destroyed. This load's callbacks attach the view it made, not a later call's.
        final AdView adView = new AdView(activity.getApplicationContext());
        bannerView = adView;
        // The SDK chooses the height for this dp width in the current orientation, and the size is
        // fixed on this view before loading.
        AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, adWidth);
        bannerView.setAdSize(adSize);
        bannerView.setAdUnitId(unitIdAd);
        bannerView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                listener.onAdFailed(adBaseType, loadAdError.getCode(), loadAdError.getMessage());
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // When the activity is finishing, the loaded banner is neither reported nor
                // attached, and the caller gets no further load event for this request.
                if (ActivityUtils.isFinishing(activity)) {
                    return;
                }
                listener.onAdLoaded(adBaseType);

                // A null container still gets onAdLoaded; the view is simply not shown.
                // removeAllViews leaves only this banner in the container.
                if (container != null) {
                    container.setVisibility(View.VISIBLE);
                    container.removeAllViews();
                    container.addView(adView);
                }
            }

            @Override
            public void onAdClicked() {
                super.onAdClicked();
                listener.onAdClicked(adBaseType);

                // A click or close hides and empties the container, so the banner is gone after
                // one click and needs a new showBanner call to come back.
                if (container != null) {
                    container.setVisibility(View.GONE);
                    container.removeAllViews();
                }
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                listener.onAdClosed(adBaseType);

                if (container != null) {
                    container.setVisibility(View.GONE);
                    container.removeAllViews();
                }
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
                listener.onAdOpened(adBaseType);
            }
        });
        // Loading starts only after the listener is attached, so its callbacks go to this
        // listener.
        bannerView.loadAd(new AdRequest.Builder().build());
    }

    @RequiresPermission(Manifest.permission.INTERNET)
    @Override
    public void showNative(Activity activity, ViewGroup container, String unitId, String adBaseType, String appId, String unitIdAd, @NonNull AdManager.AdListener listener) {
        // This shows a native ad rendered into a NativeAdView template, not an AdView banner;
        // showBanner is the AdView path.
        listener.onAdStarted(adBaseType);

        // Nothing is kept in the adapter's fields here, so native ads placed this way never affect
        // isLoaded or showFullScreen.
        AdLoader adLoader = new AdLoader.Builder(activity, unitIdAd)
                .forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                    @Override
                    public void onNativeAdLoaded(@NonNull NativeAd nativeAd) {
                        if (ActivityUtils.isFinishing(activity)) {
                            return;
                        }
                        listener.onAdLoaded(adBaseType);

                        NativeAdView nativeAdView = new NativeAdView(activity);
                        // A layout named after placement and platform overrides the default template
                        int layoutResId = TextUtils.isEmpty(unitId) ? 0 : ResUtils.getLayoutId(activity, ("ad_plus_native_layout_" + unitId + "_" + adBaseType).toLowerCase(Locale.US));
                        // For example, placement "Home" on ADMOB looks up
                        // ad_plus_native_layout_home_admob. An empty placement skips the lookup
                        // entirely.
                        nativeAdView.setTemplateLayout(layoutResId > 0 ? layoutResId : R.layout.gnt_native_template_view);
                        nativeAdView.setStyles(new NativeStyleBuilder().setBackground(new ColorDrawable(Color.WHITE)).build());
                        nativeAdView.setNativeAd(nativeAd);

                        // onRenderSuccess gets the view before it is attached, so it fires even when
                        // the container is null.
                        listener.onRenderSuccess(adBaseType, nativeAdView);

                        if (container != null) {
                            container.setVisibility(View.VISIBLE);
                            container.removeAllViews();
                            container.addView(nativeAdView);
                        }
                    }
                })
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        // A failure does not touch the container, so whatever it showed before
                        // stays in place.
                        listener.onAdFailed(adBaseType, loadAdError.getCode(), loadAdError.getMessage());
                    }

                    @Override
                    public void onAdClicked() {
                        super.onAdClicked();
                        listener.onAdClicked(adBaseType);

                        if (container != null) {
                            container.setVisibility(View.GONE);
                            container.removeAllViews();
                        }
                    }

                    @Override
                    public void onAdClosed() {
                        super.onAdClosed();
                        listener.onAdClosed(adBaseType);

                        if (container != null) {
                            container.setVisibility(View.GONE);
                            container.removeAllViews();
                        }
                    }

                    @Override
                    public void onAdOpened() {
                        super.onAdOpened();
                        listener.onAdOpened(adBaseType);
                    }
                })
                .withNativeAdOptions(new NativeAdOptions.Builder().build())
                .build();
        adLoader.loadAd(new AdRequest.Builder().build());
    }

    @RequiresPermission(Manifest.permission.INTERNET)
    @Override
    public void showSplash(Activity activity, ViewGroup container, String unitId, String adBaseType, String appId, String unitIdAd, @NonNull AdManager.AdListener listener) {
        // Splash is not offered for this platform: each call fails at once with code -1 and no
        // onAdStarted event, and the container is left alone.
        listener.onAdFailed(adBaseType, -1, "admob splash ad is disable");
    }

    @RequiresPermission(Manifest.permission.INTERNET)
    @Override
    public void showFullScreen(Activity activity, boolean loadOnly, String unitId, String adBaseType, String appId, String unitIdAd, @NonNull AdManager.AdListener listener) {
        // The dialog is made up front so the load path can hand it to NativeInterstitialListener
        // and its ad listener can dismiss it; it is never shown when loadOnly is true.
        AppCompatDialog dialog = new AppCompatDialog(activity, R.style.EasyAndroid_Dialog_Translucent_BackgroundDimEnabled);
        // A new load starts when no view is stored, the stored one is busy, or loadOnly asks only
        // to preload. For example, a call with loadOnly true stores the view; a following call
        // with loadOnly false finds it ready and takes the else branch.
        if (nativeLoading || nativeView == null || loadOnly) {
            listener.onAdStarted(adBaseType);
            AdLoader adLoader = new AdLoader.Builder(activity, unitIdAd)
                    .forNativeAd(new NativeInterstitialListener(this, activity, listener, adBaseType, loadOnly, dialog, unitId))
                    .withAdListener(new AdListener() {
                        @Override
                        public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                            listener.onAdFailed(adBaseType, loadAdError.getCode(), loadAdError.getMessage());
                            if (dialog.isShowing()) {
                                dialog.dismiss();
                            }
                        }

                        @Override
                        public void onAdClicked() {
                            super.onAdClicked();
                            listener.onAdClicked(adBaseType);
                            if (dialog.isShowing()) {
                                dialog.dismiss();
                            }
                        }

                        @Override
                        public void onAdClosed() {
                            super.onAdClosed();
                            listener.onAdClosed(adBaseType);
                            // Clearing the view makes isLoaded false, so the next showFullScreen
                            // loads a fresh ad.
                            nativeView = null;
                            if (dialog.isShowing()) {
                                dialog.dismiss();
                            }
                        }

                        @Override
                        public void onAdOpened() {
                            super.onAdOpened();
                            listener.onAdOpened(adBaseType);
                        }
                    })
                    .withNativeAdOptions(new NativeAdOptions.Builder().build())
                    .build();
            adLoader.loadAd(new AdRequest.Builder().build());
        } else {
            // A preloaded native ad is ready: show it in the dialog
            nativeLoading = true;
            // The io-then-main hop runs NativeDialogConsumer on the main thread in a later turn of
            // the message loop; the emitted value is ignored.
            Observable.just(1).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new NativeDialogConsumer(this, dialog, unitId, listener, adBaseType));
        }
    }

    @RequiresPermission(Manifest.permission.INTERNET)
    @Override
    public void showInterstitial(Activity activity, boolean loadOnly, String unitId, String adBaseType, String appId, String unitIdAd, @NonNull AdManager.AdListener listener) {
        // Same reuse rule as showFullScreen: load unless a stored interstitial is ready and
        // loadOnly is false.
        if (interstitialLoading || interstitialAd == null || loadOnly) {
            listener.onAdStarted(adBaseType);
            AdRequest adRequest = new AdRequest.Builder().build();
            // InterstitialLoadCallback stores the ad and, unless loadOnly is set, shows it once
            // loaded.
            InterstitialAd.load(activity, unitIdAd, adRequest, new InterstitialLoadCallback(this, activity, listener, adBaseType, loadOnly));
        } else {
            // A preloaded interstitial is ready: show it
            interstitialLoading = true;
            Observable.just(1).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Integer>() {
                @Override
                public void accept(Integer integer) throws Throwable {
                    // Reads the field when the consumer runs; full-screen events go to the
                    // InterstitialContentCallback attached at load time.
                    interstitialAd.show(activity);
                }
            });
        }
    }

    @RequiresPermission(Manifest.permission.INTERNET)
    @Override
    public void showReward(Activity activity, String rewardType, float rewardAmount, boolean loadOnly, String unitId, String adBaseType, String appId, String unitIdAd, @NonNull AdManager.AdListener listener) {
        // Same reuse rule as showInterstitial, using rewardedAd and rewardedLoading.
        if (rewardedLoading || rewardedAd == null || loadOnly) {
            listener.onAdStarted(adBaseType);
            AdRequest adRequest = new AdRequest.Builder().build();
            // rewardType and rewardAmount are captured in the callback and reported if the ad is
            // shown from there.
            RewardedAd.load(activity, unitIdAd, adRequest, new RewardedLoadCallback(this, activity, listener, adBaseType, rewardType, rewardAmount, loadOnly));
        } else {
            rewardedLoading = true;
            // Unlike the other stored-ad paths, this shows at once on the calling thread. The
            // reward reported is this call's rewardType and rewardAmount rather than the values
            // given at load, and dismissal still goes through the RewardedContentCallback set at
            // load.
            rewardedAd.show(activity, new OnUserEarnedRewardListener() {
                @Override
                public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
                    listener.onReward(adBaseType, rewardType, rewardAmount);
                }
            });
        }
    }

    @Override
    public void onPause() {
        // Does nothing until the first showBanner call.
        if (bannerView != null) {
            bannerView.pause();
        }
    }

    @Override
    public void onResume() {
        if (bannerView != null) {
            bannerView.resume();
        }
    }
}
