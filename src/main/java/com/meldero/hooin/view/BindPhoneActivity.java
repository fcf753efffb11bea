/*
 * Completes a WeChat-based registration. It takes a WxUserInfo from the intent, shows its avatar
 * and nickname, and collects a phone number and password. Sending the SMS code and registering
 * both go through a LoginPresenter. Registration can start from the register button or from the Go
 * action on the password keyboard, and both pass the same phone, password and wxUserInfo.
 * onCaptchaSent moves focus to the password field.
 */
package com.meldero.hooin.view;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.meldero.hooin.R;
import com.meldero.hooin.contract.BaseContract;
import com.meldero.hooin.contract.WxUserContract;
import com.meldero.hooin.http.response_bean.WxUserInfo;
import com.meldero.hooin.presenter.LoginPresenter;
import com.meldero.hooin.util.ImageLoader;
import com.meldero.hooin.util.StatusBarUtils;
import com.meldero.hooin.widgets.HooinTitleBarView;
import com.meldero.hooin.widgets.RoundImageView;

/**
 * 绑定手机界面
 */
public class BindPhoneActivity extends MvpActivity implements WxUserContract.View2 {
    @BindView(R.id.title_bar)
    HooinTitleBarView titleBar;
    @BindView(R.id.riv_logo)
    RoundImageView rivLogo;
    @BindView(R.id.et_nick_name)
    EditText etNickName;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.et_password)
    EditText etPassword;
    @BindView(R.id.tv_register)
    TextView tvRegister;

    private WxUserInfo wxUserInfo;

    protected BaseContract.ApiProvider getPresenter() {
        return this.createPresenter();
    }

    protected WxUserContract.Presenter createPresenter() {
        return new LoginPresenter(this);
    }

    @Override
    protected void initPageData(Bundle savedInstanceState) {
        StatusBarUtils.setLightStatusBar(this, true);
        StatusBarUtils.setStatusBarOverlay(this, true);
        titleBar.setBackAndTitle(1, R.string.register_by_wx);

        // The page cannot work without the WeChat profile, so a missing "wx_user_info" extra
        // closes it with an error toast and skips the rest of setup.
        wxUserInfo = (WxUserInfo) getIntent().getSerializableExtra("wx_user_info");
        if (wxUserInfo == null) {
            this.finish();
            this.showToast(R.string.cash_error);
            return;
        }

        ImageLoader.loadImageSimple(rivLogo, wxUserInfo.getHeadimgurl());
        etNickName.setText(wxUserInfo.getNick_name());

        // The Go action on the password keyboard submits just like a tap on tv_register.
        // tvRegister is passed as the view because the action does not come from the button.
        etPassword.setOnEditorActionListener((view, i, keyEvent) -> onEditorAction(view, i, keyEvent));
        // Opens the keyboard on the phone field after BaseActivity's 200 ms delay.
        showKeyboard(etPhone);
    }

    /**
     * Returns true only for IME_ACTION_GO, consuming it. Other actions return false so the default
     * handling still applies.
     */
    private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_GO) {
            ((WxUserContract.Presenter) presenter).registerWithWx(tvRegister, etPhone.getText().toString(), etPassword.getText().toString(), wxUserInfo);
            return true;
        }

        return false;
    }

    @Override
    public void onCaptchaSent() {
        etPassword.requestFocus();
    }

    /**
     * tv_register sends phone, password and wxUserInfo to registerWithWx. tv_send_sms sends only the
     * phone number to sendCaptcha.
     */
    @OnClick({R.id.tv_register, R.id.tv_send_sms})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_register:
                ((WxUserContract.Presenter) presenter).registerWithWx((TextView) view, etPhone.getText().toString(), etPassword.getText().toString(), wxUserInfo);
                break;
            case R.id.tv_send_sms:
                ((WxUserContract.Presenter) presenter).sendCaptcha((TextView) view, etPhone.getText().toString());
                break;
            default:
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bind_phone;
    }
}
