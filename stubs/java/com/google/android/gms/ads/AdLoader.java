package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;

/* Stand-in for the AdMob SDK (not part of this build): the members the app calls, answering on the main looper with no network. */
public class AdLoader {
    private final Builder builder;

    AdLoader(Builder builder) {
        this.builder = builder;
    }

    public void loadAd(AdRequest request) {
        // Nothing is fetched or rendered from a server, unlike the SDK; the NativeAd built here
        // carries fixed text.
        StubAds.answer(builder.unitId, () -> builder.nativeListener.onNativeAdLoaded(new NativeAd(builder.unitId, builder.adListener)), builder.adListener, null);
    }

    public static class Builder {
        final String unitId;
        NativeAd.OnNativeAdLoadedListener nativeListener;
        AdListener adListener;

        public Builder(Context context, String unitId) {
            this.unitId = unitId;
        }

        public Builder forNativeAd(NativeAd.OnNativeAdLoadedListener listener) {
            this.nativeListener = listener;
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            this.adListener = listener;
            return this;
        }

        /**
         * The options are dropped here, while the SDK applies them to the native ads it loads.
         */
        public Builder withNativeAdOptions(NativeAdOptions options) {
            return this;
        }

        public AdLoader build() {
            return new AdLoader(this);
        }
    }
}
