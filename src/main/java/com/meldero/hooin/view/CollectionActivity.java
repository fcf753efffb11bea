/*
 * Lists the user's favorite envelopes with pull-to-refresh and paging, and lets each row open a
 * detail page or be removed. Loading follows the same presenter round trip as CashRecordActivity:
 * refresh and load-more go to the presenter, and its answers arrive in showItems, appendItems and
 * the two error hooks. A row tap asks the presenter for the envelope detail, which comes back in
 * showDetail. The row's more button opens DialogCollectionActivity under request code 86, and
 * onActivityResult turns its result into a detail request or a removal. Row removals arrive
 * through removeItem or onEvent, and both end in removeRow.
 */
package com.meldero.hooin.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.meldero.hooin.R;
import com.meldero.hooin.adapter.CollectionAdapter;
import com.meldero.hooin.contract.BaseContract;
import com.meldero.hooin.contract.FavoriteEnvelopeContract;
import com.meldero.hooin.http.response_bean.EnvelopeDetail;
import com.meldero.hooin.http.response_bean.FavoriteEnvelope;
import com.meldero.hooin.presenter.FavoritePresenter;
import com.meldero.hooin.util.AppUtils;
import com.meldero.hooin.widgets.HooinTitleBarView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

public class CollectionActivity extends MvpActivity implements FavoriteEnvelopeContract.View2 {
    @BindView(R.id.title_bar)
    HooinTitleBarView titleBar;
    @BindView(R.id.rv_list)
    RecyclerView rvList;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    /**
     * Set in initPageData. Every position used below indexes this adapter's data list.
     */
    private CollectionAdapter adapter;

    @Override
    protected BaseContract.ApiProvider createPresenter() {
        return createCollectionPresenter();
    }

    @Override
    public void showItems(List<FavoriteEnvelope> items, boolean noMore) {
        // Same refresh handling as CashRecordActivity. The spinner stops, then noMore or an empty
        // result locks load-more, and the rows are replaced.
        refreshLayout.finishRefresh();
        if (noMore) {
            refreshLayout.finishLoadMoreWithNoMoreData();
        }
        if (items == null || items.size()==0) {
            adapter.getData().clear();
            adapter.setEmptyView(R.layout.empty);
            adapter.notifyDataSetChanged();
            refreshLayout.finishLoadMoreWithNoMoreData();
        } else {
            adapter.getData().clear();
            adapter.addData(items);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public boolean handleError(Throwable throwable) {
        refreshLayout.finishRefresh();
        return true;
    }

    @Override
    public void appendItems(List<FavoriteEnvelope> items, boolean noMore) {
        if (noMore) {
            refreshLayout.finishLoadMoreWithNoMoreData();
        } else {
            refreshLayout.finishLoadMore();
        }
        // The old size is the first new index. With 8 rows and 4 new ones, the range covers
        // positions 8 to 11.
        int position = adapter.getData().size();
        adapter.addData(items);
        adapter.notifyItemRangeChanged(position, items.size());
    }

    @Override
    public boolean handleLoadError(Throwable throwable) {
        // Only the load-more footer is stopped, and the shown rows stay.
        refreshLayout.finishLoadMore();
        return true;
    }

    protected FavoriteEnvelopeContract.Presenter createCollectionPresenter() {
        return new FavoritePresenter(this);
    }

    @Override
    protected void initPageData(Bundle savedInstanceState) {
        titleBar.setBackAndTitle(0, R.string.my_collection);
        adapter = new CollectionAdapter(new ArrayList<>());
        rvList.setLayoutManager(new LinearLayoutManager(this));
        rvList.setAdapter(adapter);
        adapter.bindToRecyclerView(rvList);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                ((FavoriteEnvelopeContract.Presenter) CollectionActivity.this.presenter).loadMore(new String[0]);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                ((FavoriteEnvelopeContract.Presenter) CollectionActivity.this.presenter).refresh(new String[0]);
            }
        });
        refreshLayout.autoRefresh();
        // Row taps and child-view taps go to separate handlers: the first asks for the detail, the
        // second opens the more sheet.
        adapter.setOnItemClickListener(this::onItemClick);
        adapter.setOnItemChildClickListener(this::onMoreClick);
    }

    /**
     * The presenter gets the envelope id of the tapped row, not the favorite's own id. The
     * position is passed too, so its reply can name the row.
     */
    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        ((FavoriteEnvelopeContract.Presenter) presenter).onItemClick(view, this.adapter.getData().get(position).getEnvelope().getId(), position);
    }

    private void onMoreClick(BaseQuickAdapter adapter, View view, int position) {
        AppUtils.debounceClick(view);
        Intent intent = new Intent(this, DialogCollectionActivity.class);
        // The row position travels with the request, and DialogCollectionActivity hands it back in
        // its result.
        intent.putExtra("id", this.adapter.getItem(position).getId());
        intent.putExtra("position", position);
        // Request code 86 is matched again in onActivityResult.
        startActivityForResult(intent, 86);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Canceled results, such as the sheet being closed with the back key, return before super
        // is called.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == 86) {
            // type follows DialogCollectionActivity: 0 is cancel, 1 is detail and 2 is remove. A
            // position of -1 means the extra was missing.
            int type = data.getIntExtra("type", 0);
            int position = data.getIntExtra("position", -1);
            if (position == -1) {
                return;
            }
            switch (type){
                case 0:
                    break;
                // Type 1 takes the same route as a row tap, with no view passed.
                case 1:
                    ((FavoriteEnvelopeContract.Presenter) presenter).onItemClick(null, adapter.getData().get(position).getEnvelope().getId(), position);
                    break;
                case 2:
                    ((FavoriteEnvelopeContract.Presenter) presenter).removeFavorite(adapter.getData().get(position).getEnvelope().getId(), position);
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void showDetail(EnvelopeDetail envelopeDetail, int position) {
        // The detail and its row position go to TaskDetailActivity. It is started without a
        // request code, so no result comes back here.
        Intent intent = new Intent(this, TaskDetailActivity.class);
        intent.putExtra("data", envelopeDetail);
        intent.putExtra("position", position);
        startActivity(intent);
    }

    @Override
    public void removeItem(int position) {
        // A negative position leaves the list unchanged.
        if (position < 0) {
            return;
        }
        removeRow(position);
    }

    @Override
    public void onEvent(String tag) {
        super.onEvent(tag);
        // Tags of the form collection_cancel:<position> remove a row. For example,
        // collection_cancel:3 splits into two parts and removes position 3. A tag with a second
        // colon has three parts and is ignored.
        if (!TextUtils.isEmpty(tag) && tag.startsWith("collection_cancel:")) {
            String[] parts = tag.split(":");
            if (parts.length == 2) {
                // A suffix that is not a number makes parseInt throw NumberFormatException.
                int position = Integer.parseInt(parts[1]);
                if (position < 0) {
                    return;
                }
                removeRow(position);
            }
        }
    }

    /**
     * The item is removed from the backing list before notifying. The rows that moved up are then
     * rebound so their positions stay current. For example, removing position 1 of 5 leaves 4
     * rows, and the range call starts at 1 with a count of 3.
     */
    private void removeRow(int position) {
        adapter.getData().remove(position);
        adapter.notifyItemRemoved(position);
        adapter.notifyItemRangeChanged(position, adapter.getData().size() - position);
        // When the last row is removed, the empty layout is set so the list shows the empty view.
        if (adapter.getData().size() == 0) {
            adapter.setEmptyView(R.layout.empty);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_collection;
    }
}
