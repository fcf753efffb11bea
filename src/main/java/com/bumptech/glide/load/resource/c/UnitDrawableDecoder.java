/*
 * Passes a drawable through the decode step unchanged, wrapping it in a resource whose size is an
 * estimate and whose recycle does nothing.
 */
package com.bumptech.glide.load.resource.c;

import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;

/**
 * Accepts every drawable and returns it wrapped as is. Width, height and options are ignored.
 */
public class UnitDrawableDecoder implements ResourceDecoder<Drawable, Drawable> {

    @Override
    public boolean handles(@NonNull Drawable source, @NonNull Options options) {
        // No test is made on the source, so this decoder claims every drawable it is offered,
        // whatever the options.
        return true;
    }

    @Nullable
    @Override
    public Resource<Drawable> decode(@NonNull Drawable source, int width, int height,
                         @NonNull Options options) {
        // The requested size plays no part: the same drawable object is wrapped.
        return NonOwnedDrawableResource.newInstance(source);
    }
}
