package com.bumptech.glide.load.resource.d;

import android.support.annotation.NonNull;

import com.bumptech.glide.load.b.u;
import com.bumptech.glide.load.k;
import com.bumptech.glide.load.l;

import java.io.File;

/**
 * Accepts every file and wraps it unchanged. Width, height and options are unused.
 */
public class a_2 implements l<File, File> {
    @Override
    public u<File> a(@NonNull File source, int width, int height, @NonNull k options) {
        return new b_2(source);
    }

    @Override
    public boolean a(@NonNull File source, @NonNull k options) {
        return true;
    }
}
