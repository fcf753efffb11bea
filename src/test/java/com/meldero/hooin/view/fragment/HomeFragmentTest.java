/*
 * Tests the home tab. The Tencent map centres on the first location fix and shows nearby envelopes
 * as markers, and reloads them on a RobSuccess event. The tab also has an ad banner that turns and
 * opens links or envelopes, and a favourites shortcut. openHome must run first: it grants
 * location, starts the main screen, and keeps the home fragment and its map in fields the helpers
 * read. fix feeds a GPS location through the shadow location manager and drains the main looper,
 * and each marker carries its AroundEnvelope as its tag.
 */
package com.meldero.hooin.view.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;

import com.meldero.hooin.HooinApp;
import com.meldero.hooin.HooinTestBase;
import com.meldero.hooin.R;
import com.meldero.hooin.http.api2.ApiClient;
import com.meldero.hooin.http.response_bean.AroundEnvelope;
import com.meldero.hooin.http.response_bean.EnvelopeDetail;
import com.meldero.hooin.model.event.RobSuccess;
import com.meldero.hooin.view.CollectionActivity;
import com.meldero.hooin.view.DialogTaskActivity;
import com.meldero.hooin.view.LoginActivity;
import com.meldero.hooin.view.MainActivity;
import com.meldero.hooin.view.SelectAddressActivity;
import com.meldero.hooin.view.TaskDetailActivity;
import com.meldero.hooin.view.TaskDetailTopicActivity;
import com.tencent.mapsdk.raster.model.Marker;
import com.tencent.tencentmap.mapsdk.map.TencentMap;
import com.xinchao.rxtools.event.bus.RxBus;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class HomeFragmentTest extends HooinTestBase {
    /**
     * The test location, used both as the device fix and in rob requests.
     */
    private static final double LAT = 41.7, LNG = 123.4;
    private MainActivity main;
    private HomeFragment home;
    private TencentMap map;

    private void openHome() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        main = start(MainActivity.class, null);
        home = (HomeFragment) main.getSupportFragmentManager().getFragments().get(0);
        map = home.getMapView().getMap();
    }

    private static void fix(double lat, double lng) {
        Location loc = new Location(LocationManager.GPS_PROVIDER);
        loc.setLatitude(lat);
        loc.setLongitude(lng);
        // Stamped with the current wall and elapsed times so the fix reads as fresh.
        loc.setTime(System.currentTimeMillis());
        loc.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .simulateLocation(loc);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Marker marker(String envelopeId) {
        for (Marker m : map.getMarkers())
            if (envelopeId.equals(((AroundEnvelope) m.getTag()).getId())) return m;
        return null;
    }

    /** Waits until no request of the home screen is open (the RobSuccess subscription stays). */
    private void answered() {
        shadowOf(Looper.getMainLooper()).idle();
        // Idling first lets queued requests start before the count is polled.
        waitUntil("answers", () -> home.disposables.size() == 1);
    }

    private static <T> T extra(Intent intent, Class<? extends Activity> type) {
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // Asserts which activity was started, then returns its data extra as whatever type the
        // caller expects.
        return intent.getParcelableExtra("data");
    }

    @Test
    public void firstFixCentresMapAndLoadsMarkersAndCurrentLocationMovesBack() {
        openHome();
        fix(LAT, LNG);
        waitUntil("markers", () -> marker("2001") != null && marker("2002") != null && marker("2003") != null);
        // The first fix centres the map on it at zoom 13.
        assertEquals(LAT, map.getMapCenter().getLatitude(), 1e-9);
        assertEquals(13, map.getZoomLevel());
        assertTrue(texts(main.getWindow().getDecorView()).containsAll(java.util.Arrays.asList("我的收藏", "当前位置", "发红包")));
        for (Marker m : map.getMarkers())
            if (((AroundEnvelope) m.getTag()).getRadius() == 0) {
                assertEquals(LAT, m.getPosition().getLatitude(), 0.05);
                assertEquals(LNG, m.getPosition().getLongitude(), 0.05);
            }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6)); // the device reports every 5 s
        // A later fix leaves the map where it is. Only the current-location button recentres it,
        // and then on the newest fix.
        fix(LAT + 0.2, LNG + 0.2);
        assertEquals(LAT, map.getMapCenter().getLatitude(), 1e-9);
        tap(main.findViewById(R.id.iv_current));
        assertEquals(LAT + 0.2, map.getMapCenter().getLatitude(), 1e-9);
        assertEquals(LNG + 0.2, map.getMapCenter().getLongitude(), 1e-9);
    }

    @Test
    public void robSuccessReloadsMarkersAndAnEmptyAnswerKeepsThem() {
        login(newPhone());
        openHome();
        fix(LAT, LNG);
        waitUntil("markers", () -> marker("2002") != null);
        // The same nearby list the screen loaded; each envelope in it is then robbed through the
        // API.
        List<AroundEnvelope> around = ApiClient.getInstance().getApi()
                .getAroundEnvelopes(String.valueOf(LAT), String.valueOf(LNG)).blockingFirst().getData();
        for (int i = 0; i < around.size(); i++) {
            ApiClient.getInstance().getApi().robEnvelope(around.get(i).getId(),
                    Collections.singletonMap("lat", LAT)).blockingFirst();
            // Only after the first rob is a RobSuccess posted: the reload must drop that
            // envelope's marker while others remain.
            if (i == 0) {
                String robbed = around.get(0).getId();
                RxBus.getDefault().post(new RobSuccess());
                waitUntil("reload", () -> marker(robbed) == null && !map.getMarkers().isEmpty());
            }
        }
        // Once every envelope is robbed, the reload answers empty, and the earlier markers must
        // stay untouched.
        List<Marker> before = new ArrayList<>(map.getMarkers());
        RxBus.getDefault().post(new RobSuccess());
        answered();
        assertEquals(before, map.getMarkers());
    }

    @Test
    public void withoutAFixNothingLoadsOrMoves() {
        openHome();
        double lat = map.getMapCenter().getLatitude();
        // Without a fix, RobSuccess loads nothing and the button leaves the centre unchanged.
        RxBus.getDefault().post(new RobSuccess());
        tap(main.findViewById(R.id.iv_current));
        assertTrue(map.getMarkers().isEmpty());
        assertEquals(lat, map.getMapCenter().getLatitude(), 1e-9);
    }

    @Test
    public void withoutAdsTheBannerStaysEmpty() {
        // Swaps the home-top ads for an empty list and restores the old value in finally, so later
        // tests see the seeded ads.
        String seeded = server.putAds("app_home_top", "[]");
        try {
            openHome();
            answered();
            // An empty ad list leaves the pager with no adapter.
            assertNull(((ViewPager) home.getBannerView().getChildAt(0)).getAdapter());
        } finally {
            server.putAds("app_home_top", seeded);
        }
    }

    @Test
    public void markerTapOpensCardAndReceiveOpensTheDetail() {
        openHome();
        fix(LAT, LNG);
        waitUntil("markers and config", () -> marker("2002") != null && HooinApp.configInfo != null);
        // The marker's icon is a view, and clicking it opens the envelope card.
        marker("2002").getOptions().getIcon().getView().performClick();
        DialogTaskActivity card = follow(main, DialogTaskActivity.class);
        List<String> shown = texts(card.getWindow().getDecorView());
        // The found texts are the failure message, so a mismatch shows what the card displayed.
        assertTrue(shown.toString(), shown.containsAll(java.util.Arrays.asList("来自花花的红包", "周末快乐", "￥0.01~2.98元")));
        tap(card.findViewById(R.id.tv_receive));
        // Receiving finishes the card, which starts the envelope's detail with its data.
        waitUntil("detail", card::isFinishing);
        EnvelopeDetail detail = extra(shadowOf(card).getNextStartedActivity(), TaskDetailActivity.class);
        assertEquals("2002", detail.getId());
    }

    @Test
    public void bannerShowsTheAdsTurnsAndOpensLinkAndEnvelope() {
        openHome();
        ViewPager pager = (ViewPager) home.getBannerView().getChildAt(0);
        waitUntil("ads and config", () -> pager.getAdapter() != null && HooinApp.configInfo != null);
        // Two ads are seeded: page 0 opens a link and page 1 an envelope.
        assertEquals(2, pager.getAdapter().getCount());
        // A turn's page animation runs its frames on the test clock past the 5 s, so more turns
        // may follow: the first one is read.
        List<Integer> turns = new ArrayList<>();
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                turns.add(position);
            }
        });
        // Five seconds of fake time make the banner turn, first to page 1.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertFalse(turns.isEmpty());
        assertEquals(1, (int) turns.get(0));
        pager.getChildAt(0).findViewById(R.id.iv_image).performClick();
        SelectAddressActivity web = follow(main, SelectAddressActivity.class);
        // The link ad opens the web screen at the ad's URL.
        assertEquals("https://www.example.com/", shadowOf((android.webkit.WebView) web.findViewById(R.id.wv_h5)).getLastLoadedUrl());
        assertTrue(texts(web.getWindow().getDecorView()).contains("详情"));
        pager.getChildAt(1).findViewById(R.id.iv_image).performClick();
        ShadowActivity shadow = shadowOf(main);
        // The envelope ad's detail starts some time after the tap, so the test polls for it.
        waitUntil("detail", () -> shadow.peekNextStartedActivity() != null);
        EnvelopeDetail detail = extra(shadow.getNextStartedActivity(), TaskDetailTopicActivity.class);
        assertEquals("2001", detail.getId());
    }

    @Test
    public void favouritesNeedLoginFirstThenOpen() {
        openHome();
        tap(main.findViewById(R.id.iv_collection));
        ShadowActivity.IntentForResult login = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
        // Before login the tap starts LoginActivity with main's collection request code. After
        // login, an OK result opens the favourites directly.
        assertEquals(main.requestLoginForCollection, login.requestCode);
        login(newPhone());
        shadowOf(main).receiveResult(login.intent, Activity.RESULT_OK, null);
        assertEquals(CollectionActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
