package com.google.android.gms.ads.initialization;

/* Stand-in for the AdMob SDK (not part of this build): the members the app calls, answering on the main looper with no network. */
public class InitializationStatus {
}
