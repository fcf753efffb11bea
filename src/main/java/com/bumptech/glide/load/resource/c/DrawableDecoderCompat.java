/*
 * Loads a drawable by id, trying AppCompatResources first and falling back to ResourcesCompat with
 * the given theme or the loading context's own theme. A NoClassDefFoundError clears a shared flag,
 * so every later call in the process goes straight to the fallback. An IllegalStateException is
 * rethrown when both contexts report the same package, and is otherwise answered by an unthemed
 * ContextCompat load.
 */
package com.bumptech.glide.load.resource.c;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.content.res.AppCompatResources;
import android.support.v7.view.ContextThemeWrapper;

/**
 * Loads {@link Drawable} instances from resources respecting the given theme when possible.
 */
public final class DrawableDecoderCompat {

    /**
     * Volatile so that a clear made on one thread is seen by the others; nothing sets it back to
     * true.
     */
    private static volatile boolean shouldCallAppCompatResources = true;

    public static Drawable getDrawable(Context context, Context toLoadDrawablesFrom,
                                       @DrawableRes int resourceId) {
        return getDrawable(context, toLoadDrawablesFrom, resourceId, null /*theme*/);
    }

    public static Drawable getDrawable(Context context, @DrawableRes int resourceId,
                                       @Nullable Resources.Theme theme) {
        // Both context arguments are the same object, so the package names always match and an
        // IllegalStateException from the AppCompat path is always rethrown.
        return getDrawable(context, context, resourceId, theme);
    }

    private static Drawable getDrawable(Context context, Context toLoadDrawablesFrom,
                                        @DrawableRes int id, @Nullable Resources.Theme theme) {
        try {
            if (shouldCallAppCompatResources) {
                return loadDrawableV7(toLoadDrawablesFrom, id, theme);
            }
        } catch (NoClassDefFoundError e) {
            shouldCallAppCompatResources = false;
        } catch (IllegalStateException e) {
            String packageName = context.getPackageName();
            String outerPackageName = toLoadDrawablesFrom.getPackageName();
            // Only fall back when loading from another package.
            if (packageName.equals(outerPackageName)) {
                throw e;
            } else {
                return ContextCompat.getDrawable(toLoadDrawablesFrom, id);
            }
        } catch (Resources.NotFoundException e) {
            // Fall back to loading through the resources below.
        }


        // Reached when the flag is already false, after a NoClassDefFoundError, or after a
        // NotFoundException.
        return loadDrawableV4(toLoadDrawablesFrom, id,
                theme != null ? theme : toLoadDrawablesFrom.getTheme());
    }

    private static Drawable loadDrawableV7(Context toLoadDrawablesFrom, @DrawableRes int id,
                                          @Nullable Resources.Theme theme) {
        // AppCompatResources.getDrawable takes no theme argument, so a given theme is applied by
        // wrapping the context instead.
        Context context = theme != null
                ? new ContextThemeWrapper(toLoadDrawablesFrom, theme)
                : toLoadDrawablesFrom;
        return AppCompatResources.getDrawable(context, id);
    }

    private static Drawable loadDrawableV4(Context toLoadResourcesFrom, @DrawableRes int id,
                                          @Nullable Resources.Theme theme) {
        Resources resources = toLoadResourcesFrom.getResources();
        return ResourcesCompat.getDrawable(resources, id, theme);
    }
}
