/*
 * Handles a tap on the gnt_del view of a native ad shown right after loading: it reports
 * onAdClosed under the load's type, clears the adapter's stored view so isLoaded turns false, and
 * dismisses that load's dialog if it is showing.
 */
package cn.drabevex.adplus;

import android.view.View;

class NativeInterstitialCloseListener implements View.OnClickListener {
    final NativeInterstitialConsumer consumer;

    NativeInterstitialCloseListener(NativeInterstitialConsumer consumer) {
        this.consumer = consumer;
    }

    @Override
    public void onClick(View v) {
        consumer.nativeListener.listener.onAdClosed(consumer.nativeListener.type);
        consumer.nativeListener.adMobAdapter.nativeView = null;
        if (consumer.nativeListener.dialog.isShowing()) {
            consumer.nativeListener.dialog.dismiss();
        }
    }

}
