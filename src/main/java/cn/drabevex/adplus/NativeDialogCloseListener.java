/*
 * Handles a tap on the gnt_del view of a preloaded native ad shown by NativeDialogConsumer: it
 * reports the close, clears the stored view so isLoaded turns false, and dismisses the dialog if
 * it is open.
 */
package cn.drabevex.adplus;

import android.view.View;

class NativeDialogCloseListener implements View.OnClickListener {
    final NativeDialogConsumer consumer;

    NativeDialogCloseListener(NativeDialogConsumer consumer) {
        this.consumer = consumer;
    }

    @Override
    public void onClick(View v) {
        consumer.listener.onAdClosed(consumer.type);
        consumer.adMobAdapter.nativeView = null;
        if (consumer.dialog.isShowing()) {
            consumer.dialog.dismiss();
        }
    }
    
}
