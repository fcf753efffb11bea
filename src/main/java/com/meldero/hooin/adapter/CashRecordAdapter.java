/*
 * Binds withdrawal records into item_cash_record rows. convert routes each CashRecord to
 * bindCashRecord, which shows only the amount and the creation time.
 */
package com.meldero.hooin.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.meldero.hooin.R;
import com.meldero.hooin.http.response_bean.CashRecord;
import com.meldero.hooin.util.AppUtils;

import java.util.List;

public class CashRecordAdapter extends BaseQuickAdapter<CashRecord, BaseViewHolder> {
    private String amountFormat = "￥%1$s";


    @Override
    protected void convert(BaseViewHolder helper, CashRecord item) {
        bindCashRecord(helper, item);
    }

    public CashRecordAdapter(@Nullable List<CashRecord> data) {
        super(R.layout.item_cash_record, data);
    }

    protected void bindCashRecord(BaseViewHolder helper, CashRecord data) {

        // Unlike the balance list there is no sign prefix: the centsToYuan result goes straight
        // after the yen sign, whether the amount is positive or negative.
        helper.setText(R.id.tv_balance, String.format(amountFormat, AppUtils.centsToYuan(data.getAmount())));
        helper.setText(R.id.tv_time, data.getCreated_at());
    }
}
