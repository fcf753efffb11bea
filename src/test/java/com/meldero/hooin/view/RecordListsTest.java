/*
 * Checks the record lists reached from the Mine tab, the claimers list, and the owner's envelope
 * detail screen. Helpers publish and claim envelopes through HooinApi, switching users with login,
 * so each list has known rows before its screen starts. waitTexts keeps idling the main looper in
 * 500 ms steps until the visible texts match. waitRows does the same until the adapter's row count
 * matches. The last test calls showDetail directly to reach an expired date.
 */
package com.meldero.hooin.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.support.v7.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.meldero.hooin.HooinTestBase;
import com.meldero.hooin.R;
import com.meldero.hooin.http.api.HooinApi;
import com.meldero.hooin.http.api2.ApiClient;
import com.meldero.hooin.http.response_bean.EnvelopeDetail;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.Test;

import java.time.Duration;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The record lists of the Mine tab and one's own envelope (MyEnvelopeDetailActivity). */
public class RecordListsTest extends HooinTestBase {
    private static HooinApi api() {
        return ApiClient.getInstance().getApi();
    }

    /** Publishes an envelope as the logged-in user; settled, it goes live. Extra: key, value, ... */
    private static String publish(String title, int monies, int amount, boolean settle, Object... extra) {
        Map<String, Object> m = new HashMap<>();
        // Extra pairs go in first, so the fixed title, content, monies and amount overwrite any
        // clashing key. Extras must come in key-value pairs; an odd count throws
        // ArrayIndexOutOfBoundsException. The content is 内容 plus the title, which later assertions
        // check.
        for (int i = 0; i < extra.length; i += 2) m.put((String) extra[i], extra[i + 1]);
        m.put("title", title);
        m.put("content", "内容" + title);
        m.put("monies", monies);
        m.put("amount", amount);
        String id = api().sendEnvelope(m, null, null, null, null).blockingFirst().getData().getId();
        // Unsettled envelopes are still listed among one's own, which the published-list test
        // relies on.
        if (settle) server.settlePayment(id);
        return id;
    }

    private static void claim(String phone, String id) {
        // The claimer logs in first and stays the session user afterwards; the coordinates are
        // sent as strings.
        login(phone);
        Map<String, Object> spot = new HashMap<>();
        spot.put("lat", "31.23");
        spot.put("lng", "121.47");
        api().robEnvelope(id, spot).blockingFirst();
    }

    private static RecyclerView list(Activity a) {
        return a.findViewById(R.id.rv_list);
    }

    private static SmartRefreshLayout refresher(Activity a) {
        return a.findViewById(R.id.refreshLayout);
    }

    /** Lets the pull animations run until the screen's texts pass the check; returns them. */
    private static List<String> waitTexts(Activity a, String what, Predicate<List<String>> check) {
        waitUntil(what, () -> {
            // Each poll advances the looper clock by 500 ms, so refresh and load-more animations
            // can finish before the texts are read again.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return check.test(texts(a.getWindow().getDecorView()));
        });
        return texts(a.getWindow().getDecorView());
    }

    private static List<String> waitRows(Activity a, int n) {
        // Counts the adapter's data rather than the laid-out views.
        return waitTexts(a, n + " rows", t -> ((BaseQuickAdapter<?, ?>) list(a).getAdapter()).getData().size() == n);
    }

