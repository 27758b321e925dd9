/*
 * Turns a native ad loaded by showFullScreen into a full-screen view stored on AdMobAdapter, then
 * either keeps it for a later showFullScreen call or shows it right away. The showing path goes
 * through NativeInterstitialConsumer on the main thread, using the dialog made by the same
 * showFullScreen call. Click, close and failure events come from the loader's own AdListener in
 * AdMobAdapter, not from here.
 */
package cn.drabevex.adplus;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDialog;

import cn.drabevex.adplus.AdManager.AdListener;
import cn.drabevex.adplus.template.NativeAdStyle.NativeStyleBuilder;
import cn.drabevex.adplus.template.NativeAdView;
import cn.drabevex.android.R;

import com.dalviria.easyandroid.utils.app.ActivityUtils;
import com.google.android.gms.ads.nativead.NativeAd;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;

class NativeInterstitialListener implements NativeAd.OnNativeAdLoadedListener {
    /**
     * Package-visible fields let NativeInterstitialConsumer and NativeInterstitialCloseListener
     * reach this load's adapter, listener, type and dialog.
     */
    final AdMobAdapter adMobAdapter;
    final Activity activity;
    final AdListener listener;
    final String type;
    final boolean loadOnly;
    final AppCompatDialog dialog;
    final String placement;

    NativeInterstitialListener(AdMobAdapter adMobAdapter, Activity activity, AdListener listener, String type, boolean loadOnly, AppCompatDialog dialog, String placement) {
        this.adMobAdapter = adMobAdapter;
        this.activity = activity;
        this.listener = listener;
        this.type = type;
        this.loadOnly = loadOnly;
        this.dialog = dialog;
        this.placement = placement;
    }

    @Override
    public void onNativeAdLoaded(@NonNull NativeAd nativeAd) {
        // A finishing activity drops the ad with no event, and the stored view from any earlier
        // load stays in place.
        if (ActivityUtils.isFinishing(activity)) {
            return;
        }
        listener.onAdLoaded(type);
        // The new view replaces any stored one, even one loaded earlier and not yet shown.
        adMobAdapter.nativeView = new NativeAdView(activity);
        // Always uses the interstitial template, with no per-placement layout lookup as showNative
        // does.
        adMobAdapter.nativeView.setTemplateLayout(R.layout.gnt_interstitial_template_view);
        adMobAdapter.nativeView.setStyles(new NativeStyleBuilder().setBackground(new ColorDrawable(Color.WHITE)).build());
        adMobAdapter.nativeView.setNativeAd(nativeAd);

        // With loadOnly, the view is kept and nativeLoading cleared, so isLoaded is true and a later
        // showFullScreen shows it in a new dialog. Otherwise it is shown now in this call's
        // dialog.
        if (adMobAdapter.nativeView != null && !loadOnly) {
            adMobAdapter.nativeLoading = true;
            // The emitted value is ignored; the hop only moves the dialog work onto the main
            // thread.
            Observable.just(1).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new NativeInterstitialConsumer(this));
        } else {
            adMobAdapter.nativeLoading = false;
        }
    }

}
