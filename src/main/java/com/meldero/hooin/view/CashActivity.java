/*
 * Shows the withdrawal page for the UserInfo passed in the intent: balance in yuan, nickname, real
 * name and a tip text. A withdrawal needs a real name. Without one the user is sent to
 * ModifyUserInfoActivity; otherwise a CashPresenter performs the withdrawal, and its results
 * arrive in onCashSuccess or onCashError. A real name set elsewhere arrives as a bus event in
 * onEvent, which updates userInfo so the next submit can go ahead.
 */
package com.meldero.hooin.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.OnClick;

import com.meldero.hooin.R;
import com.meldero.hooin.contract.BaseContract;
import com.meldero.hooin.contract.ViewActionContract;
import com.meldero.hooin.http.response_bean.UserInfo;
import com.meldero.hooin.presenter.CashPresenter;
import com.meldero.hooin.util.AppUtils;
import com.meldero.hooin.util.RxBusHelper;
import com.meldero.hooin.widgets.HooinTitleBarView;

/**
 * 提现页面
 */
public class CashActivity extends MvpActivity
        implements ViewActionContract.View2 {
    @BindView(R.id.title_bar)
    HooinTitleBarView titleBar;
    @BindView(R.id.tv_balance)
    TextView tvBalance;
    @BindView(R.id.tv_nick_name)
    TextView tvNickName;
    @BindView(R.id.tv_real_name)
    TextView tvRealName;
    @BindView(R.id.tv_cash_to_wx_tips)
    TextView tvCashToWxTips;
    @BindString(R.string.money)
    String money;
    @BindString(R.string.cash_to_wx_tips)
    String cashToWxTips;

    private UserInfo userInfo;

    protected BaseContract.ApiProvider getPresenter() {
        return this.createPresenter();
    }

    protected ViewActionContract.Presenter createPresenter() {
        return new CashPresenter(this);
    }

    @Override
    protected void initPageData(Bundle savedInstanceState) {
        titleBar.setBackAndTitle(0, R.string.cash_apply);

        userInfo = (UserInfo) getIntent().getSerializableExtra("user_info");
        if (userInfo != null) {
            // The balance is passed through AppUtils.centsToYuan, so it is treated as cents. The
            // result fills the money format string, and the same amount fills the tip below.
            tvBalance.setText(String.format(money, AppUtils.centsToYuan(userInfo.getBalance())));
            // Null or empty names are normalized to an empty string.
            tvNickName.setText(TextUtils.isEmpty(userInfo.getNick_name()) ? "" : userInfo.getNick_name());
            tvRealName.setText(TextUtils.isEmpty(userInfo.getReal_name()) ? "" : userInfo.getReal_name());
            tvCashToWxTips.setText(String.format(cashToWxTips, AppUtils.centsToYuan(userInfo.getBalance())));
        } else {
            this.showToast(R.string.cash_error);
            this.finish();
        }
    }

    @OnClick(R.id.tv_cash_submit)
    public void onClick(View view) {
        // The real name is checked before any request is made. Without one, the presenter is not
        // called and the editor opens instead.
        if (TextUtils.isEmpty(userInfo.getReal_name())) {
            navigateToModifyUserInfo();
        } else {
            ((ViewActionContract.Presenter) presenter).withdraw(view);
        }
    }

    @Override
    public void onCashSuccess() {
        // Other RxBusHelper subscribers receive the "refresh_user_info" event; this page then
        // shows a toast and closes.
        RxBusHelper.postEvent("refresh_user_info");
        this.showToast(R.string.cash_success);
        this.finish();
    }

    @Override
    public void onCashError(int errorCode) {
        // Only two error codes lead anywhere: 20330 opens the real-name editor and 20340 opens
        // WeChat binding with the current userInfo. Any other code does nothing here.
        switch (errorCode) {
            case 20330:
                navigateToModifyUserInfo();
                break;
            case 20340:
                navigateToBindWx();
                break;
            default:
                break;
        }
    }

    private void navigateToModifyUserInfo() {
        Intent intent = new Intent(this, ModifyUserInfoActivity.class);
        intent.putExtra("title_type", 2);
        this.startActivity(intent);
    }

    private void navigateToBindWx() {
        Intent intent = new Intent(this, BindWxActivity.class);
        intent.putExtra("user_info", userInfo);
        this.startActivity(intent);
    }

    @Override
    public void onEvent(String event) {
        super.onEvent(event);

        // Events look like "modify_user_info_start:" followed by a name, and the text after the
        // first colon becomes the real name. Example: "modify_user_info_start:Name" sets real_name
        // to "Name". A name that itself contains a colon keeps only the part before that colon.
        if (!TextUtils.isEmpty(event) && event.startsWith("modify_user_info_start:")) {
            userInfo.setReal_name(event.split(":")[1]);
            tvRealName.setText(userInfo.getReal_name());
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_cash;
    }
}
