/*
 * Builds multipart requests that upload one image or video file and hands them to
 * HooinApi.uploadFile. uploadMedia validates the path, wraps the file in a body that logs upload
 * progress, reads the media's pixel width and height, and sends those as text parts beside the
 * file part. Any failed check yields null instead of a Flowable, so callers must test the result.
 */
package com.meldero.hooin.util;

import com.meldero.hooin.http.api.HooinApi;

import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;

import okhttp3.RequestBody;
import okhttp3.MultipartBody;

import com.meldero.hooin.http.HooinResponse;
import com.meldero.hooin.http.response_bean.IdInfo;

import io.reactivex.Flowable;

import okio.Sink;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class UploadHelper {
    public static MultipartBody.Part createFilePart(final File file) {
        RequestBody requestBody = RequestBody.create(okhttp3.MediaType.parse("multipart/form-data"),file);
        ProgressRequestBody progressRequestBody = new ProgressRequestBody(requestBody);
        // The server receives the file under the form field "file" with the file's own name; the
        // wrapper only counts bytes and passes the content through.
        return MultipartBody.Part.createFormData("file",file.getName(),progressRequestBody);
    }

    public static RequestBody createTextBody(String value) {
        return RequestBody.create(okhttp3.MediaType.parse("multipart/form-data"),value);
    }

    public static String[] getImageSize(final String path){
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds set, only the header is read and no bitmap is allocated;
        // decodeFile returns null and the size arrives in outWidth and outHeight.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path,options);
        return new String[]{options.outWidth+"",options.outHeight+""};
    }

    public static String[] getVideoSize(final String path){
        MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
        mediaMetadataRetriever.setDataSource(path);
        // extractMetadata returns null when a key is absent, and uploadMedia treats that as a
        // failure. Width comes first in the returned array, as in the image case.
        String height = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
        String width = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
        try {
            mediaMetadataRetriever.release();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return new String[]{width,height};
    }

    /**
     * Forwards length and type to the wrapped body and logs the cumulative byte count under the
     * "upload" tag as the bytes are written.
     */
    static class ProgressRequestBody extends RequestBody{
        private RequestBody delegate;
        private okio.BufferedSink bufferedSink;
        private long totalBytes;
        private long bytesWritten;

        private ProgressRequestBody(final RequestBody delegate) {
            this.delegate = delegate;
        }

        @Override
        public long contentLength() throws IOException {
            return delegate.contentLength();
        }

        @Override
        public okhttp3.MediaType contentType() {
            return delegate.contentType();
        }

        @Override
        public void writeTo(okio.BufferedSink sink) throws IOException {
            // When the sink is an okio.Buffer, the delegate writes straight into it and no progress is
            // counted.
            if (sink instanceof okio.Buffer) {
                delegate.writeTo(sink);
            } else {
                // Each call, a retry included, gets a counting sink over its own sink, and the count
                // starts again.
                bufferedSink = okio.Okio.buffer(wrapSink(sink));
                bytesWritten = 0;

                delegate.writeTo(bufferedSink);
                // The flush is needed because the buffered wrapper may still hold the tail of the
                // file; without it the last bytes would reach neither the real sink nor the count.
                bufferedSink.flush();
            }
        }

        private Sink wrapSink(Sink sink) {
            return new okio.ForwardingSink(sink){
                @Override
                public void write(okio.Buffer source, long byteCount) throws IOException {
                    super.write(source, byteCount);
                    // totalBytes is read once, on the first write of the first counted call, and
                    // kept after that.
                    if(totalBytes == 0){
                        totalBytes = contentLength();
                    }
                    bytesWritten += byteCount;
                    com.orhanobut.logger.Logger.t("upload")
                            .d("total:" + totalBytes+",current:" +bytesWritten);

                }
            };
        }
    }

    public enum MediaType{
        VIDEO,IMAGE
    }

    public static Flowable<HooinResponse<IdInfo>> uploadMedia(HooinApi hooinApi,final String path,MediaType mediaType){
        if (hooinApi == null) {
            return null;
        }

        if (TextUtils.isEmpty(path)) {
            return null;
        }

        File file = new File(path);
        if (!file.exists()) {
            return null;
        }

        if (!file.isFile()) {
            return null;
        }

        MultipartBody.Part uploadPart = createFilePart(file);
        String[] size = null;
        // 设置图片/文件大小
        switch (mediaType) {
            case IMAGE:
                size = getImageSize(path);
                break;
            case VIDEO:
                size = getVideoSize(path);
                break;
            default:
                // Unreachable for the two enum values; a null mediaType throws at the switch
                // before reaching this.
                return null;
        }
        // For example, a video without a height entry leaves size[1] null, so null is returned.
        if (size.length != 2 || size[0] == null || size[1] == null) {
            return null;
        }

        Map<String, RequestBody> params = new HashMap<String, RequestBody>();
        params.put("width",createTextBody(size[0]));
        params.put("height",createTextBody(size[1]));

        // 发起上传请求
        return hooinApi.uploadFile(params, uploadPart);

    }
}
