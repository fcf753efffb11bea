/*
 * Saves one edited profile field and reports success to the view.
 */
package com.meldero.hooin.presenter;

import android.view.View;

import com.meldero.hooin.R;
import com.meldero.hooin.contract.ItemContract;
import com.meldero.hooin.http.ResponseTransformer;
import com.meldero.hooin.http.response_bean.IdInfo;
import com.meldero.hooin.util.ResponseObserver;

public class ProfileEditPresenter extends BasePresenter<ItemContract.View2> implements ItemContract.Presenter {
    public ProfileEditPresenter(ItemContract.View2 view) {
        super(view);
    }

    @Override
    public void saveField(View v, int type, String value) {
        // The type chooses which argument gets the value. Type 1 sends (value, ""), type 2 sends
        // ("", value), and any other type sends two empty strings.
        ResponseTransformer.subscribe(getApi().updateUserInfo(type == 1 ? value : "",
                type == 2 ? value : ""),
                new ResponseObserver<IdInfo>(view, v, true) {
                    @Override
                    protected void onData(IdInfo data) {
                        // The toast and onSaved come only after the server answers with data.
                        view.showToast(R.string.modify_success);
                        view.onSaved();
                    }
                });
    }
}
