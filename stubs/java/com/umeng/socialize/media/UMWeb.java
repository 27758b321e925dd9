package com.umeng.socialize.media;

/* Stand-in for the Umeng share SDK (not part of this build): the members the app calls. */
public class UMWeb extends BaseMediaObject {
    public UMWeb(String url, String title, String description, UMImage thumb) {
        this.url = url;
        this.title = title;
        this.description = description;
        this.thumb = thumb;
    }
}
