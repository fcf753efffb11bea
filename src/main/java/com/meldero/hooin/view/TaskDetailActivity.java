/*
 * Shows one envelope task: a list header with the author, counts, text and media, then a paged
 * comment list. It also offers receive, call, message, favorite and share actions. The envelope
 * comes from the "data" intent extra. A presenter loads comments and calls back through View2
 * methods: showItems replaces the list, appendItems extends it, and the setters update the receive
 * button and favorite state. Child screens for messages and comment menus, and a login screen,
 * report back through onActivityResult.
 */
package com.meldero.hooin.view;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.meldero.hooin.R;
import com.meldero.hooin.contract.BaseContract;
import com.meldero.hooin.contract.EnvelopeCommentContract;
import com.meldero.hooin.adapter.TaskDetailAdapter;
import com.meldero.hooin.presenter.TaskDetailPresenter;
import com.meldero.hooin.util.AppUtils;
import com.meldero.hooin.util.ImageLoader;
import com.meldero.hooin.util.RxBusHelper;
import com.meldero.hooin.util.WxShareHelper;
import com.meldero.hooin.http.response_bean.EnvelopeDetail;
import com.meldero.hooin.widgets.HooinTitleBarView;
import com.meldero.hooin.widgets.ImageListLayout;
import com.xinchao.rxtools.common.base.JsonUtils;

import java.util.ArrayList;
import java.util.List;

