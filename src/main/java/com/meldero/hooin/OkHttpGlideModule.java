/*
 * Glide configuration: registerComponents replaces whichever loader handles GlideUrl models as
 * InputStream data with an OkHttpUrlLoader built on the client from
 * ProgressManager.getOkHttpClient, so network image fetches go through that client.
 */
package com.meldero.hooin;

import android.content.Context;
import android.support.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.module.AppGlideModule;

import java.io.InputStream;

public class OkHttpGlideModule extends AppGlideModule {

    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        super.registerComponents(context, glide, registry);
        // Load URLs through the shared OkHttp client
        registry.replace(GlideUrl.class, InputStream.class, new OkHttpUrlLoader.Factory(cc.shinichi.library.glide.progress.ProgressManager.getOkHttpClient()));
    }
}