    private static void assertShows(List<String> shown, String... expected) {
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList(expected)));
    }

    private static void tapRow(Activity a, int position) {
        // Needs the row laid out; a position without a view holder yields null and the click
        // fails.
        list(a).findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @Test
    public void receivedListShowsClaimsAndOpensTheEnvelope() {
        String sender = newPhone();
        login(sender);
        String id = publish("领到的红包", 300, 1, true);
        claim(newPhone(), id);
        ReceivedEnvelopeActivity a = start(ReceivedEnvelopeActivity.class, null);
        // 300 cents shows as ￥3. The sender appears as 用户 plus the last four digits of the
        // 11-digit phone, which substring(7) gives.
        assertShows(waitRows(a, 1), "领到的红包", "￥3", "用户" + sender.substring(7));
        tapRow(a, 0);
        waitUntil("detail", () -> shadowOf(a).peekNextStartedActivity() != null);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(TaskDetailActivity.class.getName(), next.getComponent().getClassName());
        // The tapped row passes the envelope to the task detail screen as a parcelable data extra.
        assertEquals(id, ((EnvelopeDetail) next.getParcelableExtra("data")).getId());
    }

    @Test
    public void receiversListShowsTheEnvelopeAndWhoClaimed() {
        String owner = newPhone(), first = newPhone(), second = newPhone();
        login(owner);
        // Three shares of 3.00 and two claims give 已领取2/3个 and 3元.
        String id = publish("谁领了", 300, 3, true);
        claim(first, id);
        claim(second, id);
        // Back to the owner, whose detail is handed to the screen. The adapter holds the two
        // claims, and the owner's name and content also appear on screen.
        login(owner);
        EnvelopeDetail detail = api().getEnvelopeDetail(id).blockingFirst().getData();
        EnvelopeReceiverActivity a = start(EnvelopeReceiverActivity.class, new Intent().putExtra("data", detail));
        assertShows(waitRows(a, 2), "用户" + owner.substring(7), "内容谁领了", "已领取2/3个", "3元",
                "用户" + second.substring(7));
    }

    @Test
    public void cashAndBalanceRecordsShowEmptyThenTheCashOut() {
        String poor = newPhone();
        login(newPhone());
        String id = publish("够提现", 500, 1, true);
        // poor claims all 5.00 and stays logged in. Then poor gets a real name and a WeChat
        // binding, so the withdrawal below is accepted.
        claim(poor, id);
        api().updateUserInfo("", "钱七").blockingFirst();
        api().register(poor, "952727", "o_" + poor, "", "", "", "", "", "", "", "").blockingFirst();
        CashRecordActivity a = start(CashRecordActivity.class, null);
        // Before any cash-out, the list shows its empty view.
        waitTexts(a, "empty view", t -> t.contains("暂无数据"));
        // The withdrawal goes through the API with the current time as its argument; autoRefresh
        // then reloads the list to one row.
        api().withdrawCash(System.currentTimeMillis()).blockingFirst();
        refresher(a).autoRefresh();
        assertShows(waitRows(a, 1), "￥5.00");

        BalanceRecordActivity b = start(BalanceRecordActivity.class, null);
        // The balance record lists the -5.00 withdrawal and the +5.00 claim, named after the
        // envelope title.
        assertShows(waitRows(b, 2), "-5.00", "提现到微信", "+5.00", "领取红包「够提现」");
    }

    @Test
    public void publishedListLoadsMoreUpToTheLastPageAndOpensOwnEnvelope() {
        login(newPhone());
        // Ten unsettled 1.00 envelopes. The first load shows all ten, and the footer reports no
        // more data.
        for (int i = 0; i < 10; i++) publish("第" + i + "个", 100, 1, false);
        PublishedEnvelopeActivity a = start(PublishedEnvelopeActivity.class, null);
        waitRows(a, 10);
        assertShows(waitTexts(a, "the first page", t -> t.contains("No More Data")), "第9个", "￥1");

        // An eleventh envelope, settled, 2.00 in two shares. After a refresh the footer allows
        // loading again, load-more brings the count to 11, and the footer returns to no more data.
        String id = publish("第十一个", 200, 2, true);
        refresher(a).autoRefresh();
        waitTexts(a, "more to load", t -> !t.contains("No More Data"));
        refresher(a).autoLoadMore();
        waitRows(a, 11);
        waitTexts(a, "the last page", t -> t.contains("No More Data"));
        // Row 0 is the newest envelope, and tapping it opens its detail by envelope_id.
        tapRow(a, 0);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(MyEnvelopeDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(id, next.getStringExtra("envelope_id"));
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static MyEnvelopeDetailActivity detail(String id, String title) {
        MyEnvelopeDetailActivity a = start(MyEnvelopeDetailActivity.class, new Intent().putExtra("envelope_id", id));
        // The detail arrives from the server after start, so the test waits for the title before
        // reading other fields.
        waitUntil("detail", () -> text(a, R.id.tv_title).equals(title));
        return a;
    }

    @Test
    public void ownEnvelopeShowsItsDetailAndOpensClaimersAndComments() {
        String owner = newPhone();
        login(owner);
        // Radius 2500 shows as 2.5公里; the location and address are passed as extra pairs.
        String id = publish("我的红包", 300, 3, true, "radius", 2500, "lat", "31.23", "lng", "121.47", "address", "人民广场");
        claim(newPhone(), id);
        login(owner);
        MyEnvelopeDetailActivity a = detail(id, "我的红包");
        assertEquals("内容我的红包", text(a, R.id.tv_content));
        assertEquals("3", text(a, R.id.tv_envelope_count));
        // One of three shares claimed gives 1/3.
        assertEquals("1/3", text(a, R.id.tv_envelope_get_detail));
        assertEquals("人民广场", text(a, R.id.tv_envelope_address));
        assertEquals("2.5公里", text(a, R.id.tv_envelope_radius));
        String expiry = api().getEnvelopeDetail(id).blockingFirst().getData().getExpired_at();
        // While the envelope is live, only the date part is shown: the first ten characters of
        // expired_at.
        assertEquals(expiry.substring(0, 10), text(a, R.id.tv_envelope_invalid_time));
        assertEquals(View.GONE, a.findViewById(R.id.tv_envelope_no_get).getVisibility());

        // The claim-count row opens the claimers list with this envelope, and the comment row
        // opens the task detail screen.
        a.findViewById(R.id.ll_get_detail).performClick();
        EnvelopeReceiverActivity receivers = follow(a, EnvelopeReceiverActivity.class);
        assertEquals(id, ((EnvelopeDetail) receivers.getIntent().getParcelableExtra("data")).getId());
        a.findViewById(R.id.ll_comment).performClick();
        assertEquals(TaskDetailActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void unlimitedPlaceAndExpiryShowLongTermOrTheDateMarkedExpired() {
        // The server already holds this login and envelope 2001. The test expects that title and
        // no place, radius or expiry limit.
        login("13800000001");
        MyEnvelopeDetailActivity a = detail("2001", "新店开业送好礼");
        assertEquals("不限", text(a, R.id.tv_envelope_address));
        assertEquals("不限", text(a, R.id.tv_envelope_radius));
        assertEquals("长期有效", text(a, R.id.tv_envelope_invalid_time));
        assertEquals(View.GONE, a.findViewById(R.id.tv_envelope_no_get).getVisibility());

        EnvelopeDetail lapsed = api().getEnvelopeDetail("2001").blockingFirst().getData();
        lapsed.setExpired_at("2019-05-01 12:00:00");
        // showDetail is fed a copy with a past expiry directly, with no server round trip.
        a.showDetail(lapsed);
        // An expired date shows as yyyy-MM-dd with the expired suffix, reveals tv_envelope_no_get
        // and hides v_line.
        assertEquals("2019-05-01（已经过期）", text(a, R.id.tv_envelope_invalid_time));
        assertEquals(View.VISIBLE, a.findViewById(R.id.tv_envelope_no_get).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.v_line).getVisibility());
    }
}
