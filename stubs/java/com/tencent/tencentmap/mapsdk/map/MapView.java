// Stand-in for the Tencent map SDK's MapView (the map renderer): a plain FrameLayout that keeps one
// TencentMap and shows each marker's icon view as a child, placed around the map center; a tap on
// an icon view is reported to the map's OnMarkerClickListener with that marker.
package com.tencent.tencentmap.mapsdk.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.tencent.mapsdk.raster.model.LatLng;
import com.tencent.mapsdk.raster.model.Marker;
import com.tencent.mapsdk.raster.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class MapView extends FrameLayout {
    private final TencentMap map = new TencentMap(this);
    private final List<View> markerViews = new ArrayList<>();
    private final List<Marker> viewMarkers = new ArrayList<>();

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public TencentMap getMap() {
        return map;
    }

    public Marker addMarker(MarkerOptions options) {
        final Marker marker = new Marker(options);
        map.add(marker);
        View icon = options.getIcon() == null ? null : options.getIcon().getView();
        if (icon != null) {
            ViewParent parent = icon.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(icon);
            }
            icon.setOnClickListener(v -> map.dispatchMarkerClick(marker));
            markerViews.add(icon);
            viewMarkers.add(marker);
            if (icon.getLayoutParams() == null) {
                addView(icon, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            } else {
                addView(icon);
            }
        }
        return marker;
    }

    void removeMarkerViews() {
        for (View view : markerViews) {
            removeView(view);
        }
        markerViews.clear();
        viewMarkers.clear();
    }

    /**
     * These hooks do nothing here; the SDK's MapView needs them called from the host screen to
     * resume, pause and release its map.
     */
    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    /** Places each marker icon by its offset from the center, at 256 px per world width at zoom 0. */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        LatLng center = map.getMapCenter();
        double pixelsPerDegree = 256 * Math.pow(2, map.getZoomLevel()) / 360.0;
        int width = right - left;
        int height = bottom - top;
        for (int i = 0; i < markerViews.size(); i++) {
            View view = markerViews.get(i);
            MarkerOptions options = viewMarkers.get(i).getOptions();
            LatLng position = options.getPosition();
            if (position == null) {
                continue;
            }
            int x = (int) Math.round(width / 2.0 + (position.getLongitude() - center.getLongitude()) * pixelsPerDegree
                    - options.getAnchorU() * view.getMeasuredWidth());
            // Latitude scales linearly like longitude, not by the SDK's Mercator projection, so
            // markers far from the center drift; at zoom 11 a degree is 256*2048/360, about 1456
            // px.
            int y = (int) Math.round(height / 2.0 - (position.getLatitude() - center.getLatitude()) * pixelsPerDegree
                    - options.getAnchorV() * view.getMeasuredHeight());
            view.layout(x, y, x + view.getMeasuredWidth(), y + view.getMeasuredHeight());
        }
    }
}
