/*
 * Binds a WeChat account to the current user. It shows the avatar and nickname from the UserInfo
 * passed in the intent, and a tap on tv_bind asks a WxBindPresenter to start WeChat authorization.
 * An authorization code that arrives later in a new intent is forwarded with userInfo to bindWx.
 * The order is therefore requestWxAuth first, then onNewIntent.
 */
package com.meldero.hooin.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.meldero.hooin.R;
import com.meldero.hooin.contract.BaseContract;
import com.meldero.hooin.contract.UserInfoContract;
import com.meldero.hooin.http.response_bean.UserInfo;
import com.meldero.hooin.presenter.WxBindPresenter;
import com.meldero.hooin.util.ImageLoader;
import com.meldero.hooin.util.StatusBarUtils;
import com.meldero.hooin.widgets.HooinTitleBarView;
import com.meldero.hooin.widgets.RoundImageView;

/**
 * 绑定微信界面
 */
public class BindWxActivity extends MvpActivity implements UserInfoContract.View2 {
    @BindView(R.id.title_bar)
    HooinTitleBarView titleBar;
    @BindView(R.id.riv_logo)
    RoundImageView rivLogo;
    @BindView(R.id.tv_nick_name)
    TextView tvNickName;

    private UserInfo userInfo;

    protected BaseContract.ApiProvider getPresenter() {
        return this.createPresenter();
    }

    protected UserInfoContract.Presenter createPresenter() {
        return new WxBindPresenter(this);
    }

    @Override
    protected void initPageData(Bundle savedInstanceState) {
        StatusBarUtils.setLightStatusBar(this, true);
        StatusBarUtils.setStatusBarOverlay(this, true);
        titleBar.setBackAndTitle(1, R.string.bind_wx);

        // Without the "user_info" extra the page shows an error and closes, returning before the
        // views are filled.
        userInfo = (UserInfo) getIntent().getSerializableExtra("user_info");
        if (userInfo == null) {
            this.showToast(R.string.cash_error);
            this.finish();
            return;
        }

        ImageLoader.loadImageSimple(rivLogo, userInfo.getAvatar());
        tvNickName.setText(userInfo.getNick_name());
    }

    /**
     * Any bound click calls requestWxAuth(). The view is not inspected.
     */
    @OnClick(R.id.tv_bind)
    public void onClick(View view) {
        ((UserInfoContract.Presenter) presenter).requestWxAuth();
    }

    /**
     * Runs only when an intent is delivered to this existing instance. A missing or empty "code"
     * extra is ignored. Otherwise the code and the current userInfo go to bindWx.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        // The new intent is not stored with setIntent, so getIntent still returns the intent that
        // opened the page.
        super.onNewIntent(intent);

        String code = intent.getStringExtra("code");
        if (TextUtils.isEmpty(code)) return;

        ((UserInfoContract.Presenter) presenter).bindWx(code, userInfo);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bind_wx;
    }
}
