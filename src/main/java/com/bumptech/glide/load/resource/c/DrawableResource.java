/*
 * Wraps a non-null drawable as a resource whose get returns a copy made from the drawable's
 * constant state, so each caller can change bounds or alpha without touching the others;
 * initialize warms the pixels of a bitmap or of a GIF's first frame ahead of drawing.
 */
package com.bumptech.glide.load.resource.c;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.engine.Initializable;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.util.Preconditions;

/**
 * An abstract wrapper class around {@link Drawable}.
 *
 * @param <T> The type of the wrapped {@link Drawable}.
 */
public abstract class DrawableResource<T extends Drawable> implements Resource<T>, Initializable {
    protected final T drawable;

    // 返回 drawable 的副本
    @NonNull
    @Override
    public T get() {
        return copyDrawable();
    }

    public DrawableResource(T drawable) {
        this.drawable = Preconditions.checkNotNull(drawable);
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public final T copyDrawable() {
        Drawable.ConstantState constantState = drawable.getConstantState();
        // A drawable without a constant state cannot be copied, so the shared instance itself is
        // returned.
        return constantState == null ? drawable : (T) constantState.newDrawable();
    }

    @Override
    public void initialize() {
        T current = drawable;
        // Only these two kinds are prepared; any other drawable is left untouched.
        if (current instanceof BitmapDrawable) {
            ((BitmapDrawable) current).getBitmap().prepareToDraw();
        } else if (current instanceof GifDrawable) {
            ((GifDrawable) current).getFirstFrame().prepareToDraw();
        }
    }
}
