/*
 * Binds each envelope the user has published to a row showing its amount with a ￥ prefix, its
 * issue time and its title.
 */
package com.meldero.hooin.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.meldero.hooin.R;
import com.meldero.hooin.http.response_bean.MyPublishedEnvelope;
import com.meldero.hooin.util.AppUtils;

import java.util.List;

public class PublishedEnvelopeAdapter extends BaseQuickAdapter<MyPublishedEnvelope, BaseViewHolder> {
    /**
     * The only placeholder receives the text returned by AppUtils.formatNumber.
     */
    private String amountFormat = "￥%1$s";

    public PublishedEnvelopeAdapter(@Nullable List<MyPublishedEnvelope> data) {
        super(R.layout.item_published_envelope, data);

    }

    @Override
    protected void convert(BaseViewHolder holder, MyPublishedEnvelope item) {
        bindEnvelope(holder, item);
    }

    protected void bindEnvelope(BaseViewHolder holder, MyPublishedEnvelope item) {
        // The amount goes through AppUtils.formatNumber with a null second argument. The issue time
        // is shown unformatted.
        holder.setText(R.id.tv_balance, String.format(amountFormat, AppUtils.formatNumber(item.getMonies(), null)));
        holder.setText(R.id.tv_time, item.getIssued_at());
        holder.setText(R.id.tv_des, item.getTitle());
    }
}
