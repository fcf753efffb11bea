/*
 * Login screen offering phone login and WeChat login, with every request sent to an
 * InputContract.Presenter built as LoginPresenter2. Phone login, from the button or the keyboard's
 * Go action, and WeChat login are blocked until the terms checkbox is ticked, which initPageData
 * does by default; sending a captcha and opening the terms page are not gated. A WeChat code
 * delivered by a new intent is forwarded to the presenter, and a close_activity event naming this
 * class closes the screen.
 */
package com.meldero.hooin.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.meldero.hooin.R;
import com.meldero.hooin.contract.BaseContract;
import com.meldero.hooin.contract.InputContract;
import com.meldero.hooin.presenter.LoginPresenter2;
import com.meldero.hooin.util.AppUtils;
import com.meldero.hooin.util.StatusBarUtils;
import com.meldero.hooin.widgets.HooinTitleBarView;
import com.meldero.hooin.widgets.SmoothCheckBox;

public class LoginActivity extends MvpActivity implements InputContract.View2 {
    @BindView(R.id.title_bar)
    HooinTitleBarView titleBar;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.tv_send_sms)
    TextView tvSendSms;
    @BindView(R.id.et_password)
    EditText etPassword;
    @BindView(R.id.cb_terms)
    SmoothCheckBox cbTerms;
    @BindView(R.id.iv_wechat)
    ImageView ivWechat;
    @BindView(R.id.tv_login)
    TextView tvLogin;

    /**
     * Delegates to createPresenter, so each call builds a new LoginPresenter2.
     */
    protected BaseContract.ApiProvider getPresenter() {
        return createPresenter();
    }

    protected InputContract.Presenter createPresenter() {
        return new LoginPresenter2(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // A missing or empty "code" extra is ignored. Otherwise it is handed to the presenter's
        // loginWithWechatCode.
        String code = intent.getStringExtra("code");
        if (TextUtils.isEmpty(code)) {
            return;
        }

        ((InputContract.Presenter) presenter).loginWithWechatCode(code);
    }

    @Override
    protected void initPageData(Bundle savedInstanceState) {
        // The status bar is set to light mode and made translucent before the title bar is filled.
        StatusBarUtils.setLightMode(this, true);
        StatusBarUtils.setTranslucent(this, true);
        titleBar.setBackAndTitle(1, R.string.proof_of_identity);

        // The keyboard's Go action on etPassword submits the login like the tv_login button.
        etPassword.setOnEditorActionListener(this::onEditorAction);
        // The terms box starts checked, with the animation flag set.
        cbTerms.setCheckedAnimated(true, true);
    }

    /**
     * Returns true for Go, so that action is consumed even when the terms check blocks the login;
     * any other action returns false and keeps the default handling.
     */
    private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        switch (actionId) {
            case EditorInfo.IME_ACTION_GO:
                // Gated by the terms box like tv_login.
                if (!checkTermsAccepted()) {
                    return true;
                }
                ((InputContract.Presenter) presenter).loginWithPhone(tvLogin, etPhone.getText().toString(),
                        etPassword.getText().toString());
                return true;
            default:
        }

        return false;
    }

    @OnClick({R.id.iv_wechat, R.id.tv_login, R.id.tv_send_sms, R.id.tv_terms})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.tv_send_sms:
                ((InputContract.Presenter) presenter).sendCaptcha((TextView) view, etPhone.getText().toString());
                break;
            case R.id.tv_login:
                if (!checkTermsAccepted()) {
                    return;
                }
                ((InputContract.Presenter) presenter).loginWithPhone(view, etPhone.getText().toString(),
                        etPassword.getText().toString());
                break;
            case R.id.tv_terms:
                startActivity(new Intent(this, WebViewActivity.class));
                break;
            case R.id.iv_wechat:
                if (!checkTermsAccepted()) {
                    return;
                }
                AppUtils.debounceClick(view);
                ((InputContract.Presenter) presenter).loginWithWechat();
                break;
        }
    }

    @Override
    public void onCaptchaSent() {
        etPassword.requestFocus();
    }

    @Override
    public void onEvent(String eventName) {
        super.onEvent(eventName);

        if (TextUtils.isEmpty(eventName)) {
            return;
        }

        // Only events of the form close_activity:<class name> are handled, and the screen closes
        // only when that name equals this object's full class name, e.g.
        // close_activity:com.meldero.hooin.view.LoginActivity.
        if (!eventName.startsWith("close_activity:")) {
            return;
        }
        String[] split = eventName.split(":");
        if (split.length != 2) {
            return;
        }

        if (TextUtils.equals(getClass().getName(), split[1])) {
            finish();
        }
    }

    /**
     * Shows a toast when the box is unchecked and returns the checkbox state, so callers just stop
     * on false.
     */
    private boolean checkTermsAccepted() {
        if (!cbTerms.isChecked()) {
            showToast(R.string.check_user_terms);
        }

        return cbTerms.isChecked();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }
}
