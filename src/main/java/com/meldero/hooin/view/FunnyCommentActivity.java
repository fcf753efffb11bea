/*
 * Shows one parent comment as a list header above its paged replies, and lets the user reply, like
 * the parent or a reply, and open a reply. initPageData reads the parent from the intent, builds
 * the adapter and calls autoRefresh. Its onRefresh asks the presenter to reload the replies and
 * builds the header, and the View2 callbacks showItems, appendItems, the error hooks,
 * updateComment and onCommentSent update the list and the refresh state. Header like changes and
 * new replies are broadcast through RxBusHelper, and the header's like button works only when a
 * list position was passed in.
 */
package com.meldero.hooin.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.meldero.hooin.R;
import com.meldero.hooin.contract.BaseContract;
import com.meldero.hooin.contract.FunnyCommentContract;
import com.meldero.hooin.adapter.FunnyCommentAdapter;
import com.meldero.hooin.presenter.FunnyCommentPresenter;
import com.meldero.hooin.util.DateFormatter;
import com.meldero.hooin.util.ImageLoader;
import com.meldero.hooin.util.RxBusHelper;
import com.meldero.hooin.http.response_bean.FunnyComment;
import com.meldero.hooin.widgets.HooinTitleBarView;
import com.meldero.hooin.widgets.ImageGridLayout;
import com.meldero.hooin.widgets.edit.EditHelper;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FunnyCommentActivity extends MvpActivity implements FunnyCommentContract.View2 {

    private FunnyCommentAdapter adapter;
    /**
     * Parent comment whose replies are listed, read from the "data" extra; updateComment replaces
     * it when the header's like state changes.
     */
    private FunnyComment comment;
    /**
     * Index passed in by the opening screen, or -1 when absent; it gates the header like button
     * and is echoed in the like broadcast.
     */
    private int position;
    @BindView(R.id.title_bar)
    HooinTitleBarView titleBar;
    @BindView(R.id.rv_list)
    RecyclerView rvList;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.et_comment)
    EditText etComment;
    /**
     * Stays null until the first refresh builds the header, so the header branch of updateComment
     * needs a refresh to have run.
     */
    private HeaderViewHolder headerHolder;

    @Override
    protected BaseContract.ApiProvider createPresenter() {
        return buildPresenter();
    }

    @Override
    public void showItems(List<FunnyComment> items, boolean isLastPage) {
        refreshLayout.finishRefresh();
        if (isLastPage) {
            refreshLayout.finishLoadMoreWithNoMoreData();
        }
        // Cleared before adding, so a repeat refresh replaces the replies instead of stacking
        // them; the full notify covers both the removal and the insert.
        adapter.getData().clear();
        adapter.addData(items);
        adapter.notifyDataSetChanged();
    }

    /**
     * Calls finishRefresh() just as showItems does, so success and failure end the same way. Returning true
     * claims the error.
     */
    @Override
    public boolean handleError(Throwable throwable) {
        refreshLayout.finishRefresh();
        return true;
    }

    @Override
    public void appendItems(List<FunnyComment> items, boolean isLastPage) {
        // The footer is closed either way; on a last page it switches to no-more-data, so further
        // pulls stop triggering onLoadMore.
        if (isLastPage) {
            refreshLayout.finishLoadMoreWithNoMoreData();
        } else {
            refreshLayout.finishLoadMore();
        }
        // The size is taken before adding, so the range starts at the first new item: with 10
        // replies and 5 new ones, items 10 to 14 are notified.
        int size = adapter.getData().size();
        adapter.addData(items);
        adapter.notifyItemRangeChanged(size, items.size());
    }

    /**
     * Load-more counterpart of handleError, calling finishLoadMore() as appendItems does when more pages
     * remain.
     */
    @Override
    public boolean handleLoadError(Throwable throwable) {
        refreshLayout.finishLoadMore();
        return true;
    }

    /**
     * Builds the presenter that createPresenter hands to the base class; the handlers below cast
     * presenter back to FunnyCommentContract.Presenter.
     */
    protected FunnyCommentContract.Presenter buildPresenter() {
        return new FunnyCommentPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_funny_comment;
    }

    @Override
    protected void initPageData(Bundle savedInstanceState) {
        comment = (FunnyComment) getIntent().getSerializableExtra("data");
        position = getIntent().getIntExtra("position", -1);
        // Without a parent comment nothing else is set up: the activity finishes and shows an
        // error toast, and the return skips the listeners and autoRefresh.
        if (comment == null) {
            finish();
            showToast(R.string.cash_error);
            return;
        }
        titleBar.setBackAndTitle(0, R.string.funny_comment);
        adapter = new FunnyCommentAdapter(new ArrayList<>());
        rvList.setLayoutManager(new LinearLayoutManager(this));
        rvList.setAdapter(adapter);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                ((FunnyCommentContract.Presenter) presenter).loadMore(comment.getThing_id(), comment.getId());
            }

            // Refresh reloads the replies and adds the header with the original comment once
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                ((FunnyCommentContract.Presenter) presenter).refresh(comment.getThing_id(), comment.getId());
                buildHeader();
            }
        });
        // Starts the first load; this runs onRefresh, so it also builds the header.
        refreshLayout.autoRefresh();
        // The keyboard's send action submits the typed text as a reply under the parent's thing id
        // and id. Returning true consumes the action, and any other action falls through with
        // false.
        etComment.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEND) {
                ((FunnyCommentContract.Presenter) presenter).submitComment(comment.getThing_id(), etComment.getText().toString(), comment.getId());
                return true;
            }
            return false;
        });
        // Tapping a reply opens it, with the reply under the "comment" extra; 78 is the request
        // code that onActivityResult checks before reloading.
        adapter.setOnItemClickListener((adapter, view, position) -> {
            Intent intent = new Intent(FunnyCommentActivity.this, TaskMessageActivity.class);
            intent.putExtra("comment", (Serializable) adapter.getItem(position));
            startActivityForResult(intent, 78);
        });
        // Every child click on a row is treated as a like toggle for that reply, and the row's
        // position is passed along.
        adapter.setOnItemChildClickListener((adapter, view, position) -> {
            ((FunnyCommentContract.Presenter) presenter).toggleCommentLike(view, (FunnyComment) adapter.getItem(position), position);
        });

        EditHelper.attach(this);
    }

    private void buildHeader() {
        // onRefresh calls this on every refresh, so this check decides whether anything happens;
        // once a header exists, later refreshes leave its contents as they were first drawn.
        if (adapter.getHeaderLayoutCount() == 0) {
            View header = LayoutInflater.from(getApplicationContext()).inflate(R.layout.header_funny_comment, null);
            headerHolder = new HeaderViewHolder(header);
            ImageLoader.loadImage(headerHolder.ivHead, comment.getUser().getAvatar());
            headerHolder.tvNickName.setText(comment.getUser().getNick_name());
            headerHolder.tvComment.setText(comment.getContent());

            // An empty image id or "0" means no image: the grid is hidden and tv_close is anchored
            // below the comment text. Otherwise the single id fills a one-image grid and tv_close
            // sits below it.
            if (TextUtils.isEmpty(comment.getImage_id())
                    || TextUtils.equals(comment.getImage_id(), "0")) {
                headerHolder.glImages.setVisibility(View.GONE);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) headerHolder.tvClose
                        .getLayoutParams();
                params.addRule(RelativeLayout.BELOW, R.id.tv_comment);
                headerHolder.tvClose.setLayoutParams(params);
            } else {
                ArrayList<String> imgs = new ArrayList<>();
                imgs.add(comment.getImage_id());
                headerHolder.glImages.setImages(imgs);
                headerHolder.glImages.setVisibility(View.VISIBLE);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) headerHolder.tvClose
                        .getLayoutParams();
                params.addRule(RelativeLayout.BELOW, R.id.gl_images);
                headerHolder.tvClose.setLayoutParams(params);
            }
            headerHolder.ivLike.setImageResource(comment.isIs_liked() ? R.mipmap.funny_liked : R.mipmap.funny_like);
            headerHolder.tvLikeTotal.setText(comment.getNumber_of_likes() + "");
            String date;
            // If formatting throws for any reason, the raw created_at string is shown instead.
            try {
                date = DateFormatter.formatDate(comment.getCreated_at());
            } catch (Exception e) {
                date = comment.getCreated_at();
            }
            headerHolder.tvTime.setText(date);
            adapter.addHeaderView(header);
        }
    }

    @Override
    public void onEvent(String event) {
        super.onEvent(event);
        // A "login_ok" bus event closes the screen.
        if (TextUtils.equals(event, "login_ok")) {
            finish();
        }
    }

    @Override
    public void updateComment(FunnyComment comment, int position) {
        // position -1 stands for the header comment itself
        if (position == -1) {
            this.comment = comment;
            headerHolder.ivLike.setImageResource(this.comment.isIs_liked() ? R.mipmap.funny_liked : R.mipmap.funny_like);
            headerHolder.tvLikeTotal.setText(this.comment.getNumber_of_likes() + "");
            // Tells other screens which entry changed; for example, position 3 and a liked state
            // give "funny_comment_detail_like:3:true".
            RxBusHelper.post(String.format("funny_comment_detail_like:%d:%s", this.position, this.comment.isIs_liked() + ""));
        } else {
            // Replies sit after the header rows, so the index is shifted: reply 2 under one header
            // becomes adapter row 3. The comment is passed as the change payload.
            adapter.notifyItemChanged(position + adapter.getHeaderLayoutCount(), comment);
        }
    }

    @Override
    public void onCommentSent() {
        // After a reply is sent, the list is reloaded, other screens are told through
        // "funny_comment_comment", and the input is emptied with the keyboard hidden.
        refreshLayout.autoRefresh();
        RxBusHelper.post("funny_comment_comment");
        hideKeyboard();
        this.etComment.setText("");
    }

    @Override
    protected void onPause() {
        // The keyboard is hidden before the base pause runs, so it does not stay up over the next
        // screen.
        hideKeyboard();
        super.onPause();
    }

    /**
     * Holds the header views, bound in the constructor; as an inner class it reads the activity's
     * comment, position and presenter directly.
     */
    class HeaderViewHolder {
        @BindView(R.id.iv_head)
        ImageView ivHead;
        @BindView(R.id.tv_nick_name)
        TextView tvNickName;
        @BindView(R.id.tv_comment)
        TextView tvComment;
        @BindView(R.id.gl_images)
        ImageGridLayout glImages;
        @BindView(R.id.iv_like)
        ImageView ivLike;
        @BindView(R.id.tv_like_total)
        TextView tvLikeTotal;
        @BindView(R.id.tv_time)
        TextView tvTime;
        @BindView(R.id.tv_close)
        TextView tvClose;

        public HeaderViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

        @OnClick({R.id.tv_close, R.id.ll_like})
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.tv_close:
                    finish();
                    break;
                case R.id.ll_like:
                    // position here is the activity's field, not a row index. The default -1, set
                    // when no "position" extra was sent, blocks the like and shows a toast. The
                    // toggle passes -1, the value updateComment treats as the header.
                    if (position != -1) {
                        ((FunnyCommentContract.Presenter) presenter).toggleCommentLike(view, comment, -1);
                    } else {
                        showToast("数据错误，请重新进入");
                    }
                    break;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Only an OK result for request 78, the reply screen opened from a row, reloads the list
        // and posts "funny_comment_comment"; every other result returns before super is called.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode != 78) {
            return;
        }
        refreshLayout.autoRefresh();
        RxBusHelper.post("funny_comment_comment");
        super.onActivityResult(requestCode, resultCode, data);
    }
}
