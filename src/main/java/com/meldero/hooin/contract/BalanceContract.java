/*
 * List contract for BalanceInfo items; both interfaces only specialize or reuse ListContract.
 */
package com.meldero.hooin.contract;

import com.meldero.hooin.http.response_bean.BalanceInfo;

public interface BalanceContract {
    interface View2 extends ListContract.View2<BalanceInfo> {
    }

    interface Presenter extends ListContract.Presenter {

    }
}
