package com.umeng.socialize.media;

/* Stand-in for the Umeng share SDK (not part of this build): the members the app calls. */
public class UMMin extends BaseMediaObject {
    private String path;
    private String userName;

    public UMMin(String url) {
        this.url = url;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
