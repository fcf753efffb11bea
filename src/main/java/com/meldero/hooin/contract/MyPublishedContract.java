/*
 * List contract for MyPublishedEnvelope items; both interfaces only specialize or reuse
 * ListContract.
 */
package com.meldero.hooin.contract;

import com.meldero.hooin.http.response_bean.MyPublishedEnvelope;

public interface MyPublishedContract {
    interface View2 extends ListContract.View2<MyPublishedEnvelope> {}

    interface Presenter extends ListContract.Presenter {}
}
