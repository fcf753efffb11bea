/*
 * Shows the result of grabbing an envelope. It reads the RobEnvelope from the "data" extra and the
 * current user from AppUtils. It then shows the user's avatar and nickname, the fee just won and
 * the running total as formatted yuan. The share button passes the "share" extra to the
 * mini-program share helper.
 */
package com.meldero.hooin.view;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.meldero.hooin.R;
import com.meldero.hooin.util.ImageLoader;
import com.meldero.hooin.util.AppUtils;
import com.meldero.hooin.util.WxShareHelper;
import com.meldero.hooin.util.StatusBarUtils;
import com.meldero.hooin.http.response_bean.RobEnvelope;
import com.meldero.hooin.http.response_bean.UserInfo;
import com.meldero.hooin.widgets.HooinTitleBarView;

public class RobEnvelopeSuccessActivity extends BaseActivity {


    @BindView(R.id.title_bar)
    HooinTitleBarView title_bar;
    @BindView(R.id.iv_avatar)
    ImageView iv_avatar;
    @BindView(R.id.tv_name)
    TextView tv_name;
    @BindView(R.id.tv_fee)
    TextView tv_fee;
    @BindView(R.id.tv_total)
    TextView tv_total;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_rob_envelope;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        title_bar.setBackAndTitle(1, R.string.rob_nvelope);

        StatusBarUtils.setStatusBarMode(this, true);


        RobEnvelope robEnvelope = getIntent().getParcelableExtra("data");

        UserInfo userInfo = AppUtils.getUserInfo();
        // With no stored user, the method returns before the avatar, name, fee and total are set,
        // so they keep their layout defaults.
        if (userInfo == null) return;

        ImageLoader.loadImage(iv_avatar, AppUtils.getUserInfo().getAvatar());

        tv_name.setText(userInfo.getNick_name());


        SpannableString feeText = new SpannableString(getString(R.string.money_yuan2, AppUtils.centsToYuan(robEnvelope.getFee())));
        // Only the last character of the formatted fee text is drawn at 60% size.
        feeText.setSpan(new RelativeSizeSpan(0.6f), feeText.length() - 1, feeText.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        tv_fee.setText(feeText);

        SpannableString totalText = new SpannableString(getString(R.string.rob_total, AppUtils.centsToYuan(robEnvelope.getAccumulated_fee())));
        // Orange runs from a fixed index 13 up to, but not including, the last character. Changing
        // the rob_total string can shift what that range covers.
        totalText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.orange)), 13, totalText.length() - 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        tv_total.setText(totalText);

    }

    @OnClick(R.id.tv_share)
    public void onClick(View v) {
        // Guards against repeated taps starting several shares.
        AppUtils.debounceClick(v);

        WxShareHelper.shareMiniProgram(this, getIntent().getParcelableExtra("share"));

    }

}
