package com.meldero.hooin.contract;

import android.view.View;

public interface ItemContract {
    interface View2 extends BaseContract.BaseView {
        void onSaved();
    }

    /**
     * saveField passes the view, the field type and the new value. The view is told through
     * onSaved.
     */
    interface Presenter extends BaseContract.ApiProvider {
        void saveField(View v, int type, String value);
    }
}
