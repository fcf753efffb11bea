/*
 * A RequestBuilder subclass whose chained calls keep returning GlideRequest, so setters from
 * HooinRequestOptions can follow Glide's own builder calls. The overriding methods delegate to
 * RequestBuilder and cast its result. The three option setters instead reassign the inherited
 * requestOptions field themselves and return this. GlideRequests.as creates these builders through
 * the package-private constructor, passing the Glide instance, its manager, the transcode class
 * and the context.
 */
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

public class GlideRequest<TranscodeType> extends RequestBuilder<TranscodeType> implements Cloneable {

    /**
     * Package-private, so code outside this package obtains builders from a manager instead of
     * constructing them.
     */
    GlideRequest(@NonNull Glide glide, @NonNull RequestManager requestManager,
                 @NonNull Class<TranscodeType> transcodeClass, @NonNull Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    @Override
    @CheckResult
    public GlideRequest<TranscodeType> clone() {
        // The cast holds only while super.clone returns an object of this runtime class; it lets a
        // copied request keep the narrowed chain type.
        return (GlideRequest<TranscodeType>) super.clone();
    }

    /**
     * If getMutableOptions() is already a HooinRequestOptions, its setter result goes straight into
     * requestOptions. Otherwise requestOptions is first copied into a new HooinRequestOptions with
     * applyOptions. In both cases the same builder is returned.
     */
    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> diskCacheStrategy(@NonNull DiskCacheStrategy diskCacheStrategy) {
        // For example, diskCacheStrategy(DiskCacheStrategy.NONE) on a builder holding a plain
        // RequestOptions takes the else branch: the existing options are copied into a new
        // HooinRequestOptions, NONE is set on it, and the result replaces requestOptions.
        if (getMutableOptions() instanceof HooinRequestOptions) {
            requestOptions = ((HooinRequestOptions) getMutableOptions()).setDiskCacheStrategy(diskCacheStrategy);
        } else {
            requestOptions = new HooinRequestOptions().applyOptions(requestOptions).setDiskCacheStrategy(diskCacheStrategy);
        }
        return this;
    }

    /**
     * Same update-or-wrap pattern as diskCacheStrategy, here with a drawable resource id.
     */
    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> placeholder(@DrawableRes int placeholderId) {
        if (getMutableOptions() instanceof HooinRequestOptions) {
            requestOptions = ((HooinRequestOptions) getMutableOptions()).setPlaceholder(placeholderId);
        } else {
            requestOptions = new HooinRequestOptions().applyOptions(requestOptions).setPlaceholder(placeholderId);
        }
        return this;
    }

    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> dontAnimate() {
        // Like the other two setters, this reassigns the inherited requestOptions field instead of
        // chaining through super, then returns this builder.
        if (getMutableOptions() instanceof HooinRequestOptions) {
            requestOptions = ((HooinRequestOptions) getMutableOptions()).dontAnimate();
        } else {
            requestOptions = new HooinRequestOptions().applyOptions(requestOptions).dontAnimate();
        }
        return this;
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> apply(@NonNull RequestOptions options) {
        // Overridden only to narrow the return type; the cast assumes super.apply returns this
        // builder or one of the same class.
        return (GlideRequest<TranscodeType>) super.apply(options);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> listener(@Nullable RequestListener<TranscodeType> requestListener) {
        // listener replaces any listeners set earlier, while addListener adds to them; both only
        // narrow the return type here.
        return (GlideRequest<TranscodeType>) super.listener(requestListener);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> addListener(@Nullable RequestListener<TranscodeType> requestListener) {
        return (GlideRequest<TranscodeType>) super.addListener(requestListener);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> load(@Nullable Object model) {
        // All three load overloads delegate unchanged, passing a null model on to RequestBuilder
        // as given, and cast the result back to GlideRequest.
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
}
