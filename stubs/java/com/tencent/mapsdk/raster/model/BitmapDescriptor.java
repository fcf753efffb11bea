// Stand-in for the Tencent map SDK's BitmapDescriptor: the marker icon, kept as the view it was made from.
package com.tencent.mapsdk.raster.model;

import android.view.View;

public class BitmapDescriptor {
    private final View view;

    BitmapDescriptor(View view) {
        this.view = view;
    }

    public View getView() {
        return view;
    }
}
