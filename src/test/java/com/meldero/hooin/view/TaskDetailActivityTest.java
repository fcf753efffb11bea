/*
 * Covers the envelope detail screen and provides helpers that the other detail tests import
 * statically. publish creates a settled envelope as a new sender, open reaches a screen the way
 * the map does, and tapAndFollow moves to the next screen. The tests check the claim countdown,
 * comment paging and reload, dialing and favourites, the owner's pin and delete actions, and the
 * login requests a visitor triggers. Because publish logs the sender in, a test logs in again as a
 * fresh user whenever it needs a visitor rather than the owner.
 */
package com.meldero.hooin.view;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.meldero.hooin.HooinApp;
import com.meldero.hooin.HooinTestBase;
import com.meldero.hooin.R;
import com.meldero.hooin.adapter.TaskDetailAdapter;
import com.meldero.hooin.http.api.HooinApi;
import com.meldero.hooin.http.api2.ApiClient;
import com.meldero.hooin.model.event.RobSuccess;
import com.meldero.hooin.util.AppUtils;
import com.xinchao.rxtools.event.bus.RxBus;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class TaskDetailActivityTest extends HooinTestBase {

    /**
     * Shortcut to the API, used by these tests and by the ones that import them.
     */
    static HooinApi api() {
        return ApiClient.getInstance().getApi();
    }

    /** A live envelope of a new sender (two shares of 1.00 yuan within 1 km of the fix), paid by the host's settlement. */
    static String publish(String how) {
        login(newPhone());
        Map<String, Object> m = new HashMap<>();
        m.put("title", "开业大吉");
        m.put("content", "欢迎光临");
        // 200 cents split into 2 "rated" shares gives 1.00 per claim. A latitude of 22.545 is
        // about 0.005 degrees, roughly 555 m, from the 22.54 fix, so it lies inside the 1000
        // radius.
        m.put("monies", 200);
        m.put("amount", 2);
        m.put("money_type", "rated");
        m.put("contact_phone", "13512345678");
        m.put("radius", 1000);
        m.put("lat", "22.545");
        m.put("lng", "114.05");
        // how_to_get is sent only when given, while the password and question are always sent.
        // Answer 1 points at the second option, "二".
        if (how != null) m.put("how_to_get", how);
        m.put("password", "芝麻开门");
        m.put("exam_question", "一加一等于几？");
        m.put("exam_answer", 1);
        String id = api().sendEnvelope(m, Arrays.asList("seed/red.png"), null, Arrays.asList("一", "二"), null).blockingFirst().getData().getId();
        // Settling the payment on the server makes the envelope claimable.
        server.settlePayment(id);
        return id;
    }

    /** Opens the envelope as the map does, from the main screen (with or without a location fix). */
    static <T extends Activity> T open(String id, long wait, Class<T> screen, boolean located) {
        Application app = RuntimeEnvironment.getApplication();
        // When located, the permission and a last known GPS fix are set before MainActivity
        // starts, so the wait below can see the fix.
        if (located) {
            shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
            Location fix = new Location(LocationManager.GPS_PROVIDER);
            fix.setLatitude(22.54);
            fix.setLongitude(114.05);
            shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                    .setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        }
        MainActivity main = start(MainActivity.class, null);
        waitUntil("config and fix", () -> HooinApp.configInfo != null && (!located || HooinApp.tencentLocation != null));
        // The waiting time is set on the loaded config before the envelope opens, and it drives
        // the countdown on the detail screen.
        HooinApp.configInfo.setSeconds_of_wating(wait);
        AppUtils.openEnvelope(main, id, null, false);
        waitUntil("detail", () -> shadowOf(main).peekNextStartedActivity() != null);
        // The main screen picks which screen to start, so the caller names the class it expects to
        // follow.
        return follow(main, screen);
    }

    static <T extends Activity> T tapAndFollow(Activity from, int id, Class<T> next) {
        tap(from, id);
        // The next screen may be started only after asynchronous work, so the helper waits for its
        // intent before following it.
        waitUntil(next.getSimpleName(), () -> shadowOf(from).peekNextStartedActivity() != null);
        return follow(from, next);
    }

    static List<RobSuccess> robEvents() {
        // Only events posted after the subscription are collected, so call this before the action
        // that posts them.
        List<RobSuccess> events = new ArrayList<>();
        RxBus.getDefault().toObservable(RobSuccess.class).subscribe(events::add);
        return events;
    }

    static TextView text(Activity a, int id) {
        return a.findViewById(id);
    }

    @Test
    public void showsDetailCountsDownAndClaims() {
        String id = publish(null);
        login(newPhone());
        List<RobSuccess> events = robEvents();
        // A five-second wait shows a countdown from 5 down to 1 with the button disabled. Once
        // enabled, the button shows the claim label.
        TaskDetailActivity detail = open(id, 5, TaskDetailActivity.class, true);
        assertTrue(texts(detail.getWindow().getDecorView()).containsAll(Arrays.asList("开业大吉", "欢迎光临", "已有0人参与")));
        assertEquals(1, ((ViewGroup) detail.findViewById(R.id.ll_images)).getChildCount());
        TextView receive = text(detail, R.id.tv_receive);
        assertTrue(receive.getText().toString().matches("[1-5]秒后可领取"));
        assertFalse(receive.isEnabled());
        waitUntil("the wait", receive::isEnabled);
        assertEquals("领取红包", receive.getText().toString());
        RobEnvelopeSuccessActivity done = tapAndFollow(detail, R.id.tv_receive, RobEnvelopeSuccessActivity.class);
        assertTrue(detail.isFinishing());
        // One RobSuccess event is posted, and the new visitor's balance becomes 100 cents, the
        // 1.00 share.
        assertEquals(1, events.size());
        assertEquals("￥1.00元", text(done, R.id.tv_fee).getText().toString());
        assertEquals(100, api().getMyUserInfo().blockingFirst().getData().getBalance());
    }

    @Test
    public void commentsLoadMoreAndAMessageReloadsThem() {
        String id = publish(null);
        // The sender posts eleven comments before a visitor logs in.
        for (int i = 0; i < 11; i++) api().postEnvelopeComment(id, "留言" + i, null).blockingFirst();
        login(newPhone());
        TaskDetailActivity detail = open(id, 0, TaskDetailActivity.class, false);
        RecyclerView list = detail.findViewById(R.id.rv_list);
        TaskDetailAdapter adapter = (TaskDetailAdapter) list.getAdapter();
        TextView total = text(detail, R.id.tv_comment_total);
        // The first page holds 10 comments while the header counts all 11. Scrolling to the last
        // item fetches the 11th.
        waitUntil("comments", () -> adapter.getData().size() == 10);
        assertEquals("评论（11）", total.getText().toString());
        list.scrollToPosition(adapter.getItemCount() - 1);
        waitUntil("more comments", () -> adapter.getData().size() == 11);

        tap(detail, R.id.ll_message);
        // The request is peeked before follow consumes it, so its intent can be checked and later
        // passed back.
        ShadowActivity.IntentForResult asked = shadowOf(detail).peekNextStartedActivityForResult();
        TaskMessageActivity message = follow(detail, TaskMessageActivity.class);
        assertEquals(id, asked.intent.getStringExtra("id"));
        ((EditText) message.findViewById(R.id.et_content)).setText("我来了");
        tap(message, R.id.tv_submit);
        waitUntil("posted", message::isFinishing);
        // Passing back the message screen's result code makes the detail screen reload. The count
        // rises to 12, and the list restarts from a first page of 10.
        shadowOf(detail).receiveResult(asked.intent, shadowOf(message).getResultCode(), null);
        waitUntil("reload", () -> total.getText().toString().equals("评论（12）"));
        assertEquals(10, adapter.getData().size());
    }

    @Test
    public void favouritesCallsAndNeedsALocationToClaim() {
        String id = publish(null);
        login(newPhone());
        TaskDetailActivity detail = open(id, 0, TaskDetailActivity.class, false);
        // Without a location fix, claiming is refused with a toast.
        tap(detail, R.id.tv_receive);
        waitForToast("没有位置信息");
        tap(detail, R.id.ll_phone);
        Intent dial = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The dial intent carries the contact phone that publish sent.
        assertEquals("tel:13512345678", dial.getDataString());
        TextView favourite = text(detail, R.id.tv_collection);
        assertEquals("收藏", favourite.getText().toString());
        // Each tap toggles the favourite, and the server's favourite list confirms both states.
        tap(detail, R.id.ll_collection);
        waitUntil("favourite", () -> favourite.getText().toString().equals("取消收藏"));
        assertEquals(id, api().getFavoriteEnvelopes(0, 10).blockingFirst().getData().getItems().get(0).getEnvelope().getId());
        tap(detail, R.id.ll_collection);
        waitUntil("unfavourite", () -> favourite.getText().toString().equals("收藏"));
        assertEquals(0, api().getFavoriteEnvelopes(0, 10).blockingFirst().getData().getTotal());
    }

    /** Runs one action of the owner's comment sheet on the comment shown at the given row. */
    private void sheet(TaskDetailActivity detail, RecyclerView list, int row, int action) {
        list.scrollToPosition(row);
        // The row is scrolled into view, and the test waits until its view holder is bound before
        // clicking its more button.
        waitUntil("row", () -> list.findViewHolderForAdapterPosition(row) != null);
        list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.iv_more).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(detail).peekNextStartedActivityForResult();
        DialogTaskDetailActivity dialog = follow(detail, DialogTaskDetailActivity.class);
        tap(dialog, action);
        assertTrue(dialog.isFinishing());
        // The dialog's result is passed back by hand so the detail screen can carry out the chosen
        // action.
        shadowOf(detail).receiveResult(asked.intent, shadowOf(dialog).getResultCode(), shadowOf(dialog).getResultIntent());
    }

    @Test
    public void ownerPinsUnpinsAndDeletesComments() {
        String id = publish(null);
        api().postEnvelopeComment(id, "第一条", null).blockingFirst();
        api().postEnvelopeComment(id, "第二条", null).blockingFirst();
        // The sender is still logged in from publish, so the owner sees neither the claim button
        // nor the phone button.
        TaskDetailActivity detail = open(id, 0, TaskDetailActivity.class, false);
        assertEquals(View.GONE, detail.findViewById(R.id.tv_receive).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.ll_phone).getVisibility());
        RecyclerView list = detail.findViewById(R.id.rv_list);
        TaskDetailAdapter adapter = (TaskDetailAdapter) list.getAdapter();
        waitUntil("comments", () -> adapter.getData().size() == 2);
        // Each comment sits one list row below its data index, so the item at index 1 is at row 2
        // and the item at index 0 is at row 1.
        String last = adapter.getData().get(1).getId();

        sheet(detail, list, 2, R.id.tv_top);
        waitForToast("置顶成功");
        waitUntil("pinned first", () -> adapter.getData().get(0).getId().equals(last) && adapter.getData().get(0).isIs_top());
        waitUntil("row", () -> list.findViewHolderForAdapterPosition(1) != null);
        // The pinned comment is now first in the data, at row 1, and shows a pin marker whose tap
        // unpins it.
        View pinned = list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_top);
        assertEquals(View.VISIBLE, pinned.getVisibility());
        pinned.performClick();
        waitForToast("取消成功");
        waitUntil("unpinned", () -> !adapter.getData().get(0).isIs_top());

        sheet(detail, list, 1, R.id.tv_delete);
        waitForToast("删除成功");
        waitUntil("deleted", () -> adapter.getData().size() == 1);
        assertEquals("评论（1）", text(detail, R.id.tv_comment_total).getText().toString());
    }

    @Test
    public void tapsAskForALoginFirst() {
        // Envelope 2002 is opened with no user logged in.
        TaskDetailActivity detail = open("2002", 0, TaskDetailActivity.class, true);
        tap(detail, R.id.tv_receive);
        tap(detail, R.id.ll_collection);
        tap(detail, R.id.ll_message);
        ShadowActivity shadow = shadowOf(detail);
        // Each of the three taps asks for a login, in tap order, with request codes 401, 0 and 0.
        // Returning RESULT_OK for 401 after logging in opens TaskMessageActivity.
        for (int code : new int[]{401, 0, 0}) {
            ShadowActivity.IntentForResult asked = shadow.getNextStartedActivityForResult();
            assertEquals(LoginActivity.class.getName(), asked.intent.getComponent().getClassName());
            assertEquals(code, asked.requestCode);
        }
        login(newPhone());
        shadow.callOnActivityResult(401, Activity.RESULT_OK, null);
        assertEquals(TaskMessageActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
    }
}
