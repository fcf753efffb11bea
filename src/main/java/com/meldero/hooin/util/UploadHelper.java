package com.meldero.hooin.util;

import com.meldero.hooin.http.api.HooinApi;

import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;

import b.ab;
import b.v;
import b.w;

import com.meldero.hooin.http.HooinResponse;
import com.meldero.hooin.http.response_bean.IdInfo;

import a.a.f_2;

import d.r;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class UploadHelper {
    /**
     * The file body is wrapped so upload progress is logged. The part is named "file" and uses the
     * file's own name.
     */
    public static w.b_2 createFilePart(final File file) {
        ab requestBody = ab.create(v.a("multipart/form-data"),file);
        ProgressRequestBody progressRequestBody = new ProgressRequestBody(requestBody);
        return w.b_2.a("file",file.getName(),progressRequestBody);
    }

    public static ab createTextBody(String value) {
        return ab.create(v.a("multipart/form-data"),value);
    }

    /**
     * inJustDecodeBounds reads only the dimensions without allocating a bitmap. If decoding fails,
     * both values come back as -1. The result is {width, height} as strings.
     */
    public static String[] getImageSize(final String path){
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path,options);
        return new String[]{options.outWidth+"",options.outHeight+""};
    }

    /**
     * Returns {width, height} from the video metadata. Either value may be null when the metadata
     * lacks it.
     */
    public static String[] getVideoSize(final String path){
        MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
        mediaMetadataRetriever.setDataSource(path);
        String height = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
        return new String[]{mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH),height};
    }

    /**
     * Delegates content length and type, and counts bytes as the delegate writes them.
     */
    static class ProgressRequestBody extends ab{
        private ab delegate;
        private d.d_2 bufferedSink;
        private long totalBytes;
        private long bytesWritten;

        private ProgressRequestBody(final ab delegate) {
            this.delegate = delegate;
        }

        @Override
        public long contentLength() throws IOException {
            return delegate.contentLength();
        }

        @Override
        public v contentType() {
            return delegate.contentType();
        }

        @Override
        public void writeTo(d.d_2 sink) throws IOException {
            // When the sink is a d.c_2, the delegate writes straight into it and no progress is
            // counted.
            if (sink instanceof d.c_2) {
                delegate.writeTo(sink);
            } else {
                // The counting sink is created on the first call and reused after that.
                if (bufferedSink == null) {
                    bufferedSink = d.l.a(wrapSink(sink));
                }

                delegate.writeTo(bufferedSink);
                // Flushing pushes the buffered bytes through the counting sink, so the final count
                // is logged before writeTo returns.
                bufferedSink.flush();
            }
        }

        private r wrapSink(r sink) {
            return new d.g(sink){
                @Override
                public void a(d.c_2 source, long byteCount) throws IOException {
                    super.a(source, byteCount);
                    // The total is fetched once, on the first write. Counts accumulate; for
                    // example, a 20000-byte body written as 8192, 8192 and 3616 logs current 8192,
                    // 16384 and 20000.
                    if(totalBytes == 0){
                        totalBytes = contentLength();
                    }
                    bytesWritten += byteCount;
                    com.a.a.b_2.a("upload")
                            .a((Object) ("total:" + totalBytes+",current:" +bytesWritten));

                }
            };
        }
    }

    public enum MediaType{
        VIDEO,IMAGE
    }

    /**
     * Returns null when the api is null, the path is empty, the file is missing or not a regular
     * file, or no {width, height} pair is obtained. Otherwise returns the upload call with width
     * and height text parts plus the file part.
     */
    public static f_2<HooinResponse<IdInfo>> uploadMedia(HooinApi hooinApi,final String uriPath,MediaType mediaType){
        if (hooinApi == null) {
            return null;
        }

        if (TextUtils.isEmpty(uriPath)) {
            return null;
        }

        File file = new File(uriPath);
        if (!file.exists()) {
            return null;
        }

        if (!file.isFile()) {
            return null;
        }

        w.b_2 uploadPart = createFilePart(file);
        String[] size = null;
        // 设置图片/文件大小
        switch (mediaType) {
            case IMAGE:
                size = getImageSize(uriPath);
                break;
            case VIDEO:
                size = getVideoSize(uriPath);
                break;
            default:
                return null;
        }
        if (size.length != 2) {
            return null;
        }

        Map<String, ab> params = new HashMap<String, ab>();
        params.put("width",createTextBody(size[0]));
        params.put("height",createTextBody(size[1]));

        // 发起上传请求
        return hooinApi.uploadFile(params, uploadPart);

    }
}
