/*
 * Routes each ad request of six kinds (rewarded video, splash, banner, interstitial, full-screen
 * and native) to one of four platform providers, and moves to another platform when one fails.
 * Each kind runs the same chain: the entry method asks AdUtils for a platform type not in
 * excludeTypes, the WithType method resolves that platform's app id and unit id, and the Internal
 * method runs guard checks, obtains a provider through getOrCreateAdBase, calls init and then the
 * provider's show method with a wrapping listener. The wrapper records an analytics event, logs,
 * and forwards each callback to the listener field, which every Internal call overwrites. When a
 * platform fails and retryOnFailure is set, its type is added to excludeTypes and the entry method
 * runs again, so one instance carries both its current provider and a growing exclusion list
 * across requests.
 */
package cn.drabevex.adplus;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import cn.drabevex.android.user.UserHelper;
import com.dalviria.easyandroid.EasyConfig;
import com.dalviria.easyandroid.util.umeng.EventUtils;
import com.dalviria.easyandroid.utils.LogUtils;
import com.dalviria.easyandroid.utils.PreferenceUtils;
import com.dalviria.easyandroid.utils.app.ActivityUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 广告管理器（选择广告平台、失败重试）
 */
public class AdManager {
    /**
     * GroMore模式
     */
    public static final String GROMORE_TYPE = "GROMORE";

    /**
     * 穿山甲模式
     */
    public static final String CSJ_TYPE = "CSJ";

    /**
     * 优量汇模式
     */
    public static final String GDT_TYPE = "GDT";

    /**
     * AdMob模式
     */
    public static final String ADMOB_TYPE = "ADMOB";

    /**
     * 广告基类
     */
    protected AdPlusProvider adBase;
    /**
     * Receiver of forwarded callbacks. Each Internal method replaces it before its checks, and the
     * wrapping listeners read it only when a callback fires, so a later request on the same
     * manager also redirects callbacks still arriving from an earlier ad. A null argument is
     * swapped for AdUtils.defaultListener(), so after any Internal call it is not null.
     */
    protected AdListener listener;

    /**
     * 排除的广告类型
     */
    protected List<String> excludeTypes = new ArrayList<>();

    /**
     * 是否开启调试日志
     */
    protected boolean debugEnabled = false;

    /**
     * 横幅、插屏、全屏、信息流广告关闭后是否调用 AdUtils.afterAdClosed，默认为true
     */
    protected boolean refreshAfterClose = true;

    /**
     * 是否失败重试，默认为true
     */
    protected boolean retryOnFailure = true;

    /**
     * 是否在VIP时跳过广告，默认为true
     */
    protected boolean skipForVip = true;

    /**
     * 显示激励视频广告
     */
    public void showRewardAd(Activity activity, String rewardType, float rewardAmount, boolean loadOnly, String unitId, AdListener listener) {
        // Prefers the provider already held when it reports a video ready and its platform is not
        // excluded, so a loaded video is shown by the platform that loaded it. Otherwise AdUtils
        // picks a type for the reward_ad slot, skipping excludeTypes. isExcluded compares exactly,
        // so getPlatformName has to return the same strings as the type constants for an excluded
        // platform to be passed over here.
        String adBaseType = this.adBase != null && this.adBase.isVideoReady() && !isExcluded(this.adBase.getPlatformName()) ? this.adBase.getPlatformName() : AdUtils.getAdBaseType(activity, "reward_ad", excludeTypes);
        showRewardAdWithType(activity, rewardType, rewardAmount, loadOnly, unitId, adBaseType, listener);
    }
    
    //region 激励视频广告
    /**
     * 显示指定平台的激励视频广告
     */
    public void showRewardAdWithType(Activity activity, String rewardType, float rewardAmount, final boolean loadOnly, String unitId, final String adBaseType, AdListener listener) {
        // Both ids depend on the chosen platform. The caller's unitId is a placement key, empty
        // from showDefaultRewardAd, and getRewardUnitId turns it into this platform's unit id; an
        // empty result fails the request in showRewardAdInternal and triggers a retry.
        String appId = AdUtils.getAppId(activity, adBaseType);
        String unitIdAd = AdUtils.getRewardUnitId(activity, unitId, adBaseType);
        showRewardAdInternal(activity, rewardType, rewardAmount, loadOnly, unitId, adBaseType, appId, unitIdAd, listener);
    }

