package com.bumptech.glide.load.resource.b;

import android.support.annotation.NonNull;

import com.bumptech.glide.load.b.u;
import com.bumptech.glide.util.h;

/**
 * A resource that wraps a byte array.
 */
public class b_2 implements u<byte[]> {

    private final byte[] a;

    @NonNull
    @Override
    public byte[] d() {
        // Returns the wrapped array itself, not a copy, so a change made by one holder is seen by
        // every other.
        return a();
    }

    public b_2(byte[] bytes) {
        this.a = h.a(bytes);
    }

    @NonNull
    @Override
    public Class<byte[]> c() {
        return byte[].class;
    }

    @NonNull
    public byte[] a() {
        return a;
    }

    @Override
    public int e() {
        // Size in bytes is the array length.
        return a.length;
    }

    @Override
    public void f() {
        // Do nothing.
    }
}
