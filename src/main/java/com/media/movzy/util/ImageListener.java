/*
 * Logs every failed Glide image load with the requested model and the error, and changes nothing
 * else: both callbacks return false, so Glide finishes each request as it would without a
 * listener.
 */
package com.media.movzy.util;

import android.graphics.drawable.Drawable;
import android.util.Log;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

/**
 * Glide listener for ImageLoader: logs failed loads and lets Glide show the error image as usual.
 */
public class ImageListener implements RequestListener<Drawable> {
    private static final String TAG = "ImageListener";

    @Override
    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
        Log.w(TAG, "load failed: " + model, e);
        // Returning false leaves the failure unhandled, so Glide goes on to set the error drawable
        // on the target.
        return false;
    }

    @Override
    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        return false;
    }
}
