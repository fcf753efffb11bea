package com.meldero.hooin.contract;

import android.widget.TextView;

import com.meldero.hooin.http.response_bean.WxUserInfo;

public interface WxUserContract {
    interface View2 extends BaseContract.BaseView {
        void onWxBound();
    }

    /**
     * Binding methods receive the triggering TextView along with the values to bind.
     */
    interface Presenter extends BaseContract.ApiProvider {
        void bindNickname(TextView btn, String nickname);

        void bindWxInfo(TextView btn, String openid, String unionid, WxUserInfo userInfo);
    }
}