    /**
     * Runs the guard checks for a rewarded request, then hands it to the provider. Unlike the
     * other five kinds it never reads skipForVip, so VIP users still get rewarded videos. Every
     * early exit reports onAdFailed with code -1; only the excluded-type and missing-provider
     * exits retry.
     */
    public void showRewardAdInternal(final Activity activity, final String rewardType, final float rewardAmount, final boolean loadOnly, final String unitId, final String adBaseType, final String appId, final String unitIdAd, final AdListener listener) {
        this.listener = listener != null ? listener : AdUtils.defaultListener();

        // No retry on a destroyed activity: any other platform would be shown in the same
        // activity.
        if (ActivityUtils.isDestroyed(activity)) {
            logDebug("activity is destroyed " + adBaseType);
            this.listener.onAdFailed(adBaseType, -1, "activity is destroyed");
            return;
        }

        // EasyConfig.isShowAd acts as a global switch; when it is off the request fails once and
        // no platform is tried.
        if(!EasyConfig.isShowAd(activity)){
            logDebug("show ad is 0 " + adBaseType);
            this.listener.onAdFailed(adBaseType, -1, "show ad is 0");
            return;
        }

        // An empty type is where a retry chain stops: this branch reports failure and does not
        // retry, so it is the exit once selection yields no platform.
        if (TextUtils.isEmpty(adBaseType)) {
            logDebug("adBaseType is null " + adBaseType);
            this.listener.onAdFailed(adBaseType, -1, "adBaseType is null");
            return;
        }

        // Reached when a caller passes an excluded type straight to a WithType method. Adding it
        // again changes nothing because addExcludeTypes skips duplicates; the retry goes back
        // through showRewardAd, so a new type is selected.
        if (isExcluded(adBaseType)) {
            logDebug("is in exclude list " + adBaseType);
            this.listener.onAdFailed(adBaseType, -1, "is exclude list");
            if (retryOnFailure) {
                logDebug("ready to retry, excludeAdBaseType " + adBaseType);
                // The retry passes this.listener on, so the caller hears one onAdFailed per failed
                // platform before a later success or the final failure.
                addExcludeTypes(adBaseType).showRewardAd(activity, rewardType, rewardAmount, loadOnly, unitId, this.listener);
            }
            return;
        }

        // The current provider when its class matches the type, a fresh instance for another known
        // and enabled type, or null. On null, this.adBase itself becomes null, so pauseAd,
        // resumeAd and destroyAd no longer reach the provider from an earlier request.
        this.adBase = getOrCreateAdBase(adBaseType);
        // A null provider or an empty unit id counts as a platform failure. For example, an
        // unknown type such as "XYZ" yields null here, the type is excluded, and the retry selects
        // among the remaining types.
        if (this.adBase == null || TextUtils.isEmpty(unitIdAd)) {
            logDebug("adBase is null or unitId is null " + adBaseType);
            this.listener.onAdFailed(adBaseType, -1, "adBase is null or unitId is null " + adBaseType);
            if (retryOnFailure) {
                logDebug("ready to retry, excludeAdBaseType " + adBaseType);
                addExcludeTypes(adBaseType).showRewardAd(activity, rewardType, rewardAmount, loadOnly, unitId, this.listener);
            }
            return;
        }

        if (this.adBase != null && !TextUtils.isEmpty(unitIdAd)) {
            // init runs on every request before the show call, including when the provider is
            // reused from an earlier request.
            this.adBase.init(activity, adBaseType, appId);
            // Both the caller's placement key and the resolved unit id go to the provider,
            // together with loadOnly and the reward values; the anonymous listener wraps
            // this.listener.
            this.adBase.showReward(activity, rewardType, rewardAmount, loadOnly, unitId, adBaseType, appId, unitIdAd, new AdListener() {
                @Override
                public void onAdClicked(String adId) {
                    // Each reward callback except onAdStarted calls AdUtils.onRewardAdEvent with
                    // the activity before recording the analytics event.
                    AdUtils.onRewardAdEvent(activity);
                    EventUtils.onEvent(activity, "ON_AD_CLICKED", adId);
                    logDebug("onAdClicked " + adId);
                    AdManager.this.listener.onAdClicked(adId);
                }

                @Override
                public void onAdLoaded(String adId) {
                    AdUtils.onRewardAdEvent(activity);
                    EventUtils.onEvent(activity, "ON_AD_LOADED", adId);
                    logDebug("onAdLoaded " + adId);
                    AdManager.this.listener.onAdLoaded(adId);
                }

                @Override
                public void onAdFailed(String adId, int code, String message) {
                    AdUtils.onRewardAdEvent(activity);
                    // The failure event label joins the reported id and code, e.g. id "GDT" with
                    // code 3 gives "GDT_3".
                    EventUtils.onEvent(activity, "ON_AD_FAILED", adId + "_" + code);
                    logDebug("onAdFailed " + adId + " " + code + " " + message);
                    // The caller hears about this failure before the retry starts, so it sees it
                    // even when a later platform succeeds.
                    AdManager.this.listener.onAdFailed(adId, code, message);
                    if (retryOnFailure) {
                        logDebug("ready to retry, excludeAdBaseType " + adId);
                        // Excludes the id the provider reported, not adBaseType, so the provider
                        // must report its platform type string for the retry to move on. The
                        // exclusion match is case-sensitive: "csj" in the list would not exclude
                        // "CSJ".
                        addExcludeTypes(adId).showRewardAd(activity, rewardType, rewardAmount, loadOnly, unitId, AdManager.this.listener);
                    }
                }

                @Override
                public void onAdStarted(String adId) {
                    // The loadOnly flag reaches AdUtils only here, when the video starts.
                    AdUtils.onRewardAdStarted(activity, loadOnly);
                    EventUtils.onEvent(activity, "ON_AD_STARTED", adId);
                    logDebug("onAdStarted " + adId);
                    AdManager.this.listener.onAdStarted(adId);
                }

                @Override
                public void onRenderSuccess(String adId, View adView) {
                    AdUtils.onRewardAdEvent(activity);
                    EventUtils.onEvent(activity, "ON_AD_RENDER_SUCCESS", adId);
                    logDebug("onRenderSuccess " + adId);
                    AdManager.this.listener.onRenderSuccess(adId, adView);
                }

                @Override
                public void onAdOpened(String adId) {
                    AdUtils.onRewardAdEvent(activity);
                    EventUtils.onEvent(activity, "ON_AD_OPENED", adId);
                    logDebug("onAdOpened " + adId);
                    AdManager.this.listener.onAdOpened(adId);
                }

                @Override
                public void onReward(String adId, String type, float amount) {
                    AdUtils.onRewardAdEvent(activity);
                    EventUtils.onEvent(activity, "ON_AD_REWARD", adId);
                    logDebug("onReward " + adId);
                    // Type and amount are forwarded as the provider reports them, not the
                    // rewardType and rewardAmount passed into this request.
                    AdManager.this.listener.onReward(adId, type, amount);
                }

                @Override
                public void onAdClosed(String adId) {
                    AdUtils.onRewardAdEvent(activity);
                    EventUtils.onEvent(activity, "ON_AD_CLOSED", adId);
                    logDebug("onAdClosed " + adId);
                    // No afterAdClosed call here: the reward and splash paths ignore
                    // refreshAfterClose.
                    AdManager.this.listener.onAdClosed(adId);
                }
            });
        }

    }
    //endregion

    //region 开屏广告
    /**
     * 显示开屏广告
     */
    public void showSplashAd(Activity activity, ViewGroup parentView, AdListener listener) {
        // An empty placement key goes to the placement variant, which then resolves the platform's
        // splash unit id from it.
        showSplashAdWithPlacement(activity, parentView, "", listener);
    }
    /**
     * 显示开屏广告
     */
    public void showSplashAdWithPlacement(final Activity activity, final ViewGroup parentView, final String unitId, AdListener listener) {
        // Every splash retry re-enters here, so each pass selects for the splash_ad slot again
        // with the exclusions gathered so far.
        final String adBaseType = AdUtils.getAdBaseType(activity, "splash_ad", excludeTypes);
        showSplashAdWithType(activity, parentView, unitId, adBaseType, listener);
    }

    /**
     * Lets a caller force a platform. The type is still checked against excludeTypes and the
     * enabled types in showSplashAdInternal.
     */
    public void showSplashAdWithType(Activity activity, final ViewGroup parentView, final String unitId, final String adBaseType, AdListener listener) {
        String appId = AdUtils.getAppId(activity, adBaseType);
        String unitIdAd = AdUtils.getSplashUnitId(activity, unitId, adBaseType);
        showSplashAdInternal(activity, parentView, unitId, adBaseType, appId, unitIdAd, listener);
    }


