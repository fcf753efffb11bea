/*
 * Shows one FunnyInfo above its FunnyComment list. The presenter handles likes and comment
 * deletion and reports back through updateInfo, updateComment or removeComment. Positions identify
 * the affected row.
 */
package com.meldero.hooin.contract;

import android.view.View;

import com.meldero.hooin.http.response_bean.FunnyComment;
import com.meldero.hooin.http.response_bean.FunnyInfo;

public interface FunnyDetailContract {
    interface View2 extends ListContract.View2<FunnyComment> {
        void updateComment(FunnyComment item, int position);

        void updateInfo(FunnyInfo item);

        void removeComment(int position);
    }

    interface Presenter extends ListContract.Presenter {
        void toggleLike(View v, FunnyInfo item);

        void deleteComment(View v, String thingId, String commentId, int position);

        void toggleCommentLike(View v, FunnyComment item, int position);
    }
}
