/*
 * Shows the freshly loaded native view, on the main thread, in the dialog passed in from
 * showFullScreen, and links its gnt_del view to NativeInterstitialCloseListener. Taps outside the
 * dialog do not cancel it.
 */
package cn.drabevex.adplus;

import cn.drabevex.android.R;

import com.dalviria.easyandroid.bind.ViewBinder;

import io.reactivex.rxjava3.functions.Consumer;

class NativeInterstitialConsumer implements Consumer<Integer> {
    final NativeInterstitialListener nativeListener;

    NativeInterstitialConsumer(NativeInterstitialListener nativeListener) {
        this.nativeListener = nativeListener;
    }

    @Override
    public void accept(Integer integer) throws Throwable {
        nativeListener.dialog.setContentView(nativeListener.adMobAdapter.nativeView);
        nativeListener.dialog.setCanceledOnTouchOutside(false);
        nativeListener.dialog.show();
        ViewBinder.setOnClickListener(nativeListener.adMobAdapter.nativeView, R.id.gnt_del, new NativeInterstitialCloseListener(this));
    }

}
