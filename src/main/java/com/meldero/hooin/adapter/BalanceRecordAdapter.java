/*
 * Binds balance-change records into item_balance_record rows for the list. convert hands each
 * BalanceInfo to bindBalanceRecord, which fills the amount, creation time and memo text views.
 */
package com.meldero.hooin.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.meldero.hooin.R;
import com.meldero.hooin.http.response_bean.BalanceInfo;
import com.meldero.hooin.util.AppUtils;

import java.util.List;

public class BalanceRecordAdapter extends BaseQuickAdapter<BalanceInfo, BaseViewHolder> {

    private String amountFormat = "%1$s";

    @Override
    protected void convert(BaseViewHolder helper, BalanceInfo item) {
        bindBalanceRecord(helper, item);
    }

    public BalanceRecordAdapter(@Nullable List<BalanceInfo> data) {
        super(R.layout.item_balance_record, data);
    }

    protected void bindBalanceRecord(BaseViewHolder helper, BalanceInfo data) {
        // A zero or positive amount gets a leading '+' and a negative one gets none; e.g. amount 0
        // shows '+' followed by the centsToYuan result placed into the bare %1$s format.
        helper.setText(R.id.tv_balance, (data.getAmount() >= 0 ? "+" : "") + String.format(amountFormat, AppUtils.centsToYuan(data.getAmount())));
        helper.setText(R.id.tv_time, data.getCreated_at());
        helper.setText(R.id.tv_des, data.getMemo());
    }
}
