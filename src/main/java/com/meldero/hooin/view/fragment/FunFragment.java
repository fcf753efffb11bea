/*
 * Lists funny posts in a RecyclerView with pull-to-refresh and load-more, and starts the first
 * fully visible video when scrolling stops. The refresh layout's callbacks ask the presenter to
 * refresh or load more. The presenter answers through showItems, which replaces the rows, or
 * appendItems, which adds to them, and the error callbacks close the matching indicator.
 * onScrolled keeps visibleItemCount current so autoPlayVideo knows how many attached children to
 * inspect. Taps open FunnyDetailActivity with the item and its position, "funny_detail_change"
 * events update a single row, and "login_ok" triggers a new refresh.
 */
package com.meldero.hooin.view.fragment;

import android.content.Intent;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;

import cn.jzvd.Jzvd;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.meldero.hooin.R;
import com.meldero.hooin.adapter.FunnyAdapter;
import com.meldero.hooin.contract.BaseContract;
import com.meldero.hooin.contract.FunnyInfoContract;
import com.meldero.hooin.http.response_bean.FunnyInfo;
import com.meldero.hooin.presenter.FunnyInfoLikePresenter;
import com.meldero.hooin.view.FunnyDetailActivity;
import com.meldero.hooin.widgets.HooinTitleBarView;
import com.meldero.hooin.widgets.video.JzvdStdVolumeAfterFullScreen;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.xinchao.rxtools.common.base.JsonUtils;

import java.util.ArrayList;
import java.util.List;

public class FunFragment extends MvpFragment implements FunnyInfoContract.View2 {

