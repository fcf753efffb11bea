// Stand-in for the Tencent map SDK's TencentMap: keeps the map's center, zoom and markers for its
// MapView and dispatches marker taps.
package com.tencent.tencentmap.mapsdk.map;

import com.tencent.mapsdk.raster.model.LatLng;
import com.tencent.mapsdk.raster.model.Marker;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TencentMap {
    private final MapView mapView;
    private final List<Marker> markers = new ArrayList<>();
    private LatLng center = new LatLng(39.909, 116.397);
    private int zoom = 11;
    private OnMarkerClickListener onMarkerClickListener;

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    TencentMap(MapView mapView) {
        this.mapView = mapView;
    }

    public void setCenter(LatLng center) {
        this.center = center;
        mapView.requestLayout();
    }

    public LatLng getMapCenter() {
        return center;
    }

    public void setZoom(int zoom) {
        this.zoom = zoom;
        mapView.requestLayout();
    }

    public int getZoomLevel() {
        return zoom;
    }

    /** The stand-in does not animate: the center moves at once. */
    public void animateTo(LatLng center) {
        setCenter(center);
    }

    public void clearAllOverlays() {
        markers.clear();
        mapView.removeMarkerViews();
    }

    public List<Marker> getMarkers() {
        return Collections.unmodifiableList(markers);
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        this.onMarkerClickListener = listener;
    }

    void add(Marker marker) {
        markers.add(marker);
    }

    boolean dispatchMarkerClick(Marker marker) {
        return onMarkerClickListener != null && onMarkerClickListener.onMarkerClick(marker);
    }
}
