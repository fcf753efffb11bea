/*
 * Lists the people who received a given envelope, under a header showing the sender, message,
 * claimed count and money. The envelope arrives as the "data" Parcelable extra. initPageData
 * checks it, sets up the list and starts an automatic refresh, whose callback asks the presenter
 * for the first page and adds the header. The presenter answers through showItems or appendItems,
 * or through handleError or handleLoadError on failure, and each of these stops its matching
 * refresh or load-more indicator.
 */
package com.meldero.hooin.view;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.meldero.hooin.R;
import com.meldero.hooin.contract.BaseContract;
import com.meldero.hooin.contract.EnvelopeReceiverContract;
import com.meldero.hooin.adapter.EnvelopeReceiverAdapter;
import com.meldero.hooin.presenter.EnvelopeReceiverPresenter;
import com.meldero.hooin.util.AppUtils;
import com.meldero.hooin.util.ImageLoader;
import com.meldero.hooin.util.StatusBarUtils;
import com.meldero.hooin.http.response_bean.EnvelopeDetail;
import com.meldero.hooin.http.response_bean.EnvelopeReceiver;
import com.meldero.hooin.widgets.HooinTitleBarView;
import com.meldero.hooin.widgets.RoundImageView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

public class EnvelopeReceiverActivity extends MvpActivity implements EnvelopeReceiverContract.View2 {

    @BindView(R.id.title_bar)
    HooinTitleBarView titleBar;

    @BindView(R.id.rv_list)
    RecyclerView rvList;

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    @BindString(R.string.envelope_get_num)
    String formatStr;

    @BindString(R.string.money_yuan)
    String formatMoney;

    /**
     * Created in initPageData; it holds the receiver rows and at most one header view.
     */
    private EnvelopeReceiverAdapter adapter;

    private EnvelopeDetail envelopeDetail;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_envelope_receiver;
    }

    @Override
    protected BaseContract.ApiProvider createPresenter() {
        return newPresenter();
    }

    @Override
    public void showItems(List<EnvelopeReceiver> result, boolean isLast) {
        // Replaces the whole list with the first page. When isLast is true, load-more is also
        // closed so no further page is offered.
        refreshLayout.finishRefresh();
        if (isLast) {
            refreshLayout.finishLoadMoreWithNoMoreData();
        }
        adapter.getData().clear();
        adapter.addData(result);
        adapter.notifyDataSetChanged();
    }

    @Override
    public boolean handleError(Throwable e) {
        // Only the refresh indicator is stopped; the current rows stay as they are.
        refreshLayout.finishRefresh();
        return true;
    }

    @Override
    public void appendItems(List<EnvelopeReceiver> result, boolean isLast) {
        if (isLast) {
            refreshLayout.finishLoadMoreWithNoMoreData();
        } else {
            refreshLayout.finishLoadMore();
        }
        // New rows go after the current size. With 20 rows and a page of 10, posStart is 20 and
        // the range covers 10 items.
        int posStart = adapter.getData().size();
        adapter.addData(result);
        adapter.notifyItemRangeChanged(posStart, result.size());
    }

    @Override
    public boolean handleLoadError(Throwable e) {
        refreshLayout.finishLoadMore();
        return true;
    }

    /**
     * Protected so a subclass can return a different presenter; createPresenter delegates here.
     */
    protected EnvelopeReceiverPresenter newPresenter() {
        return new EnvelopeReceiverPresenter(this);
    }

    @Override
    protected void initPageData(Bundle savedInstanceState) {
        envelopeDetail = getIntent().getParcelableExtra("data");

        // Without an envelope there is no id to query and no header data, so the screen closes
        // before any listener or refresh is set up.
        if (envelopeDetail == null) {
            showToast(R.string.cash_error);
            finish();
            return;
        }

        StatusBarUtils.setTranslucent(this, true);
        StatusBarUtils.setLightMode(this, true);

        titleBar.setBackAndTitle(1, R.string.receiver_detail);

        adapter = new EnvelopeReceiverAdapter(new ArrayList<>());

        rvList.setLayoutManager(new LinearLayoutManager(this));
        rvList.setAdapter(adapter);

        // onLoadMore() fetches the next page. onRefresh() reloads the first page and ensures the header exists.
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                ((EnvelopeReceiverContract.Presenter) presenter).loadMore(envelopeDetail.getId());
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                ((EnvelopeReceiverContract.Presenter) presenter).refresh(envelopeDetail.getId());
                addEnvelopeHeader();
            }
        });

        // Fires onRefresh right away, which issues the first request and builds the header.
        refreshLayout.autoRefresh();

    }

    private void addEnvelopeHeader() {
        // The header is built only once. Later pull-to-refresh calls skip this block, so the
        // header keeps the values from the envelope passed in.
        if (adapter.getHeaderLayoutCount() == 0) {
            View headView = LayoutInflater.from(getApplicationContext())
                    .inflate(R.layout.header_envelope_receiver, null);
            HeaderViewHolder headerViewHolder = new HeaderViewHolder(headView);

            EnvelopeDetail.UserBean userBean = envelopeDetail.getUser();
            ImageLoader.loadImageSimple(headerViewHolder.rivLogo, userBean.getAvatar());
            headerViewHolder.tvNickName.setText(userBean.getNick_name());
            headerViewHolder.tvContent.setText(envelopeDetail.getContent());
            // Claimed count is the total minus the amount still available: amount 10 with
            // available_amount 3 shows 7 of 10.
            headerViewHolder.tvGet.setText(String.format(formatStr,
                    envelopeDetail.getAmount() - envelopeDetail.getAvailable_amount(),
                    envelopeDetail.getAmount()));
            headerViewHolder.tvMoney.setText(String.format(formatMoney, AppUtils.formatNumber(envelopeDetail.getMonies(), null)));

            adapter.addHeaderView(headView);
        }
    }

    /**
     * Holds the header's views only while it is being populated. ButterKnife.bind fills the fields
     * through the matching HeaderViewHolder binding class.
     */
    class HeaderViewHolder {
        @BindView(R.id.riv_logo)
        RoundImageView rivLogo;
        @BindView(R.id.tv_nick_name)
        TextView tvNickName;
        @BindView(R.id.tv_content)
        TextView tvContent;
        @BindView(R.id.tv_get)
        TextView tvGet;
        @BindView(R.id.tv_money)
        TextView tvMoney;

        public HeaderViewHolder(View itemView) {
            ButterKnife.bind(this, itemView);
        }
    }
}
