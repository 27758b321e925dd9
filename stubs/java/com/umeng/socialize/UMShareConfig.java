package com.umeng.socialize;

/* Stand-in for the Umeng share SDK (not part of this build): the members the app calls. */
public class UMShareConfig {
    /**
     * The flag is ignored here, unlike in Umeng.
     */
    public UMShareConfig isNeedAuthOnGetUserInfo(boolean need) {
        return this;
    }
}
