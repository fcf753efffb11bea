package com.meldero.hooin;

import android.graphics.Bitmap;
import android.support.annotation.CheckResult;
import android.support.annotation.DrawableRes;
import android.support.annotation.FloatRange;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.h;
import com.bumptech.glide.load.j;
import com.bumptech.glide.load.n;
import com.bumptech.glide.load.resource.a.k;

/**
 * Each method forwards to the base method and casts the result back. The cast fails at runtime if
 * the base returns another class.
 */
public final class HooinRequestOptions extends com.bumptech.glide.e.e implements Cloneable {

    @CheckResult
    @NonNull
    public final HooinRequestOptions setSizeMultiplier(@FloatRange(from = 0.0, to = 1.0) float sizeMultiplier) {
        return (HooinRequestOptions) super.a(sizeMultiplier);
    }

    @CheckResult
    @NonNull
    public final HooinRequestOptions setSkipMemoryCache(boolean skipMemoryCache) {
        return (HooinRequestOptions) super.a(skipMemoryCache);
    }

    @CheckResult
    @NonNull
    public final HooinRequestOptions setDiskCacheStrategy(@NonNull com.bumptech.glide.load.b.i diskCacheStrategy) {
        return (HooinRequestOptions) super.b(diskCacheStrategy);
    }

    @CheckResult
    @NonNull
    public final HooinRequestOptions setPriority(@NonNull com.bumptech.glide.i priority) {
        return (HooinRequestOptions) super.a(priority);
    }

    @CheckResult
    @NonNull
    public final HooinRequestOptions setPlaceholder(@DrawableRes int resourceId) {
        return (HooinRequestOptions) super.a(resourceId);
    }

    @CheckResult
    @NonNull
    public final HooinRequestOptions setOnlyRetrieveFromCache(boolean onlyRetrieveFromCache) {
        return (HooinRequestOptions) super.b(onlyRetrieveFromCache);
    }

    @CheckResult
    @NonNull
    public final HooinRequestOptions setOverrideSize(int width, int height) {
        return (HooinRequestOptions) super.a(width, height);
    }

    @CheckResult
    @NonNull
    public final HooinRequestOptions setTransformation(@NonNull h transformation) {
        return (HooinRequestOptions) super.b(transformation);
    }

    @CheckResult
    public final HooinRequestOptions cloneOptions() {
        // Unlike the setters, not marked @NonNull.
        return (HooinRequestOptions) super.a();
    }

    @CheckResult
    @NonNull
    public final <T> HooinRequestOptions setOption(@NonNull j<T> option, @NonNull T value) {
        return (HooinRequestOptions) super.a(option, value);
    }

    @CheckResult
    @NonNull
    public final HooinRequestOptions setResourceClass(@NonNull Class<?> resourceClass) {
        return (HooinRequestOptions) super.b(resourceClass);
    }

    @CheckResult
    @NonNull
    public final HooinRequestOptions setDownsample(@NonNull k downsampleStrategy) {
        return (HooinRequestOptions) super.a(downsampleStrategy);
    }

    @CheckResult
    @NonNull
    public final HooinRequestOptions setCenterCrop() {
        return (HooinRequestOptions) super.d();
    }

    @CheckResult
    @NonNull
    public final HooinRequestOptions setCenterInside() {
        return (HooinRequestOptions) super.e();
    }

    @CheckResult
    @NonNull
    public final HooinRequestOptions setFitCenter() {
        return (HooinRequestOptions) super.f();
    }

    @CheckResult
    @NonNull
    public final HooinRequestOptions setCircleCrop() {
        return (HooinRequestOptions) super.g();
    }

    @CheckResult
    @NonNull
    public final HooinRequestOptions setBitmapTransformation(@NonNull n<Bitmap> transformation) {
        return (HooinRequestOptions) super.b(transformation);
    }

    @SafeVarargs
    @CheckResult
    @NonNull
    public final HooinRequestOptions setTransformations(@NonNull n<Bitmap>... transformations) {
        return (HooinRequestOptions) super.a(transformations);
    }

    @CheckResult
    @NonNull
    public final HooinRequestOptions applyOptions(@NonNull com.bumptech.glide.e.e other) {
        return (HooinRequestOptions) super.a(other);
    }

    @NonNull
    public final HooinRequestOptions lockOptions() {
        return (HooinRequestOptions) super.h();
    }

    @NonNull
    public final HooinRequestOptions autoCloneOptions() {
        return (HooinRequestOptions) super.i();
    }
}
