/*
 * Drives phone registration linked to a WeChat profile. sendCaptcha checks the phone, requests an
 * SMS code and starts a 60-second lock on the send button. registerWithWx checks the phone and
 * code, registers with the WeChat profile fields, then logs in by open id to get a token. On login
 * success the token goes to AppUtils.handleLoginSuccess, and events are posted to refresh user
 * info and to target the login activity.
 */
package com.meldero.hooin.presenter;

import android.annotation.SuppressLint;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.widget.TextView;

import com.meldero.hooin.R;
import com.meldero.hooin.contract.WxUserContract;
import com.meldero.hooin.http.ResponseTransformer;
import com.meldero.hooin.http.response_bean.IdInfo;
import com.meldero.hooin.http.response_bean.SMSInfo;
import com.meldero.hooin.http.response_bean.TokenInfo;
import com.meldero.hooin.http.response_bean.WxUserInfo;
import com.meldero.hooin.util.AppUtils;
import com.meldero.hooin.util.ResponseObserver;
import com.meldero.hooin.util.RxBusHelper;
import com.meldero.hooin.view.LoginActivity;

public class LoginPresenter extends BasePresenter<WxUserContract.View2> implements WxUserContract.Presenter {

    public LoginPresenter(WxUserContract.View2 view) {
        super(view);
    }

    @Override
    public void sendCaptcha(final TextView tvTip, String phone) {
        // The check is by length only, so any 11-character string is accepted.
        if (!TextUtils.isEmpty(phone) && phone.length() == 11) {
            ResponseTransformer.subscribe(getApi().sendCaptcha(phone), new ResponseObserver<SMSInfo>(view, tvTip, true) {
                @Override
                protected void onData(SMSInfo smsInfo) {
                    view.onCaptchaSent();
                    // The status is lower-cased before the comparison, so both "OK" and "ok" show
                    // the toast. The countdown starts whatever the status is.
                    if (!TextUtils.isEmpty(smsInfo.getStatus()) && TextUtils.equals(smsInfo.getStatus().toLowerCase(), "ok"))
                        view.showToast(R.string.send_ok);
                    startCountDown(tvTip);
                }
            });
        } else
            view.showToast(R.string.invalid_phone);
    }

    @Override
    public void registerWithWx(TextView tvTip, String phone, String code, final WxUserInfo wxInfo) {
        if (TextUtils.isEmpty(phone) || phone.length() != 11) {
            view.showToast(R.string.invalid_phone);
            return;
        }
        if (TextUtils.isEmpty(code)) {
            view.showToast(R.string.invalid_password);
            return;
        }
        // sex is turned into a string by concatenation, and the fifth argument is a literal empty
        // string.
        ResponseTransformer.subscribe(getApi().register(phone, code,
                wxInfo.getOpenid(),
                wxInfo.getUnionid(),
                "",
                wxInfo.getNick_name(),
                wxInfo.getHeadimgurl(),
                wxInfo.getSex() + "",
                wxInfo.getProvince(),
                wxInfo.getCity(),
                wxInfo.getCountry()
        ), new ResponseObserver<IdInfo>(view, tvTip, true) {
            @Override
            protected void onData(IdInfo idInfo) {
                // The registration id is ignored. The token comes from a second request keyed by
                // the same open id, so login happens only after registration succeeds.
                fetchToken(wxInfo.getOpenid());
            }
        });
    }

    private void fetchToken(String openId) {
        ResponseTransformer.subscribe(getApi().loginWechat(openId), new ResponseObserver<TokenInfo>(view) {
            @Override
            protected void onData(TokenInfo tokenInfo) {
                onLoginSuccess(tokenInfo);
            }
        });
    }

    private void startCountDown(final TextView tvTip) {
        tvTip.setClickable(false);
        // Runs for 60000 ms with 1000 ms ticks; the label shows whole seconds left, so 45000 ms
        // left shows 45S.
        new CountDownTimer(60000, 1000) {
            @SuppressLint("SetTextI18n")
            @Override
            public void onTick(long millisUntilFinished) {
                // The request's end re-enables the button after onData, so each tick locks it again.
                tvTip.setClickable(false);
                tvTip.setText(millisUntilFinished / 1000 + "S");
            }

            @Override
            public void onFinish() {
                // Only after the full minute is the view clickable again, with its label reset.
                tvTip.setClickable(true);
                tvTip.setText(R.string.send_sms);
            }
        }.start();
    }

    private void onLoginSuccess(TokenInfo tokenInfo) {
        AppUtils.handleLoginSuccess(tokenInfo, view);
        // After the login handling, a user info refresh event is posted, then a tagged event that
        // carries LoginActivity's class name.
        RxBusHelper.postEvent("refresh_user_info");
        RxBusHelper.postTagged("close_activity:" + LoginActivity.class.getName());
    }
}
