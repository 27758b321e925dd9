/*
 * Plays a reward ad and returns the outcome to the caller through setResult. onCreate reads the
 * reward type, amount and template from the intent; initData then starts the ad. The rewarded and
 * adClosed flags deliver the result once both events have arrived, in either order. When failures
 * exclude every reward ad type, the activity returns RESULT_OK with an empty adBaseType. With no
 * network, it cancels immediately.
 */
package cn.drabevex.adplus;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import cn.drabevex.android.R;

import com.dalviria.easyandroid.EasyActivity;
import com.dalviria.easyandroid.utils.NetworkUtils;
import com.dalviria.easyandroid.utils.ToastUtils;

/**
 * 奖励结果返回
 */
public class AdPlusRewardActivity extends EasyActivity {

    private AdManager adController;
    private String rewardType;
    private float rewardAmount;
    private String adTemplate;
    private String adBaseType;
    /**
     * Set by onReward; together with adClosed it lets whichever of the two events arrives second
     * finish the activity.
     */
    private boolean rewarded;
    private boolean adClosed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Missing extras fall back to "no_ad", 100 and an empty template.
        rewardType = getIntent().hasExtra("rewardType")?getIntent().getStringExtra("rewardType"):"no_ad";
        rewardAmount = getIntent().hasExtra("rewardAmount")?getIntent().getFloatExtra("rewardAmount",100):100;
        adTemplate = getIntent().hasExtra("template")?getIntent().getStringExtra("template"):"";
    }

    @Override
    public void initData() {
        if (NetworkUtils.isConnected(this)) {
            adController = new AdManager();

            adController.showRewardAd(this, rewardType, rewardAmount, false,adTemplate, new AdManager.AdListener() {
                @Override
                public void onAdLoaded(String type) {

                }

                @Override
                public void onAdClosed(String type) {
                    adClosed = true;
                    // A close before any reward ends at once with RESULT_CANCELED and "reward
                    // fail".
                    if (rewarded) {
                        if (!TextUtils.isEmpty(adBaseType)) {
                            // The result carries the close callback's type, but only the type
                            // stored by onReward is checked for emptiness.
                            setResult(RESULT_OK, new Intent().putExtra("adBaseType", type).putExtra("rewardType",rewardType).putExtra("rewardAmount",rewardAmount));
                        } else {
                            setResult(RESULT_CANCELED, new Intent().putExtra("message", "reward fail"));
                        }
                        finish(R.anim.easy_hold, R.anim.easy_hold);
                    } else {
                        setResult(RESULT_CANCELED, new Intent().putExtra("message", "reward fail"));
                        finish(R.anim.easy_hold, R.anim.easy_hold);
                    }
                }

                @Override
                public void onAdFailed(String type, int code, String message) {
                    // Each failed type is excluded before asking AdUtils for another "reward_ad"
                    // type. Example: if type A fails and no other type remains, the activity
                    // finishes with RESULT_OK and an empty adBaseType. If one remains, no result
                    // is set here and the activity stays open.
                    adController.addExcludeTypes(type);
                    if (TextUtils.isEmpty(AdUtils.getAdBaseType(AdPlusRewardActivity.this, "reward_ad", adController.getExcludeTypes()))) {
                        setResult(RESULT_OK, new Intent().putExtra("adBaseType", "").putExtra("rewardType", rewardType).putExtra("rewardAmount", rewardAmount));
                        finish(R.anim.easy_hold, R.anim.easy_hold);
                    }
                }

                @Override
                public void onAdClicked(String type) {

                }

                @Override
                public void onAdOpened(String type) {

                }

                @Override
                public void onRenderSuccess(String type, View adView) {

                }

                @Override
                public void onAdStarted(String type) {

                }

                @Override
                public void onReward(String type, String rewardType, float rewardAmount) {
                    // Values from the callback replace the ones read from the intent, so the
                    // result reports what the ad actually granted.
                    rewarded = true;
                    adBaseType = type;
                    AdPlusRewardActivity.this.rewardType = rewardType;
                    AdPlusRewardActivity.this.rewardAmount = rewardAmount;
                    // Only a reward that follows the close finishes here; otherwise onAdClosed
                    // finishes later.
                    if (adClosed) {
                        if (!TextUtils.isEmpty(adBaseType)) {
                            setResult(RESULT_OK, new Intent().putExtra("adBaseType", type).putExtra("rewardType",rewardType).putExtra("rewardAmount",rewardAmount));
                        } else {
                            setResult(RESULT_CANCELED, new Intent().putExtra("message", "reward fail"));
                        }
                        finish(R.anim.easy_hold, R.anim.easy_hold);
                    }
                }
            });
        } else {
            // With no network, the ad is never requested, and the toast text doubles as the cancel
            // message.
            ToastUtils.show(this, R.string.tips_no_network);
            setResult(RESULT_CANCELED, new Intent().putExtra("message", getString(R.string.tips_no_network)));
            finish(R.anim.easy_hold, R.anim.easy_hold);
        }
    }
}
