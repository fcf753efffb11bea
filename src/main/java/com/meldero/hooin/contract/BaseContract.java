/*
 * ApiProvider's default getApi fetches HooinApi from the ApiClient singleton on each call, so
 * presenters hold no API field; BaseView supplies toasts, an RxManager and the hosting
 * BaseActivity.
 */
package com.meldero.hooin.contract;

import android.support.annotation.StringRes;

import com.meldero.hooin.http.api.HooinApi;
import com.meldero.hooin.http.api2.ApiClient;
import com.meldero.hooin.view.BaseActivity;
import com.xinchao.rxtools.rx.base.RxManager;

public interface BaseContract {

    interface ApiProvider {
        default HooinApi getApi() {
            return ApiClient.getInstance().getApi();
        }
    }

    interface BaseView {
        void showToast(String text);

        void showToast(@StringRes int textId);

        RxManager getRxManager();

        BaseActivity getBaseActivity();
    }
}
