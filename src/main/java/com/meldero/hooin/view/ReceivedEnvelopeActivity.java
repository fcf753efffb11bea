/*
 * Shows the envelopes the user has received in a paged, pull-to-refresh list. Tapping an entry
 * asks the presenter for that envelope's details, and the details open a task detail screen.
 * initPageData sets up the adapter and refresh layout and calls autoRefresh, which runs the
 * presenter's refresh. Results come back through showItems or handleError, and load-more through
 * appendItems or handleLoadError. The adapter's data list holds every loaded item: a refresh
 * replaces it and a load-more extends it.
 */
package com.meldero.hooin.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.meldero.hooin.R;
import com.meldero.hooin.adapter.ReceivedEnvelopeAdapter;
import com.meldero.hooin.contract.BaseContract;
import com.meldero.hooin.contract.MyReceivedContract;
import com.meldero.hooin.http.response_bean.EnvelopeDetail;
import com.meldero.hooin.http.response_bean.MyReceivedEnvelope;
import com.meldero.hooin.presenter.MyReceivedEnvelopePresenter;
import com.meldero.hooin.widgets.HooinTitleBarView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

public class ReceivedEnvelopeActivity extends MvpActivity implements MyReceivedContract.View2 {

  @BindView(R.id.title_bar)
  HooinTitleBarView titleBar;
  @BindView(R.id.rv_list)
  RecyclerView rvList;
  @BindView(R.id.refreshLayout)
  SmartRefreshLayout refreshLayout;

  private ReceivedEnvelopeAdapter adapter;

  @Override
  protected int getLayoutId() {
    return R.layout.activity_received_envelope;
  }

  /**
   * Delegates to the protected newPresenter, so overriding that one method changes the presenter
   * used.
   */
  @Override
  protected BaseContract.ApiProvider createPresenter() {
    return newPresenter();
  }

  @Override
  public void showItems(List<MyReceivedEnvelope> items, boolean noMore) {
    // Stopped before the branches, so the refresh spinner ends whether or not any rows arrived.
    refreshLayout.finishRefresh();

    if (noMore) {
      refreshLayout.finishLoadMoreWithNoMoreData();
    }

    // A null or empty page clears the list, shows the empty layout and disables load-more even
    // when noMore is false, so a first page of 0 items ends paging.
    if (items == null || items.size() == 0) {
      adapter.getData().clear();
      adapter.setEmptyView(R.layout.empty);
      adapter.notifyDataSetChanged();
      refreshLayout.finishLoadMoreWithNoMoreData();
      return;
    }

    // A refresh replaces the earlier rows instead of adding to them.
    adapter.getData().clear();
    adapter.addData(items);
    adapter.notifyDataSetChanged();
  }

  @Override
  public boolean handleError(Throwable e) {
    // On a refresh failure, only the spinner stops; the rows already shown stay in place.
    refreshLayout.finishRefresh();
    return true;
  }

  @Override
  public void appendItems(List<MyReceivedEnvelope> items, boolean noMore) {
    if (noMore) {
      refreshLayout.finishLoadMoreWithNoMoreData();
    } else {
      refreshLayout.finishLoadMore();
    }
    // pos is the index of the first appended row: with 20 rows and 10 new ones, rows 20 to 29 are
    // notified.
    int pos = adapter.getData().size();
    adapter.addData(items);
    adapter.notifyItemRangeChanged(pos, items.size());
  }

  @Override
  public boolean handleLoadError(Throwable e) {
    // Stops the spinner without marking no more data, so load-more can be tried again.
    refreshLayout.finishLoadMore();
    return true;
  }

  protected MyReceivedContract.Presenter newPresenter() {
    return new MyReceivedEnvelopePresenter(this);
  }

  @Override
  protected void initPageData(Bundle savedInstanceState) {
    titleBar.setBackAndTitle(0, R.string.received_envelope);
    adapter = new ReceivedEnvelopeAdapter(new ArrayList<>());
    rvList.setLayoutManager(new LinearLayoutManager(this));
    rvList.setAdapter(adapter);
    // setEmptyView with a layout id in showItems inflates against this bound RecyclerView, so this
    // binding must happen before the first result arrives.
    adapter.bindToRecyclerView(rvList);

    // The casts hold because createPresenter returns a MyReceivedContract.Presenter.
    refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
      @Override
      public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        ((MyReceivedContract.Presenter) presenter).loadMore();
      }

      @Override
      public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        ((MyReceivedContract.Presenter) presenter).refresh();
      }
    });
    // Fires onRefresh, so the first page loads when the screen opens.
    refreshLayout.autoRefresh();

    adapter.setOnItemClickListener(this::onItemClick);
  }

  /**
   * The id passed is that of the envelope nested in the received record, not the record's own id.
   * The tapped view goes along too, and the presenter answers later through showDetail.
   */
  private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
    ((MyReceivedContract.Presenter) presenter).onEnvelopeClick(view, this.adapter.getData().get(position).getEnvelope().getId());
  }

  @Override
  public void showDetail(EnvelopeDetail data) {
    // The details object is passed whole under the "data" extra, so EnvelopeDetail must be
    // storable in an Intent.
    Intent intent = new Intent(this, TaskDetailActivity.class);
    intent.putExtra("data", data);
    startActivity(intent);
  }
}
