/*
 * Lists FunnyInfo items; toggleLike passes the row position so the view can refresh that item
 * alone through updateInfo.
 */
package com.meldero.hooin.contract;

import android.view.View;

import com.meldero.hooin.http.response_bean.FunnyInfo;

public interface FunnyInfoContract {
    interface View2 extends ListContract.View2<FunnyInfo> {
        void updateInfo(FunnyInfo item, int position);
    }

    interface Presenter extends ListContract.Presenter {
        void toggleLike(View view, FunnyInfo item, int position);
    }
}
