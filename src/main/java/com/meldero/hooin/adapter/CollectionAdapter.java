/*
 * Binds favorited envelopes into item_collection rows. convert calls bindEnvelope, which fills the
 * sender's avatar, nickname, fee, issue date and title. It then picks one media layout: a 16:9
 * video player, an image grid, or no media. The time and the more icon are re-anchored under
 * whichever view stays visible. Each row keeps, in tags on the avatar view, the list index it last
 * showed, so a recycled row can drop stale Glide loads. Taps on the more icon go to the adapter's
 * child-click listener.
 */
package com.meldero.hooin.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.jzvd.Jzvd;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.meldero.hooin.HooinApp;
import com.meldero.hooin.R;
import com.meldero.hooin.http.response_bean.FavoriteEnvelope;
import com.meldero.hooin.util.AppUtils;
import com.meldero.hooin.util.ImageLoader;
import com.meldero.hooin.widgets.ImageGridLayout;
import com.meldero.hooin.widgets.video.JzvdStdVolumeAfterFullScreen;

import java.util.List;

public class CollectionAdapter extends BaseQuickAdapter<FavoriteEnvelope, BaseViewHolder> {
    private String amountFormat = "￥%1$s";

    @Override
    protected void convert(BaseViewHolder helper, FavoriteEnvelope item) {
        bindEnvelope(helper, item);
    }

    public CollectionAdapter(@Nullable List<FavoriteEnvelope> data) {
        super(R.layout.item_collection, data);
    }

    protected void bindEnvelope(BaseViewHolder helper, FavoriteEnvelope data) {
        ImageView ivHead = helper.getView(R.id.iv_head);
        // The view was last bound to another item: cancel its pending image load
        Object ivHeadLastPositionObject = ivHead.getTag(R.id.iv_head);
        if (ivHeadLastPositionObject != null && (Integer) ivHeadLastPositionObject != mData.indexOf(data)) {
            Glide.with(mContext).clear(ivHead);
        }
        ImageLoader.loadImage(helper.getView(R.id.iv_head), data.getEnvelope().getUser().getAvatar());
        // The tag records this item's index for the next bind of this view. mData.indexOf matches
        // by equals and scans the list, so equal items share the first index and each bind costs a
        // linear search.
        ivHead.setTag(R.id.iv_head, mData.indexOf(data));
        helper.setText(R.id.tv_nick_name, data.getEnvelope().getUser().getNick_name());
        // The fee goes through formatNumber, as in ReceivedEnvelopeAdapter and
        // PublishedEnvelopeAdapter, not centsToYuan.
        helper.setText(R.id.tv_balance, String.format(amountFormat, AppUtils.formatNumber(data.getEnvelope().getFee(), null)));
        helper.setText(R.id.tv_time, AppUtils.formatDate(data.getEnvelope().getIssued_at(), null));
        helper.setText(R.id.tv_title, data.getEnvelope().getTitle());

        // The video layout is used only when there are no images and at least one video, and only
        // the first video is played. An item with both images and videos falls to the last branch
        // and shows neither.
        if ((data.getEnvelope().getImages() == null || data.getEnvelope().getImages().size() == 0)
                && ((data.getEnvelope().getVideos() != null && data.getEnvelope().getVideos().size() > 0))) {
            helper.getView(R.id.gl_images).setVisibility(View.GONE);
            helper.getView(R.id.video).setVisibility(View.VISIBLE);

            alignBelow(helper, R.id.tv_time, R.id.video);
            alignBelow(helper, R.id.iv_more, R.id.video);

            JzvdStdVolumeAfterFullScreen video = helper.getView(R.id.video);
            // The video's last index is kept on the avatar view under the video id key, next to
            // the avatar's own tag.
            Object videoLastPositionObject = ivHead.getTag(R.id.video);
            if (videoLastPositionObject != null && (Integer) videoLastPositionObject != mData.indexOf(data)) {
                Glide.with(mContext).clear(video.thumbImageView);
            }
            ivHead.setTag(R.id.video, mData.indexOf(data));
            video.widthRatio = 16;
            video.heightRatio = 9;
            // The player URL is the store base URL followed by the first video entry, and the
            // thumbnail is loaded from that same URL.
            video.setUp(HooinApp.getStoreBaseUrl() + data.getEnvelope().getVideos().get(0), "", Jzvd.SCREEN_WINDOW_LIST);
            ImageLoader.loadImageDataCache(video.thumbImageView,
                    HooinApp.getStoreBaseUrl() + data.getEnvelope().getVideos().get(0));
        } else if ((data.getEnvelope().getImages() != null && (data.getEnvelope().getImages().size() > 0))
                && ((data.getEnvelope().getVideos() == null || data.getEnvelope().getVideos().size() == 0))) {

            helper.getView(R.id.gl_images).setVisibility(View.VISIBLE);
            helper.getView(R.id.video).setVisibility(View.GONE);

            alignBelow(helper, R.id.tv_time, R.id.gl_images);
            alignBelow(helper, R.id.iv_more, R.id.gl_images);

            ImageGridLayout iv = helper.getView(R.id.gl_images);
            iv.setImages(data.getEnvelope().getImages());
        } else {

            helper.getView(R.id.gl_images).setVisibility(View.GONE);
            helper.getView(R.id.video).setVisibility(View.GONE);

            alignBelow(helper, R.id.tv_time, R.id.tv_title);
            alignBelow(helper, R.id.iv_more, R.id.tv_title);
        }

        helper.addOnClickListener(R.id.iv_more);
    }

    /**
     * addRule replaces any earlier BELOW anchor on the view, so a recycled row that used another
     * media layout is re-anchored. setLayoutParams is what makes the change take effect in layout.
     */
    private void alignBelow(BaseViewHolder helper, int currentId, int belowId) {
        RelativeLayout.LayoutParams vGotoReceiverLayoutParams = (RelativeLayout.LayoutParams) helper.getView(currentId).getLayoutParams();
        vGotoReceiverLayoutParams.addRule(RelativeLayout.BELOW, belowId);
        helper.getView(currentId).setLayoutParams(vGotoReceiverLayoutParams);
    }
}
