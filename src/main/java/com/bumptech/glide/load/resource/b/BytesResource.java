/*
 * Holds a non-null byte array as a resource: get and getBytes hand back the same array, not a
 * copy, and the size reported is its length in bytes.
 */
package com.bumptech.glide.load.resource.b;

import android.support.annotation.NonNull;

import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.util.Preconditions;

/**
 * A resource that wraps a byte array.
 */
public class BytesResource implements Resource<byte[]> {

    private final byte[] bytes;

    @NonNull
    @Override
    public byte[] get() {
        return getBytes();
    }

    public BytesResource(byte[] bytes) {
        this.bytes = Preconditions.checkNotNull(bytes);
    }

    @NonNull
    @Override
    public Class<byte[]> getResourceClass() {
        return byte[].class;
    }

    @NonNull
    public byte[] getBytes() {
        return bytes;
    }

    @Override
    public int getSize() {
        return bytes.length;
    }

    /**
     * Nothing is pooled, so releasing the resource leaves the array to the garbage collector.
     */
    @Override
    public void recycle() {
        // Do nothing.
    }
}