    /**
     * Splash requests check skipForVip and a null container before the activity, config and
     * platform checks. None of those first four exits retry, since another platform would face the
     * same condition.
     */
    public void showSplashAdInternal(final Activity activity, final ViewGroup parentView, final String unitId, final String adBaseType, final String appId, final String unitIdAd, AdListener listener) {
        this.listener = listener == null ? AdUtils.defaultListener() : listener;

        // skipForVip is true by default, so VIP users get onAdFailed with code -1 unless
        // setSkipForVip(false) was called.
        if (skipForVip && UserHelper.isVip(activity)) { // 会员去广告
            logDebug("user is svip " + adBaseType);
            this.listener.onAdFailed(adBaseType, -1, "user is svip");
            return;
        }

        // A null container fails at once without retry, because every platform would receive the
        // same null view.
        if (parentView == null) {
            logDebug("parent view is null " + adBaseType);
            this.listener.onAdFailed(adBaseType, -1, "parent view is null");
            return;
        }

        if (ActivityUtils.isDestroyed(activity)) {
            logDebug("activity is destroyed " + adBaseType);
            this.listener.onAdFailed(adBaseType, -1, "activity is destroyed");
            return;
        }

        if(!EasyConfig.isShowAd(activity)){
            logDebug("show ad is 0 " + adBaseType);
            this.listener.onAdFailed(adBaseType, -1, "show ad is 0");
            return;
        }

        if (TextUtils.isEmpty(adBaseType)) {
            logDebug("adBaseType is null " + adBaseType);
            this.listener.onAdFailed(adBaseType, -1, "adBaseType is null");
            return;
        }

        if (isExcluded(adBaseType)) {
            logDebug("is in exclude list " + adBaseType);
            this.listener.onAdFailed(adBaseType, -1, "is exclude list");
            if (retryOnFailure) {
                logDebug("ready to retry, excludeAdBaseType " + adBaseType);
                // Re-enters showSplashAdWithPlacement with the same container and placement key,
                // so a new type is chosen against the updated excludeTypes.
                addExcludeTypes(adBaseType).showSplashAdWithPlacement(activity, parentView, unitId, this.listener);
            }
            return;
        }

        this.adBase = getOrCreateAdBase(adBaseType);
        if (this.adBase == null || TextUtils.isEmpty(unitIdAd)) {
            logDebug("adBase is null or unitId is null " + adBaseType);
            this.listener.onAdFailed(adBaseType, -1, "adBase is null or unitId is null " + adBaseType);
            if (retryOnFailure) {
                logDebug("ready to retry, excludeAdBaseType " + adBaseType);
                addExcludeTypes(adBaseType).showSplashAdWithPlacement(activity, parentView, unitId, this.listener);
            }
            return;
        }

        if (this.adBase != null && !TextUtils.isEmpty(unitIdAd)) {
            this.adBase.init(activity, adBaseType, appId);
            // Splash callbacks call no AdUtils hooks. They only record the event, log, and
            // forward.
            this.adBase.showSplash(activity, parentView, unitId, adBaseType, appId, unitIdAd, new AdListener() {
                @Override
                public void onAdClicked(String adId) {
                    EventUtils.onEvent(activity, "ON_AD_CLICKED", adId);
                    logDebug("onAdClicked " + adId);
                    AdManager.this.listener.onAdClicked(adId);
                }

                @Override
                public void onAdLoaded(String adId) {
                    EventUtils.onEvent(activity, "ON_AD_LOADED", adId);
                    logDebug("onAdLoaded " + adId);
                    AdManager.this.listener.onAdLoaded(adId);
                }

                @Override
                public void onAdFailed(String adId, int code, String message) {
                    EventUtils.onEvent(activity, "ON_AD_FAILED", adId + "_" + code);
                    logDebug("onAdFailed " + adId + " " + code + " " + message);
                    AdManager.this.listener.onAdFailed(adId, code, message);
                    if (retryOnFailure) {
                        logDebug("ready to retry, excludeAdBaseType " + adId);
                        // This retry runs inside the provider's failure callback, so it may start
                        // after this method has returned; activity, parentView and unitId are the
                        // values captured by the first call.
                        addExcludeTypes(adId).showSplashAdWithPlacement(activity, parentView, unitId, AdManager.this.listener);
                    }
                }

                @Override
                public void onAdStarted(String adId) {
                    EventUtils.onEvent(activity, "ON_AD_STARTED", adId);
                    logDebug("onAdStarted " + adId);
                    AdManager.this.listener.onAdStarted(adId);
                }

                @Override
                public void onRenderSuccess(String adId, View adView) {
                    EventUtils.onEvent(activity, "ON_AD_RENDER_SUCCESS", adId);
                    logDebug("onRenderSuccess " + adId);
                    AdManager.this.listener.onRenderSuccess(adId, adView);
                }

                @Override
                public void onAdOpened(String adId) {
                    EventUtils.onEvent(activity, "ON_AD_OPENED", adId);
                    logDebug("onAdOpened " + adId);
                    AdManager.this.listener.onAdOpened(adId);
                }

                @Override
                public void onReward(String adId, String type, float amount) {
                    EventUtils.onEvent(activity, "ON_AD_REWARD", adId);
                    logDebug("onReward " + adId);
                    AdManager.this.listener.onReward(adId, type, amount);
                }

                @Override
                public void onAdClosed(String adId) {
                    EventUtils.onEvent(activity, "ON_AD_CLOSED", adId);
                    logDebug("onAdClosed " + adId);
                    // Closing a splash never triggers AdUtils.afterAdClosed, whatever
                    // refreshAfterClose holds.
                    AdManager.this.listener.onAdClosed(adId);
                }
            });
        }
    }

    //endregion

    //region 通用方法
    public AdPlusProvider getAdBase() {
        // Returns the live provider. It is null before any request has found one, and after a
        // request whose type had no provider.
        return this.adBase;
    }

    /**
     * 获取当前广告类型
     */
    public String getAdBaseType() {
        // Maps the provider's class back to its type constant, checked in the order GroMore, CSJ,
        // GDT, AdMob, and returns an empty string when no provider is held or its class is none of
        // the four. The result is the upper-case constant even when the request used another case,
        // since getOrCreateAdBase matches types ignoring case.
        return this.adBase != null && this.adBase instanceof GromoreAdBase ? GROMORE_TYPE : (this.adBase != null && this.adBase instanceof CsjAdBase ? CSJ_TYPE : (this.adBase != null && this.adBase instanceof GdtAdBase ? GDT_TYPE : (this.adBase != null && this.adBase instanceof AdMobAdapter ? ADMOB_TYPE : "")));
    }

    /**
     * 设置是否失败重试，默认为true
     */
    public AdManager setRetryOnFailure(boolean retryOnFailure) {
        // Read when a failure is reported, so changing it also affects requests already in flight
        // whose provider fails later.
        this.retryOnFailure = retryOnFailure;
        return this;
    }

    /**
     * 设置是否在VIP时跳过广告，默认为true
     */
    public AdManager setSkipForVip(boolean skipForVip) {
        // Read at the start of each splash, banner, interstitial, full-screen and native request;
        // rewarded requests never read it.
        this.skipForVip = skipForVip;
        return this;
    }

