/*
 * Puts the native view stored on AdMobAdapter into the dialog created by showFullScreen, shows it,
 * and wires its gnt_del view to NativeDialogCloseListener. It runs on the main thread after
 * showFullScreen's Observable hop and reads nativeView at that moment.
 */
package cn.drabevex.adplus;

import androidx.appcompat.app.AppCompatDialog;

import cn.drabevex.adplus.AdManager.AdListener;
import cn.drabevex.android.R;

import com.dalviria.easyandroid.bind.ViewBinder;

import io.reactivex.rxjava3.functions.Consumer;

class NativeDialogConsumer implements Consumer<Integer> {
    final AdMobAdapter adMobAdapter;
    final AppCompatDialog dialog;
    final String placement;
    final AdListener listener;
    final String type;

    NativeDialogConsumer(AdMobAdapter adMobAdapter, AppCompatDialog dialog, String placement, AdListener listener, String type) {
        this.adMobAdapter = adMobAdapter;
        this.dialog = dialog;
        this.placement = placement;
        this.listener = listener;
        this.type = type;
    }

    @Override
    public void accept(Integer integer) throws Throwable {
        dialog.setContentView(adMobAdapter.nativeView);
        // Taps outside the dialog do not cancel it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        ViewBinder.setOnClickListener(adMobAdapter.nativeView, R.id.gnt_del, new NativeDialogCloseListener(this));
    }
    
}
