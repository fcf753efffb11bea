/*
 * Sends a withdrawal request and reports success to the view. Two specific server error codes go
 * to the view's onCashError instead of the default error handling.
 */
package com.meldero.hooin.presenter;

import android.view.View;

import com.meldero.hooin.contract.ViewActionContract;
import com.meldero.hooin.exception.ResponseException;
import com.meldero.hooin.http.ResponseTransformer;
import com.meldero.hooin.http.response_bean.CashInfo;
import com.meldero.hooin.util.ResponseObserver;

public class CashPresenter extends BasePresenter<ViewActionContract.View2> implements ViewActionContract.Presenter {

    public CashPresenter(ViewActionContract.View2 view) {
        super(view);
    }

    @Override
    public void withdraw(View button) {
        // The current time in milliseconds is passed to withdrawCash along with the request.
        long timestamp = System.currentTimeMillis();
        ResponseTransformer.subscribe(getApi().withdrawCash(timestamp), new ResponseObserver<CashInfo>(view, button, true) {
            @Override
            protected void onData(CashInfo cashInfo) {
                // onData runs only for a successful response, and the returned CashInfo is not
                // read.
                view.onCashSuccess();
            }

            @Override
            protected boolean logError(Throwable throwable) {
                // Only a ResponseException carries a server error code, so any other throwable
                // goes straight to the default handling.
                if (throwable instanceof ResponseException) {
                    ResponseException exception = (ResponseException) throwable;
                    int code = exception.getResponse().getError().getCode();
                    // These two codes are passed to the view's onCashError and count as
                    // handled. Other errors get the default handling.
                    if (code == 20340 || code == 20330) {
                        view.onCashError(code);
                        return true;
                    }
                }
                return super.logError(throwable);
            }
        });
    }
}
