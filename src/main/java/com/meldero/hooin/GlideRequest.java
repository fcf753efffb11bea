package com.meldero.hooin;

import android.content.Context;
import android.support.annotation.CheckResult;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;

/**
 * Request builder whose overrides only narrow return types to GlideRequest, so chained calls keep
 * the option methods declared here.
 */
public class GlideRequest<TranscodeType> extends RequestBuilder<TranscodeType> implements Cloneable {

    GlideRequest(@NonNull Glide glide, @NonNull RequestManager requestManager,
                 @NonNull Class<TranscodeType> transcodeClass, @NonNull Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    @Override
    @CheckResult
    public GlideRequest<TranscodeType> b() {
        return (GlideRequest<TranscodeType>) super.b();
    }

    /**
     * If a() is already a HooinRequestOptions, its setter result goes straight into b. Otherwise b
     * is first copied into a new HooinRequestOptions with applyOptions. In both cases the same
     * builder is returned.
     */
    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> transform(@NonNull DiskCacheStrategy diskCacheStrategy) {
        if (a() instanceof HooinRequestOptions) {
            b = ((HooinRequestOptions) a()).setDiskCacheStrategy(diskCacheStrategy);
        } else {
            b = new HooinRequestOptions().applyOptions(b).setDiskCacheStrategy(diskCacheStrategy);
        }
        return this;
    }

    /**
     * Same update-or-wrap pattern as transform, here with a drawable resource id.
     */
    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> placeholder(@DrawableRes int placeholderId) {
        if (a() instanceof HooinRequestOptions) {
            b = ((HooinRequestOptions) a()).setPlaceholder(placeholderId);
        } else {
            b = new HooinRequestOptions().applyOptions(b).setPlaceholder(placeholderId);
        }
        return this;
    }

    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> dontAnimate() {
        if (a() instanceof HooinRequestOptions) {
            b = ((HooinRequestOptions) a()).setCenterInside();
        } else {
            b = new HooinRequestOptions().applyOptions(b).setCenterInside();
        }
        return this;
    }

    /**
     * Each cast below narrows the super call's result. It throws ClassCastException if that result
     * is not a GlideRequest.
     */
    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> apply(@NonNull RequestOptions options) {
        return (GlideRequest<TranscodeType>) super.apply(options);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> a(@Nullable RequestListener<TranscodeType> requestListener) {
        return (GlideRequest<TranscodeType>) super.a(requestListener);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> b(@Nullable RequestListener<TranscodeType> requestListener) {
        return (GlideRequest<TranscodeType>) super.b(requestListener);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> load(@Nullable Object model) {
        return (GlideRequest<TranscodeType>) super.load(model);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> load(@Nullable String model) {
        return (GlideRequest<TranscodeType>) super.load(model);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> load(@Nullable File model) {
        return (GlideRequest<TranscodeType>) super.load(model);
    }

    /**
     * Delegates to b(), so clone() and b() return the same thing. b() throws no checked exception,
     * so the throws clause only mirrors Object.clone.
     */
    @Override
    @CheckResult
    public Object clone() throws CloneNotSupportedException {
        return b();
    }
}
