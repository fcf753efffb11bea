/*
 * The presenter uploads a file; the view receives the resulting key through onUploadSuccess.
 */
package com.meldero.hooin.contract;

import java.io.File;

public interface UploadContract {
    interface Presenter extends BaseContract.ApiProvider {
        void uploadFile(File file);
    }

    interface View2 extends BaseContract.BaseView {
        void onUploadSuccess(String key);
    }
}
