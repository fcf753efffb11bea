/*
 * Shows one funny post as a list header above its paged comments, and lets the user like the post,
 * comment on it, like or delete comments, and share a screenshot of the header. initPageData reads
 * the post from the intent, sets up the adapter and refresh layout, adds the header and starts a
 * refresh; the presenter's results come back through showItems, appendItems, updateInfo,
 * updateComment and removeComment. The info field and headerHolder are shared by the header, the
 * bottom like bar and the share code, and changes to info are broadcast through RxBusHelper with
 * the list position from the intent. Comment indexes exclude the header, so the header count is
 * added before notifying the adapter.
 */
package com.meldero.hooin.view;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jzvd.Jzvd;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.meldero.hooin.HooinApp;
import com.meldero.hooin.R;
import com.meldero.hooin.adapter.FunnyDetailCommentAdapter;
import com.meldero.hooin.contract.BaseContract;
import com.meldero.hooin.contract.FunnyDetailContract;
import com.meldero.hooin.http.response_bean.FunnyComment;
import com.meldero.hooin.http.response_bean.FunnyInfo;
import com.meldero.hooin.model.Share;
import com.meldero.hooin.presenter.FunnyCommentLikePresenter;
import com.meldero.hooin.util.AppUtils;
import com.meldero.hooin.util.DateFormatter;
import com.meldero.hooin.util.ImageLoader;
import com.meldero.hooin.util.RxBusHelper;
import com.meldero.hooin.util.WxShareHelper;
import com.meldero.hooin.widgets.HooinTitleBarView;
import com.meldero.hooin.widgets.ImageGridLayout;
import com.meldero.hooin.widgets.video.JzvdStdVolumeAfterFullScreen;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the View2 callbacks; the inherited presenter is cast to FunnyDetailContract.Presenter
 * at each use.
 */
