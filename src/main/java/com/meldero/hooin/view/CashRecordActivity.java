/*
 * Shows a paged list of cash records in a pull-to-refresh list. initPageData builds the adapter,
 * wires the refresh and load-more gestures to the presenter, and starts an automatic refresh. The
 * presenter answers through showItems, which replaces every row, or through appendItems, which
 * adds a page. handleError and handleLoadError stop the matching spinner. Because the adapter
 * field is only set in initPageData, all of these callbacks rely on it having run first.
 */
package com.meldero.hooin.view;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.meldero.hooin.R;
import com.meldero.hooin.adapter.CashRecordAdapter;
import com.meldero.hooin.contract.BaseContract;
import com.meldero.hooin.contract.CashRecordContract;
import com.meldero.hooin.http.response_bean.CashRecord;
import com.meldero.hooin.presenter.CashRecordPresenter;
import com.meldero.hooin.widgets.HooinTitleBarView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

public class CashRecordActivity extends MvpActivity implements CashRecordContract.View2 {

    @BindView(R.id.title_bar)
    HooinTitleBarView titleBar;
    @BindView(R.id.rv_list)
    RecyclerView rvList;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    /**
     * Created in initPageData. Its data list is the single store of rows: showItems clears it and
     * appendItems extends it.
     */
    private CashRecordAdapter adapter;

    @Override
    protected BaseContract.ApiProvider createPresenter() {
        // The presenter comes from the protected factory createCashRecordPresenter, which a
        // subclass can override.
        return createCashRecordPresenter();
    }

    @Override
    public void showItems(List<CashRecord> items, boolean noMore) {
        // The refresh spinner is stopped first on every result, whether it is empty or not.
        refreshLayout.finishRefresh();
        if (noMore) {
            refreshLayout.finishLoadMoreWithNoMoreData();
        }
        // A null or empty result clears the old rows and shows the empty view.
        // finishLoadMoreWithNoMoreData() is called here even when noMore is false.
        if (items == null || items.size()==0) {
            adapter.getData().clear();
            adapter.setEmptyView(R.layout.empty);
            adapter.notifyDataSetChanged();
            refreshLayout.finishLoadMoreWithNoMoreData();
        } else {
            // Old rows are dropped before the new page is added, so a refresh never stacks on top
            // of earlier data.
            adapter.getData().clear();
            adapter.addData(items);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public boolean handleError(Throwable throwable) {
        refreshLayout.finishRefresh();
        // Returns true after stopping the refresh spinner, and the same value is returned for
        // every error.
        return true;
    }

    @Override
    public void appendItems(List<CashRecord> items, boolean noMore) {
        // The footer state is set before the rows are added. noMore locks load-more; otherwise
        // only the current load is ended.
        if (noMore) {
            refreshLayout.finishLoadMoreWithNoMoreData();
        } else {
            refreshLayout.finishLoadMore();
        }
        // The old size is the index of the first new row. For example, with 10 rows and a page of
        // 5, the range starts at 10 with a count of 5.
        int position = adapter.getData().size();
        adapter.addData(items);
        adapter.notifyItemRangeChanged(position, items.size());
    }

    @Override
    public boolean handleLoadError(Throwable throwable) {
        // Only the load-more footer is stopped, and rows already shown are left as they are.
        refreshLayout.finishLoadMore();
        return true;
    }

    protected CashRecordPresenter createCashRecordPresenter() {
        return new CashRecordPresenter(this);
    }

    @Override
    protected void initPageData(Bundle savedInstanceState) {
        titleBar.setBackAndTitle(0, R.string.cash_record);
        adapter = new CashRecordAdapter(new ArrayList<>());
        rvList.setLayoutManager(new LinearLayoutManager(this));
        rvList.setAdapter(adapter);
        // setEmptyView with a layout id, as used in showItems, inflates into the bound
        // RecyclerView, so the adapter is bound here before any result can arrive.
        adapter.bindToRecyclerView(rvList);
        // onLoadMore() forwards to loadMore and onRefresh() to refresh. Both pass an empty argument array to the
        // presenter.
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                ((CashRecordContract.Presenter) CashRecordActivity.this.presenter).loadMore(new String[0]);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                ((CashRecordContract.Presenter) CashRecordActivity.this.presenter).refresh(new String[0]);
            }
        });
        // autoRefresh starts a refresh as if the user had pulled, which reaches onRefresh above
        // and so loads the first page through the presenter.
        refreshLayout.autoRefresh();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_cash_record;
    }
}
