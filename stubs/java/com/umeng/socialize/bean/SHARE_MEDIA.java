package com.umeng.socialize.bean;

import com.umeng.socialize.shareboard.SnsPlatform;

/* Stand-in for the Umeng share SDK (not part of this build): the members the app calls. */
public enum SHARE_MEDIA {
    QQ, QZONE, WEIXIN, WEIXIN_CIRCLE, SINA, FACEBOOK, TWITTER;

    public SnsPlatform toSnsPlatform() {
        return new SnsPlatform(name(), name(), this);
    }
}
