/*
 * A RequestManager whose request builders are all GlideRequest instances. as() is the single place
 * a builder is constructed, sharing this manager's Glide instance and context. The asBitmap,
 * asGif, asDrawable, asFile and load overrides only cast what the superclass returns, so their
 * static type carries the HooinRequestOptions setters. setRequestOptions wraps any plain
 * RequestOptions before handing them to RequestManager.
 */
package com.meldero.hooin;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.CheckResult;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;

public class GlideRequests extends RequestManager {

    public GlideRequests(@NonNull Glide glide, @NonNull Lifecycle lifecycle, @NonNull RequestManagerTreeNode treeNode, @NonNull Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    /**
     * The narrowing casts in asBitmap(), asGif(), asDrawable(), asFile() and the load overloads hold only if the superclass
     * creates those requests through this as().
     */
    @NonNull
    @Override
    @CheckResult
    public <ResourceType> GlideRequest<ResourceType> as(@NonNull Class<ResourceType> resourceClass) {
        // Each call creates a fresh builder; for example, as(Bitmap.class) yields a
        // GlideRequest<Bitmap> whose transcode class is Bitmap and whose manager is this.
        return new GlideRequest<>(glide, this, resourceClass, context);
    }

    @NonNull
    @Override
    @CheckResult
    public GlideRequest<Bitmap> asBitmap() {
        return (GlideRequest<Bitmap>) super.asBitmap();
    }

    @NonNull
    @Override
    @CheckResult
    public GlideRequest<GifDrawable> asGif() {
        return (GlideRequest<GifDrawable>) super.asGif();
    }

    @NonNull
    @Override
    @CheckResult
    public GlideRequest<Drawable> asDrawable() {
        return (GlideRequest<Drawable>) super.asDrawable();
    }

    @NonNull
    @Override
    @CheckResult
    public GlideRequest<Drawable> load(@Nullable String string) {
        // Both load overloads produce Drawable requests, so the cast target is
        // GlideRequest<Drawable> whatever the model is.
        return (GlideRequest<Drawable>) super.load(string);
    }

    @NonNull
    @Override
    @CheckResult
    public GlideRequest<Drawable> load(@Nullable File file) {
        return (GlideRequest<Drawable>) super.load(file);
    }

    @NonNull
    @Override
    @CheckResult
    public GlideRequest<File> asFile() {
        return (GlideRequest<File>) super.asFile();
    }

    /**
     * Options that are not already HooinRequestOptions are copied into a new one with
     * applyOptions, so super.setRequestOptions only ever receives a HooinRequestOptions.
     */
    @Override
    protected void setRequestOptions(@NonNull RequestOptions toSet) {
        if (toSet instanceof HooinRequestOptions) {
            super.setRequestOptions(toSet);
        } else {
            super.setRequestOptions(new HooinRequestOptions().applyOptions(toSet));
        }
    }
}
