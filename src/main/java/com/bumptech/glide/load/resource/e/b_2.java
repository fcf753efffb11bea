package com.bumptech.glide.load.resource.e;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.bumptech.glide.load.b.u;
import com.bumptech.glide.load.k;
import com.bumptech.glide.load.resource.a.r;
import com.bumptech.glide.util.h;

/**
 * An {@link e} that converts {@link Bitmap}s to
 * {@link android.graphics.drawable.BitmapDrawable}s by wrapping them with
 * {@link r}.
 */
public class b_2 implements e<Bitmap, BitmapDrawable> {
    private final Resources a;

    /**
     * Resources are held for every later wrap of a bitmap into a BitmapDrawable.
     */
    public b_2(@NonNull Resources resources) {
        this.a = h.a(resources);
    }

    @Nullable
    @Override
    public u<BitmapDrawable> a(@NonNull u<Bitmap> toTranscode,
                                             @NonNull k options) {
        // No pixels are copied here. The result is whatever r builds from the stored Resources and
        // the input.
        return r.a(a, toTranscode);
    }
}
