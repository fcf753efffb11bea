/*
 * List contract for EnvelopeReceiver items; both interfaces only specialize or reuse ListContract.
 */
package com.meldero.hooin.contract;

import com.meldero.hooin.http.response_bean.EnvelopeReceiver;

public interface EnvelopeReceiverContract {
    interface View2 extends ListContract.View2<EnvelopeReceiver> {}

    interface Presenter extends ListContract.Presenter {}
}
