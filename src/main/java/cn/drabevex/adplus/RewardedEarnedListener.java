package cn.drabevex.adplus;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;

class RewardedEarnedListener implements OnUserEarnedRewardListener {
    final RewardedShowConsumer showConsumer;

    RewardedEarnedListener(RewardedShowConsumer showConsumer) {
        this.showConsumer = showConsumer;
    }

    @Override
    public void onUserEarnedReward(@NonNull RewardItem rewardItemItem) {
        // Reports the platform, reward type and reward captured when the ad was loaded, not those given
        // at show time.
        showConsumer.loadCallback.listener.onReward(showConsumer.loadCallback.type, showConsumer.loadCallback.rewardType, showConsumer.loadCallback.reward);
    }

}
