/*
 * Binds comments on a feed post into item_funny_comment rows and refreshes the like state in
 * place. convert calls bindComment for the avatar, name, time, like icon and comment text, with an
 * '@name' prefix when the comment replies to someone. It also hides the divider on the last row.
 * Payload binds go through bindPayload, and taps on the like icon reach the adapter's child-click
 * listener.
 */
package com.meldero.hooin.adapter;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.meldero.hooin.R;
import com.meldero.hooin.http.response_bean.FunnyComment;
import com.meldero.hooin.util.DateFormatter;
import com.meldero.hooin.util.ImageLoader;

import java.util.List;

public class FunnyCommentAdapter extends BaseQuickAdapter<FunnyComment, BaseViewHolder> {
    /**
     * The first argument is the replied-to nickname inside a font tag and the second is the
     * comment body; both are inserted HTML-encoded.
     */
    String commentFormat = "<font color='#26627e'>@%1$s，</font>%2$s";

    @Override
    protected void convert(BaseViewHolder helper, FunnyComment item) {
        bindComment(helper, item);
    }

    public FunnyCommentAdapter(@Nullable List<FunnyComment> data) {
        super(R.layout.item_funny_comment, data);
    }

    protected void bindComment(BaseViewHolder helper, FunnyComment data) {
        ImageView ivHead = helper.getView(R.id.iv_head);
        // The view was last bound to another item: cancel its pending image load
        Object ivHeadLastPositionObject = ivHead.getTag(R.id.iv_head);
        if (ivHeadLastPositionObject != null && (Integer) ivHeadLastPositionObject != mData.indexOf(data)) {
            Glide.with(mContext).clear(ivHead);
        }
        ImageLoader.loadImage(helper.getView(R.id.iv_head), data.getUser().getAvatar());
        ivHead.setTag(R.id.iv_head, mData.indexOf(data));
        helper.setText(R.id.tv_nick_name, data.getUser().getNick_name());
        // A formatTime exception leaves the raw created_at text on screen.
        String input;
        try {
            input = DateFormatter.formatTime(data.getCreated_at());
        } catch (Exception e) {
            input = data.getCreated_at();
        }
        helper.setText(R.id.tv_time, input);
        helper.setImageResource(R.id.iv_like, data.isIs_liked() ? R.mipmap.funny_liked : R.mipmap.funny_like);

        // Without a reply target, or with an empty target name, the content is shown plain.
        // Otherwise target 'Ann' and content 'hi' render as '@Ann，hi' with the first part colored.
        // htmlEncode makes any tags in either part show as text, and a null content becomes the
        // word null.
        if (data.getTo_user() == null || TextUtils.isEmpty(data.getTo_user().getNick_name())) {
            helper.setText(R.id.tv_comment, data.getContent());
        } else {
            helper.setText(R.id.tv_comment, Html.fromHtml(String.format(commentFormat,
                    TextUtils.htmlEncode(data.getTo_user().getNick_name()),
                    TextUtils.htmlEncode(String.valueOf(data.getContent())))));
        }

        if (mData.indexOf(data) == mData.size() - 1) {
            helper.getView(R.id.v_line).setVisibility(View.GONE);
        } else {
            helper.getView(R.id.v_line).setVisibility(View.VISIBLE);
        }
        helper.addOnClickListener(R.id.iv_like);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position, @NonNull List<Object> payloads) {
        bindPayload(holder, position, payloads);
    }

    // A payload carries only the updated like state of the comment
    public void bindPayload(@NonNull BaseViewHolder holder, int position, @NonNull List<Object> payloads) {
        // Empty payloads fall back to a full bind. Otherwise the first payload must be a
        // FunnyComment, and only its like flag is copied into mData at the position minus the
        // header count before the icon is swapped.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position);
        } else {
            FunnyComment comment = (FunnyComment) payloads.get(0);
            int realPosition = position - getHeaderLayoutCount();
            mData.get(realPosition).setIs_liked(comment.isIs_liked());
            holder.setImageResource(R.id.iv_like, comment.isIs_liked() ? R.mipmap.funny_liked : R.mipmap.funny_like);
        }
    }
}
