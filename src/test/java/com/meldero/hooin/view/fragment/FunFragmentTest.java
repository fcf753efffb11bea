/*
 * Tests the fun feed tab of the main screen. It covers liking in a row and the icon that follows,
 * paging by load-more, a retry after an offline failure, playing the first fully visible video,
 * and likes made before login. openFeed must run first: it fills the main, feed and rv fields that
 * the row, likes and likeIcon helpers read, and waits for the first page of ten rows.
 */
package com.meldero.hooin.view.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jzvd.Jzvd;

import com.meldero.hooin.HooinTestBase;
import com.meldero.hooin.R;
import com.meldero.hooin.http.api2.ApiClient;
import com.meldero.hooin.util.RxBusHelper;
import com.meldero.hooin.view.FunnyDetailActivity;
import com.meldero.hooin.view.LoginActivity;
import com.meldero.hooin.view.MainActivity;
import com.meldero.hooin.widgets.video.JzvdStdVolumeAfterFullScreen;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;


import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class FunFragmentTest extends HooinTestBase {
    private MainActivity main;
    private View feed;
    private RecyclerView rv;

    /** Lets the fake clock run too, so delayed posts and animations (the auto refresh) happen. */
    private void openFeed() {
        main = start(MainActivity.class, null);
        tap(main, R.id.rl_fun);
        // After tapping rl_fun, fragment index 1 is the fun tab.
        feed = main.getSupportFragmentManager().getFragments().get(1).getView();
        rv = feed.findViewById(R.id.rv_list);
        // Waits for both the count and a bound first row, because the adapter can hold ten items
        // before any row is laid out.
        waitFor("the first page", () -> rv.getAdapter().getItemCount() == 10 && row(0) != null);
    }

    private View row(int position) {
        // Null while that position has no laid-out row.
        RecyclerView.ViewHolder holder = rv.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    private String likes(int position) {
        return ((TextView) row(position).findViewById(R.id.tv_like_total)).getText().toString();
    }

    private int likeIcon(int position) {
        // Reads which resource the icon was created from, which tells liked from unliked.
        return shadowOf(((ImageView) row(position).findViewById(R.id.iv_like)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void feedLikesLoadsMoreAndTakesBackTheDetailsLike() {
        login(newPhone());
        openFeed();
        assertTrue(texts(rv).contains("猜猜这是哪里？"));
        int before = Integer.parseInt(likes(0));
        tap(row(0).findViewById(R.id.ll_like));
        // A like raises row 0's count by one, and a second tap brings it back.
        waitFor("liked", () -> likes(0).equals("" + (before + 1)));
        assertEquals(R.mipmap.funny_liked, likeIcon(0));
        tap(row(0).findViewById(R.id.ll_like));
        waitFor("unliked", () -> likes(0).equals("" + before));
        assertEquals(R.mipmap.funny_like, likeIcon(0));

        ((SmartRefreshLayout) feed.findViewById(R.id.refreshLayout)).autoLoadMore();
        // The second page adds two rows, for twelve in all.
        waitFor("the second page", () -> rv.getAdapter().getItemCount() == 12);

        int videoLikes = Integer.parseInt(likes(1));
        tap(row(1));
        FunnyDetailActivity detail = follow(main, FunnyDetailActivity.class);
        // The detail receives the row's position, 1, so a like made there can be carried back to
        // that row.
        assertEquals(1, detail.getIntent().getIntExtra("position", -1));
        waitFor("the detail", () -> texts(detail.getWindow().getDecorView()).contains("小猫学跳舞。"));
        tap(detail, R.id.ll_detail_like);
        waitFor("the like carried back", () -> likes(1).equals("" + (videoLikes + 1)));
        assertEquals(R.mipmap.funny_liked, likeIcon(1));
    }

    @Test
    public void firstFullyVisibleVideoPlaysWhenScrollingStops() {
        loadConfig();
        openFeed();
        JzvdStdVolumeAfterFullScreen video = row(1).findViewById(R.id.video);
        assertEquals(View.VISIBLE, video.getVisibility());
        assertEquals(View.GONE, row(0).findViewById(R.id.video).getVisibility());
        // Row 0, a post without video, stays partly on screen above the whole video of row 1.
        rv.smoothScrollBy(0, row(0).getHeight() * 3 / 4);
        waitFor("the video to start", () -> video.currentState == Jzvd.CURRENT_STATE_PREPARING);
    }

    @Test
    public void aPageThatFailedToLoadIsAskedForAgain() throws Exception {
        openFeed();
        SmartRefreshLayout refresh = feed.findViewById(R.id.refreshLayout);
        // Within offline, the first wait sees the load begin and the second sees it drop back to
        // None when it fails.
        offline(() -> {
            refresh.autoLoadMore();
            waitFor("the load", () -> refresh.getState() != RefreshState.None);
            waitFor("its failure", () -> refresh.getState() == RefreshState.None);
        });
        // The failed page added nothing, and the next load-more asks for it again, reaching
        // twelve.
        assertEquals(10, rv.getAdapter().getItemCount());
        refresh.autoLoadMore();
        waitFor("the second page", () -> rv.getAdapter().getItemCount() == 12);
    }

    @Test
    public void likeWithoutTokenAsksForLoginAndLoginOkRefreshes() {
        openFeed();
        String before = likes(0);
        tap(row(0).findViewById(R.id.ll_like));
        // With no login, the like starts LoginActivity for result with request code 99 and leaves
        // the count as it was.
        waitFor("login", () -> shadowOf(main).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult login = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
        assertEquals(99, login.requestCode);
        assertEquals(before, likes(0));

        login(newPhone());
        // The like is made through the API after login, so the refresh that login_ok triggers must
        // show it in row 0.
        ApiClient.getInstance().getApi().likeFunny("3003").blockingFirst();
        RxBusHelper.postTagged("login_ok");
        waitFor("the refreshed like", () -> likes(0).equals("" + (Integer.parseInt(before) + 1)));
        assertEquals(R.mipmap.funny_liked, likeIcon(0));
    }
}
