/*
 * Full-screen ads are shown at lifecycle points, and the channel decides which path runs. On the
 * "google" channel, every onResume requests an ADMOB_TYPE ad and shows a loading dialog while it
 * loads. On other channels, onStop requests a non-ADMOB ad and lazily creates adController.
 * onStart reuses that controller only after a stop has created it and its ad base reports
 * available. The adEnabled field and the EasyConfig foreground/background flags gate every path.
 */
package cn.drabevex.adplus;

import android.view.View;

import com.dalviria.easyandroid.EasyActivity;
import com.dalviria.easyandroid.EasyConfig;
import com.dalviria.easyandroid.dialog.LoadingDialogFragment;
import com.dalviria.easyandroid.utils.ManifestUtils;

/**
 * 全屏插屏广告：google渠道在Resume时弹出ADMOB广告，其他渠道在Start和Stop时弹出非ADMOB广告
 */
public class AdPlusInterstitialFullActivity extends EasyActivity {

    /**
     * Shared across callbacks: onResume and onStop create it on first use, while onStart never
     * creates it, so the first start on a non-google channel shows nothing.
     */
    protected AdManager adController;
    /**
     * When false, all three lifecycle paths skip ads.
     */
    protected boolean adEnabled = true;

    @Override
    protected void onResume() {
        super.onResume();
        // The channel is re-read from manifest metadata on every call; if the metadata is null,
        // equalsIgnoreCase returns false, so the channel counts as non-google.
        if ("google".equalsIgnoreCase(ManifestUtils.getMetaData(this, "UMENG_CHANNEL"))) {
            if (adEnabled && EasyConfig.getInstance().isForegroundAdEnabled()) {
                if (adController == null) {
                    adController = new AdManager();
                }
                adController.setRefreshAfterClose(false).showFullScreenAdWithType(this, false, "", AdManager.ADMOB_TYPE, new AdManager.AdListener() {
                    @Override
                    public void onAdLoaded(String type) {
                        LoadingDialogFragment.dismiss(AdPlusInterstitialFullActivity.this);
                    }

                    @Override
                    public void onAdClicked(String type) {

                    }

                    @Override
                    public void onAdFailed(String type, int code, String message) {
                        LoadingDialogFragment.dismiss(AdPlusInterstitialFullActivity.this);
                    }

                    @Override
                    public void onAdOpened(String type) {

                    }

                    @Override
                    public void onAdStarted(String type) {
                        // The loading dialog appears when the ad starts and is dismissed only by
                        // onAdLoaded or onAdFailed.
                        LoadingDialogFragment.newInstance().show(AdPlusInterstitialFullActivity.this);
                    }

                    @Override
                    public void onRenderSuccess(String type, View adView) {

                    }

                    @Override
                    public void onAdClosed(String type) {

                    }

                    @Override
                    public void onReward(String type, String rewardType, float rewardAmount) {

                    }
                });
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (!"google".equalsIgnoreCase(ManifestUtils.getMetaData(this, "UMENG_CHANNEL"))) {
            if (adEnabled && EasyConfig.getInstance().isForegroundAdEnabled()) {
                // All three checks must pass, so a controller whose ad base is missing or
                // unavailable is left unused.
                if (adController != null && adController.getAdBase() != null && adController.getAdBase().isAvailable()) {
                    adController.setRefreshAfterClose(false).addExcludeTypes(AdManager.ADMOB_TYPE).showFullScreenAdWithPlacement(this, false, "", null);
                }
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (!"google".equalsIgnoreCase(ManifestUtils.getMetaData(this, "UMENG_CHANNEL"))) {
            if (adEnabled && EasyConfig.getInstance().isBackgroundAdEnabled()) {
                if (adController == null) {
                    adController = new AdManager();
                }
                // Unlike onStart, this path is gated on the background flag rather than the
                // foreground flag, and it passes true as the second argument.
                adController.setRefreshAfterClose(false).addExcludeTypes(AdManager.ADMOB_TYPE).showFullScreenAdWithPlacement(this, true, "", null);
            }
        }
    }

}
