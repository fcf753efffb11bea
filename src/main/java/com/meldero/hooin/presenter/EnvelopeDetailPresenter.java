/*
 * Fetches one red envelope's detail by id and passes the parsed result to the view's showDetail;
 * the inherited getApi supplies the request and ResponseTransformer.subscribe runs it.
 */
package com.meldero.hooin.presenter;

import com.meldero.hooin.contract.EnvelopeDetailContract;
import com.meldero.hooin.http.ResponseTransformer;
import com.meldero.hooin.http.response_bean.EnvelopeDetail;
import com.meldero.hooin.util.ResponseObserver;

public class EnvelopeDetailPresenter extends BasePresenter<EnvelopeDetailContract.View2> implements EnvelopeDetailContract.Presenter {
    public EnvelopeDetailPresenter(EnvelopeDetailContract.View2 view) {
        super(view);
    }

    @Override
    public void loadDetail(String redEnvelopeId) {
        // The view is handed to the observer, so the base observer can report errors to it;
        // showDetail runs only when data arrives.
        ResponseTransformer.subscribe(getApi().getEnvelopeDetail(redEnvelopeId), new ResponseObserver<EnvelopeDetail>(view, true) {
            @Override
            protected void onData(EnvelopeDetail data) {
                view.showDetail(data);
            }
        });
    }
}
