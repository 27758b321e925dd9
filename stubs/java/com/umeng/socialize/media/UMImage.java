package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;

/* Stand-in for the Umeng share SDK (not part of this build): the members the app calls. */
public class UMImage extends BaseMediaObject {
    private Bitmap bitmap;
    private File file;
    private String imageUrl;

    public UMImage(Context context, Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public UMImage(Context context, File file) {
        this.file = file;
    }

    public UMImage(Context context, String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public Bitmap asBitmap() {
        return bitmap;
    }

    public File asFileImage() {
        return file;
    }

    public String asUrlImage() {
        return imageUrl;
    }
}
