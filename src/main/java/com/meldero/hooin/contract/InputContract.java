/*
 * The presenter logs in through Wechat, a Wechat code, or phone plus captcha, and sends captchas,
 * reporting back through onCaptchaSent.
 */
package com.meldero.hooin.contract;

import android.view.View;
import android.widget.TextView;

public interface InputContract {
    interface View2 extends BaseContract.BaseView {
        void onCaptchaSent();
    }
    interface Presenter extends BaseContract.ApiProvider {
        void loginWithWechat();
        void sendCaptcha(TextView button, String phone);
        void loginWithWechatCode(String code);
        void loginWithPhone(View v,String phone,String captcha);
    }
}
