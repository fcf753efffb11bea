/*
 * Shows a map with a banner and three action buttons, and leaves the map and banner work to a
 * presenter that reaches them through getMapView and getBannerView. Button taps and the public
 * release, loadNearby and openCollection methods only forward to that presenter. The fragment
 * passes its lifecycle on to the MapView and starts or pauses the banner. A marker tap opens
 * DialogTaskActivity with the AroundEnvelope stored as the marker's tag.
 */
package com.meldero.hooin.view.fragment;

import android.content.Intent;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.meldero.hooin.R;
import com.meldero.hooin.contract.BaseContract;
import com.meldero.hooin.contract.MapBannerContract;
import com.meldero.hooin.http.response_bean.AroundEnvelope;
import com.meldero.hooin.presenter.HomePresenter;
import com.meldero.hooin.util.AppUtils;
import com.meldero.hooin.view.DialogTaskActivity;
import com.meldero.hooin.widgets.HooinTitleBarView;
import com.tencent.mapsdk.raster.model.Marker;
import com.tencent.tencentmap.mapsdk.map.MapView;
import com.tencent.tencentmap.mapsdk.map.TencentMap;
import com.zhouwei.mzbanner.MZBannerView;

public class HomeFragment extends MvpFragment implements MapBannerContract.View2, TencentMap.OnMarkerClickListener {

    @BindView(R.id.mapview)
    MapView mapview;
    @BindView(R.id.title_bar)
    HooinTitleBarView titleBar;
    @BindView(R.id.mv_banner)
    MZBannerView mv_banner;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    protected MapBannerContract.Presenter createPresenter() {
        return newPresenter();
    }

    protected MapBannerContract.Presenter newPresenter() {
        return new HomePresenter(this);
    }

    @Override
    protected void initPageViews() {
        titleBar.setCenterIcon(R.mipmap.home_title);
        // Registers this fragment so onMarkerClick receives every marker tap on this map.
        mapview.getMap().setOnMarkerClickListener(this);

    }

    @OnClick({R.id.iv_current, R.id.iv_release, R.id.iv_collection})
    public void click(View view) {
        AppUtils.debounceClick(view);
        // The same presenter calls are reachable without a tap through the public release and
        // openCollection methods below.
        switch (view.getId()) {
            case R.id.iv_current:
                ((MapBannerContract.Presenter) presenter).showCurrentLocation();
                break;
            case R.id.iv_release:
                ((MapBannerContract.Presenter) presenter).release();
                break;
            case R.id.iv_collection:
                openCollection();
                break;
            default:
                break;
        }
    }

    public void release() {
        ((MapBannerContract.Presenter) presenter).release();
    }

    @Override
    public void onDestroy() {
        // Runs before super.onDestroy, where BaseFragment's unbind nulls the bound views; the
        // presenter is destroyed after the map is torn down.
        if (mapview != null) {
            mapview.onDestroy();
        }
        ((MapBannerContract.Presenter) presenter).destroy();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // Map and banner are paused along with the fragment and restarted together in onResume.
        mapview.onPause();
        super.onPause();
        mv_banner.pause();
    }

    @Override
    public void onResume() {
        mapview.onResume();
        super.onResume();
        mv_banner.start();
    }

    @Override
    public void onStop() {
        // The MapView gets onStop as well, so it follows the pause, stop and destroy steps of the
        // fragment.
        mapview.onStop();
        super.onStop();
    }

    @Override
    public MapView getMapView() {
        return mapview;
    }

    @Override
    public MZBannerView getBannerView() {
        return mv_banner;
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // A marker without a tag yields null and returns early; a tag of any other type would make
        // this cast throw ClassCastException.
        AroundEnvelope envelope = (AroundEnvelope) marker.getTag();
        if (envelope == null) {
            return false;
        }
        Intent intent = new Intent(getContext(), DialogTaskActivity.class);
        // The envelope is put into the Intent extras, so DialogTaskActivity receives it under the
        // key "aroundEnvelope".
        intent.putExtra("aroundEnvelope", envelope);
        startActivity(intent);
        return false;
    }

    public void loadNearby() {
        ((MapBannerContract.Presenter) presenter).loadNearby();
    }

    public void openCollection() {
        ((MapBannerContract.Presenter) presenter).openCollection();
    }
}
