/*
 * Checks the Mine tab of MainActivity and the cash-out screen against the server, which the tests
 * drive through the app's own HooinApi. Helpers build users in known states. richUser gives a
 * fresh user a 5.00 balance by having another user publish and settle a one-share envelope that
 * the fresh user then claims. bindWx registers a WeChat binding. The tests read the tab's labels,
 * fire its refresh triggers, follow the screens each entry opens, and walk CashActivity through
 * its refusals up to a successful cash-out.
 */
package com.meldero.hooin.view;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.meldero.hooin.HooinTestBase;
import com.meldero.hooin.R;
import com.meldero.hooin.http.api.HooinApi;
import com.meldero.hooin.http.api2.ApiClient;
import com.meldero.hooin.http.response_bean.UserInfo;
import com.meldero.hooin.util.RxBusHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The Mine tab of MainActivity (MineFragment) and the cash-out it opens (CashActivity). */
public class MineTabTest extends HooinTestBase {

    /**
     * Requests run as whoever logged in last, which the helpers rely on when they switch users
     * with login.
     */
    private static HooinApi api() {
        return ApiClient.getInstance().getApi();
    }

    /** A new user who claimed a whole 5.00 envelope of another new user. */
    private static String richUser() {
        login(newPhone());
        Map<String, Object> m = new HashMap<>();
        m.put("title", "满五元");
        m.put("content", "一个人领");
        // monies is in cents, so 500 shows as 5.00元. Amount 1 makes it a single share, so one
        // claim takes the whole sum.
        m.put("monies", 500);
        m.put("amount", 1);
        String id = api().sendEnvelope(m, null, null, null, null).blockingFirst().getData().getId();
        // Settling the payment makes the envelope live so it can be claimed.
        server.settlePayment(id);
        String phone = newPhone();
        // A second fresh user claims the envelope and stays logged in; the returned phone is this
        // claimer's.
        login(phone);
        api().robEnvelope(id, new HashMap<>()).blockingFirst();
        return phone;
    }

