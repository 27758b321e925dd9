/*
 * Decides which ad platform and ad unit to use from layered settings, tells whether a platform's
 * SDK is in the build, and supplies the hooks fired around ads. getAdBaseType picks a platform,
 * then getAppId and the get*UnitId methods build keys from it, and all of them read through
 * getConfig. The reward hooks and afterAdClosed only write shared state: a pause on the shared
 * EasyConfig, and a preference timestamp that the interstitial interval is measured from.
 */
package cn.drabevex.adplus;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import cn.drabevex.android.user.UserBase;
import cn.drabevex.android.user.UserHelper;

import com.dalviria.easyandroid.EasyConfig;
import com.dalviria.easyandroid.utils.ClassUtils;
import com.dalviria.easyandroid.utils.ManifestUtils;
import com.dalviria.easyandroid.utils.PreferenceUtils;
import com.google.gson.JsonObject;

import java.util.List;

/**
 * Ad configuration and the hooks AdManager calls. Each setting is read from preferences first
 * (the preload may set it), then from the manifest's meta-data: an ad key ("reward_ad",
 * "banner_ad", ...) lists platform types in priority order, "TYPE_app_id" is a platform's app id
 * and "TYPE_adKey[_unitId]" its ad unit.
 */
public class AdUtils {
    /** How long full-screen ads stay off after a reward ad starts, and after its later events. */
    static final long REWARD_AD_RUN_TIME = 10 * 60 * 1000;
    /**
     * In milliseconds: 5000 is five seconds, while the run time above is 600000, or ten minutes.
     */
    static final long REWARD_AD_QUIET_TIME = 5000;

    /**
     * An empty or unset preference falls back to the manifest meta-data, so a preload can override
     * a manifest value but cannot blank it out.
     */
    static String getConfig(Context context, String key) {
        String value = PreferenceUtils.getString(context, key, "");
        return TextUtils.isEmpty(value) ? ManifestUtils.getMetaData(context, key) : value;
    }

    /** The first type listed for adKey that is not excluded, "" when none is left. */
    public static String getAdBaseType(Context context, String adKey, List<String> excludeTypes) {
        // For a value such as " A, B,,C" the split gives " A", " B", "" and "C". Trimming and
        // skipping blanks leaves A, B, C, and when A is excluded the result is B. A null
        // excludeTypes excludes nothing.
        for (String type : getConfig(context, adKey).split(",")) {
            type = type.trim();
            if (!type.isEmpty() && (excludeTypes == null || !excludeTypes.contains(type))) {
                return type;
            }
        }
        return "";
    }

    public static String getAppId(Context context, String adBaseType) {
        return getConfig(context, adBaseType + "_app_id");
    }

    /**
     * Builds the key from its parts: adKey banner_ad, unitId home and type X give
     * "X_banner_ad_home", and an empty or null unitId gives "X_banner_ad".
     */
    static String getUnitId(Context context, String adKey, String unitId, String adBaseType) {
        return getConfig(context, adBaseType + "_" + adKey + (TextUtils.isEmpty(unitId) ? "" : "_" + unitId));
    }

    /**
     * Each wrapper fixes only the adKey part of the key; the full-screen wrapper uses
     * interstitial_full_ad.
     */
    public static String getRewardUnitId(Context context, String unitId, String adBaseType) {
        return getUnitId(context, "reward_ad", unitId, adBaseType);
    }

    public static String getSplashUnitId(Context context, String unitId, String adBaseType) {
        return getUnitId(context, "splash_ad", unitId, adBaseType);
    }

    public static String getBannerUnitId(Context context, String unitId, String adBaseType) {
        return getUnitId(context, "banner_ad", unitId, adBaseType);
    }

    public static String getInterstitialUnitId(Context context, String unitId, String adBaseType) {
        return getUnitId(context, "interstitial_ad", unitId, adBaseType);
    }

    public static String getFullScreenUnitId(Context context, String unitId, String adBaseType) {
        return getUnitId(context, "interstitial_full_ad", unitId, adBaseType);
    }

    public static String getNativeUnitId(Context context, String unitId, String adBaseType) {
        return getUnitId(context, "native_ad", unitId, adBaseType);
    }

    /** A platform is enabled when its SDK is in the build. */
    public static boolean isTypeEnabled(String adBaseType) {
        // The type is upper-cased before it is compared with the AdManager constants. Any type
        // that matches none of them returns false, and a null type throws.
        switch (adBaseType.toUpperCase()) {
            case AdManager.ADMOB_TYPE:
                return ClassUtils.isClassPresent("com.google.android.gms.ads.MobileAds");
            case AdManager.GROMORE_TYPE:
                return ClassUtils.isClassPresent("com.bytedance.msdk.api.v2.GMMediationAdSdk");
            case AdManager.CSJ_TYPE:
                return ClassUtils.isClassPresent("com.bytedance.sdk.openadsdk.TTAdSdk");
            case AdManager.GDT_TYPE:
                return ClassUtils.isClassPresent("com.qq.e.comm.managers.GDTAdSdk");
            default:
                return false;
        }
    }

    /** The data a rewarded ad hands the ad server for verification: who earned what, where. */
    public static String getRewardCustomData(Activity activity, String adBaseType, String placement, float reward) {
        // Reads the cached user without a refresh; when nobody is signed in, userId is sent as an
        // empty string.
        UserBase user = UserHelper.getUserBase(activity, false);
        JsonObject data = new JsonObject();
        data.addProperty("userId", user == null ? "" : user.getUserId());
        data.addProperty("type", adBaseType);
        data.addProperty("placement", placement);
        // The reward is stored as a JSON number, so 1.5f appears as 1.5 in the string.
        data.addProperty("reward", reward);
        return data.toString();
    }

    /**
     * After a banner, interstitial, full-screen or native ad closes: the interstitial interval
     * starts again from now, or is lifted when resetInterval is true.
     */
    public static void afterAdClosed(Activity activity, boolean resetInterval) {
        // Writing 0 puts the last show time at the epoch, so any interval measured from it has
        // already passed.
        PreferenceUtils.putLong(activity, "interstitial_ad_last_show_time", resetInterval ? 0 : System.currentTimeMillis());
    }

    /** A reward ad that will show turns full-screen ads off while it runs; a cache-only load does not. */
    public static void onRewardAdStarted(Activity activity, boolean cacheOnly) {
        // A cache-only load is never shown, so a ten-minute pause for it would only block
        // full-screen ads.
        if (!cacheOnly) {
            EasyConfig.getInstance().pauseAds(REWARD_AD_RUN_TIME);
        }
    }

    /** Any later event of the reward ad leaves full-screen ads off for a short quiet time only. */
    public static void onRewardAdEvent(Activity activity) {
        EasyConfig.getInstance().pauseAds(REWARD_AD_QUIET_TIME);
    }

    /**
     * Every callback is empty, so callers that need no notifications can pass this listener.
     */
    public static AdManager.AdListener defaultListener() {
        return new AdManager.AdListener() {
            @Override
            public void onAdClicked(String adBaseType) {
            }

            @Override
            public void onAdLoaded(String adBaseType) {
            }

            @Override
            public void onAdFailed(String adBaseType, int code, String message) {
            }

            @Override
            public void onAdStarted(String adBaseType) {
            }

            @Override
            public void onRenderSuccess(String adBaseType, View adView) {
            }

            @Override
            public void onAdOpened(String adBaseType) {
            }

            @Override
            public void onReward(String adBaseType, String type, float amount) {
            }

            @Override
            public void onAdClosed(String adBaseType) {
            }
        };
    }
}
