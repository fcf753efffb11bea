// Stand-in for the Stetho debug bridge: a pass-through that sets nothing up.
package com.facebook.stetho;

import android.content.Context;

public class Stetho {

    public static void initializeWithDefaults(Context context) {
    }
}
