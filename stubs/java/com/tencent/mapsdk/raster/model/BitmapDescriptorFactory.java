// Stand-in for the Tencent map SDK's BitmapDescriptorFactory: marker icons from views.
package com.tencent.mapsdk.raster.model;

import android.view.View;

public class BitmapDescriptorFactory {

    public static BitmapDescriptor fromView(View view) {
        return new BitmapDescriptor(view);
    }
}
