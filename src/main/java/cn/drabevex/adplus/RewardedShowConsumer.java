/*
 * Shows the rewarded ad stored on the adapter from the load's activity once on the main thread;
 * RewardedEarnedListener reports the reward captured at load.
 */
package cn.drabevex.adplus;

import io.reactivex.rxjava3.functions.Consumer;

class RewardedShowConsumer implements Consumer<Integer> {
    final RewardedLoadCallback loadCallback;

    RewardedShowConsumer(RewardedLoadCallback loadCallback) {
        this.loadCallback = loadCallback;
    }

    @Override
    public void accept(Integer integer) throws Throwable {
        loadCallback.adMobAdapter.rewardedAd.show(loadCallback.activity, new RewardedEarnedListener(this));
    }

}
