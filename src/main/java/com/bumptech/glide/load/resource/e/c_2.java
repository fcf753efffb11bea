package com.bumptech.glide.load.resource.e;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.bumptech.glide.load.b.u;
import com.bumptech.glide.load.k;
import com.bumptech.glide.load.resource.gif.GifDrawable;

/**
 * An {@link e} that converts a fully populated drawable to bytes by either
 * transcoding the bitmap it contains or using the bytes contained in a
 * {@link com.bumptech.glide.load.resource.gif.GifDrawable}.
 */
public final class c_2 implements e<Drawable, byte[]> {
    private final com.bumptech.glide.load.b.a.e a;
    private final e<Bitmap, byte[]> b;
    private final e<GifDrawable, byte[]> c;

    public c_2(@NonNull com.bumptech.glide.load.b.a.e bitmapPool,
               @NonNull e<Bitmap, byte[]> bitmapTranscoder,
               @NonNull e<GifDrawable, byte[]> gifTranscoder) {
        this.a = bitmapPool;
        this.b = bitmapTranscoder;
        this.c = gifTranscoder;
    }

    @Nullable
    @Override
    public u<byte[]> a(@NonNull u<Drawable> toTranscode,
                                     @NonNull k options) {
        Drawable drawable = toTranscode.d();
        // The bitmap is rewrapped with the pool so the bitmap transcoder receives a u<Bitmap>.
        if (drawable instanceof BitmapDrawable) {
            e<Bitmap, byte[]> bitmapTranscoder =
                    this.b;
            u<Bitmap> bitmapResource = com.bumptech.glide.load.resource.a.d_2.a(((BitmapDrawable) drawable).getBitmap(),
                    a);
            return bitmapTranscoder.a(bitmapResource, options);
        } else if (drawable instanceof GifDrawable) {
            // Passes the original resource on, cast to u<GifDrawable>. The cast holds only because
            // the instanceof check just matched.
            return c.a(a(toTranscode), options);
        } else {
            // Any other drawable type yields null, meaning no bytes for it.
            return null;
        }
    }

    /**
     * Unchecked cast through the raw type. It is safe only when the resource holds a GifDrawable.
     */
    @SuppressWarnings("unchecked")
    @NonNull
    private static u<GifDrawable> a(@NonNull u<Drawable> toTranscode) {
        return (u<GifDrawable>) (u) toTranscode;
    }
}
