package com.bumptech.glide.load.resource.b;

import android.support.annotation.NonNull;

import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.util.Preconditions;

/**
 * A resource that wraps a byte array.
 */
public class b_2 implements Resource<byte[]> {

    private final byte[] a;

    @NonNull
    @Override
    public byte[] get() {
        // Returns the wrapped array itself, not a copy, so a change made by one holder is seen by
        // every other.
        return a();
    }

    public b_2(byte[] bytes) {
        this.a = Preconditions.checkNotNull(bytes);
    }

    @NonNull
    @Override
    public Class<byte[]> getResourceClass() {
        return byte[].class;
    }

    @NonNull
    public byte[] a() {
        return a;
    }

    @Override
    public int getSize() {
        // Size in bytes is the array length.
        return a.length;
    }

    @Override
    public void recycle() {
        // Do nothing.
    }
}