    /**
     * 设置是否开启调试日志
     */
    public AdManager setDebugEnabled(boolean debugEnabled) {
        // Only controls logDebug output; analytics events through EventUtils are recorded whatever
        // this holds.
        this.debugEnabled = debugEnabled;
        return this;
    }

    /**
     * 设置广告关闭后是否调用 AdUtils.afterAdClosed
     */
    public AdManager setRefreshAfterClose(boolean refreshAfterClose) {
        // Read at close time by the banner, interstitial, full-screen and native wrappers only.
        this.refreshAfterClose = refreshAfterClose;
        return this;
    }

    /**
     * 添加排除的广告类型
     */
    public AdManager addExcludeTypes(String... excludeTypes) {
        // Null or empty varargs change nothing. Each element is added at most once, so repeated
        // failures of one platform keep a single entry; a null element passes the contains check
        // and is added like any other value. Nothing in this class removes entries, so exclusions
        // carry over to this manager's later requests of every kind.
        if (excludeTypes != null && excludeTypes.length > 0) {
            for (String excludeType : excludeTypes) {
                if (this.excludeTypes != null && !this.excludeTypes.contains(excludeType)) {
                    this.excludeTypes.add(excludeType);
                }
            }
        }

        // Returns this so the retry code can chain the next show call onto the exclusion.
        return this;
    }

    /**
     * 获取排除的广告类型
     */
    public List<String> getExcludeTypes() {
        // Returns the list itself, not a copy, so changes made by the caller affect later platform
        // selection and isExcluded.
        return this.excludeTypes;
    }

    /**
     * 检查广告类型是否被排除
     */
    public boolean isExcluded(String adBaseType) {
        // Null or empty types never count as excluded. Matching goes through List.contains, so
        // case matters: "gdt" does not match "GDT".
        return !TextUtils.isEmpty(adBaseType) && this.excludeTypes != null && this.excludeTypes.contains(adBaseType);
    }

    /**
     * 暂停广告
     */
    public void pauseAd() {
        if (this.adBase != null) {
            // Acts only on the provider from the latest request; providers that getOrCreateAdBase
            // replaced earlier are not reached.
            this.adBase.onPause();
        }
    }

    /**
     * 恢复广告
     */
    public void resumeAd() {
        if (this.adBase != null) {
            // Like pauseAd, a no-op when no provider is held, for example after a request whose
            // type had no provider.
            this.adBase.onResume();
        }
    }

    /**
     * 销毁广告
     */
    public void destroyAd() {
        if (this.adBase != null) {
            // Calls release but keeps the reference, so a later request for the same platform gets
            // this same instance back from getOrCreateAdBase, and init runs on it again.
            this.adBase.release();
        }
    }
    //endregion

    //region 横幅广告
    /**
     * 显示横幅广告
     */
    public void showBannerAd(Activity activity, ViewGroup parentView, AdListener listener) {
        showBannerAdWithPlacement(activity, parentView, "", listener);
    }
    /**
     * 显示横幅广告
     */
    public void showBannerAdWithPlacement(final Activity activity, final ViewGroup parentView, final String unitId, AdListener listener) {
        // Banner selection uses the banner_ad slot; each banner retry comes back here with the
        // updated exclusions.
        final String adBaseType = AdUtils.getAdBaseType(activity, "banner_ad", excludeTypes);
        showBannerAdWithType(activity, parentView, unitId, adBaseType, listener);
    }

    public void showBannerAdWithType(Activity activity, final ViewGroup parentView, final String unitId, final String adBaseType, AdListener listener) {
        String appId = AdUtils.getAppId(activity, adBaseType);
        String unitIdAd = AdUtils.getBannerUnitId(activity, unitId, adBaseType);
        showBannerAdInternal(activity, parentView, unitId, adBaseType, appId, unitIdAd, listener);
    }

    /**
     * Banner requests use the splash guard order: VIP, null container, destroyed activity, ad
     * switch, empty type, exclusion, then provider lookup.
     */
    public void showBannerAdInternal(final Activity activity, final ViewGroup parentView, final String unitId, final String adBaseType, final String appId, final String unitIdAd, AdListener listener) {
        this.listener = listener == null ? AdUtils.defaultListener() : listener;

        if (skipForVip && UserHelper.isVip(activity)) { //  会员去广告
            logDebug("user is vip " + adBaseType);
            this.listener.onAdFailed(adBaseType, -1, "user is vip");
            return;
        }

        if (parentView == null) {
            logDebug("parent view is null " + adBaseType);
            this.listener.onAdFailed(adBaseType, -1, "parent view is null");
            return;
        }

        if (ActivityUtils.isDestroyed(activity)) {
            logDebug("activity is destroyed " + adBaseType);
            this.listener.onAdFailed(adBaseType, -1, "activity is destroyed");
            return;
        }

        if(!EasyConfig.isShowAd(activity)){
            logDebug("show ad is 0 " + adBaseType);
            this.listener.onAdFailed(adBaseType, -1, "show ad is 0");
            return;
        }

        if (TextUtils.isEmpty(adBaseType)) {
            logDebug("adBaseType is null " + adBaseType);
            this.listener.onAdFailed(adBaseType, -1, "adBaseType is null");
            return;
        }

        if (isExcluded(adBaseType)) {
            logDebug("is in exclude list " + adBaseType);
            this.listener.onAdFailed(adBaseType, -1, "is exclude list");
            if (retryOnFailure) {
                logDebug("ready to retry, excludeAdBaseType " + adBaseType);
                // Excluding an already excluded type is a no-op; the retry relies on the fresh
                // selection in showBannerAdWithPlacement to pick a different type.
                addExcludeTypes(adBaseType).showBannerAdWithPlacement(activity, parentView, unitId, this.listener);
            }
            return;
        }

        this.adBase = getOrCreateAdBase(adBaseType);
        if (this.adBase == null || TextUtils.isEmpty(unitIdAd)) {
            logDebug("adBase is null or unitId is null " + adBaseType);
            this.listener.onAdFailed(adBaseType, -1, "adBase is null or unitId is null " + adBaseType);
            if (retryOnFailure) {
                logDebug("ready to retry, excludeAdBaseType " + adBaseType);
                addExcludeTypes(adBaseType).showBannerAdWithPlacement(activity, parentView, unitId, this.listener);
            }
            return;
        }

        if (this.adBase != null && !TextUtils.isEmpty(unitIdAd)) {
            // Runs before showBanner on every request, so a reused provider is initialised again
            // with the current activity and app id.
            this.adBase.init(activity, adBaseType, appId);
            this.adBase.showBanner(activity, parentView, unitId, adBaseType, appId, unitIdAd, new AdListener() {
                @Override
                public void onAdClicked(String adId) {
                    EventUtils.onEvent(activity, "ON_AD_CLICKED", adId);
                    logDebug("onAdClicked " + adId);
                    AdManager.this.listener.onAdClicked(adId);
                }

                @Override
                public void onAdLoaded(String adId) {
                    EventUtils.onEvent(activity, "ON_AD_LOADED", adId);
                    logDebug("onAdLoaded " + adId);
                    AdManager.this.listener.onAdLoaded(adId);
                }

                @Override
                public void onAdFailed(String adId, int code, String message) {
                    EventUtils.onEvent(activity, "ON_AD_FAILED", adId + "_" + code);
                    logDebug("onAdFailed " + adId + " " + code + " " + message);
                    AdManager.this.listener.onAdFailed(adId, code, message);
                    if (retryOnFailure) {
                        logDebug("ready to retry, excludeAdBaseType " + adId);
                        // The retry reuses the container and placement key captured by the first
                        // call, even if the caller has since moved on.
                        addExcludeTypes(adId).showBannerAdWithPlacement(activity, parentView, unitId, AdManager.this.listener);
                    }
                }

                @Override
                public void onAdStarted(String adId) {
                    EventUtils.onEvent(activity, "ON_AD_STARTED", adId);
                    logDebug("onAdStarted " + adId);
                    AdManager.this.listener.onAdStarted(adId);
                }

                @Override
                public void onRenderSuccess(String adId, View adView) {
                    EventUtils.onEvent(activity, "ON_AD_RENDER_SUCCESS", adId);
                    logDebug("onRenderSuccess " + adId);
                    AdManager.this.listener.onRenderSuccess(adId, adView);
                }

                @Override
                public void onAdOpened(String adId) {
                    EventUtils.onEvent(activity, "ON_AD_OPENED", adId);
                    logDebug("onAdOpened " + adId);
                    AdManager.this.listener.onAdOpened(adId);
                }

                @Override
                public void onReward(String adId, String type, float amount) {
                    EventUtils.onEvent(activity, "ON_AD_REWARD", adId);
                    logDebug("onReward " + adId);
                    AdManager.this.listener.onReward(adId, type, amount);
                }

                @Override
                public void onAdClosed(String adId) {
                    EventUtils.onEvent(activity, "ON_AD_CLOSED", adId);
                    logDebug("onAdClosed " + adId);
                    AdManager.this.listener.onAdClosed(adId);
                    if (refreshAfterClose) {
                        // Runs after the caller's onAdClosed has returned, and only when
                        // refreshAfterClose was true at the moment of closing.
                        AdUtils.afterAdClosed(activity, false);
                    }
                }
            });
        }

    }
    //endregion

