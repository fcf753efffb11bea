/*
 * Binds the receivers of an envelope into item_envelope_receiver rows. convert passes each
 * EnvelopeReceiver to bindReceiver, which shows the avatar, the fee with a yuan suffix, the
 * nickname and the time. It hides the divider under the last row.
 */
package com.meldero.hooin.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.meldero.hooin.R;
import com.meldero.hooin.http.response_bean.EnvelopeReceiver;
import com.meldero.hooin.util.AppUtils;
import com.meldero.hooin.util.ImageLoader;

import java.util.List;

public class EnvelopeReceiverAdapter extends BaseQuickAdapter<EnvelopeReceiver, BaseViewHolder> {
    private String amountFormat = "%1$s元";


    @Override
    protected void convert(BaseViewHolder helper, EnvelopeReceiver item) {
        bindReceiver(helper, item);
    }

    public EnvelopeReceiverAdapter(@Nullable List<EnvelopeReceiver> data) {
        super(R.layout.item_envelope_receiver, data);
    }

    protected void bindReceiver(BaseViewHolder helper, EnvelopeReceiver data) {
        ImageView ivHead = helper.getView(R.id.iv_head);
        // The view was last bound to another item: cancel its pending image load
        Object ivHeadLastPositionObject = ivHead.getTag(R.id.iv_head);
        if (ivHeadLastPositionObject != null && (Integer) ivHeadLastPositionObject != mData.indexOf(data)) {
            Glide.with(mContext).clear(ivHead);
        }
        ImageLoader.loadImageSimple((ImageView) helper.getView(R.id.iv_head), data.getUser().getAvatar());
        // Stores the index so a later bind of this recycled view can tell whether it has moved to
        // another item.
        ivHead.setTag(R.id.iv_head, mData.indexOf(data));

        helper.setText(R.id.tv_balance, String.format(amountFormat, AppUtils.centsToYuan(data.getFee())));
        helper.setText(R.id.tv_nick_name, data.getUser().getNick_name());
        helper.setText(R.id.tv_time, data.getCreated_at());

        // Only the final item hides v_line; with 3 receivers, index 2 equals size - 1 and gets no
        // divider. Equal items all get the index of the first match, so a duplicate of the last
        // item keeps its divider.
        if (mData.indexOf(data) == mData.size() - 1) {
            helper.getView(R.id.v_line).setVisibility(View.GONE);
        } else {
            helper.getView(R.id.v_line).setVisibility(View.VISIBLE);
        }
    }
}
