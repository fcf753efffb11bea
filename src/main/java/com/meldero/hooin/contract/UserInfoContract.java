/*
 * Presenter-only contract: requestWxAuth starts Wx authorization, and bindWx sends a code together
 * with a UserInfo.
 */
package com.meldero.hooin.contract;

import com.meldero.hooin.http.response_bean.UserInfo;

public interface UserInfoContract {
    interface View2 extends BaseContract.BaseView {

    }

    /**
     * The view adds nothing to BaseView.
     */
    interface Presenter extends BaseContract.ApiProvider {
        void bindWx(String code, UserInfo userInfo);

        void requestWxAuth();
    }
}