    //region 插屏广告
    /**
     * 显示插屏广告
     */
    public void showInterstitialAd(Activity activity, AdListener listener) {
        // Defaults to loadOnly false and an empty placement key.
        showInterstitialAdWithPlacement(activity, false, "", listener);
    }

    /**
     * 显示插屏广告
     */
    public void showInterstitialAdWithPlacement(final Activity activity, final boolean loadOnly, final String unitId, AdListener listener) {
        // Interstitial selection uses the interstitial_ad slot; every interstitial retry re-enters
        // here.
        final String adBaseType = AdUtils.getAdBaseType(activity, "interstitial_ad", excludeTypes);
        showInterstitialAdWithType(activity, loadOnly, unitId, adBaseType, listener);
    }
    public void showInterstitialAdWithType(Activity activity, final boolean loadOnly, final String unitId, final String adBaseType, AdListener listener) {
        String appId = AdUtils.getAppId(activity, adBaseType);
        String unitIdAd = AdUtils.getInterstitialUnitId(activity, unitId, adBaseType);
        showInterstitialAdInternal(activity, loadOnly, unitId, adBaseType, appId, unitIdAd, listener);
    }

    /**
     * Adds a persisted rate limit in front of the usual guard chain. The interval check runs
     * before the VIP check, so VIP requests are also refused inside the interval and also record a
     * show time.
     */
    public void showInterstitialAdInternal(final Activity activity, final boolean loadOnly, final String unitId, final String adBaseType, final String appId, final String unitIdAd, AdListener listener) {
        this.listener = listener == null ? AdUtils.defaultListener() : listener;

        /* 检查间隔时间 */
        long lastShowTime = PreferenceUtils.getLong(activity, "interstitial_ad_last_show_time", 0);
        // Both values live in preferences. An unset interval reads as 10000 ms and an unset last
        // time as 0, so with default values the first request passes.
        long adInterval = PreferenceUtils.getLong(activity, "interstitial_ad_interval_time", 10000);
        // Example: a last show at 1,000,000 ms with a 10,000 ms interval gives 1,010,000; a
        // request at 1,005,000 is refused and one at 1,010,000 goes on. The refusal neither
        // retries nor touches the stored time.
        if (lastShowTime + adInterval > System.currentTimeMillis()) {
            logDebug("interval time is to short " + adBaseType);
            this.listener.onAdFailed(adBaseType, -1, "interval time is to short");
            return;
        }
        // The show time is stored before the VIP, activity and platform checks. A request that
        // fails later still starts a new interval; its retry on another platform first puts the
        // earlier time back, so the request's own interval does not refuse it.
        PreferenceUtils.putLong(activity, "interstitial_ad_last_show_time", System.currentTimeMillis());

        /* 是否在VIP时跳过广告 */
        if (skipForVip && UserHelper.isVip(activity)) { //  会员去广告
            logDebug("user is vip " + adBaseType);
            this.listener.onAdFailed(adBaseType, -1, "user is vip");
            return;
        }

        // This and the next three exits return without restoring lastShowTime.
        if (ActivityUtils.isDestroyed(activity)) {
            logDebug("activity is destroyed " + adBaseType);
            this.listener.onAdFailed(adBaseType, -1, "activity is destroyed");
            return;
        }

        if(!EasyConfig.isShowAd(activity)){
            logDebug("show ad is 0 " + adBaseType);
            this.listener.onAdFailed(adBaseType, -1, "show ad is 0");
            return;
        }

        if (TextUtils.isEmpty(adBaseType)) {
            logDebug("adBaseType is null " + adBaseType);
            this.listener.onAdFailed(adBaseType, -1, "adBaseType is null");
            return;
        }

        if (isExcluded(adBaseType)) {
            logDebug("is in exclude list " + adBaseType);
            this.listener.onAdFailed(adBaseType, -1, "is exclude list");
            if (retryOnFailure) {
                logDebug("ready to retry, excludeAdBaseType " + adBaseType);
                // lastShowTime is the value read before this request stored its own time, e.g.
                // 1,000,000 rather than the time just written, so the retry's interval check
                // compares against the earlier show.
                PreferenceUtils.putLong(activity, "interstitial_ad_last_show_time", lastShowTime);
                addExcludeTypes(adBaseType).showInterstitialAdWithPlacement(activity, loadOnly, unitId, this.listener);
            }
            return;
        }

        this.adBase = getOrCreateAdBase(adBaseType);
        if (this.adBase == null || TextUtils.isEmpty(unitIdAd)) {
            logDebug("adBase is null or unitId is null " + adBaseType);
            this.listener.onAdFailed(adBaseType, -1, "adBase is null or unitId is null " + adBaseType);
            if (retryOnFailure) {
                logDebug("ready to retry, excludeAdBaseType " + adBaseType);
                PreferenceUtils.putLong(activity, "interstitial_ad_last_show_time", lastShowTime);
                addExcludeTypes(adBaseType).showInterstitialAdWithPlacement(activity, loadOnly, unitId, this.listener);
            }
            return;
        }

        if (this.adBase != null && !TextUtils.isEmpty(unitIdAd)) {
            // Initialises the provider before asking for the interstitial; loadOnly is handed
            // through unchanged.
            this.adBase.init(activity, adBaseType, appId);
            this.adBase.showInterstitial(activity, loadOnly, unitId, adBaseType, appId, unitIdAd, new AdListener() {
                @Override
                public void onAdClicked(String adId) {
                    EventUtils.onEvent(activity, "ON_AD_CLICKED", adId);
                    logDebug("onAdClicked " + adId);
                    AdManager.this.listener.onAdClicked(adId);
                }

                @Override
                public void onAdLoaded(String adId) {
                    EventUtils.onEvent(activity, "ON_AD_LOADED", adId);
                    logDebug("onAdLoaded " + adId);
                    AdManager.this.listener.onAdLoaded(adId);
                }

                @Override
                public void onAdFailed(String adId, int code, String message) {
                    EventUtils.onEvent(activity, "ON_AD_FAILED", adId + "_" + code);
                    logDebug("onAdFailed " + adId + " " + code + " " + message);
                    AdManager.this.listener.onAdFailed(adId, code, message);
                    if (retryOnFailure) {
                        logDebug("ready to retry, excludeAdBaseType " + adId);
                        // This write happens when the provider reports failure, possibly well
                        // after the request began, and replaces whatever time is stored at that
                        // moment with the one read when this request started. Without retry, the
                        // time stored at the request's start stays in place.
                        PreferenceUtils.putLong(activity, "interstitial_ad_last_show_time", lastShowTime);
                        // The retry runs from the failure callback with the captured activity,
                        // loadOnly and placement key.
                        addExcludeTypes(adId).showInterstitialAdWithPlacement(activity, loadOnly, unitId, AdManager.this.listener);
                    }
                }

                @Override
                public void onAdStarted(String adId) {
                    EventUtils.onEvent(activity, "ON_AD_STARTED", adId);
                    logDebug("onAdStarted " + adId);
                    AdManager.this.listener.onAdStarted(adId);
                }

                @Override
                public void onRenderSuccess(String adId, View adView) {
                    EventUtils.onEvent(activity, "ON_AD_RENDER_SUCCESS", adId);
                    logDebug("onRenderSuccess " + adId);
                    AdManager.this.listener.onRenderSuccess(adId, adView);
                }

                @Override
                public void onAdOpened(String adId) {
                    EventUtils.onEvent(activity, "ON_AD_OPENED", adId);
                    logDebug("onAdOpened " + adId);
                    AdManager.this.listener.onAdOpened(adId);
                }

                @Override
                public void onReward(String adId, String type, float amount) {
                    EventUtils.onEvent(activity, "ON_AD_REWARD", adId);
                    logDebug("onReward " + adId);
                    AdManager.this.listener.onReward(adId, type, amount);
                }

                @Override
                public void onAdClosed(String adId) {
                    EventUtils.onEvent(activity, "ON_AD_CLOSED", adId);
                    logDebug("onAdClosed " + adId);
                    AdManager.this.listener.onAdClosed(adId);
                    // Closing an interstitial triggers afterAdClosed with false when
                    // refreshAfterClose is set.
                    if (refreshAfterClose) {
                        AdUtils.afterAdClosed(activity, false);
                    }
                }
            });
        }

    }
    //endregion

