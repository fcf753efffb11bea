package com.meldero.hooin.util;

import android.text.TextUtils;
import android.view.View;

/**
 * Subscriber基类
 */
public abstract class BaseObserver<T> extends a.a.l.a_2<T> {

    private View view;

    private com.xinchao.rxtools.a.b.a_2 manager;

    public BaseObserver(com.xinchao.rxtools.a.b.a_2 manager) {
        this.manager = manager;
    }

    /**
     * The observer passes itself to manager.a when a manager is given. It then disables the view,
     * then calls onStart.
     */
    @Override
    protected void a() {
        super.a();
        if (manager != null)
            manager.a(this);
        if (view != null)
            view.setClickable(false);
        onStart();
    }

    @Override
    public void onNext(T t) {
        onData(t);
    }

    @Override
    public void onComplete() {
        // The hooks onFinish and handleError both run after finishRequest has already happened.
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
        // A null manager, as in AppUtils.debounceClick, means dispose directly.
        if (manager != null)
            manager.b(this);
        else
            dispose();
    }

    protected void onStart() {
    }

    protected abstract void onData(T data);

    protected void onFinish() {
    }
}
