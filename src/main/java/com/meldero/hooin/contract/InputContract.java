package com.meldero.hooin.contract;

import android.view.View;
import android.widget.TextView;

public interface InputContract {
    interface View2 extends BaseContract.BaseView {
        void finishInput();
    }
    /**
     * onSubmit takes no arguments, so the presenter has to keep the text it received through
     * onTextChanged.
     */
    interface Presenter extends BaseContract.ApiProvider {
        void onSubmit();
        void bindText(TextView btn, String hint);
        void onTextChanged(String txt);
        void onShareClick(View v,String checkedId,String id);
    }
}
