/*
 * Loads the signed-in user's profile and passes it to the view. Without a stored token it logs a
 * message and sends no request, so the view keeps what it already shows.
 */
package com.meldero.hooin.presenter;

import android.text.TextUtils;

import com.meldero.hooin.contract.UserProfileContract;
import com.meldero.hooin.http.ResponseTransformer;
import com.meldero.hooin.http.api2.ApiClient;
import com.meldero.hooin.http.response_bean.UserInfo;
import com.meldero.hooin.util.AppUtils;
import com.meldero.hooin.util.ResponseObserver;

public class UserInfoPresenter extends BasePresenter<UserProfileContract.View2> implements UserProfileContract.Presenter {
    public UserInfoPresenter(UserProfileContract.View2 view) {
        super(view);
    }

    @Override
    public void loadProfile() {
        // An empty or null token counts as logged out.
        if (TextUtils.isEmpty(AppUtils.getToken())) {
            AppUtils.logMessage("没有token");
            return;
        }

        // This uses the ApiClient singleton directly instead of the inherited getApi. The reply
        // goes straight to showProfile.
        ResponseTransformer.subscribe(ApiClient.getInstance().getApi().getMyUserInfo(), new ResponseObserver<UserInfo>(view, false) {
            @Override
            protected void onData(UserInfo data) {
                view.showProfile(data);
            }
        });
    }
}
