/*
 * Drives the home screen's map and banner. The constructor starts Tencent location updates, loads
 * the top banner ad and subscribes to RobSuccess bus events. The first good location fix is stored
 * in the static HooinApp.tencentLocation, centers and zooms the map once, and triggers the first
 * nearby-envelope load. loadNearby, showCurrentLocation and release all read that static location
 * and do nothing until a fix exists. Actions that need an account check the stored token and send
 * the user to login with a request code taken from MainActivity. destroy must be called to stop
 * location updates.
 */
package com.meldero.hooin.presenter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.meldero.hooin.HooinApp;
import com.meldero.hooin.R;
import com.meldero.hooin.contract.MapBannerContract;
import com.meldero.hooin.http.ResponseTransformer;
import com.meldero.hooin.http.api2.ApiClient;
import com.meldero.hooin.http.response_bean.AdInfo;
import com.meldero.hooin.http.response_bean.AroundEnvelope;
import com.meldero.hooin.http.response_bean.UserInfo;
import com.meldero.hooin.model.Location;
import com.meldero.hooin.model.event.RobSuccess;
import com.meldero.hooin.util.AppUtils;
import com.meldero.hooin.util.BaseObserver;
import com.meldero.hooin.util.ImageLoader;
import com.meldero.hooin.util.ResponseObserver;
import com.meldero.hooin.view.CollectionActivity;
import com.meldero.hooin.view.LoginActivity;
import com.meldero.hooin.view.MainActivity;
import com.meldero.hooin.view.ReleaseTaskActivity;
import com.meldero.hooin.view.SelectAddressActivity;
import com.makeramen.roundedimageview.RoundedImageView;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.map.geolocation.TencentLocationRequest;
import com.tencent.mapsdk.raster.model.BitmapDescriptorFactory;
import com.tencent.mapsdk.raster.model.LatLng;
import com.tencent.mapsdk.raster.model.MarkerOptions;
import com.tencent.tencentmap.mapsdk.map.TencentMap;
import com.xinchao.rxtools.event.bus.RxBus;
import com.zhouwei.mzbanner.MZBannerView;
import com.zhouwei.mzbanner.holder.MZHolderCreator;
import com.zhouwei.mzbanner.holder.MZViewHolder;

import java.util.List;
import java.util.Random;

