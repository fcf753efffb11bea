/*
 * Checks two rules of the upload helper: a file part's request body can be written more than once
 * and yields the whole file each time, and a video whose size cannot be found produces no upload
 * Observable at all, so the caller gets null.
 */
package com.meldero.hooin.util;

import com.meldero.hooin.HooinTestBase;
import com.meldero.hooin.http.api2.ApiClient;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;

import okhttp3.RequestBody;
import okio.BufferedSink;
import okio.Okio;

import static org.junit.Assert.*;

public class UploadHelperTest extends HooinTestBase {

    @Test
    public void aRetriedUploadSendsTheWholeFileAgain() throws Exception {
        File picture = new File(newPicture());
        RequestBody body = UploadHelper.createFilePart(picture).body();
        // Two writes of the same body model a retry; each one must put exactly the file's length
        // in bytes into its own buffer.
        for (int attempt = 1; attempt <= 2; attempt++) {
            ByteArrayOutputStream sent = new ByteArrayOutputStream();
            BufferedSink sink = Okio.buffer(Okio.sink(sent));
            body.writeTo(sink);
            // Flushing pushes the buffered sink's bytes into the output stream before its size is
            // compared.
            sink.flush();
            assertEquals("attempt " + attempt, picture.length(), sent.size());
        }
    }

    @Test
    public void aVideoWithoutItsSizeIsNotUploaded() throws Exception {
        File video = new File(RuntimeEnvironment.getApplication().getCacheDir(), "nosize.mp4");
        // A four-byte file is not a complete video, so no size can be read from it.
        Files.write(video.toPath(), new byte[]{0, 0, 0, 24});
        assertNull(UploadHelper.uploadMedia(ApiClient.getInstance().getApi(), video.getPath(), UploadHelper.MediaType.VIDEO));
    }
}