public class FunnyDetailActivity extends
        MvpActivity implements FunnyDetailContract.View2 {
    @BindView(R.id.title_bar)
    HooinTitleBarView titleBar;
    @BindView(R.id.rv_list)
    RecyclerView rvList;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.iv_detail_like)
    ImageView ivDetailLike;
    @BindView(R.id.tv_detail_like)
    TextView tvDetailLike;

    /**
     * Request code for the compose-comment screen; as a final int with a constant initializer it
     * can be used as a case label in onActivityResult.
     */
    private final int commentRequestCode = 0x0034;
    /**
     * The post shown; replaced by updateInfo and its comment count raised in onActivityResult.
     */
    private FunnyInfo info;
    private FunnyDetailCommentAdapter commentAdapter;
    /**
     * Built once by addHeader; updateInfo, onActivityResult and captureScreenShot read it, so they
     * rely on addHeader having run.
     */
    private HeaderViewHolder headerHolder;
    /**
     * Index of the post in the caller's list, read from the intent with default 0, and included in
     * each funny_detail_change event.
     */
    private int position;

    /**
     * Delegates to createPresenter, so each call builds a new FunnyCommentLikePresenter.
     */
    protected BaseContract.ApiProvider getPresenter() {
        return createPresenter();
    }

    @Override
    public void showItems(List<FunnyComment> items, boolean isLastPage) {
        refreshLayout.finishRefresh();
        if (isLastPage) {
            refreshLayout.finishLoadMoreWithNoMoreData();
        }
        commentAdapter.getData().clear();
        commentAdapter.addData(items);
        commentAdapter.notifyDataSetChanged();
    }

    @Override
    public boolean handleError(Throwable e) {
        refreshLayout.finishRefresh();
        return true;
    }

    @Override
    public void appendItems(List<FunnyComment> items, boolean isLastPage) {
        if (isLastPage) {
            refreshLayout.finishLoadMoreWithNoMoreData();
        } else {
            refreshLayout.finishLoadMore();
        }

        int oldSize = commentAdapter.getData().size();
        commentAdapter.addData(items);
        commentAdapter.notifyItemRangeChanged(oldSize, items.size());
    }

    @Override
    public boolean handleLoadError(Throwable e) {
        refreshLayout.finishLoadMore();
        return true;
    }

    protected FunnyDetailContract.Presenter createPresenter() {
        return new FunnyCommentLikePresenter(this);
    }

    @Override
    protected void initPageData(Bundle savedInstanceState) {
        // The post arrives as a Parcelable under "data" and its list position under "position";
        // without a post the screen shows an error toast and closes, skipping all setup below.
        info = getIntent().getParcelableExtra("data");
        position = getIntent().getIntExtra("position", 0);
        if (info == null) {
            showToast(R.string.cash_error);
            finish();
            return;
        }

        titleBar.setBackAndTitle(0, R.string.home_funny);

        // The adapter starts empty; comments arrive through showItems and appendItems.
        commentAdapter = new FunnyDetailCommentAdapter(new ArrayList<>());
        rvList.setLayoutManager(new LinearLayoutManager(this));
        rvList.setAdapter(commentAdapter);

        // Pull-to-refresh and load-more both ask the presenter for comments of this post's id.
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                ((FunnyDetailContract.Presenter) presenter).loadMore(info.getId());
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                ((FunnyDetailContract.Presenter) presenter).refresh(info.getId());
                // addHeader checks the header count, so repeated refreshes add it only once.
                addHeader();
            }
        });
        // The header is added before the first refresh; autoRefresh then runs onRefresh, whose own
        // addHeader call has no effect because a header already exists.
        addHeader();
        refreshLayout.autoRefresh();

        // Taps on a row open the comment detail screen; taps on its delete and like controls go to
        // the presenter.
        commentAdapter.setOnItemClickListener(this::onItemClick);
        commentAdapter.setOnItemChildClickListener(this::onItemChildClick);
    }

    /**
     * Opens the detail screen for the tapped comment.
     */
    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        openCommentDetail(position);
    }

    private void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        switch (view.getId()) {
            // Delete passes the comment's thing_id and id plus its index; like passes the whole
            // comment and its index.
            case R.id.ll_delete:
                ((FunnyDetailContract.Presenter) presenter).deleteComment(view,
                        commentAdapter.getItem(position).getThing_id(),
                        commentAdapter.getItem(position).getId(),
                        position);
                break;
            case R.id.ll_like:
                ((FunnyDetailContract.Presenter) presenter).toggleCommentLike(view, commentAdapter.getItem(position), position);
                break;
        }
    }

    /**
     * Opens FunnyCommentActivity with the comment under "data" and its index under "position".
     */
    private void openCommentDetail(int position) {
        Intent it = new Intent(this, FunnyCommentActivity.class);
        it.putExtra("data", commentAdapter.getItem(position));
        it.putExtra("position", position);
        startActivity(it);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resumes the video player that onPause paused.
        Jzvd.goOnPlayOnResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops all video playback when the screen is no longer in the foreground.
        Jzvd.releaseAllVideos();
        Jzvd.goOnPlayOnPause();
    }

    @Override
    public void onBackPressed() {
        // Back is consumed whenever Jzvd.backPress() returns true. The activity closes only when it
        // returns false.
        if (!Jzvd.backPress()) {
            super.onBackPressed();
        }
    }

    /**
     * Builds the post header only when the adapter has none, fills it from info and picks the
     * media area: a video when there are only videos, an image grid when there are only images, or
     * neither. The bottom like bar is set from info in the same pass.
     */
    private void addHeader() {
        if (commentAdapter.getHeaderLayoutCount() == 0) {
            View view = LayoutInflater.from(getApplicationContext())
                    .inflate(R.layout.header_funny_detail, null);
            headerHolder = new HeaderViewHolder(view);

            ImageLoader.loadImage(headerHolder.ivHead, info.getLeaguer().getAvatar());
            headerHolder.tvNickName.setText(info.getLeaguer().getName());
            // If formatting throws, the raw created_at text is shown instead.
            String text = info.getCreated_at();
            try {
                text = DateFormatter.formatCreatedAt(text);
            } catch (Exception e) {
                // keep the unformatted date
            }
            headerHolder.tvTime.setText(text);
            headerHolder.tvContent.setText(info.getContent());
            // Concatenating with "" turns the count into text; a bare int passed to setText would
            // be read as a string resource id.
            headerHolder.tvCommentTotal.setText(info.getNumber_of_comments() + "");
            headerHolder.tvCommentTotalShow.setText(String.format(getString(R.string.comment_total),
                    info.getNumber_of_comments()));
            headerHolder.tvLikeTotal.setText(info.getNumber_of_likes() + "");
            headerHolder.ivLike.setImageResource(info.isIs_liked() ?
                    R.mipmap.funny_liked : R.mipmap.funny_like);

            // Media is shown only when the store base URL is non-empty and exactly one of images
            // and videos is non-empty; with both, neither, or no base URL, the else branch hides
            // both.
            if (!TextUtils.isEmpty(HooinApp.getStoreBaseUrl()) &&
                    (info.getImages() == null || info.getImages().size() == 0) &&
                    (info.getVideos() != null && info.getVideos().size() > 0)) {
                // The divider is placed below whichever view is shown: the video, the image grid,
                // or the text when there is no media.
                setLineBelow(headerHolder, R.id.video);
                headerHolder.video.setVisibility(View.VISIBLE);
                headerHolder.glImages.setVisibility(View.GONE);

                // The player uses a 16:9 ratio and only the first video, whose URL is the base URL
                // plus that video's id.
                headerHolder.video.widthRatio = 16;
                headerHolder.video.heightRatio = 9;
                headerHolder.video.setUp(HooinApp.getStoreBaseUrl() + info.getVideos()
                                .get(0).getId(),
                        "", Jzvd.SCREEN_WINDOW_LIST);
                // The thumbnail URL is the base URL plus the first video's thumbnail path.
                ImageLoader.loadImageCached(headerHolder.video.thumbImageView, HooinApp.getStoreBaseUrl() + info.getVideos()
                        .get(0).getThumbnail());
            } else if (!TextUtils.isEmpty(HooinApp.getStoreBaseUrl()) &&
                    info.getImages() != null && info.getImages().size() > 0 &&
                    (info.getVideos() == null || info.getVideos().size() == 0)) {
                setLineBelow(headerHolder, R.id.gl_images);
                headerHolder.video.setVisibility(View.GONE);
                headerHolder.glImages.setVisibility(View.VISIBLE);
                headerHolder.glImages.setImages(info.getImages());
                headerHolder.glImages.setActivity(FunnyDetailActivity.this);
            } else {
                setLineBelow(headerHolder, R.id.tv_content);
                headerHolder.video.setVisibility(View.GONE);
                headerHolder.glImages.setVisibility(View.GONE);
            }
            // Once this header is added, getHeaderLayoutCount is non-zero, so later addHeader
            // calls do nothing.
            commentAdapter.addHeaderView(view);
            if (info.isIs_liked()) {
                tvDetailLike.setText(R.string.liked);
                ivDetailLike.setImageResource(R.mipmap.funny_liked);
            } else {
                tvDetailLike.setText(R.string.like);
                ivDetailLike.setImageResource(R.mipmap.funny_like);
            }
        }
    }

    /**
     * Adds a RelativeLayout BELOW rule to the divider; the cast requires vLine's layout params to
     * be RelativeLayout.LayoutParams.
     */
    private void setLineBelow(HeaderViewHolder holder, int toRuleBelow) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.vLine.getLayoutParams();
        layoutParams.addRule(RelativeLayout.BELOW, toRuleBelow);
        holder.vLine.setLayoutParams(layoutParams);
    }

    private void requireLoginThenComment() {
        // The compose screen opens only through the AppUtils.requireLogin callback.
        AppUtils.requireLogin(401, this, () -> openComposeComment());
    }

    /**
     * Opens TaskMessageActivity for a result with the post; a RESULT_OK reply is handled in
     * onActivityResult.
     */
    private void openComposeComment() {
        Intent it = new Intent(this, TaskMessageActivity.class);
        it.putExtra("data", info);
        startActivityForResult(it, commentRequestCode);
    }

    @OnClick({R.id.ll_detail_comment, R.id.ll_detail_like})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_detail_comment:
                requireLoginThenComment();
                break;
            case R.id.ll_detail_like:
                ((FunnyDetailContract.Presenter) presenter).toggleLike(view, info);
                break;
        }
    }

    /**
     * Uses headerHolder, which addHeader builds when the screen opens. The bottom bar and the
     * header are updated from the same info.
     */
    @Override
    public void updateInfo(FunnyInfo info) {
        // Only the like count and like icon are refreshed here; other header fields keep their
        // earlier values.
        this.info = info;

        headerHolder.tvLikeTotal.setText(this.info.getNumber_of_likes() + "");
        headerHolder.ivLike.setImageResource(this.info.isIs_liked() ?
                R.mipmap.funny_liked : R.mipmap.funny_like);

        if (this.info.isIs_liked()) {
            tvDetailLike.setText(R.string.liked);
            ivDetailLike.setImageResource(R.mipmap.funny_liked);
        } else {
            tvDetailLike.setText(R.string.like);
            ivDetailLike.setImageResource(R.mipmap.funny_like);
        }

        // The event text is funny_detail_change, the list position and the post as JSON, joined by
        // colons; the JSON part may itself contain colons.
        RxBusHelper.postEvent(String.format("funny_detail_change:%d:%s",
                position, com.xinchao.rxtools.common.base.JsonUtils.toJson(this.info)));
    }

    @Override
    public void updateComment(FunnyComment comment, int position) {
        // position counts comments only, so the header count is added: with one header, comment 0
        // is adapter row 1. Passing comment as a payload allows a partial rebind of that row.
        commentAdapter.notifyItemChanged(position + commentAdapter.getHeaderLayoutCount(), comment);
    }

    @Override
    public void removeComment(int position) {
        // Data is removed before notifying so the adapter size already matches. With one header,
        // removing comment 3 removes row 4, and the rows that moved up are rebound.
        commentAdapter.getData().remove(position);
        int index = position + commentAdapter.getHeaderLayoutCount();
        commentAdapter.notifyItemRemoved(index);
        commentAdapter.notifyItemRangeChanged(index, commentAdapter.getData().size() - position);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Results other than RESULT_OK are ignored.
        if (resultCode != RESULT_OK) {
            return;
        }

        switch (requestCode) {
            case commentRequestCode:
                // After a comment is posted, the list reloads and the comment count is raised by
                // one locally, in both header labels and in the change event.
                refreshLayout.autoRefresh();
                info.setNumber_of_comments(info.getNumber_of_comments() + 1);
                headerHolder.tvCommentTotal.setText(info.getNumber_of_comments() + "");
                headerHolder.tvCommentTotalShow.setText(String.format(getString(R.string.comment_total),
                        info.getNumber_of_comments()));

                RxBusHelper.postEvent(String.format("funny_detail_change:%d:%s",
                        position, com.xinchao.rxtools.common.base.JsonUtils.toJson(info)));
                break;
            default:
                return;
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onEvent(String eventName) {
        // A login_ok event closes this screen.
        super.onEvent(eventName);
        if (TextUtils.equals(eventName, "login_ok")) {
            finish();
            return;
        }

        if (TextUtils.isEmpty(eventName)) {
            return;
        }

        // Expects funny_comment_detail_like:<index>:<liked>; any other part count is ignored. The
        // like count moves one step in the new direction, so true on a count of 5 gives 6 and
        // false gives 4.
        if (eventName.startsWith("funny_comment_detail_like")) {
            String[] split = eventName.split(":");
            if (split.length == 3) {
                int position = Integer.parseInt(split[1]);
                boolean isLiked = Boolean.parseBoolean(split[2]);
                FunnyComment item = commentAdapter.getItem(position);
                item.setIs_liked(isLiked);
                item.setNumber_of_likes(item.getNumber_of_likes() + (item.isIs_liked() ? 1 : -1));
                // The index is a comment index, so the header count is added to get the adapter
                // row.
                commentAdapter.notifyItemChanged(position + commentAdapter.getHeaderLayoutCount());
            }
        } else if (TextUtils.equals(eventName, "funny_comment_comment")) {
            // A funny_comment_comment event reloads the list.
            refreshLayout.autoRefresh();
        }
    }

    /**
     * Builds the share payload: author name as title, post text as description, a JPEG screenshot
     * of the header saved under appDir/shot with the current time in milliseconds as the file
     * name, and a mini program path carrying the post id.
     */
    private Share createShare() {
        Share share = new Share();
        share.setTitle(info.getLeaguer().getName());
        share.setDescription(info.getContent());
        share.setImageUrl(AppUtils.saveBitmap(captureScreenShot(), AppUtils.appDir + "/shot", System.currentTimeMillis() + ".jpg"));
        share.setPath("funny/pages/index/info?id=" + info.getId());
        return share;
    }

    private Bitmap captureScreenShot() {
        // Reads headerHolder, built when the screen opens.
        headerHolder.rlScreenShot.setDrawingCacheEnabled(true);
        headerHolder.rlScreenShot.buildDrawingCache();
        return headerHolder.rlScreenShot.getDrawingCache();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_funny_detail_comment;
    }

    /**
     * An inner, non-static class, so the share click can reach the activity's info and
     * createShare.
     */
    class HeaderViewHolder {
        @BindView(R.id.iv_head)
        ImageView ivHead;
        @BindView(R.id.tv_nick_name)
        TextView tvNickName;
        @BindView(R.id.tv_content)
        TextView tvContent;
        @BindView(R.id.gl_images)
        ImageGridLayout glImages;
        @BindView(R.id.video)
        JzvdStdVolumeAfterFullScreen video;
        @BindView(R.id.tv_time)
        TextView tvTime;
        @BindView(R.id.v_line)
        View vLine;
        @BindView(R.id.tv_comment_total)
        TextView tvCommentTotal;
        @BindView(R.id.iv_like)
        ImageView ivLike;
        @BindView(R.id.iv_share)
        ImageView ivShare;
        @BindView(R.id.tv_like_total)
        TextView tvLikeTotal;
        @BindView(R.id.tv_comment_total_show)
        TextView tvCommentTotalShow;
        @BindView(R.id.rl_screen_shot)
        RelativeLayout rlScreenShot;

        /**
         * The click is debounced through AppUtils, then the post is shared as a mini program built
         * by createShare.
         */
        @OnClick(R.id.iv_share)
        public void onClick(View view) {
            AppUtils.debounceClick(view);
            WxShareHelper.shareMiniProgram(FunnyDetailActivity.this, createShare());
        }

        public HeaderViewHolder(View view) {
            // Fields are filled from view first; the share icon is then made visible regardless of
            // its layout default.
            ButterKnife.bind(this, view);
            ivShare.setVisibility(View.VISIBLE);
        }
    }
}
