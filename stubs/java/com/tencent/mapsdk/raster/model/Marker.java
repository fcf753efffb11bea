// Stand-in for the Tencent map SDK's Marker: a marker placed on the map from its options.
package com.tencent.mapsdk.raster.model;

public class Marker {
    private final MarkerOptions options;

    public Marker(MarkerOptions options) {
        this.options = options;
    }

    public LatLng getPosition() {
        return options.getPosition();
    }

    public Object getTag() {
        return options.getTag();
    }

    public MarkerOptions getOptions() {
        return options;
    }
}
