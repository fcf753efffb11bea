/*
 * Collects a password for an envelope and submits a rob request for it. initData reads the
 * envelope detail and a screenshot URL from the intent. A submit tap checks the input, builds the
 * share data and location params, and sends the request once login is confirmed. On success it
 * posts RobSuccess, opens the success screen with the share data, and closes with RESULT_OK.
 */
package com.meldero.hooin.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.meldero.hooin.HooinApp;
import com.meldero.hooin.R;
import com.meldero.hooin.http.ResponseTransformer;
import com.meldero.hooin.http.api2.ApiClient;
import com.meldero.hooin.http.params.RobEnvelopeParams;
import com.meldero.hooin.http.response_bean.EnvelopeDetail;
import com.meldero.hooin.http.response_bean.RobEnvelope;
import com.meldero.hooin.model.Share;
import com.meldero.hooin.model.event.RobSuccess;
import com.meldero.hooin.util.AppUtils;
import com.meldero.hooin.util.ResponseObserver;
import com.xinchao.rxtools.event.bus.RxBus;

public class DialogReachTaskActivity extends BaseActivity {
    @BindView(R.id.et_msg)
    EditText et_msg;

    /**
     * Read from the data extra in initData. grabEnvelope dereferences it without a check, so
     * callers must supply it.
     */
    private EnvelopeDetail envelope;
    /**
     * The screenshot URL becomes the share image, and it is null when the shot extra is absent.
     */
    private String shotUrl;

    @Override
    protected void initData(Bundle savedInstanceState) {
        envelope = getIntent().getParcelableExtra("data");
        shotUrl = getIntent().getStringExtra("shot");
    }

    @OnClick({R.id.iv_close, R.id.tv_submit})
    public void click(View view) {
        if (view.getId() == R.id.tv_submit) {
            // Surrounding spaces are trimmed, so input made only of spaces counts as empty and
            // stops at the toast.
            String password = et_msg.getText().toString().trim();
            if (TextUtils.isEmpty(password)) {
                showToast("请输入口令");
                return;
            }
            grabEnvelope(password);
        } else {
            finish();
        }
    }

    private void grabEnvelope(String password) {
        final Share share = new Share();
        share.setTitle(envelope.getTitle());
        share.setDescription(envelope.getContent());
        share.setImageUrl(shotUrl);
        // The path embeds the envelope id. For an id of 42 it reads
        // pages/topic/index?id=42&from=share.
        share.setPath("pages/topic/index?id=" + envelope.getId() + "&from=share");
        // Without a location nothing is sent, not even the login check, and the Share built above
        // is discarded.
        if (HooinApp.tencentLocation == null) {
            showToast("没有位置信息");
            return;
        }
        final RobEnvelopeParams params = new RobEnvelopeParams();
        // The coordinates are sent as decimal strings made by String.valueOf.
        params.setLat(String.valueOf(HooinApp.tencentLocation.getLatitude()));
        params.setLng(String.valueOf(HooinApp.tencentLocation.getLongitude()));
        params.setPassword(password);
        // The rob request is sent only after requireLogin reports success; the params are prepared
        // beforehand.
        AppUtils.requireLogin(0, this, new AppUtils.LoginCallback() {
            @Override
            public void loginSuccess() {
                // The params are flattened into a map by AppUtils.toMap and sent with the envelope
                // id.
                ResponseTransformer.subscribe(ApiClient.getInstance().getApi().robEnvelope(DialogReachTaskActivity.this.envelope.getId(), AppUtils.toMap(params)), new ResponseObserver<RobEnvelope>(DialogReachTaskActivity.this, true) {
                    @Override
                    protected void onData(RobEnvelope data) {
                        // RobSuccess is posted on the default RxBus for any subscribers, then the
                        // success screen receives the rob result and the share data.
                        RxBus.getDefault().post(new RobSuccess());
                        Intent intent = new Intent(DialogReachTaskActivity.this, RobEnvelopeSuccessActivity.class);
                        intent.putExtra("data", data);
                        intent.putExtra("share", share);
                        startActivity(intent);
                        // setResult comes before finish, so the caller receives RESULT_OK.
                        setResult(RESULT_OK);
                        finish();
                    }
                });
            }
        });
    }

    @Override
    public void finish() {
        super.finish();
        // The exit animation is set right after finish, and 0 gives the screen underneath no enter
        // animation.
        overridePendingTransition(0, R.anim.pop_hide_top);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_task_reach;
    }
}
