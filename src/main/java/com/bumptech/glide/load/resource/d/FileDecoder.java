/*
 * Passes a File through the decode step by wrapping it in a FileResource, without opening or
 * reading the file.
 */
package com.bumptech.glide.load.resource.d;

import android.support.annotation.NonNull;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.file.FileResource;

import java.io.File;

/**
 * Accepts every file and wraps it unchanged. Width, height and options are unused.
 */
public class FileDecoder implements ResourceDecoder<File, File> {
    @Override
    public Resource<File> decode(@NonNull File source, int width, int height, @NonNull Options options) {
        // The requested width and height are ignored, so every size gives a resource around the
        // source File itself.
        return new FileResource(source);
    }

    @Override
    public boolean handles(@NonNull File source, @NonNull Options options) {
        return true;
    }
}
