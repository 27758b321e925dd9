/*
 * Wraps a Glide RequestManager in a small builder. with() picks the manager, load or loadResource
 * creates the request, placeholder and circleCrop change it, and into() starts it. The request
 * field is the state these calls share, so load or loadResource must come first, or the later
 * calls meet a null request.
 */
package com.dalviria.easyandroid.utils.image;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;

/**
 * Loads an image into an ImageView through Glide: with(context).load(url).placeholder(res).into(view).
 */
public class ImageLoader {
    private final RequestManager manager;
    /**
     * Holds the result of each builder step; every later step builds on it.
     */
    private RequestBuilder<Drawable> request;

    private ImageLoader(RequestManager manager) {
        this.manager = manager;
    }

    public static ImageLoader with(Context context) {
        // The application's manager: a reply that comes after its screen is gone does no harm.
        return new ImageLoader(Glide.with(context.getApplicationContext()));
    }

    public ImageLoader load(String url) {
        request = manager.load(url);
        return this;
    }

    public ImageLoader loadResource(int resId) {
        request = manager.load(resId);
        return this;
    }

    /** Shown while loading and when the image cannot be had. */
    public ImageLoader placeholder(int resId) {
        // One resource serves three roles: placeholder while loading, error image after a failed
        // load, and fallback when the url or resource given is null.
        request = request.placeholder(resId).error(resId).fallback(resId);
        return this;
    }

    public ImageLoader circleCrop() {
        // Glide center-crops the image and masks it to a circle.
        request = request.circleCrop();
        return this;
    }

    public void into(ImageView view) {
        // Nothing loads until this call. The same ImageLoader can call load() again to build a
        // request for another view.
        request.into(view);
    }
}
