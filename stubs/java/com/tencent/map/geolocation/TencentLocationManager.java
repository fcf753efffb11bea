// Stand-in for the Tencent location SDK's TencentLocationManager (the location device), fed by
// Android's LocationManager: every available provider (GPS, network) reports on the main looper,
// and each android.location.Location is handed on as a TencentLocation.
package com.tencent.map.geolocation;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TencentLocationManager {
    private static TencentLocationManager instance;

    private Context context;
    private final Map<TencentLocationListener, LocationListener> listeners = new HashMap<>();
    private final Map<TencentLocationListener, LocationManager> managers = new HashMap<>();

    private TencentLocationManager() {
    }

    /** One manager; it follows the application context it was last asked with. */
    public static synchronized TencentLocationManager getInstance(Context context) {
        if (instance == null) {
            instance = new TencentLocationManager();
        }
        instance.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        return instance;
    }

    /** Returns 0 when the updates were registered. */
    public int requestLocationUpdates(TencentLocationRequest request, final TencentLocationListener listener) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (locationManager == null) {
            return 1;
        }
        removeUpdates(listener);
        final LocationListener androidListener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                // The error code is always ERROR_OK and the reason always "ok" in this stub, while
                // the SDK passes its failure codes through this same callback, so the error
                // branches of callers never run here.
                listener.onLocationChanged(new FixLocation(location), TencentLocation.ERROR_OK, "ok");
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
                listener.onStatusUpdate(provider, status, "");
            }

            @Override
            public void onProviderEnabled(String provider) {
            }

            @Override
            public void onProviderDisabled(String provider) {
            }
        };
        listeners.put(listener, androidListener);
        managers.put(listener, locationManager);

        Location lastKnown = null;
        List<String> providers = locationManager.getAllProviders();
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            if (providers == null || !providers.contains(provider)) {
                continue;
            }
            try {
                locationManager.requestLocationUpdates(provider, request.getInterval(), 0,
                        androidListener, Looper.getMainLooper());
                Location location = locationManager.getLastKnownLocation(provider);
                if (location != null && (lastKnown == null || location.getTime() > lastKnown.getTime())) {
                    lastKnown = location;
                }
            } catch (SecurityException | IllegalArgumentException e) {
                // No permission for, or no such, provider: the others still report.
            }
        }
        if (lastKnown != null) {
            final Location first = lastKnown;
            new Handler(Looper.getMainLooper()).post(() -> {
                // Only while this listener is still registered.
                if (listeners.get(listener) == androidListener) {
                    androidListener.onLocationChanged(first);
                }
            });
        }
        return 0;
    }

    public void removeUpdates(TencentLocationListener listener) {
        LocationListener androidListener = listeners.remove(listener);
        LocationManager locationManager = managers.remove(listener);
        if (androidListener != null && locationManager != null) {
            locationManager.removeUpdates(androidListener);
        }
    }

    private static final class FixLocation implements TencentLocation {
        private final double latitude;
        private final double longitude;
        private final String name;

        FixLocation(Location location) {
            this.latitude = location.getLatitude();
            this.longitude = location.getLongitude();
            Bundle extras = location.getExtras();
            String extraName = extras == null ? null : extras.getString("name");
            this.name = extraName == null ? "" : extraName;
        }

        @Override
        public double getLatitude() {
            return latitude;
        }

        @Override
        public double getLongitude() {
            return longitude;
        }

        @Override
        public String getName() {
            return name;
        }

        @Override
        public String toString() {
            return "TencentLocation{" + latitude + "," + longitude + "," + name + "}";
        }
    }
}
