/*
 * Every show call reports failure to its listener at once, on the calling thread, naming the
 * platform; init does nothing and all three readiness checks return false, so no ad ever loads.
 */
package cn.drabevex.adplus;

import android.app.Activity;
import android.view.ViewGroup;

/**
 * Stand-in for an ad platform whose SDK is not in this build: every request fails with code -1.
 * AdUtils.isTypeEnabled reports these platforms disabled, so AdManager moves on to the next one.
 */
abstract class MissingSdkAdBase extends AdPlusProvider {

    private void fail(AdManager.AdListener listener) {
        listener.onAdFailed(getPlatformName(), -1, getPlatformName() + " sdk is not in this build");
    }

    @Override
    public void init(Activity activity, String adBaseType, String appId) {
    }

    @Override
    public boolean isAvailable() {
        return false;
    }

    @Override
    public boolean isLoaded() {
        return false;
    }

    @Override
    public boolean isVideoReady() {
        return false;
    }

    @Override
    public void showBanner(Activity activity, ViewGroup parentView, String unitId, String adBaseType, String appId, String unitIdAd, AdManager.AdListener listener) {
        fail(listener);
    }

    @Override
    public void showInterstitial(Activity activity, boolean loadOnly, String unitId, String adBaseType, String appId, String unitIdAd, AdManager.AdListener listener) {
        fail(listener);
    }

    @Override
    public void showSplash(Activity activity, ViewGroup parentView, String unitId, String adBaseType, String appId, String unitIdAd, AdManager.AdListener listener) {
        fail(listener);
    }

    @Override
    public void showNative(Activity activity, ViewGroup parentView, String unitId, String adBaseType, String appId, String unitIdAd, AdManager.AdListener listener) {
        fail(listener);
    }

    @Override
    public void showFullScreen(Activity activity, boolean loadOnly, String unitId, String adBaseType, String appId, String unitIdAd, AdManager.AdListener listener) {
        fail(listener);
    }

    @Override
    public void showReward(Activity activity, String rewardType, float rewardAmount, boolean loadOnly, String unitId, String adBaseType, String appId, String unitIdAd, AdManager.AdListener listener) {
        fail(listener);
    }
}
