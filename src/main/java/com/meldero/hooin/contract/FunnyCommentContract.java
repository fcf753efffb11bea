package com.meldero.hooin.contract;

import android.view.View;

import com.meldero.hooin.http.response_bean.FunnyComment;

public interface FunnyCommentContract {
    interface View2 extends ListContract.View2<FunnyComment> {
        void updateComment(FunnyComment comment, int position);

        void onCommentSent();
    }

    /**
     * submitComment takes the root comment's id in addition to the item id and the
     * text.
     */
    interface Presenter extends ListContract.Presenter {
        void submitComment(String itemId, String content, String rootCommentId);

        void toggleCommentLike(View v, FunnyComment item, int position);
    }
}
