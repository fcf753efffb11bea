/*
 * Binds the comments on a task envelope's detail screen and, when canManage is set, offers pin
 * management. bindComment fills text, time, avatar and an image grid, then resets the pin label
 * and menu button before picking one of three states. Cancelling a pin goes through cancelTop and,
 * on success, asks the owning TaskDetailActivity to refresh its comments. The menu button instead
 * opens DialogTaskDetailActivity for a result that the activity handles.
 */
package com.meldero.hooin.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.meldero.hooin.R;
import com.meldero.hooin.http.ResponseTransformer;
import com.meldero.hooin.http.api2.ApiClient;
import com.meldero.hooin.http.response_bean.EnvelopeComment;
import com.meldero.hooin.http.response_bean.IdInfo;
import com.meldero.hooin.util.AppUtils;
import com.meldero.hooin.util.ImageLoader;
import com.meldero.hooin.util.ResponseObserver;
import com.meldero.hooin.view.DialogTaskDetailActivity;
import com.meldero.hooin.view.TaskDetailActivity;
import com.meldero.hooin.widgets.ImageGridLayout;

import java.util.List;

public class TaskDetailAdapter extends BaseQuickAdapter<EnvelopeComment, BaseViewHolder> {
    private String envelopeId;
    private boolean canManage;
    private TaskDetailActivity activity;

    /**
     * canManage decides whether pin and menu controls appear. envelopeId is sent with the cancel-pin
     * request.
     */
    public TaskDetailAdapter(TaskDetailActivity activity, List<EnvelopeComment> data, String envelopeId, boolean canManage) {
        super(R.layout.item_task_detail, data);
        this.envelopeId = envelopeId;
        this.activity = activity;
        this.canManage = canManage;
    }

    @Override
    protected void convert(BaseViewHolder holder, EnvelopeComment item) {
        bindComment(holder, item);
    }

    protected void bindComment(BaseViewHolder holder, EnvelopeComment item) {
        holder.setText(R.id.tv_name, item.getUser().getNick_name());
        holder.setText(R.id.tv_content, item.getContent());
        holder.setText(R.id.tv_time, item.getCreated_at());
        ImageLoader.loadImage(holder.getView(R.id.iv_avatar), item.getUser().getAvatar());
        ImageGridLayout gl_images = holder.getView(R.id.gl_images);
        // Old image cells are removed before each bind. getImages() is read without a null check,
        // so the item must supply a list; an empty one hides the grid.
        gl_images.removeAllViews();
        if (item.getImages().size() == 0) {
            gl_images.setVisibility(View.GONE);
        } else {
            gl_images.setVisibility(View.VISIBLE);
            gl_images.setImages(item.getImages());
        }

        ImageView more = holder.getView(R.id.iv_more);
        TextView tv_top = holder.getView(R.id.tv_top);
        // Both controls are hidden and their listeners cleared first, so a recycled row never
        // keeps a previous comment's button or click handler.
        more.setVisibility(View.GONE);
        more.setOnClickListener(null);
        tv_top.setVisibility(View.GONE);
        tv_top.setOnClickListener(null);
        // Managers see a clickable pin label on a pinned comment and the menu button on the
        // others. Other viewers see a plain label, and only on pinned comments.
        if (canManage && item.isIs_top()) {
            tv_top.setVisibility(View.VISIBLE);
            tv_top.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cancelTop(v, item.getId());
                }
            });

        } else if (canManage) {
            more.setVisibility(View.VISIBLE);
            more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppUtils.debounceClick(v);
                    Intent intent = new Intent(activity, DialogTaskDetailActivity.class);
                    // The comment id travels under the extra key "id", and the result comes back
                    // to the activity under its requestCodeCommentMenu.
                    intent.putExtra("id", item.getId());
                    activity.startActivityForResult(intent, activity.requestCodeCommentMenu);
                }
            });
        } else if (item.isIs_top()) {
            tv_top.setVisibility(View.VISIBLE);
        }
    }


    private void cancelTop(View v, String comment_id) {
        // The request sends the adapter's envelopeId along with the comment id. Only a successful
        // response shows the toast and calls refreshComments, so the pin state on screen changes
        // only after the server accepts.
        ResponseTransformer.subscribe(ApiClient.getInstance().getApi().cancelTopComment(envelopeId, comment_id), new ResponseObserver<IdInfo>(activity, v, true) {
            @Override
            protected void onData(IdInfo idInfo) {
                activity.showToast("取消成功");
                activity.refreshComments();
            }
        });


    }
}