public class HomePresenter extends BasePresenter<MapBannerContract.View2> implements MapBannerContract.Presenter,
        TencentLocationListener {
    /**
     * Set on the first successful fix, so later fixes refresh the stored location without moving
     * the map the user may have panned.
     */
    private boolean centered = false;
    /**
     * Kept so destroy can unregister this presenter as the listener.
     */
    private TencentLocationManager locationManager;

    public HomePresenter(MapBannerContract.View2 view) {
        super(view);

        TencentLocationRequest request = TencentLocationRequest.create();

        locationManager = TencentLocationManager.getInstance(view.getBaseActivity());
        // The presenter itself is the listener, so fixes arrive in onLocationChanged until destroy
        // removes it.
        locationManager.requestLocationUpdates(request, this);

        loadBanner();

        // Each RobSuccess event posted on the bus reloads nearby envelopes on the main thread. The
        // subscription is tied to the view's Rx manager.
        RxBus.getDefault().toObservable(RobSuccess.class).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new BaseObserver<RobSuccess>(view.getRxManager()) {
            @Override
            protected void onData(RobSuccess data) {
                HomePresenter.this.loadNearby();
            }
        });
    }

    @Override
    public void onLocationChanged(TencentLocation tencentLocation, int error, String reason) {
        // On a failed fix the previous stored location and the map are left as they are.
        if (error != TencentLocation.ERROR_OK) {
            AppUtils.logMessage("定位失败");
            return;
        }
        // Stored in a static field so other methods, and other classes reading HooinApp, use the
        // latest fix.
        HooinApp.tencentLocation = tencentLocation;
        LatLng latLng = new LatLng(tencentLocation.getLatitude(), tencentLocation.getLongitude());

        if (!centered) {
            centered = true;
            TencentMap map = view.getMapView().getMap();
            map.setCenter(latLng);
            map.setZoom(13);
            // The first nearby load waits for this point, because loadNearby returns early while
            // no location is stored.
            loadNearby();
        }
    }

    @Override
    public void loadNearby() {
        TencentLocation location = HooinApp.tencentLocation;
        // Before the first fix this returns quietly and no request is sent.
        if (location == null) return;

        ResponseTransformer.subscribe(ApiClient.getInstance().getApi().getAroundEnvelopes(String.valueOf(location.getLatitude()),
                String.valueOf(location.getLongitude())), new ResponseObserver<List<AroundEnvelope>>(view, false) {
            @Override
            protected void onData(List<AroundEnvelope> data) {
                // An empty or null list returns before the overlays are cleared, so the markers
                // already on the map stay.
                if (data == null || data.size() == 0) return;

                // Clearing before adding keeps each reload from stacking duplicate markers.
                view.getMapView().getMap().clearAllOverlays();

                for (AroundEnvelope e : data) {
                    if (e.getRadius() == 0) {
                        // no radius: show the marker at a random offset around the user
                        addEnvelopeMarker(e, jitter(location.getLatitude()), jitter(location.getLongitude()));
                    } else {
                        // The envelope's own coordinates come as strings. Double.parseDouble
                        // throws NumberFormatException for text that is not a number.
                        addEnvelopeMarker(e, Double.parseDouble(e.getLocation().getLat()),
                                Double.parseDouble(e.getLocation().getLng()));
                    }
                }
            }
        });
    }

    @Override
    public void onStatusUpdate(String s, int i, String s1) {

    }

    @Override
    public void openCollection() {
        // The cast requires the hosting activity to be MainActivity, because the login request
        // code is read from it.
        MainActivity activity = (MainActivity) view.getBaseActivity();
        // Without a token the user is sent to login with requestLoginForCollection. With a token,
        // the collection screen opens.
        if (TextUtils.isEmpty(AppUtils.getToken()))
            activity.startActivityForResult(new Intent(activity, LoginActivity.class), activity.requestLoginForCollection);
        else activity.startActivity(new Intent(activity, CollectionActivity.class));
    }

    @Override
    public void showCurrentLocation() {
        // Without a stored fix, nothing happens.
        if (HooinApp.tencentLocation != null)
            view.getMapView().getMap().animateTo(new LatLng(HooinApp.tencentLocation.getLatitude(),
                    HooinApp.tencentLocation.getLongitude()));
    }

    @Override
    public void destroy() {
        if (locationManager != null) {
            // After this, no more fixes reach onLocationChanged.
            locationManager.removeUpdates(this);
        }
    }

    @Override
    public void release() {
        // Without a location fix, releasing silently does nothing.
        if (HooinApp.tencentLocation == null) return;

        // The config check comes before the token check, so a logged-out user still sees the toast
        // first while config is missing.
        if (HooinApp.configInfo == null) {
            view.showToast("请稍后，还未获取到配置信息");
            return;
        }

        // Without a token, login opens with requestLoginForRelease.
        if (TextUtils.isEmpty(AppUtils.getToken())) {
            MainActivity activity = (MainActivity) view.getBaseActivity();
            activity.startActivityForResult(new Intent(activity, LoginActivity.class), activity.requestLoginForRelease);
        } else {
            // User info is fetched fresh before ReleaseTaskActivity opens with requestRelease.
            ResponseTransformer.subscribe(ApiClient.getInstance().getApi().getMyUserInfo(), new ResponseObserver<UserInfo>(view, false) {
                @Override
                protected void onData(UserInfo data) {
                    MainActivity activity = (MainActivity) view.getBaseActivity();
                    Intent intent = new Intent(activity, ReleaseTaskActivity.class);
                    // The location is checked again inside the callback because the static field
                    // is read at reply time, not at request time.
                    if (HooinApp.tencentLocation != null)
                        intent.putExtra("loc", new Location(HooinApp.tencentLocation.getLatitude(),
                                HooinApp.tencentLocation.getLongitude(), HooinApp.tencentLocation.getName()));
                    intent.putExtra("userInfo", data);
                    activity.startActivityForResult(intent, activity.requestRelease);
                }
            });
        }
    }

    /**
     * Moves a coordinate by up to 0.05 degrees in a random direction. nextInt() % 2 gives 0, 1 or
     * -1, and only 0 adds. For example, nextFloat() of 0.6 gives an offset of 0.03, so 39.90
     * becomes 39.93 or 39.87.
     */
    private double jitter(double original) {
        if (new Random().nextInt() % 2 == 0)
            return original + new Random().nextFloat() / 20;
        else return original - new Random().nextFloat() / 20;
    }

    /**
     * The envelope is attached as the marker tag so marker handlers can get it back. The icon is
     * drawn from the mark_loc layout, inflated against the map view without being attached.
     */
    private void addEnvelopeMarker(AroundEnvelope e, double lat, double lng) {
        view.getMapView().addMarker(new MarkerOptions()
                .anchor(0.5f, 0.5f)
                .position(new LatLng(lat, lng))
                .tag(e)
                .icon(BitmapDescriptorFactory.fromView(LayoutInflater.from(view.getBaseActivity()).inflate(
                        R.layout.mark_loc,
                        view.getMapView(),
                        false))));
    }

    private void loadBanner() {
        // Requests the ad set for the app_home_top slot.
        ResponseTransformer.subscribe(ApiClient.getInstance().getApi().getAdInfo("app_home_top"), new ResponseObserver<AdInfo>(view) {
            @Override
            protected void onData(AdInfo adInfo) {
                // With no ads the banner is left unconfigured and is never started.
                if (adInfo.getTotal() == 0) return;

                MZBannerView bannerView = view.getBannerView();
                // Pages rotate every 5000 ms.
                bannerView.setDelayedTime(5000);
                bannerView.setPages(adInfo.getItems(), new MZHolderCreator() {
                    @Override
                    public MZViewHolder createViewHolder(int i) {
                        return createHolder(i);
                    }

                    public BannerItemHolder createHolder(int i) {
                        return new BannerItemHolder();
                    }
                });
                bannerView.setPageViewSelected((oldView, newView) -> onPageSelected(oldView, newView));
                bannerView.start();
            }

            private void onPageSelected(View oldView, View newView) {
            }
        });
    }

    /**
     * Inner class, so click handling can reach the presenter's view to start activities.
     */
    class BannerItemHolder implements MZViewHolder<AdInfo.ItemsBean> {
        private RoundedImageView imageView;

        @Override
        public View createView(Context context) {
            View root = LayoutInflater.from(context).inflate(R.layout.banner_item, null);
            imageView = root.findViewById(R.id.iv_image);
            return root;
        }

        @Override
        public void onBind(Context context, int i, AdInfo.ItemsBean bean) {
            // Once an image is set, later binds return here, so the image and click listener from
            // the first bind stay.
            if (imageView.getDrawable() != null) return;
            ImageLoader.loadRoundedImage(imageView, bean.getImage_url());
            imageView.setOnClickListener(v -> onItemClick(bean, v));
        }

        private void onItemClick(AdInfo.ItemsBean bean, View v) {
            AppUtils.debounceClick(v);
            // Ad type link opens SelectAddressActivity with the value as url, and envelope opens
            // that envelope. Any other type, clicked, does nothing.
            if (bean.getType().equals("link")) {
                Intent intent = new Intent(view.getBaseActivity(), SelectAddressActivity.class);
                intent.putExtra("url", bean.getValue());
                view.getBaseActivity().startActivity(intent);
            } else if (bean.getType().equals("envelope")) {
                AppUtils.openEnvelope(view.getBaseActivity(), bean.getValue(), v, false);
            }
        }
    }
}
