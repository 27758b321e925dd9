package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

/* Stand-in for the AdMob SDK (not part of this build): the members the app calls, answering on the main looper with no network. */
public class AdView extends TextView {
    private AdSize adSize;
    private String adUnitId;
    private AdListener adListener;

    public AdView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.parseColor("#FFF59D"));
        setTextColor(Color.BLACK);
        setOnClickListener(view -> {
            if (adListener != null) {
                adListener.onAdClicked();
            }
        });
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        // Shows the unit id as text, not a served creative, and never refreshes, where the SDK's
        // banners can.
        StubAds.answer(adUnitId, () -> {
            setText("Ad: " + adUnitId);
            setHeight((int) (adSize.height * getResources().getDisplayMetrics().density));
            adListener.onAdLoaded();
        }, null, error -> adListener.onAdFailedToLoad(error));
    }

    public void pause() {
    }

    public void resume() {
    }

    /** A destroyed view answers no one: a load still pending is dropped. */
    public void destroy() {
        adListener = new AdListener() {
        };
    }
}