public class TaskDetailActivity extends MvpActivity implements BaseQuickAdapter.RequestLoadMoreListener,
        EnvelopeCommentContract.View2 {

    @BindView(R.id.title_bar)
    HooinTitleBarView titleBar;
    @BindView(R.id.rv_list)
    RecyclerView rv_list;
    @BindView(R.id.ll_phone)
    LinearLayout ll_phone;
    @BindView(R.id.tv_receive)
    TextView tv_receive;
    @BindView(R.id.tv_collection)
    TextView tv_collection;
    @BindView(R.id.iv_collection)
    ImageView iv_collection;
    private EnvelopeDetail envelopeDetail;

    private TaskDetailAdapter taskAdapter;

    /**
     * Request codes for child screens; the comment-menu code is public so code outside this class
     * can start screens whose results land here.
     */
    private final int requestCodeMessage = 0x02;
    public final int requestCodeCommentMenu = 0x03;
    private TextView commentTotal;
    private LinearLayout shotLayout;
    /**
     * Index of this envelope in the list that opened the screen, or -1 when none was given;
     * setFavorite uses it once.
     */
    private int position = -1;
    private View headerView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_task_detail;
    }

    protected EnvelopeCommentContract.Presenter createPresenter() {
        return new TaskDetailPresenter(this);
    }

    @Override
    protected void initPageData(Bundle savedInstanceState) {
        titleBar.setBackAndTitleIcon(0, R.string.task_detail, R.mipmap.title_share);
        // The "data" extra is required; every later step dereferences envelopeDetail.
        envelopeDetail = getIntent().getParcelableExtra("data");
        position = getIntent().getIntExtra("position", -1);
        // Inflated with no parent because the adapter adds it as its header view.
        headerView = getLayoutInflater().inflate(R.layout.activity_task_detail_header, null);
        shotLayout = headerView.findViewById(R.id.ll_shot);
        // The owner of the envelope gets neither the phone nor the receive button.
        if (AppUtils.isCurrentUser(envelopeDetail.getUser().getId())) {
            ll_phone.setVisibility(View.GONE);
            tv_receive.setVisibility(View.GONE);
        }
        ImageView iv_image = headerView.findViewById(R.id.iv_image);
        ImageLoader.loadImageSimple(iv_image, envelopeDetail.getUser().getAvatar());
        TextView tv_name = headerView.findViewById(R.id.tv_name);
        tv_name.setText(envelopeDetail.getUser().getNick_name());
        // The number already given out: amount minus what is still available, e.g. 100 - 30 = 70.
        // The join and care lines both show it.
        int amount = envelopeDetail.getAmount() - envelopeDetail.getAvailable_amount();
        TextView tvJoin = headerView.findViewById(R.id.tv_join);
        tvJoin.setText(((EnvelopeCommentContract.Presenter) presenter).highlightCount(R.string.task_detail_join, amount));
        TextView tvCare = headerView.findViewById(R.id.tv_care);
        tvCare.setText(((EnvelopeCommentContract.Presenter) presenter).highlightCount(R.string.task_detail_care, amount));
        commentTotal = headerView.findViewById(R.id.tv_comment_total);
        bindHeader(headerView);
        // Starts empty; the first page arrives through showItems after refresh below.
        taskAdapter = new TaskDetailAdapter(this, new ArrayList<>(), envelopeDetail.getId(),
                AppUtils.isCurrentUser(envelopeDetail.getUser().getId()));
        taskAdapter.setOnLoadMoreListener(this, rv_list);
        taskAdapter.setHeaderView(headerView);
        rv_list.setLayoutManager(new LinearLayoutManager(this));
        rv_list.setAdapter(taskAdapter);
        ((EnvelopeCommentContract.Presenter) presenter).refresh(envelopeDetail.getId());
        iv_collection.setImageResource(envelopeDetail.isIs_favorite() ?
                R.mipmap.detail_collection : R.mipmap.task_detail_collection);
        tv_collection.setText(envelopeDetail.isIs_favorite() ? "取消收藏" : "收藏");
        // Only title-bar index 3 triggers sharing; other indexes do nothing.
        titleBar.setTitleBarClickListener((index, view) -> onTitleBarClick(index, view));
    }

    private void onTitleBarClick(int index, View view) {
        switch (index) {
            case 3:
                WxShareHelper.shareMiniProgram(this, ((TaskDetailPresenter) presenter).buildShare(envelopeDetail));
                break;
        }
    }

    @OnClick({R.id.tv_receive, R.id.ll_phone, R.id.ll_message, R.id.ll_collection})
    public void click(View view) {
        AppUtils.debounceClick(view);
        switch (view.getId()) {
            case R.id.tv_receive:
                ((EnvelopeCommentContract.Presenter) presenter).receiveEnvelope(view, envelopeDetail);
                break;
            case R.id.ll_phone:
                // Without a contact number a toast is shown and no dialer opens.
                if (TextUtils.isEmpty(envelopeDetail.getContact_phone())) {
                    showToast("没有联系电话");
                    return;
                }
                AppUtils.dialPhone(this, envelopeDetail.getContact_phone());
                break;
            case R.id.ll_message:
                openMessage();
                break;
            case R.id.ll_collection:
                ((EnvelopeCommentContract.Presenter) presenter).toggleFavorite(view, envelopeDetail.getId(),
                        envelopeDetail.isIs_favorite());
                break;

        }
    }

    private void openMessage() {
        // Login uses request code 401; after a successful login onActivityResult calls openMessage
        // again, so the message screen opens then.
        AppUtils.requireLogin(401, this, new AppUtils.LoginCallback() {
            @Override
            public void loginSuccess() {
                Intent intent = new Intent(TaskDetailActivity.this, TaskMessageActivity.class);
                intent.putExtra("id", envelopeDetail.getId());
                startActivityForResult(intent, requestCodeMessage);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored for every request code.
        if (resultCode != RESULT_OK) return;
        if (requestCode == 401) {
            openMessage();
        } else if (requestCode == requestCodeMessage) {
            ((EnvelopeCommentContract.Presenter) presenter).refresh(envelopeDetail.getId());
        } else if (requestCode == requestCodeCommentMenu) {
            ((EnvelopeCommentContract.Presenter) presenter).onCommentAction(data);
        } else if (requestCode == 0x5) {
            finish();
        }
    }

    /**
     * Images win over videos: when both lists are non-empty only images are shown, and the divider
     * is hidden only when both are empty or null.
     */
    private void bindHeader(View headerView) {
        ImageListLayout ll_images = headerView.findViewById(R.id.ll_images);
        AppUtils.logMessage(JsonUtils.toJson(envelopeDetail));
        if ((envelopeDetail.getImages() == null || envelopeDetail.getImages().size() == 0) &&
                (envelopeDetail.getVideos() == null || envelopeDetail.getVideos().size() == 0)) {
            headerView.findViewById(R.id.vw_line).setVisibility(View.GONE);
            ll_images.setVisibility(View.GONE);
        } else if (envelopeDetail.getImages() != null && envelopeDetail.getImages().size() > 0) {
            headerView.findViewById(R.id.vw_line).setVisibility(View.VISIBLE);
            ll_images.setVisibility(View.VISIBLE);
            ll_images.addImageViews(envelopeDetail.getImages());
        } else if (envelopeDetail.getVideos() != null && envelopeDetail.getVideos().size() > 0) {
            headerView.findViewById(R.id.vw_line).setVisibility(View.VISIBLE);
            ll_images.setVisibility(View.VISIBLE);
            ll_images.addVideoView(envelopeDetail.getVideos());
        }

        TextView tv_context = headerView.findViewById(R.id.tv_context);
        tv_context.setText(envelopeDetail.getContent());
        TextView tv_title = headerView.findViewById(R.id.tv_title);
        tv_title.setText(envelopeDetail.getTitle());
    }

    @Override
    public void showItems(List items, boolean last) {
        // The total comes from the presenter, so it must be updated before this callback runs.
        commentTotal.setText(getString(R.string.comment_number,
                ((EnvelopeCommentContract.Presenter) presenter).getTotal()));
        // Replaces, not merges: a refresh discards any pages loaded before.
        taskAdapter.getData().clear();
        taskAdapter.addData(items);
        taskAdapter.notifyDataSetChanged();
        // loadMoreEnd stops further load-more calls; loadMoreComplete allows the next one.
        if (last) {
            taskAdapter.loadMoreEnd();
        } else {
            taskAdapter.loadMoreComplete();
        }
    }

    @Override
    public boolean handleError(Throwable throwable) {
        AppUtils.logMessage("onRefreshFailed");
        return false;
    }

    @Override
    public void appendItems(List items, boolean last) {
        // The old size is read before adding, so it marks where the new rows start: with 20 rows
        // and 10 new, the range is 20 to 29.
        int size = taskAdapter.getData().size();
        taskAdapter.addData(items);
        taskAdapter.notifyItemRangeChanged(size, items.size());
        if (last) {
            taskAdapter.loadMoreEnd();
        } else {
            taskAdapter.loadMoreComplete();
        }
    }

    @Override
    public boolean handleLoadError(Throwable throwable) {
        AppUtils.logMessage("onLoadMoreFailed");
        return false;
    }

    /**
     * Asks the presenter for the next page, which arrives through appendItems.
     */
    @Override
    public void onLoadMoreRequested() {
        ((EnvelopeCommentContract.Presenter) presenter).loadMore(envelopeDetail.getId());
    }

    @Override
    public String getEnvelopeId() {
        // Returns an empty string before the envelope is read.
        return envelopeDetail == null ? "" : envelopeDetail.getId();
    }

    @Override
    public void setReceiveText(String text) {
        tv_receive.setText(text);
    }

    @Override
    public void setReceiveEnabled(boolean enabled) {
        tv_receive.setEnabled(enabled);
    }

    /**
     * Renders the header's ll_shot section into a bitmap through the drawing cache; the returned
     * bitmap belongs to the view's cache.
     */
    @Override
    public Bitmap captureShot() {
        shotLayout.setDrawingCacheEnabled(true);
        shotLayout.buildDrawingCache();
        return shotLayout.getDrawingCache();
    }

    @Override
    public void setFavorite(boolean isFavorite) {
        // The model is updated first so the icon and label below read the new state.
        envelopeDetail.setIs_favorite(isFavorite);
        iv_collection.setImageResource(envelopeDetail.isIs_favorite() ?
                R.mipmap.detail_collection : R.mipmap.task_detail_collection);
        tv_collection.setText(envelopeDetail.isIs_favorite() ? "取消收藏" : "收藏");
        // When the screen was opened with a list position and the envelope is unfavorited, it
        // posts one tagged event such as "collection_cancel:4". Resetting position to -1 makes
        // later toggles post nothing.
        if (!isFavorite && position != -1) {
            RxBusHelper.postTagged("collection_cancel:" + position);
            position = -1;
        }
    }

    /**
     * Reloads the first comment page, which replaces the list through showItems.
     */
    public void refreshComments() {
        ((EnvelopeCommentContract.Presenter) presenter).refresh(envelopeDetail.getId());
    }
}
