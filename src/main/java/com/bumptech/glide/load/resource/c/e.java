package com.bumptech.glide.load.resource.c;

import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.bumptech.glide.load.b.u;
import com.bumptech.glide.load.k;
import com.bumptech.glide.load.l;

/**
 * Accepts every drawable and returns it wrapped as is. Width, height and options are ignored.
 */
public class e implements l<Drawable, Drawable> {

    @Override
    public boolean a(@NonNull Drawable source, @NonNull k options) {
        return true;
    }

    @Nullable
    @Override
    public u<Drawable> a(@NonNull Drawable source, int width, int height,
                         @NonNull k options) {
        return c_2.a(source);
    }
}
