/*
 * Sends like and unlike requests for a funny post and its comments, and deletes comments, through
 * the inherited API. Each call chooses its request from the item's current is_liked flag. The
 * item's count and flag change only after the server answers with data, and the view is then told
 * which item or list position changed. Until a reply comes, the object the caller passed in is
 * unchanged. The clicked View goes to the observer with each request.
 */
package com.meldero.hooin.presenter;

import android.view.View;

import com.meldero.hooin.contract.FunnyDetailContract;
import com.meldero.hooin.http.ResponseTransformer;
import com.meldero.hooin.http.response_bean.FunnyComment;
import com.meldero.hooin.http.response_bean.FunnyInfo;
import com.meldero.hooin.http.response_bean.IdInfo;
import com.meldero.hooin.util.ResponseObserver;

public class FunnyCommentLikePresenter extends ListPresenter<FunnyDetailContract.View2, FunnyComment> implements FunnyDetailContract.Presenter {
    public FunnyCommentLikePresenter(FunnyDetailContract.View2 view) {
        super(view);
    }

    @Override
    public void toggleLike(View v, FunnyInfo funnyInfo) {
        String thing_id = funnyInfo.getId();
        // A liked post is sent an unlike request and an unliked post a like request, so the same
        // button works both ways.
        ResponseTransformer.subscribe(funnyInfo.isIs_liked() ? getApi().unlikeFunny(thing_id) : getApi().likeFunny(thing_id),
                new ResponseObserver<IdInfo>(view, v, true) {
            @Override
            protected void onData(IdInfo data) {
                // The delta is worked out from the old flag before it is flipped: a liked post
                // with 5 likes drops to 4, and an unliked one with 5 rises to 6. If the two lines
                // were swapped, the count would move the wrong way.
                funnyInfo.setNumber_of_likes(funnyInfo.getNumber_of_likes() + (funnyInfo.isIs_liked() ? -1 : 1));
                funnyInfo.setIs_liked(!funnyInfo.isIs_liked());
                view.updateInfo(funnyInfo);
            }
        });
    }

    @Override
    public void toggleCommentLike(View v, FunnyComment funnyComment, int position) {
        String comment_id = funnyComment.getId();
        String thing_id = funnyComment.getThing_id();
        // Comment likes need both the parent thing id and the comment id, and both are read from
        // the comment itself.
        ResponseTransformer.subscribe(funnyComment.isIs_liked() ? getApi().unlikeFunnyComment(thing_id, comment_id) : getApi().likeFunnyComment(thing_id, comment_id),
                new ResponseObserver<IdInfo>(view, v, true) {
            @Override
            protected void onData(IdInfo data) {
                // The count changes first and the flag second, as in toggleLike, and the caller's
                // position is passed back so that only that row is refreshed.
                funnyComment.setNumber_of_likes(funnyComment.getNumber_of_likes() + (funnyComment.isIs_liked() ? -1 : 1));
                funnyComment.setIs_liked(!funnyComment.isIs_liked());
                view.updateComment(funnyComment, position);
            }
        });
    }

    @Override
    public void deleteComment(View v, String thingId, String commentId, int position) {
        ResponseTransformer.subscribe(getApi().deleteFunnyComment(thingId, commentId), new ResponseObserver<IdInfo>(view, v, true) {
            @Override
            protected void onData(IdInfo data) {
                // Only the position is passed to the view, so it must still point at the same row
                // when the reply arrives.
                view.removeComment(position);
            }
        });
    }
}
