package com.bumptech.glide.load.resource.e;

import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.transcode.ResourceTranscoder;

import java.io.ByteArrayOutputStream;

/**
 * An {@link ResourceTranscoder} that converts a {@link Bitmap} to a byte array using a
 * {@link android.graphics.Bitmap.CompressFormat}.
 */
public class BitmapBytesTranscoder implements ResourceTranscoder<Bitmap, byte[]> {
    private final Bitmap.CompressFormat compressFormat;
    private final int quality;

    /**
     * Creates a new transcoder that will convert {@link Bitmap}s to byte arrays using
     * {@link android.graphics.Bitmap.CompressFormat#JPEG}.
     */
    public BitmapBytesTranscoder() {
        // Default is JPEG at quality 100. JPEG keeps no alpha channel.
        this(Bitmap.CompressFormat.JPEG, 100);
    }

    /**
     * Creates a new transcoder that will convert {@link Bitmap}s to byte arrays using the specified
     * {@link android.graphics.Bitmap.CompressFormat} and quality.
     *
     * @param compressFormat A {@link android.graphics.Bitmap.CompressFormat}.
     * @param quality        The quality passed to {@link android.graphics.Bitmap#compress}.
     */
    public BitmapBytesTranscoder(@NonNull Bitmap.CompressFormat compressFormat, int quality) {
        this.compressFormat = compressFormat;
        // Bitmap.compress takes quality from 0 to 100. PNG ignores it.
        this.quality = quality;
    }

    @Nullable
    @Override
    public Resource<byte[]> transcode(@NonNull Resource<Bitmap> toTranscode,
                                     @NonNull Options options) {
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        toTranscode.get().compress(compressFormat, quality, os);
        // Runs only after compress has read the bitmap. The input resource is finished with here,
        // so callers must not reuse it.
        toTranscode.recycle();
        return new com.bumptech.glide.load.resource.b.BytesResource(os.toByteArray());
    }
}
