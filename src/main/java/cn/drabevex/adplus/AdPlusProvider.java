package cn.drabevex.adplus;

import android.app.Activity;
import android.view.ViewGroup;

public abstract class AdPlusProvider {

    public abstract String getPlatformName();

    public abstract void init(Activity activity, String platformId, String appKey);

    public abstract boolean isAvailable();

    public abstract boolean isLoaded();
    public abstract boolean isVideoReady();

    public abstract void loadBanner(Activity activity, ViewGroup viewGroup, String baseId, String platformId, String bannerId, String interstitialFullId, AdManager.AdListener listener);

    public abstract void loadFullScreen(Activity activity, boolean always, String baseId, String platformId, String bannerId, String interstitialFullId, AdManager.AdListener listener);

    public abstract void loadNative(Activity activity, ViewGroup viewGroup, String baseId, String platformId, String bannerId, String interstitialFullId, AdManager.AdListener listener);

    public abstract void showBanner(Activity activity, ViewGroup viewGroup, String baseId, String platformId, String bannerId, String interstitialFullId, AdManager.AdListener listener);

    public abstract void showFullScreen(Activity activity, boolean always, String baseId, String platformId, String bannerId, String interstitialFullId, AdManager.AdListener bannerListener);

    public abstract void showReward(Activity activity, String reward, float amount, boolean template, String baseId, String platformId, String bannerId, String interstitialFullId, AdManager.AdListener listener);

    public void onPause() {

    }

    public void onResume() {

    }
    public void release() {

    }

}
