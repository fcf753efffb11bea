package com.meldero.hooin.contract;

import android.view.View;

import com.meldero.hooin.http.response_bean.FunnyComment;

public interface FunnyCommentContract {
    interface View2 extends ListContract.View2<FunnyComment> {
        void updateComment(FunnyComment comment, int position);

        void clearComments();
    }

    /**
     * submitComment takes the id of the last shown comment in addition to the item id and the
     * text.
     */
    interface Presenter extends ListContract.Presenter {
        void submitComment(String itemId, String content, String lastCommentId);

        void onCommentClick(View v, FunnyComment item, int position);
    }
}
