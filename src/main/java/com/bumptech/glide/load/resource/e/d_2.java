package com.bumptech.glide.load.resource.e;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.bumptech.glide.load.b.u;
import com.bumptech.glide.load.k;
import com.bumptech.glide.load.resource.gif.GifDrawable;

import java.nio.ByteBuffer;

/**
 * An {@link e} that converts {@link GifDrawable}s to bytes by
 * obtaining the original bytes of the GIF from the {@link GifDrawable}.
 */
public class d_2 implements e<GifDrawable, byte[]> {

    @Nullable
    @Override
    public u<byte[]> a(@NonNull u<GifDrawable> toTranscode,
                                     @NonNull k options) {
        // No re-encoding: the bytes come straight from the buffer the GifDrawable returns from
        // c(), copied into a new array.
        GifDrawable gifData = toTranscode.d();
        ByteBuffer byteBuffer = gifData.c();
        return new com.bumptech.glide.load.resource.b.b_2(com.bumptech.glide.util.a_2.a(byteBuffer));
    }
}
