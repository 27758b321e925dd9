package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

/* Stand-in for the AdMob SDK (not part of this build): the members the app calls, answering on the main looper with no network. */
public final class StubAds {
    private StubAds() {
    }

    /** Runs the answer to a load on the main looper: loaded for a unit id, else a "no fill" error. */
    public static void answer(String unitId, Runnable loaded, AdListener failedListener, LoadFailure failure) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (TextUtils.isEmpty(unitId)) {
                LoadAdError error = new LoadAdError(3, "No fill: the ad unit id is empty");
                if (failedListener != null) {
                    failedListener.onAdFailedToLoad(error);
                } else {
                    failure.onFailed(error);
                }
            } else {
                loaded.run();
            }
        });
    }

    public interface LoadFailure {
        void onFailed(LoadAdError error);
    }

    /** Shows a full-screen ad: shown, the reward when there is one, then dismissed. */
    public static void show(FullScreenContentCallback callback, Runnable reward) {
        // Draws nothing and never calls onAdFailedToShowFullScreenContent, which the SDK calls
        // when a show fails.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (callback != null) {
                callback.onAdShowedFullScreenContent();
            }
            if (reward != null) {
                reward.run();
            }
            if (callback != null) {
                callback.onAdDismissedFullScreenContent();
            }
        });
    }
}
