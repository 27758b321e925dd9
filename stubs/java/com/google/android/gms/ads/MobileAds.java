package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

/* Stand-in for the AdMob SDK (not part of this build): the members the app calls, answering on the main looper with no network. */
public class MobileAds {
    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        // Calls back at once, unlike the asynchronous SDK.
        listener.onInitializationComplete(new InitializationStatus());
    }
}
