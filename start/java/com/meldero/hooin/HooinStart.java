/*
 * Drives the app under Robolectric from its launcher activity to the main screen's map and funny
 * feed, printing each screen's texts along the way. run starts the activity that the launch intent
 * names, taps the welcome button when it is visible, grants the requested permissions and follows
 * the next started activity. Each later stage waits in live, which runs the main looper in 20 ms
 * steps until its condition holds or 20 seconds pass.
 */
package com.meldero.hooin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.tencent.tencentmap.mapsdk.map.MapView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: the backend stand-in on localhost and the app as its manifest's launcher entry says,
 * under Robolectric. It plays only the host's part (the user's grant of the runtime permissions,
 * the device's location fix, the user's taps) and prints what each screen it reaches shows.
 * Run: mvn -B -q test -Dtest=HooinStart -Dsurefire.failIfNoSpecifiedTests=false
 */
public class HooinStart extends HooinTestBase {

    @Test
    public void run() {
        System.out.println("backend stand-in: " + server.baseUrl());
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity welcome = start(activityClass(launch), launch);
        show(welcome);

        View button = welcome.findViewById(R.id.iv_button);
        if (button.getVisibility() == View.VISIBLE) tap(button);
        grantPermissions(welcome);
        Activity main = follow(welcome, activityClass(shadowOf(welcome).peekNextStartedActivity()));
        // Waits for the static HooinApp.configInfo to be filled before the location fix is
        // simulated.
        live("the config", () -> HooinApp.configInfo != null);

        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(39.9087);
        fix.setLongitude(116.3975);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        MapView map = main.findViewById(R.id.mapview);
        live("the nearby envelopes", () -> !map.getMap().getMarkers().isEmpty());
        show(main);
        System.out.println("map: centre " + map.getMap().getMapCenter() + ", zoom " + map.getMap().getZoomLevel()
                + ", " + map.getMap().getMarkers().size() + " envelope markers");

        tap(main.findViewById(R.id.rl_fun));
        RecyclerView feed = main.findViewById(R.id.rv_list);
        // The wait after tapping rl_fun ends once rv_list has laid out at least one row.
        live("the funny feed", () -> feed.getChildCount() > 0);
        show(main);
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) {
        try {
            // An intent with no component throws NullPointerException here, and a missing class
            // becomes an unchecked IllegalStateException that fails the test.
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Lets the device run, its clock following real time, until the condition holds. */
    private static void live(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for " + what);
            // idleFor moves the paused main looper's clock 20 ms and runs what falls due, and the
            // real sleep lets work on other threads progress; work that takes 3 s on another
            // thread is seen after at most about 150 rounds.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // The interrupt flag is restored, and the loop keeps waiting until the condition
                // holds or the deadline passes.
                Thread.currentThread().interrupt();
            }
        }
    }

    /** The user grants every runtime permission the screen asks for. */
    private static void grantPermissions(Activity activity) {
        // Android issues a runtime permission request as an activity started for result, so when
        // none was started, nothing is granted.
        ShadowActivity.IntentForResult ask = shadowOf(activity).getNextStartedActivityForResult();
        if (ask == null) return;
        String[] names = ask.intent.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
        System.out.println("the app asks for: " + String.join(", ", names));
        // Granting app-wide makes later permission checks pass, and the result delivered below
        // carries the names and a grant code for each back to the activity.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(names);
        int[] results = new int[names.length];
        Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
        shadowOf(activity).receiveResult(ask.intent, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", names)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results));
        // Runs what the result queued on the main looper before run peeks at the next started
        // activity.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void show(Activity activity) {
        // Prints the activity's simple class name with texts() of its whole decor view.
        System.out.println("== " + activity.getClass().getSimpleName() + " shows: "
                + texts(activity.getWindow().getDecorView()));
    }
}