    /** Binds WeChat the way the bind screen registers it (captcha 952727). */
    private static void bindWx(String phone) {
        // Registers the phone with the captcha and two identifiers built from it, leaving the
        // remaining fields empty.
        api().register(phone, "952727", "o_" + phone, "u_" + phone, "", "", "", "", "", "", "").blockingFirst();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Opens the Mine tab and takes its view from the third fragment in the manager's list, so it
     * depends on the tab fragments being added in home, fun, mine order.
     */
    private static View mineTab(MainActivity main) {
        main.findViewById(R.id.rl_mine).performClick();
        return main.getSupportFragmentManager().getFragments().get(2).getView();
    }

    /**
     * Waits until the cash screen starts anything, then takes that intent off the queue and
     * returns its target class name.
     */
    private static String nextOf(CashActivity cash) {
        waitUntil("next screen", () -> shadowOf(cash).peekNextStartedActivity() != null);
        return shadowOf(cash).getNextStartedActivity().getComponent().getClassName();
    }

    /**
     * CashActivity reads the user from the user_info extra, so the test can hand it data that no
     * longer matches the server.
     */
    private static CashActivity cash(UserInfo info) {
        return start(CashActivity.class, new Intent().putExtra("user_info", info));
    }

    private static void submit(CashActivity cash) {
        cash.findViewById(R.id.tv_cash_submit).performClick();
    }

    @Test
    public void mineTabShowsMoneyReloadsAndOpensItsScreens() {
        String phone = richUser();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        View mine = mineTab(main);
        // The 500-cent balance from richUser shows as 5.00元, while frozen and cashed stay at
        // 0.00元.
        waitUntil("profile", () -> text(mine, R.id.tv_balance).equals("5.00元"));
        assertEquals(phone, text(mine, R.id.tv_phone));
        assertEquals("0.00元", text(mine, R.id.tv_frozen));
        assertEquals("0.00元", text(mine, R.id.tv_cashed));

        // Each trigger below is preceded by a nickname change on the server, so a new label proves
        // that the trigger reloaded the profile. The triggers are a refresh_user_info event, a
        // tagged login_ok event, and a pause followed by resume.
        api().updateUserInfo("刷新后", "").blockingFirst();
        RxBusHelper.postEvent("refresh_user_info");
        waitUntil("refresh event", () -> text(mine, R.id.tv_nickName).equals("刷新后"));
        api().updateUserInfo("登录后", "").blockingFirst();
        RxBusHelper.postTagged("login_ok");
        waitUntil("login event", () -> text(mine, R.id.tv_nickName).equals("登录后"));
        api().updateUserInfo("回来后", "").blockingFirst();
        controller.pause().resume();
        waitUntil("resume", () -> text(mine, R.id.tv_nickName).equals("回来后"));

        // taps and opens are matched by index.
        int[] taps = {R.id.iv_avatar, R.id.iv_go_user_info, R.id.ll_can_cash, R.id.ll_received_envelope,
                R.id.ll_published_envelope, R.id.ll_cash_record, R.id.ll_balance_record};
        Class<?>[] opens = {UserInfoActivity.class, UserInfoActivity.class, CashActivity.class,
                ReceivedEnvelopeActivity.class, PublishedEnvelopeActivity.class, CashRecordActivity.class,
                BalanceRecordActivity.class};
        for (int i = 0; i < taps.length; i++) {
            mine.findViewById(taps[i]).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(main).getNextStartedActivity();
            assertEquals(opens[i].getName(), next.getComponent().getClassName());
            // The first three entries pass the UserInfo along, still with the 500-cent balance.
            if (i < 3) assertEquals(500, ((UserInfo) next.getSerializableExtra("user_info")).getBalance());
        }
    }

    @Test
    public void zeroBalanceLeavesCashOutClosed() {
        // A fresh user has a zero balance, so the can-cash entry starts nothing.
        String phone = newPhone();
        login(phone);
        MainActivity main = start(MainActivity.class, null);
        View mine = mineTab(main);
        waitUntil("profile", () -> text(mine, R.id.tv_phone).equals(phone));
        assertEquals("0.00元", text(mine, R.id.tv_balance));
        mine.findViewById(R.id.ll_can_cash).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void cashOutTapBeforeTheProfileArrivesDoesNothing() throws Exception {
        // Logged in but offline, the profile cannot load, and a cash-out tap made before any
        // profile arrives must not open a screen.
        login(newPhone());
        offline(() -> {
            MainActivity main = start(MainActivity.class, null);
            View mine = mineTab(main);
            shadowOf(Looper.getMainLooper()).idle();
            tap(mine.findViewById(R.id.ll_can_cash));
            assertNull(shadowOf(main).getNextStartedActivity());
        });
    }

    @Test
    public void cashOutFromMineTabReloadsBalanceAndCloses() {
        String phone = richUser();
        // Setting the real name and then binding WeChat removes both refusals before a 5.00
        // cash-out.
        api().updateUserInfo("", "王五").blockingFirst();
        bindWx(phone);
        MainActivity main = start(MainActivity.class, null);
        View mine = mineTab(main);
        waitUntil("balance", () -> text(mine, R.id.tv_balance).equals("5.00元"));
        mine.findViewById(R.id.ll_can_cash).performClick();
        CashActivity cash = follow(main, CashActivity.class);
        // The cash screen shows the balance, the real name, and the full amount going to WeChat
        // change.
        assertTrue(texts(cash.getWindow().getDecorView()).containsAll(Arrays.asList(
                "5.00元", "王五", "可提现5.00元，将提现到微信零钱")));
        submit(cash);
        // After success the screen closes and the Mine tab reloads: the balance falls to 0.00元 and
        // 5.00元 moves to cashed.
        waitForToast("提现申请成功");
        assertTrue(cash.isFinishing());
        waitUntil("reloaded", () -> text(mine, R.id.tv_balance).equals("0.00元"));
        assertEquals("5.00元", text(mine, R.id.tv_cashed));
    }

    @Test
    public void cashOutRefusalsLeadToRealNameEditOrWxBindingElseToast() {
        String phone = newPhone();
        login(phone);
        // A fresh user has no real name, no WeChat binding and a zero balance, so each submit
        // meets the next refusal in that order.
        UserInfo info = api().getMyUserInfo().blockingFirst().getData();
        CashActivity cash = cash(info);
        submit(cash);
        ModifyUserInfoActivity edit = follow(cash, ModifyUserInfoActivity.class);
        // title_type 2 opens the real-name edit. Saving it there also updates the waiting cash
        // screen.
        assertEquals(2, edit.getIntent().getIntExtra("title_type", 0));
        ((EditText) edit.findViewById(R.id.et_info)).setText("赵六");
        edit.findViewById(R.id.tv_save).performClick();
        waitForToast("修改成功");
        assertEquals("赵六", text(cash.getWindow().getDecorView(), R.id.tv_real_name));
        submit(cash);
        assertEquals(BindWxActivity.class.getName(), nextOf(cash)); // 20340
        // Once bound, the only refusal left is the zero balance. It gives a toast with no new
        // screen, and the cash screen stays open.
        bindWx(phone);
        submit(cash);
        waitForToast("余额不足，无法提现");
        assertNull(shadowOf(cash).getNextStartedActivity());
        assertFalse(cash.isFinishing());

        login(newPhone()); // no real name on the server, though the screen was given one
        // The screen gets a copy that has a real name, yet submit still opens the edit screen, so
        // the outcome follows the server's answer.
        info.setReal_name("赵六");
        CashActivity stale = cash(info);
        submit(stale);
        assertEquals(ModifyUserInfoActivity.class.getName(), nextOf(stale)); // 20330
    }
}
