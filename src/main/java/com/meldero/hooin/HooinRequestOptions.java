/*
 * Extends Glide's RequestOptions with final setters, each of which calls the matching inherited
 * method and casts its result back to HooinRequestOptions so that chains keep this type. Every
 * cast holds only while the inherited method returns an object whose runtime class is this one.
 * @CheckResult marks the returned instance as the one to keep, since it need not be the receiver.
 */
package com.meldero.hooin;

import android.graphics.Bitmap;
import android.support.annotation.CheckResult;
import android.support.annotation.DrawableRes;
import android.support.annotation.FloatRange;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;

public final class HooinRequestOptions extends com.bumptech.glide.request.RequestOptions implements Cloneable {

    @CheckResult
    @NonNull
    public final HooinRequestOptions setSizeMultiplier(@FloatRange(from = 0.0, to = 1.0) float sizeMultiplier) {
        // The factor scales the target size before loading; 0.5 on a 200 by 100 target loads at
        // 100 by 50.
        return (HooinRequestOptions) super.sizeMultiplier(sizeMultiplier);
    }

    @CheckResult
    @NonNull
    public final HooinRequestOptions setSkipMemoryCache(boolean skipMemoryCache) {
        // Passing true keeps this request's result out of the memory cache.
        return (HooinRequestOptions) super.skipMemoryCache(skipMemoryCache);
    }

    @CheckResult
    @NonNull
    public final HooinRequestOptions setDiskCacheStrategy(@NonNull com.bumptech.glide.load.engine.DiskCacheStrategy diskCacheStrategy) {
        return (HooinRequestOptions) super.diskCacheStrategy(diskCacheStrategy);
    }

    @CheckResult
    @NonNull
    public final HooinRequestOptions setPriority(@NonNull com.bumptech.glide.Priority priority) {
        return (HooinRequestOptions) super.priority(priority);
    }

    @CheckResult
    @NonNull
    public final HooinRequestOptions setPlaceholder(@DrawableRes int resourceId) {
        return (HooinRequestOptions) super.placeholder(resourceId);
    }

    @CheckResult
    @NonNull
    public final HooinRequestOptions setOnlyRetrieveFromCache(boolean onlyRetrieveFromCache) {
        return (HooinRequestOptions) super.onlyRetrieveFromCache(onlyRetrieveFromCache);
    }

    @CheckResult
    @NonNull
    public final HooinRequestOptions setOverrideSize(int width, int height) {
        // Fixes the load size in pixels instead of taking it from the target.
        return (HooinRequestOptions) super.override(width, height);
    }

    @CheckResult
    @NonNull
    public final HooinRequestOptions setSignature(@NonNull Key signature) {
        return (HooinRequestOptions) super.signature(signature);
    }

    @CheckResult
    public final HooinRequestOptions cloneOptions() {
        return (HooinRequestOptions) super.clone();
    }

    @CheckResult
    @NonNull
    public final <T> HooinRequestOptions setOption(@NonNull Option<T> option, @NonNull T value) {
        // The value type must match the option's type parameter, which is checked at compile time.
        return (HooinRequestOptions) super.set(option, value);
    }

    @CheckResult
    @NonNull
    public final HooinRequestOptions setResourceClass(@NonNull Class<?> resourceClass) {
        return (HooinRequestOptions) super.decode(resourceClass);
    }

    @CheckResult
    @NonNull
    public final HooinRequestOptions setDownsample(@NonNull DownsampleStrategy downsampleStrategy) {
        return (HooinRequestOptions) super.downsample(downsampleStrategy);
    }

    @CheckResult
    @NonNull
    public final HooinRequestOptions setCenterCrop() {
        return (HooinRequestOptions) super.centerCrop();
    }

    @CheckResult
    @NonNull
    public final HooinRequestOptions setCenterInside() {
        return (HooinRequestOptions) super.centerInside();
    }

    @CheckResult
    @NonNull
    public final HooinRequestOptions setFitCenter() {
        return (HooinRequestOptions) super.fitCenter();
    }

    @CheckResult
    @NonNull
    public final HooinRequestOptions setCircleCrop() {
        return (HooinRequestOptions) super.circleCrop();
    }

    @CheckResult
    @NonNull
    public final HooinRequestOptions setBitmapTransformation(@NonNull Transformation<Bitmap> transformation) {
        // Applies one bitmap transformation; setTransformations applies several in order.
        return (HooinRequestOptions) super.transform(transformation);
    }

    @SafeVarargs
    @CheckResult
    @NonNull
    public final HooinRequestOptions setTransformations(@NonNull Transformation<Bitmap>... transformations) {
        return (HooinRequestOptions) super.transforms(transformations);
    }

    @CheckResult
    @NonNull
    public final HooinRequestOptions applyOptions(@NonNull com.bumptech.glide.request.RequestOptions other) {
        // Merges the settings of other into these options and returns the merged instance.
        return (HooinRequestOptions) super.apply(other);
    }

    @NonNull
    public final HooinRequestOptions lockOptions() {
        return (HooinRequestOptions) super.lock();
    }

    /**
     * Like lockOptions, but a later setter works on a copy, which is why callers must keep the
     * returned object.
     */
    @NonNull
    public final HooinRequestOptions autoCloneOptions() {
        return (HooinRequestOptions) super.autoClone();
    }
}
