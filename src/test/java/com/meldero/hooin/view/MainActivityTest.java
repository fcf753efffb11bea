/*
 * Exercises MainActivity's three tabs, judging each tab by whether its fragment is attached and
 * not hidden in the support fragment manager. It covers the config load at start and its retry
 * after a network failure, and the login gate on the Mine tab through startActivityForResult. It
 * also covers the double-back exit and a recreate that must not multiply the tab fragments. The
 * tests idle the main looper so fragment transactions are applied before visibility is checked.
 */
package com.meldero.hooin.view;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.widget.CheckBox;

import com.meldero.hooin.HooinApp;
import com.meldero.hooin.HooinTestBase;
import com.meldero.hooin.R;
import com.meldero.hooin.view.fragment.FunFragment;
import com.meldero.hooin.view.fragment.HomeFragment;
import com.meldero.hooin.view.fragment.MineFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class MainActivityTest extends HooinTestBase {

    /**
     * Reports on the first fragment of the given type and returns false when none is attached, so
     * a tab that was never created counts as not shown.
     */
    private static boolean shown(MainActivity main, Class<?> type) {
        for (Fragment f : main.getSupportFragmentManager().getFragments())
            if (type.isInstance(f)) return !f.isHidden();
        return false;
    }

    /**
     * Sends only a key-down event, straight to onKeyDown rather than through the window; no key-up
     * follows.
     */
    private static void back(MainActivity main) {
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void startsOnHomeLoadsConfigAndSwitchesTabs() {
        MainActivity main = start(MainActivity.class, null);
        // Waits for the static HooinApp.configInfo to be set by the config request made at
        // startup.
        waitUntil("the config", () -> HooinApp.configInfo != null);
        assertTrue(shown(main, HomeFragment.class));

        main.findViewById(R.id.rl_fun).performClick();
        // Tab switches commit fragment transactions, which are applied when the main looper idles.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(main, FunFragment.class));
        assertFalse(shown(main, HomeFragment.class));
        assertTrue(((CheckBox) main.findViewById(R.id.cb_fun)).isChecked());
        assertFalse(((CheckBox) main.findViewById(R.id.cb_home)).isChecked());
    }

    @Test
    public void mineTabWithoutTokenAsksForLoginThenSwitches() {
        MainActivity main = start(MainActivity.class, null);
        main.findViewById(R.id.rl_mine).performClick();
        // Without a token, the Mine tap starts LoginActivity for a result with main.requestLogin.
        // Clearing the queue keeps this intent from being seen by the null check further down.
        ShadowActivity.IntentForResult login = shadowOf(main).getNextStartedActivityForResult();
        shadowOf(main).clearNextStartedActivities();
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
        assertEquals(main.requestLogin, login.requestCode);
        assertFalse(shown(main, MineFragment.class));

        // Logging in directly and then feeding RESULT_OK back is what the pending tab switch waits
        // for.
        login(newPhone());
        shadowOf(main).receiveResult(login.intent, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(main, MineFragment.class));

        // With a token present, returning to Mine must switch tabs without starting another login
        // screen.
        tap(main.findViewById(R.id.rl_home));
        tap(main.findViewById(R.id.rl_mine));
        assertNull(shadowOf(main).getNextStartedActivity());
        assertTrue(shown(main, MineFragment.class));
    }

    @Test
    public void secondBackWithinTwoSecondsExits() throws InterruptedException {
        MainActivity main = start(MainActivity.class, null);
        back(main);
        assertEquals("再按一次退出程序", latestToast());
        assertFalse(main.isFinishing());
        // The first back press only shows the exit prompt. Sleeping 2.1 s puts the next press
        // outside the two-second window, so it again only prompts. The third press, right after,
        // finishes the activity.
        Thread.sleep(2100);
        back(main);
        assertFalse(main.isFinishing());
        back(main);
        assertTrue(main.isFinishing());
    }

    @Test
    public void configIsRetriedUntilTheServerAnswers() throws Exception {
        // Inside offline the startup config request fails and configInfo stays null. Once the
        // block ends, the activity's retry must reach the server and fill it.
        offline(() -> {
            start(MainActivity.class, null);
            waitUntil("a failed attempt", () -> latestToast() != null || HooinApp.configInfo == null);
            assertNull(HooinApp.configInfo);
        });
        waitUntil("the retry", () -> HooinApp.configInfo != null);
    }

    @Test
    public void aRecreatedScreenKeepsItsThreeTabs() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // recreate rebuilds the activity as a configuration change does, with its saved state,
        // including the attached fragments.
        MainActivity main = controller.recreate().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Exactly three tab fragments must remain, so restored fragments are not joined by newly
        // added copies.
        assertEquals(3, main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof HomeFragment || f instanceof FunFragment || f instanceof MineFragment).count());
        tap(main, R.id.rl_fun);
        assertTrue(shown(main, FunFragment.class));
        assertFalse(shown(main, HomeFragment.class));
        // Tears down the recreated activity through its remaining lifecycle steps.
        controller.pause().stop().destroy();
    }
}
