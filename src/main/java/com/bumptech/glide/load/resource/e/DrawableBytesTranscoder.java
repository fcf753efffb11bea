package com.bumptech.glide.load.resource.e;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.load.resource.transcode.ResourceTranscoder;

/**
 * An {@link ResourceTranscoder} that converts a fully populated drawable to bytes by either
 * transcoding the bitmap it contains or using the bytes contained in a
 * {@link com.bumptech.glide.load.resource.gif.GifDrawable}.
 */
public final class DrawableBytesTranscoder implements ResourceTranscoder<Drawable, byte[]> {
    private final BitmapPool bitmapPool;
    private final ResourceTranscoder<Bitmap, byte[]> bitmapBytesTranscoder;
    private final ResourceTranscoder<GifDrawable, byte[]> gifDrawableBytesTranscoder;

    public DrawableBytesTranscoder(@NonNull BitmapPool bitmapPool,
                                   @NonNull ResourceTranscoder<Bitmap, byte[]> bitmapTranscoder,
                                   @NonNull ResourceTranscoder<GifDrawable, byte[]> gifTranscoder) {
        this.bitmapPool = bitmapPool;
        this.bitmapBytesTranscoder = bitmapTranscoder;
        this.gifDrawableBytesTranscoder = gifTranscoder;
    }

    @Nullable
    @Override
    public Resource<byte[]> transcode(@NonNull Resource<Drawable> toTranscode,
                                     @NonNull Options options) {
        Drawable drawable = toTranscode.get();
        // The bitmap is rewrapped with the pool so the bitmap transcoder receives a Resource<Bitmap>.
        if (drawable instanceof BitmapDrawable) {
            return bitmapBytesTranscoder.transcode(
                    BitmapResource.obtain(((BitmapDrawable) drawable).getBitmap(), bitmapPool), options);
        } else if (drawable instanceof GifDrawable) {
            // Passes the original resource on, cast to Resource<GifDrawable>. The cast holds only because
            // the instanceof check just matched.
            return gifDrawableBytesTranscoder.transcode(toGifDrawableResource(toTranscode), options);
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
    private static Resource<GifDrawable> toGifDrawableResource(@NonNull Resource<Drawable> toTranscode) {
        return (Resource<GifDrawable>) (Resource) toTranscode;
    }
}
