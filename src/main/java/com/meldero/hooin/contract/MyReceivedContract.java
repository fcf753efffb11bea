/*
 * Lists MyReceivedEnvelope items; clicking one passes its envelope id to the presenter, and the
 * view shows the EnvelopeDetail it gets back through showDetail.
 */
package com.meldero.hooin.contract;

import android.view.View;

import com.meldero.hooin.http.response_bean.EnvelopeDetail;
import com.meldero.hooin.http.response_bean.MyReceivedEnvelope;

public interface MyReceivedContract {
    interface View2 extends ListContract.View2<MyReceivedEnvelope> {
        void showDetail(EnvelopeDetail envelope);
    }
    interface Presenter extends ListContract.Presenter {
        void onEnvelopeClick(View view, String envelopeId);
    }
}
