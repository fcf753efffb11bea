package com.meldero.hooin;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;

import com.bumptech.glide.e_2;

public final class HooinGlide {

    @NonNull
    public static GlideRequests with(@NonNull Context context) {
        // Throws ClassCastException unless e_2 returns a GlideRequests.
        return (GlideRequests) e_2.b(context);
    }

    @NonNull
    public static GlideRequests with(@NonNull View view) {
        return (GlideRequests) e_2.a(view);
    }
}
