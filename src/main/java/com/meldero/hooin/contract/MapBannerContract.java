package com.meldero.hooin.contract;

import com.tencent.tencentmap.mapsdk.map.MapView;
import com.zhouwei.mzbanner.MZBannerView;

public interface MapBannerContract {
    interface View2 extends BaseContract.BaseView {
        MapView getMapView();

        MZBannerView getBannerView();
    }

    /**
     * The presenter works on the view's map and banner: it centres the map on the current
     * location, starts the publish flow (release), stops location updates (destroy), loads the
     * nearby envelopes and opens the collection.
     */
    interface Presenter extends BaseContract.ApiProvider {
        void showCurrentLocation();

        void destroy();

        void release();

        void loadNearby();

        void openCollection();
    }
}