    @BindView(R.id.rv_list)
    RecyclerView rvList;
    @BindView(R.id.title_bar)
    HooinTitleBarView titleBar;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    private FunnyAdapter adapter;
    /**
     * Kept as a field because onScrolled reads the visible positions from it on every scroll.
     */
    private LinearLayoutManager layoutManager;
    /**
     * Written only in onScrolled, so visibleItemCount is 0 until the first scroll and
     * autoPlayVideo then checks no children.
     */
    private int firstVisiblePosition, lastVisiblePosition, visibleItemCount;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_fun;
    }

    @Override
    protected FunnyInfoContract.Presenter createPresenter() {
        return newPresenter();
    }

    /**
     * Subclasses can override this to supply another presenter for the same view contract.
     */
    protected FunnyInfoContract.Presenter newPresenter() {
        return new FunnyInfoLikePresenter(this);
    }

    @Override
    protected void initPageViews() {
        titleBar.setCenterText(R.string.home_funny);
        adapter = new FunnyAdapter(new ArrayList<>());
        layoutManager = new LinearLayoutManager(getActivity());
        rvList.setLayoutManager(layoutManager);
        rvList.setAdapter(adapter);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                ((FunnyInfoContract.Presenter) presenter).loadMore();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                ((FunnyInfoContract.Presenter) presenter).refresh();
            }
        });
        // Shows the refresh animation and fires onRefresh above, so the first page is requested as
        // soon as the views are set up.
        refreshLayout.autoRefresh();
        adapter.setOnItemChildClickListener(this::onItemChildClick);
        adapter.setOnItemClickListener(this::onItemClick);
        rvList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        com.orhanobut.logger.Logger.d("SCROLL_STATE_IDLE");
                        // Playback is tried only in the idle state, so nothing starts while the
                        // list is being dragged or flung.
                        autoPlayVideo(recyclerView);
                        break;
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        com.orhanobut.logger.Logger.d("SCROLL_STATE_TOUCH_SCROLL");
                        break;
                    case RecyclerView.SCROLL_STATE_SETTLING:
                        com.orhanobut.logger.Logger.d("SCROLL_STATE_FLING");
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // These are adapter positions; RecyclerView.NO_POSITION (-1) is returned when no
                // item is laid out.
                firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
                lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                // The number of visible rows. For example, first 2 and last 5 give 4.
                visibleItemCount = lastVisiblePosition - firstVisiblePosition + 1;
            }
        });
    }

    private void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        switch (view.getId()) {
            case R.id.ll_like:
                ((FunnyInfoContract.Presenter) presenter).toggleLike(view, this.adapter.getItem(position), position);
                break;
            case R.id.ll_comment:
                // A comment tap opens the same detail screen as a tap on the row itself.
                Intent intent = new Intent(getActivity(), FunnyDetailActivity.class);
                intent.putExtra("data", this.adapter.getItem(position));
                // The position travels with the item; the funny_detail_change handler in onEvent
                // treats its number as a position in this same adapter.
                intent.putExtra("position", position);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        Intent intent = new Intent(getActivity(), FunnyDetailActivity.class);
        intent.putExtra("data", this.adapter.getItem(position));
        intent.putExtra("position", position);
        startActivity(intent);
    }

    private void autoPlayVideo(RecyclerView view) {
        RecyclerView.LayoutManager layoutManager = view.getLayoutManager();
        // Child indexes are relative to the attached views, not adapter positions. With a
        // visibleItemCount of 4, children 0 to 3 are checked.
        for (int i = 0; i < visibleItemCount; i++) {
            if (layoutManager != null && layoutManager.getChildAt(i) != null && layoutManager.getChildAt(i).findViewById(R.id.video) != null) {
                JzvdStdVolumeAfterFullScreen jzvd = layoutManager.getChildAt(i).findViewById(R.id.video);
                if (jzvd.getVisibility() != View.VISIBLE) {
                    // A row without a video hides its player; the scan goes on with the next child.
                    continue;
                }
                Rect rect = new Rect();
                jzvd.getLocalVisibleRect(rect);
                int videoHeight = jzvd.getHeight();
                // A video counts as fully visible only when its visible rect spans its whole
                // height: with a height of 300, top 0 and bottom 300 qualify, while top 40 means
                // its top edge is clipped.
                if (rect.top == 0 && rect.bottom == videoHeight) {
                    //当前视频完全可见
                    if (jzvd.currentState == Jzvd.CURRENT_STATE_NORMAL || jzvd.currentState == Jzvd.CURRENT_STATE_ERROR) {
                        jzvd.startButton.performClick();
                    }
                    // Stops at the first fully visible video even if it was already playing, so at
                    // most one video is started per scroll stop.
                    return;
                }
            }
        }
    }

    @Override
    public void showItems(List<FunnyInfo> items, boolean noMore) {
        // A refresh result replaces all rows: the backing list is cleared in place and refilled,
        // then the whole list is redrawn.
        refreshLayout.finishRefresh();
        if (noMore) {
            // Without noMore the load-more footer keeps its current state, so paging can continue
            // after a refresh.
            refreshLayout.finishLoadMoreWithNoMoreData();
        }
        adapter.getData().clear();
        adapter.addData(items);
        adapter.notifyDataSetChanged();
    }

    @Override
    public boolean handleError(Throwable error) {
        refreshLayout.finishRefresh();
        return true;
    }

    @Override
    public void appendItems(List<FunnyInfo> items, boolean noMore) {
        if (noMore) {
            // Either the no-more footer or a plain finish closes the load-more indicator, so it
            // never stays spinning after a page arrives.
            refreshLayout.finishLoadMoreWithNoMoreData();
        } else {
            refreshLayout.finishLoadMore();
        }
        // New rows go after the current end: with 20 rows and 10 new items, start is 20 and
        // positions 20 to 29 are notified.
        int start = adapter.getData().size();
        adapter.addData(items);
        adapter.notifyItemRangeChanged(start, items.size());
    }

    @Override
    public boolean handleLoadError(Throwable error) {
        refreshLayout.finishLoadMore();
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resumes the video that goOnPlayOnPause paused in onPause.
        Jzvd.goOnPlayOnResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        // All players are released first, before the pause handling for the current one runs.
        Jzvd.releaseAllVideos();
        Jzvd.goOnPlayOnPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Jzvd.backPress();
    }

    @Override
    public void updateInfo(FunnyInfo info, int position) {
        // The info is passed as the change payload for that single row, so only that row is
        // rebound.
        adapter.notifyItemChanged(position, info);
    }

    @Override
    public void onEvent(String s) {
        super.onEvent(s);
        if (TextUtils.equals(s, "login_ok")) {
            // A new login reloads the list through the refresh callback, the same path as the
            // first load.
            refreshLayout.autoRefresh();
        } else {
            if (!TextUtils.isEmpty(s)) {
                if (s.startsWith("funny_detail_change")) {
                    // A payload such as "funny_detail_change:3:{...}" becomes "3:{...}". The
                    // separator is at 1, so position = 3 and the JSON after "3:" is parsed.
                    String eventStr = s.replace("funny_detail_change:", "");
                    // the event carries "position:json"
                    int separator = eventStr.indexOf(':');
                    // With a separator found, every digit before it forms the position, so
                    // "12:{...}" has its separator at 2 and gives position 12.
                    int position = Integer.parseInt(separator > 0 ? eventStr.substring(0, separator) : eventStr.substring(0, 1));
                    FunnyInfo info = JsonUtils.fromJson(eventStr.substring(separator + 1), FunnyInfo.class);
                    // The parsed info goes to the row only as a change payload; the adapter's
                    // backing list is not modified here.
                    adapter.notifyItemChanged(position, info);
                }
            }
        }
    }
}
