/*
 * Shows received envelopes as a list through the inherited ListPresenter. A click on a row fetches
 * that envelope's full detail by uuid and shows it.
 */
package com.meldero.hooin.presenter;

import android.view.View;

import com.meldero.hooin.contract.MyReceivedContract;
import com.meldero.hooin.http.ResponseTransformer;
import com.meldero.hooin.http.response_bean.EnvelopeDetail;
import com.meldero.hooin.http.response_bean.MyReceivedEnvelope;
import com.meldero.hooin.util.ResponseObserver;

public class MyReceivedEnvelopePresenter extends ListPresenter<MyReceivedContract.View2, MyReceivedEnvelope>
        implements MyReceivedContract.Presenter {

    public MyReceivedEnvelopePresenter(MyReceivedContract.View2 view) {
        super(view);
    }

    @Override
    public void onEnvelopeClick(View v, String uuid) {
        // The clicked View goes to the observer with the request, and the detail is shown only
        // when data arrives.
        ResponseTransformer.subscribe(getApi().getEnvelopeDetail(uuid), new ResponseObserver<EnvelopeDetail>(view, v, true) {
            @Override
            protected void onData(EnvelopeDetail data) {
                view.showDetail(data);
            }
        });
    }
}
