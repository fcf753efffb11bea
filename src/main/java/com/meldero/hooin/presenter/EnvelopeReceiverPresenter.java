/*
 * Lists the receivers for one envelope. ListPresenter does the paging and passes the first string
 * argument of refresh or loadMore to the API, so that argument is required.
 */
package com.meldero.hooin.presenter;

import com.meldero.hooin.contract.EnvelopeReceiverContract;
import com.meldero.hooin.http.response_bean.EnvelopeReceiver;

public class EnvelopeReceiverPresenter extends ListPresenter<EnvelopeReceiverContract.View2, EnvelopeReceiver>
        implements EnvelopeReceiverContract.Presenter {

    public EnvelopeReceiverPresenter(EnvelopeReceiverContract.View2 view) {
        super(view);
    }
}
