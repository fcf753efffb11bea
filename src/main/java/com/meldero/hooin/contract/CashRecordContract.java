/*
 * List contract for CashRecord items; both interfaces only specialize or reuse ListContract.
 */
package com.meldero.hooin.contract;

import com.meldero.hooin.http.response_bean.CashRecord;

public interface CashRecordContract {
    interface View2 extends ListContract.View2<CashRecord> {}

    interface Presenter extends ListContract.Presenter {}
}
