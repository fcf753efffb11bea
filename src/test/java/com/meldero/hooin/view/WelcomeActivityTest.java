/*
 * Checks the welcome screen's permission flow. On a first run a start button asks for seven
 * permissions; on later runs they are asked for as soon as the screen is created. The answers then
 * decide between opening the main screen, asking again, or sending the user to the app's settings
 * page. The answer helper plays the system by finding the permission-request intent and handing
 * back one result for each name asked. The first_run preference, set only by a full grant, is what
 * links the runs.
 */
package com.meldero.hooin.view;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.view.View;
import android.os.Looper;

import com.meldero.hooin.HooinTestBase;
import com.meldero.hooin.R;
import com.meldero.hooin.util.PrefsHelper;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class WelcomeActivityTest extends HooinTestBase {

    /** The host's answer to the activity's last permission request, delivered as the system does. */
    private static void answer(WelcomeActivity welcome, int result) {
        ShadowActivity.IntentForResult ask;
        // Passes over other intents started for result so that only the platform's permission
        // request is answered.
        do ask = shadowOf(welcome).getNextStartedActivityForResult();
        while (!"android.content.pm.action.REQUEST_PERMISSIONS".equals(ask.intent.getAction()));
        String[] names = ask.intent.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
        int[] results = new int[names.length];
        // Every asked name gets the same result, so a test grants or denies all seven at once.
        Arrays.fill(results, result);
        shadowOf(welcome).receiveResult(ask.intent, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", names)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results));
        // Idling runs whatever the activity posts in response to the result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void firstRunTapAsksForSevenPermissionsAndAllGrantedOpensMain() {
        WelcomeActivity welcome = start(WelcomeActivity.class, null);
        View button = welcome.findViewById(R.id.iv_button);
        assertEquals(View.VISIBLE, button.getVisibility());
        assertTrue(texts(welcome.getWindow().getDecorView()).contains("开始使用"));
        // Nothing is requested on a first run until the button is tapped.
        assertNull(shadowOf(welcome).getLastRequestedPermission());

        button.performClick();
        String[] asked = shadowOf(welcome).getLastRequestedPermission().requestedPermissions;
        assertEquals(7, asked.length);
        // Camera is the seventh and last name, and its rationale flag steers the denial test.
        assertEquals(Manifest.permission.CAMERA, asked[6]);

        answer(welcome, PackageManager.PERMISSION_GRANTED);
        follow(welcome, MainActivity.class);
        assertTrue(welcome.isFinishing());
        // A full grant finishes the welcome screen and stores first_run as false.
        assertFalse(PrefsHelper.getInstance().getBoolean("first_run", true));
    }

    @Test
    public void deniedWithRationaleAsksAgainAndPermanentDenialOpensSettings() {
        WelcomeActivity welcome = start(WelcomeActivity.class, null);
        shadowOf(welcome.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        welcome.findViewById(R.id.iv_button).performClick();
        answer(welcome, PackageManager.PERMISSION_DENIED);
        // With a rationale to show for camera, a denial leads to all seven being requested again,
        // and the screen stays.
        assertEquals(7, shadowOf(welcome).getLastRequestedPermission().requestedPermissions.length);
        assertFalse(welcome.isFinishing());

        shadowOf(welcome.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, false);
        // Without a rationale, a denial counts as permanent: the bad_permission toast shows, and
        // the app-details settings for this package open. The screen stays, and first_run keeps
        // its default.
        answer(welcome, PackageManager.PERMISSION_DENIED);
        assertEquals(welcome.getString(R.string.bad_permission), latestToast());
        Intent settings;
        // Skips other started activities until the app-details settings intent turns up.
        do settings = shadowOf(welcome).getNextStartedActivity();
        while (settings != null && !Settings.ACTION_APPLICATION_DETAILS_SETTINGS.equals(settings.getAction()));
        assertEquals("package:com.meldero.hooin", String.valueOf(settings.getData()));
        assertFalse(welcome.isFinishing());
        assertTrue(PrefsHelper.getInstance().getBoolean("first_run", true));
    }

    @Test
    public void laterRunsAskAtOnceWithoutTheButton() {
        // Storing first_run as false before starting plays a later run.
        PrefsHelper.getInstance().put("first_run", false);
        WelcomeActivity welcome = start(WelcomeActivity.class, null);
        assertNotEquals(View.VISIBLE, welcome.findViewById(R.id.iv_button).getVisibility());
        assertFalse(texts(welcome.getWindow().getDecorView()).contains("开始使用"));
        assertEquals(7, shadowOf(welcome).getLastRequestedPermission().requestedPermissions.length);
    }
}
