/*
 * Binds each top-level comment in a detail list: avatar, nickname, text, an optional single image,
 * like state, time, a delete control visible only to the author, and up to two child replies
 * rendered as HTML. A full bind runs convert, then bindComment, then bindImages, which sets
 * divider, image and reply visibility and hands replies to bindChildComments. Like changes arrive
 * as partial-update payloads through onBindViewHolder and bindPayloads. These write the new like
 * state back into mData, so a later full bind agrees with what is shown.
 */
package com.meldero.hooin.adapter;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.meldero.hooin.HooinApp;
import com.meldero.hooin.R;
import com.meldero.hooin.http.response_bean.FunnyComment;
import com.meldero.hooin.http.response_bean.FunnyComment.ChildrenCommentsBean;
import com.meldero.hooin.http.response_bean.UserInfo;
import com.meldero.hooin.util.AppUtils;
import com.meldero.hooin.util.DateFormatter;
import com.meldero.hooin.util.ImageLoader;
import com.meldero.hooin.widgets.ImageGridLayout;

import java.util.ArrayList;
import java.util.List;

public class FunnyDetailCommentAdapter extends BaseQuickAdapter<FunnyComment, BaseViewHolder> {
    /**
     * Used for a reply aimed at another user: %1$s is the replier, %2$s the target and %3$s the
     * text, and both names get the colour. For example, replier Ann, target Bob and text hi give a
     * coloured "Ann@Bob，" followed by hi. buildChildText escapes every argument before inserting
     * it.
     */
    String commentFormat = "<font color='#26627e'>%1$s@%2$s，</font>%3$s";

    public FunnyDetailCommentAdapter(@Nullable List<FunnyComment> data) {
        super(R.layout.item_funny_detail_comment, data);

    }

    @Override
    protected void convert(BaseViewHolder holder, FunnyComment item) {
        bindComment(holder, item);
    }

    protected void bindComment(BaseViewHolder holder, FunnyComment item) {
        ImageView iv_head = holder.getView(R.id.iv_head);
        // The tag under R.id.iv_head stores the index mData.indexOf gave at the last bind, which
        // is the first equal element's position; a different index now means the view was recycled
        // from another row.
        Object tag = iv_head.getTag(R.id.iv_head);
        // Clear a stale image load when the view is reused for another item
        if (tag != null && (int) tag != mData.indexOf(item)) {
            Glide.with(mContext).clear(iv_head);
        }
        ImageLoader.loadImage(((ImageView) holder.getView(R.id.iv_head)), item.getUser().getAvatar());
        iv_head.setTag(R.id.iv_head, mData.indexOf(item));
        holder.setText(R.id.tv_nick_name, item.getUser().getNick_name());
        holder.setText(R.id.tv_comment, item.getContent());
        bindImages(holder, item);
        // Icon and count come from the item here; when only the like state changes, bindPayloads
        // updates just these two views.
        holder.setImageResource(R.id.iv_like, item.isIs_liked() ? R.mipmap.funny_liked : R.mipmap.funny_like);
        holder.setText(R.id.tv_like_total, item.getNumber_of_likes() + "");
        String timeFmt;
        // Any exception from DateFormatter falls back to the raw created_at string, so a malformed
        // time still binds.
        try {
            timeFmt = DateFormatter.formatTime(item.getCreated_at());
        } catch (Exception e) {
            timeFmt = item.getCreated_at();
        }
        holder.setText(R.id.tv_time, timeFmt);
        UserInfo userInfo = AppUtils.getUserInfo();
        // INVISIBLE keeps the control's space in the layout. The control is shown only when a user
        // is logged in and that user's id equals the comment author's id.
        if (userInfo == null) {
            holder.getView(R.id.ll_delete).setVisibility(View.INVISIBLE);
        } else if (TextUtils.equals(item.getUser().getId(), userInfo.getId())) {
            holder.getView(R.id.ll_delete).setVisibility(View.VISIBLE);
        } else {
            holder.getView(R.id.ll_delete).setVisibility(View.INVISIBLE);
        }
        // Both controls go to the adapter's child-click listener, so the host decides what
        // deleting and liking do.
        holder.addOnClickListener(R.id.ll_delete, R.id.ll_like);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position, @NonNull List<Object> payloads) {
        this.bindPayloads(holder, position, payloads);
    }