    //region 全屏广告
    /**
     * 显示全屏广告
     */
    public void showFullScreenAd(Activity activity, AdListener listener) {
        // Defaults to loadOnly false and an empty placement key.
        showFullScreenAdWithPlacement(activity, false, "", listener);
    }

    /**
     * 显示全屏广告
     */
    public void showFullScreenAdWithPlacement(final Activity activity, final boolean loadOnly, final String unitId, AdListener listener) {
        // Full-screen selection uses the interstitial_full_ad slot and, unlike interstitials, has
        // no interval check or stored show time.
        final String adBaseType = AdUtils.getAdBaseType(activity, "interstitial_full_ad", excludeTypes);
        showFullScreenAdWithType(activity, loadOnly, unitId, adBaseType, listener);
    }

    public void showFullScreenAdWithType(Activity activity, final boolean loadOnly, final String unitId, final String adBaseType, AdListener listener) {
        String appId = AdUtils.getAppId(activity, adBaseType);
        String unitIdAd = AdUtils.getFullScreenUnitId(activity, unitId, adBaseType);
        showFullScreenAdInternal(activity, loadOnly, unitId, adBaseType, appId, unitIdAd, listener);
    }

    /**
     * Same guard chain as interstitials without the interval step and without a container check;
     * loadOnly is passed to the provider as given.
     */
    public void showFullScreenAdInternal(final Activity activity, final boolean loadOnly, final String unitId, final String adBaseType, final String appId, final String unitIdAd, AdListener listener) {
        this.listener = listener == null ? AdUtils.defaultListener() : listener;

        if (skipForVip && UserHelper.isVip(activity)) { //  会员去广告
            logDebug("user is vip " + adBaseType);
            this.listener.onAdFailed(adBaseType, -1, "user is vip");
            return;
        }

        if (ActivityUtils.isDestroyed(activity)) {
            logDebug("activity is destroyed " + adBaseType);
            this.listener.onAdFailed(adBaseType, -1, "activity is destroyed");
            return;
        }

        if(!EasyConfig.isShowAd(activity)){
            logDebug("show ad is 0 " + adBaseType);
            this.listener.onAdFailed(adBaseType, -1, "show ad is 0");
            return;
        }

        if (TextUtils.isEmpty(adBaseType)) {
            logDebug("adBaseType is null " + adBaseType);
            this.listener.onAdFailed(adBaseType, -1, "adBaseType is null");
            return;
        }

        if (isExcluded(adBaseType)) {
            logDebug("is in exclude list " + adBaseType);
            this.listener.onAdFailed(adBaseType, -1, "is exclude list");
            if (retryOnFailure) {
                logDebug("ready to retry, excludeAdBaseType " + adBaseType);
                // The retry goes back through showFullScreenAdWithPlacement, so selection skips
                // every type excluded so far.
                addExcludeTypes(adBaseType).showFullScreenAdWithPlacement(activity, loadOnly, unitId, this.listener);
            }
            return;
        }

        this.adBase = getOrCreateAdBase(adBaseType);
        if (this.adBase == null || TextUtils.isEmpty(unitIdAd)) {
            logDebug("adBase is null or unitId is null " + adBaseType);
            this.listener.onAdFailed(adBaseType, -1, "adBase is null or unitId is null " + adBaseType);
            if (retryOnFailure) {
                logDebug("ready to retry, excludeAdBaseType " + adBaseType);
                addExcludeTypes(adBaseType).showFullScreenAdWithPlacement(activity, loadOnly, unitId, this.listener);
            }
            return;
        }

        if (this.adBase != null && !TextUtils.isEmpty(unitIdAd)) {
            this.adBase.init(activity, adBaseType, appId);
            // The wrapper below forwards every callback and adds the afterAdClosed step on close.
            this.adBase.showFullScreen(activity, loadOnly, unitId, adBaseType, appId, unitIdAd, new AdListener() {
                @Override
                public void onAdClicked(String adId) {
                    EventUtils.onEvent(activity, "ON_AD_CLICKED", adId);
                    logDebug("onAdClicked " + adId);
                    AdManager.this.listener.onAdClicked(adId);
                }

                @Override
                public void onAdLoaded(String adId) {
                    EventUtils.onEvent(activity, "ON_AD_LOADED", adId);
                    logDebug("onAdLoaded " + adId);
                    AdManager.this.listener.onAdLoaded(adId);
                }

                @Override
                public void onAdFailed(String adId, int code, String message) {
                    EventUtils.onEvent(activity, "ON_AD_FAILED", adId + "_" + code);
                    logDebug("onAdFailed " + adId + " " + code + " " + message);
                    AdManager.this.listener.onAdFailed(adId, code, message);
                    if (retryOnFailure) {
                        logDebug("ready to retry, excludeAdBaseType " + adId);
                        // The type excluded here is the id reported by the provider, so the next
                        // pass skips that platform only if the id equals its type string.
                        addExcludeTypes(adId).showFullScreenAdWithPlacement(activity, loadOnly, unitId, AdManager.this.listener);
                    }
                }

                @Override
                public void onAdStarted(String adId) {
                    EventUtils.onEvent(activity, "ON_AD_STARTED", adId);
                    logDebug("onAdStarted " + adId);
                    AdManager.this.listener.onAdStarted(adId);
                }

                @Override
                public void onRenderSuccess(String adId, View adView) {
                    EventUtils.onEvent(activity, "ON_AD_RENDER_SUCCESS", adId);
                    logDebug("onRenderSuccess " + adId);
                    AdManager.this.listener.onRenderSuccess(adId, adView);
                }

                @Override
                public void onAdOpened(String adId) {
                    EventUtils.onEvent(activity, "ON_AD_OPENED", adId);
                    logDebug("onAdOpened " + adId);
                    AdManager.this.listener.onAdOpened(adId);
                }

                @Override
                public void onReward(String adId, String type, float amount) {
                    EventUtils.onEvent(activity, "ON_AD_REWARD", adId);
                    logDebug("onReward " + adId);
                    AdManager.this.listener.onReward(adId, type, amount);
                }

                @Override
                public void onAdClosed(String adId) {
                    EventUtils.onEvent(activity, "ON_AD_CLOSED", adId);
                    logDebug("onAdClosed " + adId);
                    AdManager.this.listener.onAdClosed(adId);
                    if (refreshAfterClose) {
                        // Runs after the caller's onAdClosed, mirroring the banner and
                        // interstitial close handling.
                        AdUtils.afterAdClosed(activity, false);
                    }
                }
            });
        }

    }
    //endregion

