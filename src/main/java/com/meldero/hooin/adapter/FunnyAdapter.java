/*
 * Binds feed posts into item_funny rows and updates like and comment counts in place. convert
 * calls bindFunny for a full bind: avatar, name, relative time, text, counts and like icon, then a
 * video, image grid or text-only layout with the divider anchored beneath it. onBindViewHolder
 * sends every bind to bindPayload. With no payload that is a full rebind; with a payload it writes
 * the new like and comment state into the stored item and refreshes only those views. Taps on the
 * like and comment areas go to the adapter's child-click listener.
 */
package com.meldero.hooin.adapter;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.jzvd.Jzvd;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.meldero.hooin.HooinApp;
import com.meldero.hooin.R;
import com.meldero.hooin.http.response_bean.FunnyInfo;
import com.meldero.hooin.util.DateFormatter;
import com.meldero.hooin.util.ImageLoader;
import com.meldero.hooin.widgets.ImageGridLayout;
import com.meldero.hooin.widgets.video.JzvdStdVolumeAfterFullScreen;

import java.util.List;

public class FunnyAdapter extends BaseQuickAdapter<FunnyInfo, BaseViewHolder> {


    @Override
    protected void convert(BaseViewHolder helper, FunnyInfo item) {
        bindFunny(helper, item);
    }

    public FunnyAdapter(@Nullable List<FunnyInfo> data) {
        super(R.layout.item_funny, data);
    }

    protected void bindFunny(BaseViewHolder helper, FunnyInfo data) {
        ImageView ivHead = helper.getView(R.id.iv_head);
        // The view was last bound to another item: cancel its pending image load
        Object ivHeadLastPositionObject = ivHead.getTag(R.id.iv_head);
        if (ivHeadLastPositionObject != null && (Integer) ivHeadLastPositionObject != mData.indexOf(data)) {
            Glide.with(mContext).clear(ivHead);
        }
        ImageLoader.loadImage(helper.getView(R.id.iv_head), data.getLeaguer().getAvatar());
        ivHead.setTag(R.id.iv_head, mData.indexOf(data));
        helper.setText(R.id.tv_nick_name, data.getLeaguer().getName());
        // If DateFormatter.formatTime throws on the created_at value, the raw string is shown
        // instead.
        String input;
        try {
            input = DateFormatter.formatTime(data.getCreated_at());
        } catch (Exception e) {
            input = data.getCreated_at();
        }
        helper.setText(R.id.tv_time, input);
        helper.setText(R.id.tv_content, data.getContent());
        // The counts are turned into strings so that setText does not read them as string resource
        // ids.
        helper.setText(R.id.tv_comment_total, "" + data.getNumber_of_comments());
        helper.setText(R.id.tv_like_total, "" + data.getNumber_of_likes());
        helper.setImageResource(R.id.iv_like, data.isIs_liked() ? R.mipmap.funny_liked : R.mipmap.funny_like);

        // Both media branches need a non-empty store base URL; without one the post shows as text
        // only. Video needs no images and at least one video, and an item with both falls to the
        // text-only branch.
        if (!TextUtils.isEmpty(HooinApp.getStoreBaseUrl())
                && (data.getImages() == null || data.getImages().size() == 0)
                && ((data.getVideos() != null && data.getVideos().size() > 0))) {

            alignBelow(helper, R.id.video);
            helper.getView(R.id.video).setVisibility(View.VISIBLE);
            helper.getView(R.id.gl_images).setVisibility(View.GONE);

            JzvdStdVolumeAfterFullScreen video = helper.getView(R.id.video);
            Object videoLastPositionObject = ivHead.getTag(R.id.video);
            if (videoLastPositionObject != null && (Integer) videoLastPositionObject != mData.indexOf(data)) {
                Glide.with(mContext).clear(video.thumbImageView);
            }
            ivHead.setTag(R.id.video, mData.indexOf(data));
            video.widthRatio = 16;
            video.heightRatio = 9;
            // Playback uses the base URL plus the first video's id, while the thumbnail uses the
            // base URL plus that video's thumbnail path.
            video.setUp(HooinApp.getStoreBaseUrl() + data.getVideos().get(0).getId(), "", Jzvd.SCREEN_WINDOW_LIST);
            ImageLoader.loadImageCached(video.thumbImageView,
                    HooinApp.getStoreBaseUrl() + data.getVideos().get(0).getThumbnail());
        } else if (!TextUtils.isEmpty(HooinApp.getStoreBaseUrl())
                && (data.getImages() != null && (data.getImages().size() > 0))
                && ((data.getVideos() == null || data.getVideos().size() == 0))) {
            alignBelow(helper, R.id.gl_images);
            helper.getView(R.id.video).setVisibility(View.GONE);
            helper.getView(R.id.gl_images).setVisibility(View.VISIBLE);

            ImageGridLayout iv = helper.getView(R.id.gl_images);
            iv.setImages(data.getImages());
        } else {

            alignBelow(helper, R.id.tv_content);
            helper.getView(R.id.video).setVisibility(View.GONE);
            helper.getView(R.id.gl_images).setVisibility(View.GONE);
        }

        helper.addOnClickListener(R.id.ll_like, R.id.ll_comment);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position, @NonNull List<Object> payloads) {
        bindPayload(holder, position, payloads);
    }

    // A payload carries only the updated like/comment state of the item
    public void bindPayload(@NonNull BaseViewHolder holder, int position, @NonNull List<Object> payloads) {
        // No payload means a full rebind through the base class, which ends in convert. Otherwise
        // only the first payload is read, and it must be a FunnyInfo.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position);
        } else {
            FunnyInfo funnyInfo = (FunnyInfo) payloads.get(0);
            // Adapter positions count header views; with one header, position 3 maps to mData
            // index 2. Writing into mData keeps a later full bind in step with the counts now
            // shown.
            int realPosition = position - getHeaderLayoutCount();
            mData.get(realPosition).setIs_liked(funnyInfo.isIs_liked());
            mData.get(realPosition).setNumber_of_likes(funnyInfo.getNumber_of_likes());
            mData.get(realPosition).setNumber_of_comments(funnyInfo.getNumber_of_comments());
            holder.setText(R.id.tv_comment_total, "" + funnyInfo.getNumber_of_comments());
            holder.setText(R.id.tv_like_total, "" + funnyInfo.getNumber_of_likes());
            holder.setImageResource(R.id.iv_like, funnyInfo.isIs_liked() ? R.mipmap.funny_liked : R.mipmap.funny_like);
        }
    }

    /**
     * Unlike the collection list, only the divider v_line moves. addRule replaces its previous
     * BELOW anchor, and setLayoutParams applies the change.
     */
    private void alignBelow(BaseViewHolder helper, int belowId) {
        RelativeLayout.LayoutParams vGotoFunnyLayoutParams = (RelativeLayout.LayoutParams) helper.getView(R.id.v_line).getLayoutParams();
        vGotoFunnyLayoutParams.addRule(RelativeLayout.BELOW, belowId);
        helper.getView(R.id.v_line).setLayoutParams(vGotoFunnyLayoutParams);
    }
}
