/*
 * Cash record list presenter: ListPresenter picks the record endpoint from the CashRecord type
 * argument and handles paging.
 */
package com.meldero.hooin.presenter;

import com.meldero.hooin.contract.CashRecordContract;
import com.meldero.hooin.http.response_bean.CashRecord;

public class CashRecordPresenter extends ListPresenter<CashRecordContract.View2, CashRecord>
        implements CashRecordContract.Presenter {

    public CashRecordPresenter(CashRecordContract.View2 view) {
        super(view);
    }
}
