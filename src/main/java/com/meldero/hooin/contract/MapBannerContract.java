package com.meldero.hooin.contract;

import com.tencent.tencentmap.mapsdk.map.MapView;
import com.zhouwei.mzbanner.MZBannerView;

public interface MapBannerContract {
    interface View2 extends BaseContract.BaseView {
        MapView getMapView();

        MZBannerView getBannerView();
    }

    /**
     * The hosting view must forward each lifecycle event here, because the presenter works on the
     * view's map and banner.
     */
    interface Presenter extends BaseContract.ApiProvider {
        void onCreate();

        void onResume();

        void onPause();

        void onStop();

        void onDestroy();
    }
}
