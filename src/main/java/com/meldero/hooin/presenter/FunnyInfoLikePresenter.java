/*
 * Toggles the like state of a funny post shown in a list. The request is chosen from the post's
 * current is_liked flag, and the post's count and flag change only once the server answers. The
 * view is then told the list position to redraw.
 */
package com.meldero.hooin.presenter;

import android.view.View;

import com.meldero.hooin.contract.FunnyInfoContract;
import com.meldero.hooin.http.ResponseTransformer;
import com.meldero.hooin.http.response_bean.FunnyInfo;
import com.meldero.hooin.http.response_bean.IdInfo;
import com.meldero.hooin.util.ResponseObserver;

public class FunnyInfoLikePresenter extends ListPresenter<FunnyInfoContract.View2, FunnyInfo>
        implements FunnyInfoContract.Presenter {

    public FunnyInfoLikePresenter(FunnyInfoContract.View2 view) {
        super(view);
    }

    @Override
    public void toggleLike(View v, FunnyInfo funnyInfo, int position) {
        String thing_id = funnyInfo.getId();
        ResponseTransformer.subscribe(funnyInfo.isIs_liked() ? getApi().unlikeFunny(thing_id) : getApi().likeFunny(thing_id),
                new ResponseObserver<IdInfo>(view, v, true) {
            @Override
            protected void onData(IdInfo data) {
                // The count is adjusted from the old flag before the flag flips: liked with 3
                // likes becomes unliked with 2.
                funnyInfo.setNumber_of_likes(funnyInfo.getNumber_of_likes() + (funnyInfo.isIs_liked() ? -1 : 1));
                funnyInfo.setIs_liked(!funnyInfo.isIs_liked());
                // Unlike the detail-screen version, this one passes the list position so the view
                // can redraw only that row.
                view.updateInfo(funnyInfo, position);
            }
        });
    }
}
