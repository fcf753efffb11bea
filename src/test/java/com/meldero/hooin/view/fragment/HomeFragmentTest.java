package com.meldero.hooin.view.fragment;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.meldero.hooin.HooinApp;
import com.meldero.hooin.HooinTestBase;
import com.meldero.hooin.R;
import com.meldero.hooin.view.MainActivity;
import com.tencent.mapsdk.raster.model.Marker;
import com.tencent.tencentmap.mapsdk.map.MapView;
import com.tencent.tencentmap.mapsdk.map.TencentMap;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class HomeFragmentTest extends HooinTestBase {

    private MainActivity main;
    private TencentMap map;

    private void openHome() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        main = start(MainActivity.class, null);
        map = ((MapView) main.findViewById(R.id.mapview)).getMap();
    }

    private static void fix(double lat, double lng) {
        Location loc = new Location(LocationManager.GPS_PROVIDER);
        loc.setLatitude(lat);
        loc.setLongitude(lng);
        loc.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .simulateLocation(loc);
    }

    @Test
    public void firstFixCentresMapAndLoadsNearbyMarkers() {
        openHome();
        fix(22.5, 114.0);
        waitUntil("markers", () -> map.getMarkers().size() >= 2);
        assertEquals(22.5, map.getMapCenter().getLatitude(), 1e-9);
        assertEquals(13, map.getZoomLevel());
        for (Marker m : map.getMarkers()) {
            assertEquals(22.5, m.getPosition().getLatitude(), 0.05);
            assertEquals(114.0, m.getPosition().getLongitude(), 0.05);
        }
    }
}
