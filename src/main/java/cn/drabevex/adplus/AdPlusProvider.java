/*
 * Abstract base for one ad platform's integration. Subclasses report their name and readiness, and
 * render each ad format into the given activity or parent view. They report events through an
 * AdManager.AdListener. Every show method receives unitId, adBaseType, appId and unitIdAd. The
 * lifecycle hooks default to no-ops.
 */
package cn.drabevex.adplus;

import android.app.Activity;
import android.view.ViewGroup;

public abstract class AdPlusProvider {

    public abstract String getPlatformName();

    public abstract void init(Activity activity, String adBaseType, String appId);

    public abstract boolean isAvailable();

    public abstract boolean isLoaded();
    public abstract boolean isVideoReady();

    public abstract void showBanner(Activity activity, ViewGroup parentView, String unitId, String adBaseType, String appId, String unitIdAd, AdManager.AdListener listener);

    /**
     * The loadOnly flag appears only on interstitial, full-screen and reward, the formats that
     * take no parent view.
     */
    public abstract void showInterstitial(Activity activity, boolean loadOnly, String unitId, String adBaseType, String appId, String unitIdAd, AdManager.AdListener listener);

    public abstract void showSplash(Activity activity, ViewGroup parentView, String unitId, String adBaseType, String appId, String unitIdAd, AdManager.AdListener listener);

    public abstract void showNative(Activity activity, ViewGroup parentView, String unitId, String adBaseType, String appId, String unitIdAd, AdManager.AdListener listener);

    public abstract void showFullScreen(Activity activity, boolean loadOnly, String unitId, String adBaseType, String appId, String unitIdAd, AdManager.AdListener listener);

    public abstract void showReward(Activity activity, String rewardType, float rewardAmount, boolean loadOnly, String unitId, String adBaseType, String appId, String unitIdAd, AdManager.AdListener listener);

    /**
     * The empty bodies let a subclass override only the lifecycle hooks it needs.
     */
    public void onPause() {

    }

    public void onResume() {

    }
    public void release() {

    }

}
