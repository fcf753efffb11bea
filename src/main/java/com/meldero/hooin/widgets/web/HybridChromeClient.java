package com.meldero.hooin.widgets.web;

import android.app.Activity;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;

/**
 * Chrome client of the hybrid pages hosted by an activity; it grants the pages' geolocation
 * requests.
 */
public class HybridChromeClient extends WebChromeClient {

    public HybridChromeClient(Activity activity) {
    }

    @Override
    public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
        callback.invoke(origin, true, false);
    }
}
