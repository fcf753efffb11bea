/*
 * Handles login by WeChat or by phone and password, plus SMS captcha sending. Both login routes
 * meet in login, which picks the WeChat or phone request by how many strings it is given: one
 * openid, or phone and password. When the server rejects a login with error code 20120, bindPhone
 * takes over with the same strings. The WeChat route needs loginWithWechatCode to have stored
 * wxUserInfo first, because bindPhone sends that object on to BindPhoneActivity.
 */
package com.meldero.hooin.presenter;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.meldero.hooin.R;
import com.meldero.hooin.contract.InputContract;
import com.meldero.hooin.exception.ResponseException;
import com.meldero.hooin.http.ResponseTransformer;
import com.meldero.hooin.http.response_bean.IdInfo;
import com.meldero.hooin.http.response_bean.SMSInfo;
import com.meldero.hooin.http.response_bean.TokenInfo;
import com.meldero.hooin.http.response_bean.WxUserInfo;
import com.meldero.hooin.util.AppUtils;
import com.meldero.hooin.util.PrefsHelper;
import com.meldero.hooin.util.ResponseObserver;
import com.meldero.hooin.view.BindPhoneActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class LoginPresenter2 extends BasePresenter<InputContract.View2> implements InputContract.Presenter {
    /**
     * Set by loginWithWechatCode and read by bindPhone's single-parameter path. It stays null if
     * that path is reached some other way.
     */
    private WxUserInfo wxUserInfo;

    public LoginPresenter2(InputContract.View2 view) {
        super(view);
    }

    @Override
    public void loginWithWechat() {
        final IWXAPI wxapi = WXAPIFactory.createWXAPI(view.getBaseActivity(), "YOUR_WECHAT_APP_ID", true);
        wxapi.registerApp("YOUR_WECHAT_APP_ID");

        // The auth request is only sent when the WeChat app is installed. The code comes back
        // later through loginWithWechatCode.
        if (wxapi.isWXAppInstalled()) {
            final SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = "login";
            wxapi.sendReq(req);
        } else {
            view.showToast("请安装微信");
        }
    }

    @Override
    public void loginWithPhone(View v, String phoneNum, String pwd) {
        // A phone number must be exactly 11 characters. Nothing checks that they are digits.
        if (TextUtils.isEmpty(phoneNum) || phoneNum.length() != 11) {
            view.showToast(R.string.invalid_phone);
            return;
        }

        if (TextUtils.isEmpty(pwd)) {
            view.showToast(R.string.invalid_password);
            return;
        }

        login(phoneNum, pwd);
    }

    @Override
    public void sendCaptcha(TextView view, String phoneNum) {
        if (TextUtils.isEmpty(phoneNum) || phoneNum.length() != 11) {
            this.view.showToast(R.string.invalid_phone);
            return;
        }

        ResponseTransformer.subscribe(getApi().sendCaptcha(phoneNum), new ResponseObserver<SMSInfo>(this.view, view, true) {
            @Override
            protected void onData(SMSInfo data) {
                // onCaptchaSent is called for any reply with data. The success toast also needs
                // the status to be "ok" in any letter case.
                LoginPresenter2.this.view.onCaptchaSent();
                if (!TextUtils.isEmpty(data.getStatus()) &&
                        TextUtils.equals(data.getStatus().toLowerCase(), "ok")) {
                    LoginPresenter2.this.view.showToast(R.string.send_ok);
                }

                // The countdown starts whatever the status was.
                startCountdown(view);
            }
        });
    }

    @Override
    public void loginWithWechatCode(String code) {
        ResponseTransformer.subscribe(getApi().getWxUserInfo(code), new ResponseObserver<WxUserInfo>(view, true) {
            @Override
            protected void onData(WxUserInfo userInfo) {
                wxUserInfo = userInfo;
                // The openid is stored in preferences before logging in, and the whole user info
                // is kept for a possible phone binding.
                PrefsHelper.getInstance().put("wechat_open_id", userInfo.getOpenid());
                login(userInfo.getOpenid());
            }
        });
    }

    private void startCountdown(final TextView view) {
        //发送验证码后按钮禁用60秒
        view.setClickable(false);
        // 60000 ms total with a tick every 1000 ms. With 59999 ms left, the text is "59S", because
        // integer division drops the remainder.
        new CountDownTimer(60000, 1000) {
            @SuppressLint("SetTextI18n")
            @Override
            public void onTick(long millisUntilFinished) {
                // The request's end re-enables the button after onData, so each tick locks it again.
                view.setClickable(false);
                view.setText(millisUntilFinished / 1000 + "S");
            }

            @Override
            public void onFinish() {
                view.setClickable(true);
                view.setText(R.string.send_sms);
            }
        }.start();
    }

    /**
     * The number of strings chooses the request: 1 means WeChat openid login, 2 means phone and
     * password login. Null or any other count sends nothing.
     */
    private void login(final String... params) {
        if (params == null) return;

        if (params.length == 1) {
            ResponseTransformer.subscribe(getApi().loginWechat(params[0]), new ResponseObserver<TokenInfo>(view) {
                @Override
                protected void onData(TokenInfo data) {
                    AppUtils.handleLoginSuccess(data, view);
                }

                @Override
                protected boolean logError(Throwable throwable) {
                    // error code 20120 leads to binding a phone number
                    if (throwable instanceof ResponseException &&
                            ((ResponseException) throwable).getResponse().getError().getCode() == 20120) {
                        // The same strings are passed on, so bindPhone takes the same route by
                        // count.
                        bindPhone(params);
                        return true;
                    } else {
                        return super.logError(throwable);
                    }
                }
            });
        } else if (params.length == 2) {
            ResponseTransformer.subscribe(getApi().loginPhone(params[0], params[1]), new ResponseObserver<TokenInfo>(view) {
                @Override
                protected void onData(TokenInfo data) {
                    AppUtils.handleLoginSuccess(data, view);
                }

                @Override
                protected boolean logError(Throwable throwable) {
                    if (throwable instanceof ResponseException &&
                            ((ResponseException) throwable).getResponse().getError().getCode() == 20120) {
                        // On this path bindPhone registers the account and calls login again with
                        // the same phone and password.
                        bindPhone(params);
                        return true;
                    } else {
                        return super.logError(throwable);
                    }
                }
            });
        }
    }

    private void bindPhone(final String... params) {
        if (params == null) return;

        // For the WeChat path, the user info saved in loginWithWechatCode goes to BindPhoneActivity. For
        // phone and password, the account is registered with empty extra fields and login is tried
        // again.
        if (params.length == 1) {
            Intent intent = new Intent(view.getBaseActivity(), BindPhoneActivity.class);
            intent.putExtra("wx_user_info", wxUserInfo);
            view.getBaseActivity().startActivity(intent);
        } else if (params.length == 2) {
            // The phone and password go in the first two arguments, and the remaining nine are
            // empty strings.
            ResponseTransformer.subscribe(getApi().register(params[0], params[1], "", "", "", "", "", "", "", "", ""),
                    new ResponseObserver<IdInfo>(view) {
                        @Override
                        protected void onData(IdInfo data) {
                            // After registration succeeds, login is tried again with the same
                            // phone and password.
                            login(params);
                        }
                    });
        }
    }
}