    //region 信息流广告
    /**
     * 显示信息流广告
     */
    public void showNativeAd(Activity activity, ViewGroup parentView, AdListener listener) {
        // Passes an empty placement key to the placement variant.
        showNativeAdWithPlacement(activity, parentView, "", listener);
    }

    /**
     * 显示信息流广告
     */
    public void showNativeAdWithPlacement(final Activity activity, final ViewGroup parentView, final String unitId, AdListener listener) {
        // Native selection uses the native_ad slot; every native retry comes back here.
        final String adBaseType = AdUtils.getAdBaseType(activity, "native_ad", excludeTypes);
        showNativeAdWithType(activity, parentView, unitId, adBaseType, listener);
    }
    public void showNativeAdWithType(Activity activity, final ViewGroup parentView, final String unitId, final String adBaseType, AdListener listener) {
        String appId = AdUtils.getAppId(activity, adBaseType);
        String unitIdAd = AdUtils.getNativeUnitId(activity, unitId, adBaseType);
        showNativeAdInternal(activity, parentView, unitId, adBaseType, appId, unitIdAd, listener);
    }

    /**
     * Checks the same guards as full-screen ads; parentView goes to the provider as given, without
     * the container check the splash and banner paths make.
     */
    public void showNativeAdInternal(final Activity activity, final ViewGroup parentView, final String unitId, final String adBaseType, final String appId, String unitIdAd, AdListener listener) {
        this.listener = listener == null ? AdUtils.defaultListener() : listener;

        if (skipForVip && UserHelper.isVip(activity)) { //  会员去广告
            logDebug("user is vip " + adBaseType);
            this.listener.onAdFailed(adBaseType, -1, "user is vip");
            return;
        }

        if (ActivityUtils.isDestroyed(activity)) {
            logDebug("activity is destroyed " + adBaseType);
            this.listener.onAdFailed(adBaseType, -1, "activity is destroyed");
            return;
        }

        if(!EasyConfig.isShowAd(activity)){
            logDebug("show ad is 0 " + adBaseType);
            this.listener.onAdFailed(adBaseType, -1, "show ad is 0");
            return;
        }

        if (TextUtils.isEmpty(adBaseType)) {
            logDebug("adBaseType is null " + adBaseType);
            this.listener.onAdFailed(adBaseType, -1, "adBaseType is null");
            return;
        }

        if (isExcluded(adBaseType)) {
            logDebug("is in exclude list " + adBaseType);
            this.listener.onAdFailed(adBaseType, -1, "is exclude list");
            if (retryOnFailure) {
                logDebug("ready to retry, excludeAdBaseType " + adBaseType);
                // Retries keep the same container and placement key and let AdUtils choose among
                // the types not yet excluded.
                addExcludeTypes(adBaseType).showNativeAdWithPlacement(activity, parentView, unitId, this.listener);
            }
            return;
        }

        this.adBase = getOrCreateAdBase(adBaseType);
        if (this.adBase == null || TextUtils.isEmpty(unitIdAd)) {
            logDebug("adBase is null or unitId is null " + adBaseType);
            this.listener.onAdFailed(adBaseType, -1, "adBase is null or unitId is null " + adBaseType);
            if (retryOnFailure) {
                logDebug("ready to retry, excludeAdBaseType " + adBaseType);
                addExcludeTypes(adBaseType).showNativeAdWithPlacement(activity, parentView, unitId, this.listener);
            }
            return;
        }

        if (this.adBase != null && !TextUtils.isEmpty(unitIdAd)) {
            // init precedes showNative on each request, reused provider or not.
            this.adBase.init(activity, adBaseType, appId);
            this.adBase.showNative(activity, parentView, unitId, adBaseType, appId, unitIdAd, new AdListener() {
                @Override
                public void onAdClicked(String adId) {
                    EventUtils.onEvent(activity, "ON_AD_CLICKED", adId);
                    logDebug("onAdClicked " + adId);
                    AdManager.this.listener.onAdClicked(adId);
                }

                @Override
                public void onAdLoaded(String adId) {
                    EventUtils.onEvent(activity, "ON_AD_LOADED", adId);
                    logDebug("onAdLoaded " + adId);
                    AdManager.this.listener.onAdLoaded(adId);
                }

                @Override
                public void onAdFailed(String adId, int code, String message) {
                    EventUtils.onEvent(activity, "ON_AD_FAILED", adId + "_" + code);
                    logDebug("onAdFailed " + adId + " " + code + " " + message);
                    AdManager.this.listener.onAdFailed(adId, code, message);
                    if (retryOnFailure) {
                        logDebug("ready to retry, excludeAdBaseType " + adId);
                        // Runs inside the provider's failure callback, so the next platform's
                        // request starts from there.
                        addExcludeTypes(adId).showNativeAdWithPlacement(activity, parentView, unitId, AdManager.this.listener);
                    }
                }

                @Override
                public void onAdStarted(String adId) {
                    EventUtils.onEvent(activity, "ON_AD_STARTED", adId);
                    logDebug("onAdStarted " + adId);
                    AdManager.this.listener.onAdStarted(adId);
                }

                @Override
                public void onRenderSuccess(String adId, View adView) {
                    EventUtils.onEvent(activity, "ON_AD_RENDER_SUCCESS", adId);
                    logDebug("onRenderSuccess " + adId);
                    AdManager.this.listener.onRenderSuccess(adId, adView);
                }

                @Override
                public void onAdOpened(String adId) {
                    EventUtils.onEvent(activity, "ON_AD_OPENED", adId);
                    logDebug("onAdOpened " + adId);
                    AdManager.this.listener.onAdOpened(adId);
                }

                @Override
                public void onReward(String adId, String type, float amount) {
                    EventUtils.onEvent(activity, "ON_AD_REWARD", adId);
                    logDebug("onReward " + adId);
                    AdManager.this.listener.onReward(adId, type, amount);
                }

                @Override
                public void onAdClosed(String adId) {
                    EventUtils.onEvent(activity, "ON_AD_CLOSED", adId);
                    logDebug("onAdClosed " + adId);
                    AdManager.this.listener.onAdClosed(adId);
                    if (refreshAfterClose) {
                        // Runs after the caller's onAdClosed when refreshAfterClose is set, as in
                        // the banner, interstitial and full-screen wrappers.
                        AdUtils.afterAdClosed(activity, false);
                    }
                }
            });
        }

    }
    //endregion

