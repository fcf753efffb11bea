/*
 * withdraw takes only the triggering view; its outcome comes back through onCashSuccess, or
 * through onCashError with an int error code.
 */
package com.meldero.hooin.contract;

import android.view.View;

public interface ViewActionContract {
    interface View2 extends BaseContract.BaseView {
        void onCashError(int errorCode);

        void onCashSuccess();
    }

    interface Presenter extends BaseContract.ApiProvider {
        void withdraw(View v);
    }
}
