/*
 * Exercises the favourites list. Favourites are created through the API, CollectionActivity is
 * opened, and the tests wait on the adapter's rows while the refresh layout animates. A page holds
 * ten rows, newest first, so eleven favourites fill the first page and load more adds the
 * eleventh. A row opens TaskDetailActivity either directly or through the more sheet,
 * DialogCollectionActivity, whose result is fed back by hand. Unfavouriting from the detail, from
 * the sheet or by an RxBus event removes rows, and the empty view returns once none are left.
 */
package com.meldero.hooin.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.meldero.hooin.HooinTestBase;
import com.meldero.hooin.R;
import com.meldero.hooin.http.api.HooinApi;
import com.meldero.hooin.http.api2.ApiClient;
import com.meldero.hooin.http.response_bean.EnvelopeDetail;
import com.meldero.hooin.http.response_bean.FavoriteEnvelope;
import com.meldero.hooin.util.RxBusHelper;
import com.meldero.hooin.view.fragment.HomeFragmentTest;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class CollectionActivityTest extends HooinTestBase {
    /** Read per call: the client is made anew for each test class's server. */
    private static HooinApi api() {
        return ApiClient.getInstance().getApi();
    }

    /**
     * The screen under test; open() sets it and every row helper reads from it.
     */
    private CollectionActivity page;

    /** A pending envelope of the logged-in user, favourited by that user. */
    private void favouriteNew(String title) {
        Map<String, Object> info = new HashMap<>();
        info.put("title", title);
        info.put("content", title);
        info.put("monies", 100);
        info.put("amount", 1);
        List<String> none = Collections.emptyList();
        // The id returned by sending the envelope is favourited at once, so each call adds exactly
        // one favourite for the logged-in user.
        api().addFavoriteEnvelope(api().sendEnvelope(info, none, none, none, none).blockingFirst().getData().getId()).blockingFirst();
    }

    private List<FavoriteEnvelope> rows() {
        // Reads the adapter's backing list rather than the views, so rows that are not laid out
        // still count.
        return ((com.meldero.hooin.adapter.CollectionAdapter) ((RecyclerView) page.findViewById(R.id.rv_list)).getAdapter()).getData();
    }

    private void open(int rows) {
        loadConfig();
        page = start(CollectionActivity.class, null);
        // The expected count must match exactly; waiting for 10 with more favourites on the server
        // relies on the first page holding ten.
        await(rows + " rows", () -> rows().size() == rows);
    }

    /** A new user's list of the two seeded envelopes, newest first: 2002, then 2001. */
    private void openSeededFavourites() {
        login(newPhone());
        api().addFavoriteEnvelope("2001").blockingFirst();
        // Favouriting 2002 last makes it the newest, so it is row 0.
        api().addFavoriteEnvelope("2002").blockingFirst();
        open(2);
    }

    /** Lets the refresh layout's animations run around waiting for the answer. */
    private static void await(String what, java.util.function.BooleanSupplier condition) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitUntil(what, condition);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private RecyclerView.ViewHolder row(int position) {
        // Returns null for a row that is not laid out, so callers only use positions near the top.
        return ((RecyclerView) page.findViewById(R.id.rv_list)).findViewHolderForAdapterPosition(position);
    }

    /**
     * Taps a row's more icon, checks the sheet was asked for with request code 86, then taps one
     * of its buttons and feeds the sheet's result back to the list; returns the next started
     * activity without taking it off the queue.
     */
    private Intent more(int position, int sheetButton) {
        row(position).itemView.findViewById(R.id.iv_more).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(86, asked.requestCode);
        DialogCollectionActivity sheet = start(DialogCollectionActivity.class, asked.intent);
        tap(sheet.findViewById(sheetButton));
        assertTrue(sheet.isFinishing());
        // receiveResult hands the list the sheet's result code and intent, as the system would
        // when the sheet closes.
        shadowOf(page).receiveResult(asked.intent, shadowOf(sheet).getResultCode(), shadowOf(sheet).getResultIntent());
        return shadowOf(page).peekNextStartedActivity();
    }

    /** The sheet's intent stays among the started ones, so this waits for the detail's, the newest. */
    private EnvelopeDetail waitForDetail(int position) {
        waitUntil("detail", () -> shadowOf(page).peekNextStartedActivity() != null && TaskDetailActivity.class.getName()
                .equals(shadowOf(page).peekNextStartedActivity().getComponent().getClassName()));
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(TaskDetailActivity.class.getName(), next.getComponent().getClassName());
        // The detail gets the row's adapter position as "position", which lets later events find
        // the row.
        assertEquals(position, next.getIntExtra("position", -1));
        return next.getParcelableExtra("data");
    }

    @Test
    public void refreshLoadMoreAndOpenARow() {
        login(newPhone());
        // Eleven favourites, created in order, so the newest, 收藏11, is on top and one is left for
        // the second page.
        for (int i = 1; i <= 11; i++) favouriteNew("收藏" + i);
        open(10);
        assertEquals("收藏11", rows().get(0).getEnvelope().getTitle());
        SmartRefreshLayout refresh = page.findViewById(R.id.refreshLayout);
        refresh.autoLoadMore();
        await("more", () -> rows().size() == 11);
        // A twelfth favourite plus a refresh brings the list back to a single page of ten with the
        // newest title on top.
        favouriteNew("收藏12");
        refresh.autoRefresh();
        await("refresh", () -> rows().size() == 10 && "收藏12".equals(rows().get(0).getEnvelope().getTitle()));
        // After the refresh, row 1 holds 收藏11, one below the new favourite.
        row(1).itemView.performClick();
        assertEquals("收藏11", waitForDetail(1).getTitle());
    }

    @Test
    public void unfavouritingTwiceOnTheDetailRemovesItsRowOnce() {
        openSeededFavourites();
        row(0).itemView.performClick();
        waitUntil("detail", () -> shadowOf(page).peekNextStartedActivity() != null);
        TaskDetailActivity detail = follow(page, TaskDetailActivity.class);
        TextView favourite = detail.findViewById(R.id.tv_collection);
        // Each tap waits for the label to change before the next, so the toggles reach the server
        // one at a time; the list must lose row 2002 once and keep 2001.
        for (String shown : new String[]{"收藏", "取消收藏", "收藏"}) {
            tap(detail, R.id.ll_collection);
            waitUntil(shown, () -> favourite.getText().toString().equals(shown));
        }
        assertEquals(1, rows().size());
        assertEquals("2001", rows().get(0).getEnvelope().getId());
    }

    @Test
    public void noFavouritesShowsTheEmptyViewAlsoOnceTheLastIsGone() {
        login(newPhone());
        open(0);
        // An empty list shows the adapter's empty view text instead of rows.
        await("empty view", () -> texts(page.findViewById(R.id.rv_list)).contains("暂无数据"));
        SmartRefreshLayout refresh = page.findViewById(R.id.refreshLayout);
        // Changes made through the API only show after a refresh, so each change is followed by
        // autoRefresh.
        api().addFavoriteEnvelope("2001").blockingFirst();
        refresh.autoRefresh();
        await("a row", () -> rows().size() == 1);
        api().removeFavoriteEnvelope("2001").blockingFirst();
        refresh.autoRefresh();
        await("empty again", () -> rows().isEmpty() && texts(page.findViewById(R.id.rv_list)).contains("暂无数据"));
    }

    @Test
    public void moreSheetOpensDetailAndUnfavourites() {
        openSeededFavourites();
        // The sheet's detail button opens the same detail as tapping the row.
        more(0, R.id.tv_detail);
        assertEquals("2002", waitForDetail(0).getId());
        more(0, R.id.tv_collection);
        waitUntil("row removed", () -> rows().size() == 1);
        assertEquals("2001", rows().get(0).getEnvelope().getId());
        // The sheet's unfavourite reaches the server too, not only the list.
        assertFalse(api().getEnvelopeDetail("2002").blockingFirst().getData().isIs_favorite());
        // A tagged cancel event for position 0 removes the remaining row the same way the sheet
        // does, and the empty view comes back.
        RxBusHelper.postTagged("collection_cancel:0");
        await("empty view", () -> rows().isEmpty() && texts(page.findViewById(R.id.rv_list)).contains("暂无数据"));
    }
}