    public AdPlusProvider getOrCreateAdBase(String adBaseType) {
        // Type matching ignores case, so "csj" and "CSJ" both resolve to the CSJ provider, while
        // the exclusion checks elsewhere are case-sensitive. AdUtils.isTypeEnabled must also allow
        // the type, otherwise the next branch is tried.
        if (GROMORE_TYPE.equalsIgnoreCase(adBaseType) && AdUtils.isTypeEnabled(adBaseType)) {
            // Reuses the held provider only when its class matches; a provider for another
            // platform is dropped once the caller assigns the fresh instance returned here.
            return this.adBase instanceof GromoreAdBase ? this.adBase : new GromoreAdBase();
        } else if (CSJ_TYPE.equalsIgnoreCase(adBaseType) && AdUtils.isTypeEnabled(adBaseType)) {
            return this.adBase instanceof CsjAdBase ? this.adBase : new CsjAdBase();
        } else if (GDT_TYPE.equalsIgnoreCase(adBaseType) && AdUtils.isTypeEnabled(adBaseType)) {
            return this.adBase instanceof GdtAdBase ? this.adBase : new GdtAdBase();
        } else if (ADMOB_TYPE.equalsIgnoreCase(adBaseType) && AdUtils.isTypeEnabled(adBaseType)) {
            return this.adBase instanceof AdMobAdapter ? this.adBase : new AdMobAdapter();
        } else {
            // Null for unknown or disabled types, and for null input, since equalsIgnoreCase(null)
            // returns false; callers treat null as a platform failure.
            return null;
        }
    }

    /**
     * 内部日志打印
     */
    public void logDebug(String msg) {
        if (this.debugEnabled) {
            // Each call site still builds its message string, whether or not debug logging is on.
            LogUtils.debug(msg);
        }
    }

    /**
     * 显示默认激励视频广告
     */
    public void showDefaultRewardAd(Activity activity, AdListener listener) {
        // Passes reward type "no_ad", amount 100, loadOnly false and an empty placement key, so
        // platform choice follows showRewardAd, including reuse of a ready video.
        this.showRewardAd(activity, "no_ad", 100F, false, "", listener);
    }

    /**
     * 广告回调
     */
    public interface AdListener {
        /**
         * The string argument is whatever id the provider reports; AdManager forwards it
         * unchanged.
         */
        void onAdClicked(String adBaseType);

        void onAdLoaded(String adBaseType);

        /**
         * AdManager's own guard failures pass code -1 and the type they were checking, possibly
         * empty; other codes come from the provider. With retries on, this fires once per failed
         * platform.
         */
        void onAdFailed(String adBaseType, int code, String message);

        void onAdStarted(String adBaseType);

        /**
         * adView comes from the provider; AdManager forwards it and does not attach it to any
         * container.
         */
        void onRenderSuccess(String adBaseType, View adView);

        void onAdOpened(String adBaseType);

        /**
         * The rewarded wrapper passes these values straight from the provider, not from the
         * rewardType and rewardAmount of the request.
         */
        void onReward(String adBaseType, String type, float amount);

        /**
         * For banner, interstitial, full-screen and native ads, AdUtils.afterAdClosed may run
         * right after this returns.
         */
        void onAdClosed(String adBaseType);
    }

}
