package com.meldero.hooin.contract;

import com.meldero.hooin.http.response_bean.UserInfo;

public interface UserInfoContract {
    interface View2 extends BaseContract.BaseView {

    }

    /**
     * The view adds nothing to BaseView. Updates pass a key naming what changed.
     */
    interface Presenter extends BaseContract.ApiProvider {
        void updateUserInfo(String key, UserInfo userInfo);

        void refresh();
    }
}
