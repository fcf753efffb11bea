/*
 * Binds each received envelope row: sender avatar and nickname, fee, date, title, optional
 * location and one media block. bindEnvelope shows a video player when the envelope has videos and
 * no images, and an image grid when it has images and no videos. In every other case it shows no
 * media, including when both are present. It then re-anchors the time and location views below
 * whichever block is visible, using alignBelow.
 */
package com.meldero.hooin.adapter;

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
import com.meldero.hooin.http.response_bean.MyReceivedEnvelope;
import com.meldero.hooin.util.AppUtils;
import com.meldero.hooin.util.ImageLoader;
import com.meldero.hooin.widgets.ImageGridLayout;
import com.meldero.hooin.widgets.video.JzvdStdVolumeAfterFullScreen;

import java.util.List;

public class ReceivedEnvelopeAdapter extends BaseQuickAdapter<MyReceivedEnvelope, BaseViewHolder> {
    private String amountFormat = "￥%1$s";

    public ReceivedEnvelopeAdapter(@Nullable List<MyReceivedEnvelope> data) {
        super(R.layout.item_received_envelope, data);

    }

    @Override
    protected void convert(BaseViewHolder holder, MyReceivedEnvelope item) {
        bindEnvelope(holder, item);
    }

    protected void bindEnvelope(BaseViewHolder holder, MyReceivedEnvelope item) {
        // The tag under R.id.iv_head stores the index mData.indexOf gave at the last bind; a
        // different index now means the view was recycled from another row.
        ImageView iv_head = holder.getView(R.id.iv_head);
        Object tag = iv_head.getTag(R.id.iv_head);
        // Clear a stale image load when the view is reused for another item
        if (tag != null && (int) tag != mData.indexOf(item)) {
            Glide.with(mContext).clear(iv_head);
        }
        ImageLoader.loadImage(((ImageView) holder.getView(R.id.iv_head)), item.getEnvelope().getUser().getAvatar());
        iv_head.setTag(R.id.iv_head, mData.indexOf(item));
        holder.setText(R.id.tv_nick_name, item.getEnvelope().getUser().getNick_name());
        holder.setText(R.id.tv_balance, String.format(amountFormat, AppUtils.formatNumber(item.getFee(), null)));
        holder.setText(R.id.tv_time, AppUtils.formatDate(item.getCreated_at(), null));
        holder.setText(R.id.tv_title, item.getEnvelope().getTitle());

        // With no address, the location row is GONE and the time is anchored directly below the
        // media or title. With an address, the location sits below that block and the time below
        // the location.
        if (TextUtils.isEmpty(item.getEnvelope().getAddress())) {
            holder.getView(R.id.ll_location).setVisibility(View.GONE);
        } else {
            holder.getView(R.id.ll_location).setVisibility(View.VISIBLE);
            holder.setText(R.id.tv_location, item.getEnvelope().getAddress());
        }

        if ((item.getEnvelope().getImages() == null || item.getEnvelope().getImages().size() == 0)
                && item.getEnvelope().getVideos() != null && item.getEnvelope().getVideos().size() > 0) {
            holder.getView(R.id.gl_images).setVisibility(View.GONE);
            holder.getView(R.id.video).setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(item.getEnvelope().getAddress())) {
                alignBelow(holder, R.id.tv_time, R.id.video);
            } else {
                alignBelow(holder, R.id.ll_location, R.id.video);
                alignBelow(holder, R.id.tv_time, R.id.ll_location);
            }
            JzvdStdVolumeAfterFullScreen jzvdStd = holder.getView(R.id.video);

            // The thumbnail's index is kept in a second tag on the avatar view, keyed by
            // R.id.video, and its load is cleared the same way when the row index changes.
            Object tagVideo = iv_head.getTag(R.id.video);
            if (tagVideo != null && (int) tagVideo != mData.indexOf(item)) {
                Glide.with(mContext).clear(jzvdStd.thumbImageView);
            }
            iv_head.setTag(R.id.video, mData.indexOf(item));
            jzvdStd.widthRatio = 16;
            jzvdStd.heightRatio = 9;

            // Only the first video is used. Its path is appended to the store base URL, and the
            // same URL feeds both the player and the thumbnail loader.
            jzvdStd.setUp(HooinApp.getStoreBaseUrl() + item.getEnvelope().getVideos().get(0), "", Jzvd.SCREEN_WINDOW_LIST);
            ImageLoader.loadImageDataCache(jzvdStd.thumbImageView, HooinApp.getStoreBaseUrl() + item.getEnvelope().getVideos().get(0));

        } else if (item.getEnvelope().getImages() != null && item.getEnvelope().getImages().size() > 0
                && (item.getEnvelope().getVideos() == null || item.getEnvelope().getVideos().size() == 0)
        ) {
            holder.getView(R.id.gl_images).setVisibility(View.VISIBLE);
            holder.getView(R.id.video).setVisibility(View.GONE);
            if (TextUtils.isEmpty(item.getEnvelope().getAddress())) {
                alignBelow(holder, R.id.tv_time, R.id.gl_images);
            } else {
                alignBelow(holder, R.id.ll_location, R.id.gl_images);
                alignBelow(holder, R.id.tv_time, R.id.ll_location);
            }
            ((ImageGridLayout) holder.getView(R.id.gl_images)).setImages(item.getEnvelope().getImages());
        } else {
            holder.getView(R.id.gl_images).setVisibility(View.GONE);
            holder.getView(R.id.video).setVisibility(View.GONE);
            if (TextUtils.isEmpty(item.getEnvelope().getAddress())) {
                alignBelow(holder, R.id.tv_time, R.id.tv_title);
            } else {
                alignBelow(holder, R.id.ll_location, R.id.tv_title);
                alignBelow(holder, R.id.tv_time, R.id.ll_location);
            }
        }
    }


    /**
     * RelativeLayout.addRule replaces any earlier BELOW anchor on the view, so each bind
     * overwrites the anchor left by the row's previous item before the params are applied again.
     */
    private void alignBelow(BaseViewHolder holder, int targetView, int upRule) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.getView(targetView).getLayoutParams();
        params.addRule(RelativeLayout.BELOW, upRule);
        holder.getView(targetView).setLayoutParams(params);
    }
}
