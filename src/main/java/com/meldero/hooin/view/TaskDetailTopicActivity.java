/*
 * Shows a topic-style envelope detail passed in the launch intent and lets the user share it or
 * claim it. initData stores the EnvelopeDetail from the "data" extra and sets the title, share
 * row, donate checkbox and button text according to whether its money type is "kind". Clicking the
 * claim button first needs a cached location, then builds request params, and after login either
 * hands off to TaskDetailExamActivity when how-to-get is "exam" or posts the claim and opens
 * RobEnvelopeSuccessActivity with the result. Each share object built embeds a fresh screenshot of
 * the scroll view saved as a JPEG file.
 */
package com.meldero.hooin.view;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.meldero.hooin.HooinApp;
import com.meldero.hooin.R;
import com.meldero.hooin.util.AppUtils;
import com.meldero.hooin.util.ResponseObserver;
import com.meldero.hooin.util.WxShareHelper;
import com.meldero.hooin.http.RequestHelper;
import com.meldero.hooin.http.api2.ApiClient;
import com.meldero.hooin.http.params.RobEnvelopeParams;
import com.meldero.hooin.http.response_bean.EnvelopeDetail;
import com.meldero.hooin.http.response_bean.RobEnvelope;
import com.meldero.hooin.model.Share;
import com.meldero.hooin.widgets.HooinTitleBarView;
import com.meldero.hooin.widgets.ImageListLayout;

/**
 * 话题活动，点击后跳转至答题界面
 */
public class TaskDetailTopicActivity extends BaseActivity {
    @BindView(R.id.title_bar)
    HooinTitleBarView title_bar;
    @BindView(R.id.il_images)
    ImageListLayout il_images;
    @BindView(R.id.sv_view)
    ScrollView sv_view;
    @BindView(R.id.ll_share)
    LinearLayout ll_share;
    @BindView(R.id.cb_donate)
    CheckBox cb_donate;
    @BindView(R.id.tv_receive)
    TextView tv_receive;

    /**
     * Set once in initData; receiveEnvelope, the login callback and buildShare all read its fields
     * directly.
     */
    private EnvelopeDetail detail;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_task_detail_topic;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        detail = getIntent().getParcelableExtra("data");

        il_images.addImageViews(detail.getImages());
        // Any money type other than "kind" takes the else branch, so the donate checkbox is
        // visible only for kind envelopes, matching receiveEnvelope, which sends the donate flag
        // only in that case.
        if (detail.getMoney_type().equals("kind")) {
            title_bar.setBackAndTitle(0, R.string.task_detail_topic_kind);
            ll_share.setVisibility(View.GONE);
            cb_donate.setVisibility(View.VISIBLE);
            tv_receive.setText("\u5206\u4eab\u53c2\u4e0e\u6d3b\u52a8");
        } else {
            title_bar.setBackAndTitle(0, R.string.task_detail_topic);
            ll_share.setVisibility(View.VISIBLE);
            cb_donate.setVisibility(View.GONE);
            tv_receive.setText(R.string.task_detail_wait);
        }
    }

    /**
     * Both ids share this handler and are told apart by view id; the binding class already wraps
     * it in a debouncing listener.
     */
    @OnClick({R.id.ll_share, R.id.tv_receive})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.ll_share: {
                // The share path builds its Share here on the UI thread, which captures the scroll
                // view and writes an image file before the share call is made.
                AppUtils.debounceClick(view);
                WxShareHelper.shareMiniProgram(this, buildShare());
                break;
            }
            case R.id.tv_receive: {
                receiveEnvelope(view);
                break;
            }
        }
    }

    /**
     * 领取活动，可直接领取，或进入答题界面
     */
    private void receiveEnvelope(View view) {
        // Without a cached location the method stops after the toast, so neither the login check
        // nor any request happens.
        if (HooinApp.tencentLocation == null) {
            showToast("\u6ca1\u6709\u4f4d\u7f6e\u4fe1\u606f");
            return;
        }
        //设置位置信息
        RobEnvelopeParams params = new RobEnvelopeParams();
        // Coordinates go out as decimal strings from String.valueOf, for example a latitude of
        // 31.5 becomes "31.5".
        params.setLat(String.valueOf(HooinApp.tencentLocation.getLatitude()));
        params.setLng(String.valueOf(HooinApp.tencentLocation.getLongitude()));
        if (detail.getMoney_type().equals("kind")) {
            // The donate field is filled only for kind envelopes, as "yes" or "no" from the
            // checkbox; for other types it is left unset on the params.
            params.setDonate(cb_donate.isChecked() ? "yes" : "no");
        }

        // Everything after this point runs inside loginSuccess, which captures the params built
        // above and the clicked view.
        AppUtils.requireLogin(0, this, new AppUtils.LoginCallback() {
            @Override
            public void loginSuccess() {
                // The exam path makes no request here; it passes the prepared params, the detail
                // and a share object on to the exam screen.
                if (detail.getHow_to_get().equals("exam")) {
                    //需要答题的，进入答题界面
                    Intent intent = new Intent(TaskDetailTopicActivity.this, TaskDetailExamActivity.class);
                    intent.putExtra("params", params);
                    intent.putExtra("data", detail);
                    intent.putExtra("share", buildShare());
                    startActivity(intent);
                    // finish removes this screen from the back stack, so backing out of the next
                    // screen does not return here.
                    finish();
                } else {
                    //直接申请活动领取并显示结果
                    RequestHelper.execute(ApiClient.getInstance().getApi().robEnvelope(detail.getId(), AppUtils.toMap(params)),
                            new ResponseObserver<RobEnvelope>(TaskDetailTopicActivity.this, view, true) {
                                @Override
                                protected void onData(RobEnvelope data) {
                                    // The share passed along is built at this moment, so its
                                    // screenshot reflects the screen as it is when the claim
                                    // result arrives.
                                    Intent intent = new Intent(TaskDetailTopicActivity.this, RobEnvelopeSuccessActivity.class);
                                    intent.putExtra("data", data);
                                    intent.putExtra("share", buildShare());
                                    startActivity(intent);
                                    finish();
                                }
                            });
                }
            }
        });
    }

    /**
     * 分享
     */
    private Share buildShare() {
        Share share = new Share();
        share.setTitle(detail.getTitle());
        share.setDescription(detail.getContent());
        // The file name uses the current time in milliseconds, so each call writes a new file, for
        // example "<millis>.jpg" under appDir + "/shot"; the image URL is whatever path saveBitmap
        // returns.
        share.setImageUrl(AppUtils.saveBitmap(captureScreen(), AppUtils.appDir + "/shot", System.currentTimeMillis() + ".jpg"));
        // The mini-program path carries the envelope id, for example id 42 gives
        // "pages/topic/index?id=42&from=share".
        share.setPath("pages/topic/index?id=" + detail.getId() + "&from=share");
        return share;
    }

    /**
     * 截屏
     */
    private Bitmap captureScreen() {
        // The drawing cache is enabled and built on the ScrollView, and the bitmap returned is
        // that cache; caching stays enabled when this method returns.
        sv_view.setDrawingCacheEnabled(true);
        sv_view.buildDrawingCache();
        return sv_view.getDrawingCache();
    }
}
