package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;

/* Stand-in for the Umeng share SDK (not part of this build): the members the app calls. */
public class UMShareAPI {
    private static final UMShareAPI instance = new UMShareAPI();

    public static UMShareAPI get(Context context) {
        return instance;
    }

    public void setShareConfig(UMShareConfig config) {
    }

    /** Platform sign-in is a service this build does not have: it always reports an error. */
    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        listener.onStart(platform);
        listener.onError(platform, 0, new IllegalStateException("platform sign-in is not available in this build"));
    }

    /**
     * Empty here; in Umeng this call delivers the platform's answer to waiting listeners.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void release() {
    }
}
