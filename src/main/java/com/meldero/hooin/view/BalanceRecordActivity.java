/*
 * Shows balance records in a pull-to-refresh list and hands all loading to a BalancePresenter. The
 * first refresh starts automatically once setup ends. Refresh results arrive in showItems, which
 * replaces the rows, and load-more results arrive in appendItems, which extends them. handleError
 * and handleLoadError stop the matching refresh or load-more animation after a failure.
 */
package com.meldero.hooin.view;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.meldero.hooin.R;
import com.meldero.hooin.adapter.BalanceRecordAdapter;
import com.meldero.hooin.contract.BalanceContract;
import com.meldero.hooin.contract.BaseContract;
import com.meldero.hooin.http.response_bean.BalanceInfo;
import com.meldero.hooin.presenter.BalancePresenter;
import com.meldero.hooin.widgets.HooinTitleBarView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 余额记录界面
 */
public class BalanceRecordActivity extends MvpActivity implements BalanceContract.View2 {
    @BindView(R.id.title_bar)
    HooinTitleBarView titleBar;
    @BindView(R.id.rv_list)
    RecyclerView rvList;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    private BalanceRecordAdapter adapter;

    /**
     * Delegates to createPresenter, so each call builds a new BalancePresenter bound to this view.
     */
    protected BaseContract.ApiProvider getPresenter() {
        return this.createPresenter();
    }

    protected BalanceContract.Presenter createPresenter() {
        return new BalancePresenter(this);
    }

    @Override
    protected void initPageData(Bundle savedInstanceState) {
        titleBar.setBackAndTitle(0, R.string.balance_record);
        // The adapter starts with an empty mutable list because showItems clears and refills
        // adapter.getData() in place.
        adapter = new BalanceRecordAdapter(new ArrayList<>());
        rvList.setLayoutManager(new LinearLayoutManager(this));
        rvList.setAdapter(adapter);
        adapter.bindToRecyclerView(rvList);

        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            // onRefresh asks the presenter to refresh and onLoadMore asks it to loadMore. Both pass an empty
            // argument array.
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                ((BalanceContract.Presenter) presenter).refresh(new String[0]);
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                ((BalanceContract.Presenter) presenter).loadMore(new String[0]);
            }
        });

        // Starts the first refresh as soon as the list is ready, so data loads without a user
        // pull. This goes through onRefresh above.
        refreshLayout.autoRefresh();
    }

    @Override
    public void showItems(List<BalanceInfo> items, boolean noMoreData) {
        refreshLayout.finishRefresh();
        if (noMoreData) {
            refreshLayout.finishLoadMoreWithNoMoreData();
        }

        if (items == null || items.size() == 0) {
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
        // Stops only the refresh animation, so a failed refresh does not leave the header
        // spinning. The rows shown before stay in place.
        refreshLayout.finishRefresh();
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_balance_record;
    }

    @Override
    public void appendItems(List<BalanceInfo> items, boolean noMoreData) {
        if (noMoreData) {
            refreshLayout.finishLoadMoreWithNoMoreData();
        } else {
            refreshLayout.finishLoadMore();
        }

        int preSize = adapter.getData().size();
        adapter.addData(items);
        adapter.notifyItemRangeChanged(preSize, items.size());
    }

    @Override
    public boolean handleLoadError(Throwable throwable) {
        // Stops the load-more animation after a failed page; rows already shown stay.
        refreshLayout.finishLoadMore();
        return true;
    }
}
