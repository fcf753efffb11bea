/*
 * Holds the view that each presenter subclass reports its results and errors to.
 */
package com.meldero.hooin.presenter;

import com.meldero.hooin.contract.BaseContract;

public abstract class BasePresenter<T extends BaseContract.BaseView> {

    protected T view;

    public BasePresenter(T view) {
        this.view = view;
    }
}
