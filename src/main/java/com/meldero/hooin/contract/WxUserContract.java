package com.meldero.hooin.contract;

import android.widget.TextView;

import com.meldero.hooin.http.response_bean.WxUserInfo;

public interface WxUserContract {
    interface View2 extends BaseContract.BaseView {
        void onCaptchaSent();
    }

    /**
     * Both methods receive the triggering TextView along with the values they send.
     */
    interface Presenter extends BaseContract.ApiProvider {
        void sendCaptcha(TextView button, String phone);

        void registerWithWx(TextView button, String phone, String captcha, WxUserInfo wxUserInfo);
    }
}
