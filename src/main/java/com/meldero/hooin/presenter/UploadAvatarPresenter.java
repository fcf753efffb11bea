package com.meldero.hooin.presenter;

import com.meldero.hooin.HooinApp;
import com.meldero.hooin.R;
import com.meldero.hooin.contract.UploadContract;
import com.meldero.hooin.http.ResponseTransformer;
import com.meldero.hooin.http.response_bean.IdInfo;
import com.meldero.hooin.util.ResponseObserver;
import com.meldero.hooin.util.UploadHelper;

import java.io.File;

public class UploadAvatarPresenter extends BasePresenter<UploadContract.View2> implements UploadContract.Presenter {

    public UploadAvatarPresenter(UploadContract.View2 view) {
        super(view);
    }

    @Override
    public void uploadFile(File file) {
        ResponseTransformer.subscribe(UploadHelper.uploadMedia(
                getApi(),
                file.getAbsolutePath(),
                UploadHelper.MediaType.IMAGE
        ), new ResponseObserver<IdInfo>(view, true) {
            @Override
            protected void onData(IdInfo data) {
                // The upload has already succeeded here. Without config, only a toast is shown and
                // no URL is reported. The id is appended to the base URL with no separator, and the
                // URL is stored as the user's avatar before it is reported.
                if (HooinApp.configInfo != null) {
                    String avatar = HooinApp.configInfo.getStore_base_url() + data.getId();
                    ResponseTransformer.subscribe(getApi().updateAvatar(avatar), new ResponseObserver<IdInfo>(view, true) {
                        @Override
                        protected void onData(IdInfo ignored) {
                            view.onUploadSuccess(avatar);
                        }
                    });
                } else {
                    view.showToast(R.string.upload_avatar_success_but_not_base_url);
                }
            }
        });
    }
}
