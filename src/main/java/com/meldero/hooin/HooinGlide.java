/*
 * Calls Glide.with for a Context or a View and casts the returned manager to GlideRequests, so
 * callers get that type directly.
 */
package com.meldero.hooin;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;

import com.bumptech.glide.Glide;

public final class HooinGlide {

    @NonNull
    public static GlideRequests with(@NonNull Context context) {
        // Throws ClassCastException unless Glide.with returns a GlideRequests.
        return (GlideRequests) Glide.with(context);
    }

    @NonNull
    public static GlideRequests with(@NonNull View view) {
        return (GlideRequests) Glide.with(view);
    }
}
