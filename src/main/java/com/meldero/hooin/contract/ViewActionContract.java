package com.meldero.hooin.contract;

import android.view.View;

public interface ViewActionContract {
    interface View2 extends BaseContract.BaseView {
        void onCashError(int errorCode);

        void reloadData();
    }

    /**
     * A single onClick receives every clicked View, so dispatch must happen on that argument.
     */
    interface Presenter extends BaseContract.ApiProvider {
        void onClick(View v);
    }
}
