package com.meldero.hooin.contract;

import android.view.View;

public interface ItemContract {
    interface View2 extends BaseContract.BaseView {
        void notifyChanged();
    }

    /**
     * Selection passes the view, the position and an id tag. The view redraws through
     * notifyChanged.
     */
    interface Presenter extends BaseContract.ApiProvider {
        void onItemSelected(View v, int position, String idTag);
    }
}
