/*
 * Ties the published-envelope list view to ListPresenter. All list behavior is inherited, and this
 * class adds none of its own.
 */
package com.meldero.hooin.presenter;

import com.meldero.hooin.contract.MyPublishedContract;
import com.meldero.hooin.http.response_bean.MyPublishedEnvelope;

public class MyPublishedEnvelopePresenter extends ListPresenter<MyPublishedContract.View2, MyPublishedEnvelope> implements MyPublishedContract.Presenter {
    public MyPublishedEnvelopePresenter(MyPublishedContract.View2 view) {
        super(view);
    }
}
