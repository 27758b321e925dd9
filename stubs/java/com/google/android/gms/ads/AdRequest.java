package com.google.android.gms.ads;

/* Stand-in for the AdMob SDK (not part of this build): the members the app calls, answering on the main looper with no network. */
public class AdRequest {
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
