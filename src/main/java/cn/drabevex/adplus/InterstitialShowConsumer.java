/*
 * Shows the interstitial stored on the adapter, from the activity captured at load, when
 * InterstitialLoadCallback's main-thread emission arrives.
 */
package cn.drabevex.adplus;

import io.reactivex.rxjava3.functions.Consumer;

class InterstitialShowConsumer implements Consumer<Integer> {
    final InterstitialLoadCallback loadCallback;

    InterstitialShowConsumer(InterstitialLoadCallback loadCallback) {
        this.loadCallback = loadCallback;
    }

    @Override
    public void accept(Integer integer) throws Throwable {
        loadCallback.adMobAdapter.interstitialAd.show(loadCallback.activity);
    }

}
