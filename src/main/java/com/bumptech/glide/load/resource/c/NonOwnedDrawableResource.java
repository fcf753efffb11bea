/*
 * Wraps a drawable that the resource does not own, so recycle leaves it alone; newInstance maps a
 * null drawable to a null resource instead of throwing.
 */
package com.bumptech.glide.load.resource.c;

import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.bumptech.glide.load.engine.Resource;

final class NonOwnedDrawableResource extends DrawableResource<Drawable> {

    @Nullable
    static Resource<Drawable> newInstance(@Nullable Drawable drawable) {
        if (drawable != null) {
            return new NonOwnedDrawableResource(drawable);
        } else {
            return null;
        }
    }

    private NonOwnedDrawableResource(Drawable drawable) {
        super(drawable);
    }

    @SuppressWarnings("unchecked")
    @NonNull
    @Override
    public Class<Drawable> getResourceClass() {
        // Reports the runtime class of the wrapped drawable, not Drawable itself.
        return (Class<Drawable>) drawable.getClass();
    }

    /**
     * For a 100 by 50 intrinsic size this gives 20000; a size of -1 in one dimension makes the
     * product negative, and the floor then returns 1.
     */
    @Override
    public int getSize() {
        // rough estimate: 4 bytes per pixel, at least 1
        return Math.max(1, drawable.getIntrinsicWidth() * drawable.getIntrinsicHeight() * 4);
    }

    @Override
    public void recycle() {
        // do nothing
    }
}
