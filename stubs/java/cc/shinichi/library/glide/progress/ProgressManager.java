// Stand-in for the ImagePreview library's ProgressManager: hands out the one shared OkHttpClient
// that image loading goes through.
package cc.shinichi.library.glide.progress;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class ProgressManager {
    private static OkHttpClient okHttpClient;

    public static synchronized OkHttpClient getOkHttpClient() {
        if (okHttpClient == null) {
            okHttpClient = new OkHttpClient.Builder()
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .build();
        }
        return okHttpClient;
    }
}
