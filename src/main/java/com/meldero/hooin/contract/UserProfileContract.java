/*
 * loadProfile takes no arguments; the presenter delivers the UserInfo it obtains to the view
 * through showProfile.
 */
package com.meldero.hooin.contract;

import com.meldero.hooin.http.response_bean.UserInfo;

public interface UserProfileContract {
    interface View2 extends BaseContract.BaseView {
        void showProfile(UserInfo userInfo);
    }

    interface Presenter extends BaseContract.ApiProvider {
        void loadProfile();
    }
}
