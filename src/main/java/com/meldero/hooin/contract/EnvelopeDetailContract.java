/*
 * The presenter loads one envelope by id through ApiProvider, and the view shows the resulting
 * EnvelopeDetail.
 */
package com.meldero.hooin.contract;

import com.meldero.hooin.http.response_bean.EnvelopeDetail;

public interface EnvelopeDetailContract {
    interface View2 extends BaseContract.BaseView {
        void showDetail(EnvelopeDetail envelope);
    }

    interface Presenter extends BaseContract.ApiProvider {
        void loadDetail(String id);
    }
}
