/*
 * Pages comments through ListPresenter and adds liking and posting. A like toggle picks the like
 * or unlike call from the comment's current state. After success it updates the local comment and
 * tells the view which row changed.
 */
package com.meldero.hooin.presenter;

import android.view.View;

import com.meldero.hooin.contract.FunnyCommentContract;
import com.meldero.hooin.http.ResponseTransformer;
import com.meldero.hooin.http.response_bean.FunnyComment;
import com.meldero.hooin.http.response_bean.IdInfo;
import com.meldero.hooin.util.ResponseObserver;

public class FunnyCommentPresenter extends ListPresenter<FunnyCommentContract.View2, FunnyComment> implements FunnyCommentContract.Presenter {

    public FunnyCommentPresenter(FunnyCommentContract.View2 view) {
        super(view);
    }

    @Override
    public void toggleCommentLike(View clickedView, final FunnyComment funnyComment, final int position) {
        String commentId = funnyComment.getId();
        String thingId = funnyComment.getThing_id();
        // The call is chosen from isIs_liked before anything changes, so a liked comment sends
        // unlike and an unliked one sends like.
        ResponseTransformer.subscribe(funnyComment.isIs_liked() ?
                getApi().unlikeFunnyComment(thingId, commentId) : getApi().likeFunnyComment(thingId, commentId),
                new ResponseObserver<IdInfo>(view, clickedView, true) {
            @Override
            protected void onData(IdInfo idInfo) {
                // The count is adjusted before the flag flips because it reads the old flag: a
                // liked comment with 5 likes becomes unliked with 4.
                funnyComment.setNumber_of_likes((funnyComment.isIs_liked() ? -1 : 1) + funnyComment.getNumber_of_likes());
                funnyComment.setIs_liked(!funnyComment.isIs_liked());
                view.updateComment(funnyComment, position);
            }
        });
    }

    @Override
    public void submitComment(String thingId, String content, String rootCommentId) {
        // The view hears of the sent comment only after the submit succeeds.
        ResponseTransformer.subscribe(getApi().postFunnyComment(thingId, content, "", "", rootCommentId), new ResponseObserver<IdInfo>(view, true) {
            @Override
            protected void onData(IdInfo idInfo) {
                view.onCommentSent();
            }
        });
    }
}
