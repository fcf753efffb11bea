/*
 * Lets the user write text with optional images and post it in one of three modes taken from the
 * launch extras: a message on a task item (non-empty "id"), a comment on a funny content item
 * ("data"), or a reply to an existing comment ("comment"). initData tests them in that order, so
 * the first present one wins, and sets the title, hint and image limit; with none present it shows
 * an error and finishes. click validates the text and image uploads, then calls the matching
 * endpoint with the same precedence, and each success hides the keyboard, sets RESULT_OK and
 * finishes. Picker results are forwarded to the image layout.
 */
package com.meldero.hooin.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.meldero.hooin.R;
import com.meldero.hooin.util.ResponseObserver;
import com.meldero.hooin.http.RequestHelper;
import com.meldero.hooin.http.api2.ApiClient;
import com.meldero.hooin.http.response_bean.FunnyComment;
import com.meldero.hooin.http.response_bean.FunnyInfo;
import com.meldero.hooin.http.response_bean.IdInfo;
import com.meldero.hooin.widgets.HooinTitleBarView;
import com.meldero.hooin.widgets.ImageLinearLayout;

/**
 * 留言窗口
 * 1、任务活动中用户提交任务的留言
 * 2、用户对趣味内容的评论
 * 3、用户对评论的回复
 */
public class TaskMessageActivity extends BaseActivity {
    @BindView(R.id.title_bar)
    HooinTitleBarView titleBar;
    @BindView(R.id.il_images)
    ImageLinearLayout il_images;
    @BindView(R.id.et_content)
    EditText et_content;
    @BindView(R.id.tv_photo)
    TextView tvPhoto;
    @BindView(R.id.v_line)
    View vLine;

    /**
     * These three extras select the mode; initData and click test them in the same order, so when
     * several are present the first one decides.
     */
    private String thingId;
    private FunnyInfo funnyInfo;
    private FunnyComment funnyComment;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_task_message;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        thingId = getIntent().getStringExtra("id");
        funnyInfo = getIntent().getParcelableExtra("data");
        funnyComment = (FunnyComment) getIntent().getSerializableExtra("comment");

        // TextUtils.isEmpty treats both a missing id and an empty string as absent.
        if (!TextUtils.isEmpty(thingId)) {
            //任务活动留言
            titleBar.setBackAndTitle(0, R.string.task_detail_message);
            // Task messages accept up to four images, and all of them are sent with the message.
            il_images.setMaxImages(4);
        } else if (funnyInfo != null) {
            //评论趣味内容
            titleBar.setBackAndTitle(0, R.string.funny_detail_message);
            // The hint is built from the R.string.hint_at format and the leaguer's name.
            et_content.setHint(String.format(getString(R.string.hint_at), funnyInfo.getLeaguer().getName()));
            // Only one image is allowed here because the comment call sends only the first image
            // of the list.
            il_images.setMaxImages(1);
        } else if (funnyComment != null) {
            //以回复评论的形式评论
            titleBar.setBackAndTitle(0, R.string.funny_detail_message);
            et_content.setHint(String.format(getString(R.string.hint_at), funnyComment.getUser().getNick_name()));
            // Replies carry no image, so the image row, the photo button and its divider are all
            // hidden.
            il_images.setVisibility(View.GONE);
            tvPhoto.setVisibility(View.GONE);
            vLine.setVisibility(View.GONE);
        } else {
            // With no usable extra the screen cannot post anything, so it shows an error toast and
            // closes.
            showToast(R.string.cash_error);
            finish();
        }
    }

    @OnClick(R.id.tv_submit)
    public void click(View view) {
        // Content is trimmed first, so input made only of spaces counts as empty and is rejected
        // below.
        String content = et_content.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            showToast("\u8bf7\u8f93\u5165\u8bc4\u8bba\u5185\u5bb9");
            return;
        }

        // Submitting is refused while isAllUploaded reports pending uploads, so the lists sent
        // below hold only finished images.
        if (!il_images.isAllUploaded()) {
            showToast("\u7b49\u5f85\u56fe\u7247\u4e0a\u4f20\uff0c\u8bf7\u7a0d\u540e\u63d0\u4ea4");
            return;
        }

        // The task message call sends the item id, the text and the full image list.
        if (!TextUtils.isEmpty(thingId)) {
            //任务活动留言接口
            RequestHelper.execute(ApiClient.getInstance().getApi().postEnvelopeComment(thingId, content, il_images.getImageList()),
                    new ResponseObserver<IdInfo>(this, view, true) {
                        @Override
                        protected void onData(IdInfo data) {
                            // Each success branch hides the keyboard, reports RESULT_OK to a
                            // caller that started this screen for a result, and closes.
                            hideKeyboard();
                            showToast("\u8bc4\u8bba\u6210\u529f");
                            setResult(RESULT_OK);
                            finish();
                        }
                    });
        } else if (funnyInfo != null) {
            //评论趣味内容
            String image = "";
            // Only the first image is used; with a null or empty list an empty string is sent, for
            // example a list of [a, b] sends a.
            if (il_images.getImageList() != null && il_images.getImageList().size() > 0) {
                image = il_images.getImageList().get(0);
            }
            // A comment passes the leaguer's id and an empty last argument; the reply branch below
            // instead sends an empty image, the comment author's id and the comment's root id in
            // that last position.
            RequestHelper.execute(ApiClient.getInstance().getApi().postFunnyComment(funnyInfo.getId(), content, funnyInfo.getLeaguer().getId(), image, ""),
                    new ResponseObserver<IdInfo>(this, view, true) {
                        @Override
                        protected void onData(IdInfo data) {
                            hideKeyboard();
                            showToast("\u8bc4\u8bba\u6210\u529f");
                            setResult(RESULT_OK);
                            finish();
                        }
                    });
        } else if (funnyComment != null) {
            //回复评论
            RequestHelper.execute(ApiClient.getInstance().getApi().postFunnyComment(funnyComment.getThing_id(), content,
                    funnyComment.getUser().getId(), "", funnyComment.getRoot_comment_id()),
                    new ResponseObserver<IdInfo>(this, view, true) {
                        @Override
                        protected void onData(IdInfo data) {
                            hideKeyboard();
                            showToast("\u8bc4\u8bba\u6210\u529f");
                            setResult(RESULT_OK);
                            finish();
                        }
                    });
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is passed to the image layout after super, leaving it to handle the picker
        // results it started.
        il_images.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onEvent(String event) {
        super.onEvent(event);
        // A "login_ok" event closes this screen; other events get only the base handling.
        if (TextUtils.equals(event, "login_ok")) {
            finish();
        }
    }
}
