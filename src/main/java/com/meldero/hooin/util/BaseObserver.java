/*
 * Base subscriber for plain Rx streams: each item goes to onData. Completion and error both run
 * finishRequest first, which releases the subscription through the RxManager or disposes directly.
 * Completion then calls the empty onFinish hook, and errors go to handleError, which only logs.
 */
package com.meldero.hooin.util;

import android.text.TextUtils;
import android.view.View;

/**
 * Subscriber基类
 */
public abstract class BaseObserver<T> extends io.reactivex.subscribers.DisposableSubscriber<T> {

    private View view;

    private com.xinchao.rxtools.rx.base.RxManager manager;

    /**
     * manager may be null, as in debounceClick. In that case the observer disposes itself when
     * done.
     */
    public BaseObserver(com.xinchao.rxtools.rx.base.RxManager manager) {
        this.manager = manager;
    }

    /**
     * The observer passes itself to manager.addSubscription when a manager is given. It then disables
     * the view; subclasses that override onStart call super.onStart() first.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (manager != null)
            manager.addSubscription(this);
        if (view != null)
            view.setClickable(false);
    }

    @Override
    public void onNext(T t) {
        onData(t);
    }

    @Override
    public void onComplete() {
        finishRequest();
        onFinish();
    }

    @Override
    public void onError(Throwable e) {
        finishRequest();
        handleError(e);
    }

    protected void handleError(Throwable error) {
        if (error != null && !TextUtils.isEmpty(error.getMessage())) {
            AppUtils.logMessage(error.getMessage());
        }
    }

    protected void finishRequest() {
        if (view != null)
            view.setClickable(true);
        if (manager != null)
            manager.removeSubscription(this);
        else
            dispose();
    }

    protected abstract void onData(T data);

    protected void onFinish() {
    }
}