    /**
     * An empty payload list means a full bind through the base adapter, which ends in convert.
     * Otherwise the first payload must be a FunnyComment carrying the new like state. position
     * counts headers, so with one header, position 3 updates mData.get(2).
     */
    public void bindPayloads(@NonNull BaseViewHolder holder, int position, @NonNull List<Object> payloads) {
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position);
        } else {
            FunnyComment comment = (FunnyComment) payloads.get(0);
            int realIndex = position - getHeaderLayoutCount();
            // Writing into mData keeps the data in step with the views for later full rebinds of
            // this row.
            mData.get(realIndex).setIs_liked(comment.isIs_liked());
            mData.get(realIndex).setNumber_of_likes(comment.getNumber_of_likes());
            holder.setText(R.id.tv_like_total, comment.getNumber_of_likes() + "");
            holder.setImageResource(R.id.iv_like, comment.isIs_liked() ? R.mipmap.funny_liked : R.mipmap.funny_like);
        }
    }

    private void bindImages(BaseViewHolder holder, FunnyComment item) {
        // The divider shows for every item except the last. An image shows only when image_id is
        // non-empty and not "0", and only that one id goes to the grid.
        boolean showDivider = mData.indexOf(item) != mData.size() - 1;

        boolean showImages = !TextUtils.isEmpty(item.getImage_id()) && !TextUtils.equals(item.getImage_id(), "0");
        boolean showChildren = item.getChildren_comments() != null && item.getChildren_comments().size() > 0;

        // The four branches cover each divider and image combination, and each one handles the
        // reply block the same way. Only the two branches without a divider call setRuleAndMargin.
        if (showDivider && showImages) {
            holder.getView(R.id.v_line).setVisibility(View.VISIBLE);
            holder.getView(R.id.gl_images).setVisibility(View.VISIBLE);
            ArrayList<String> images = new ArrayList<>();
            images.add(item.getImage_id());
            ((ImageGridLayout) holder.getView(R.id.gl_images)).setImages(images);
            if (showChildren) {
                bindChildComments(holder, item);
            } else {
                holder.getView(R.id.ll_comments).setVisibility(View.GONE);
            }
        } else if (showDivider) {
            holder.getView(R.id.v_line).setVisibility(View.VISIBLE);
            holder.getView(R.id.gl_images).setVisibility(View.GONE);
            if (showChildren) {
                bindChildComments(holder, item);
            } else {
                holder.getView(R.id.ll_comments).setVisibility(View.GONE);
            }
        } else if (showImages) {
            holder.getView(R.id.v_line).setVisibility(View.GONE);
            holder.getView(R.id.gl_images).setVisibility(View.VISIBLE);
            ArrayList<String> images = new ArrayList<>();
            images.add(item.getImage_id());
            ((ImageGridLayout) holder.getView(R.id.gl_images)).setImages(images);
            if (showChildren) {
                bindChildComments(holder, item);
            } else {
                holder.getView(R.id.ll_comments).setVisibility(View.GONE);
            }
            setRuleAndMargin(holder, R.id.ll_center, 0, false);
        } else {
            holder.getView(R.id.v_line).setVisibility(View.GONE);
            holder.getView(R.id.gl_images).setVisibility(View.GONE);
            if (showChildren) {
                bindChildComments(holder, item);
            } else {
                holder.getView(R.id.ll_comments).setVisibility(View.GONE);
            }
            setRuleAndMargin(holder, R.id.ll_center, 0, false);
        }
    }

    /**
     * An upRule of 0 adds no BELOW rule. shouldSetMarginTop chooses whether the 10dp dimension
     * goes to the top or the bottom margin; both calls here pass 0 and false, which sets only the
     * bottom margin.
     */
    private void setRuleAndMargin(BaseViewHolder holder, int targetView, int upRule, boolean shouldSetMarginTop) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.getView(targetView).getLayoutParams();
        if (upRule != 0)
            params.addRule(RelativeLayout.BELOW, upRule);

        if (shouldSetMarginTop) {
            params.topMargin = (int) HooinApp.getContext().getResources().getDimension(R.dimen.dp_10);
        } else {
            params.bottomMargin = (int) HooinApp.getContext().getResources().getDimension(R.dimen.dp_10);
        }

        holder.getView(targetView).setLayoutParams(params);
    }

    // User text is escaped so that Html.fromHtml shows it literally
    private String escapeHtml(String text) {
        return text == null ? null : TextUtils.htmlEncode(text);
    }

    /**
     * A target user with a non-empty nickname sends the reply through commentFormat; otherwise
     * only the escaped text is returned.
     */
    private String buildChildText(ChildrenCommentsBean childrenCommentsBean) {
        return childrenCommentsBean.getTo_user() != null && !TextUtils.isEmpty(childrenCommentsBean.getTo_user().getNick_name()) ?
                String.format(commentFormat, escapeHtml(childrenCommentsBean.getUser().getNick_name()), escapeHtml(childrenCommentsBean.getTo_user().getNick_name()), escapeHtml(childrenCommentsBean.getContent()))
                : escapeHtml(childrenCommentsBean.getContent());

    }

    private void bindChildComments(BaseViewHolder holder, FunnyComment item) {
        // Both reply slots are hidden first, so a recycled row never shows a previous item's
        // reply. The loop fills slot one from index 0 and slot two from index 1, and further
        // replies are not displayed.
        holder.getView(R.id.ll_comments).setVisibility(View.VISIBLE);
        holder.getView(R.id.tv_comment_1).setVisibility(View.GONE);
        holder.getView(R.id.tv_comment_2).setVisibility(View.GONE);

        for (int i = 0; i < item.getChildren_comments().size(); i++) {
            ChildrenCommentsBean childrenCommentsBean = item.getChildren_comments().get(i);
            if (i == 0) {
                holder.setText(R.id.tv_comment_1, Html.fromHtml(buildChildText(childrenCommentsBean)));
                holder.getView(R.id.tv_comment_1).setVisibility(View.VISIBLE);
            }
            if (i == 1) {
                holder.setText(R.id.tv_comment_2, Html.fromHtml(buildChildText(childrenCommentsBean)));
                holder.getView(R.id.tv_comment_2).setVisibility(View.VISIBLE);
            }
        }

    }
}
