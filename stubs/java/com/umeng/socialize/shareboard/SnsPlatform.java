package com.umeng.socialize.shareboard;

import com.umeng.socialize.bean.SHARE_MEDIA;

/* Stand-in for the Umeng share SDK (not part of this build): the members the app calls. */
public class SnsPlatform {
    public String mShowWord;
    public String mKeyword;
    public SHARE_MEDIA mPlatform;

    public SnsPlatform(String showWord, String keyword, SHARE_MEDIA platform) {
        mShowWord = showWord;
        mKeyword = keyword;
        mPlatform = platform;
    }
}
