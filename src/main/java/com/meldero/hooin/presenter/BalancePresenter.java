/*
 * Balance log list presenter: ListPresenter does all the paging and picks the balance endpoint
 * from the BalanceInfo type argument.
 */
package com.meldero.hooin.presenter;

import com.meldero.hooin.contract.BalanceContract;
import com.meldero.hooin.http.response_bean.BalanceInfo;

public class BalancePresenter extends ListPresenter<BalanceContract.View2, BalanceInfo>
        implements BalanceContract.Presenter {

    public BalancePresenter(BalanceContract.View2 view) {
        super(view);
    }
}
