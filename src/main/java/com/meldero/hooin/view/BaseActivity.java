/*
 * Provides the shared lifecycle for activities. onCreate sets the layout from getLayoutId, styles
 * the status bar, binds views with ButterKnife, registers with RxBusHelper and only then calls
 * initData, so subclasses already have bound views there. The activity is also its own RxManager:
 * it collects Rx subscriptions in one CompositeDisposable, which onDestroy clears along with the
 * bus registration. Subclasses share its helpers for toasts, formatted strings and the soft
 * keyboard.
 */
package com.meldero.hooin.view;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.meldero.hooin.contract.BaseContract;
import com.meldero.hooin.util.AppUtils;
import com.meldero.hooin.util.BaseObserver;
import com.meldero.hooin.util.RxBusHelper;
import com.meldero.hooin.util.StatusBarUtils;
import com.xinchao.rxtools.rx.base.RxManager;

import java.util.concurrent.TimeUnit;

/**
 * A {@link Activity} encapsulate some common functions which all activities will use.
 * All trivial codes are encapsulated here.
 */
public abstract class BaseActivity extends AppCompatActivity implements BaseContract.BaseView, RxManager {
    protected Context context;

    private CompositeDisposable compositeDisposable = new CompositeDisposable();
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set before ButterKnife.bind below, otherwise the bound views
        // could not be found.
        setContentView(getLayoutId());

        StatusBarUtils.setLightStatusBar(this, false);
        StatusBarUtils.setTranslucentStatusBar(this);
        this.context = this;
        ButterKnife.bind(this);

        // Subscribes this activity before initData runs; onDestroy undoes this registration.
        RxBusHelper.subscribe(this);
        initData(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        RxBusHelper.unsubscribe(this);
        this.clearSubscriptions();
        // After this, addSubscription and removeSubscription do nothing because both check for
        // null. clearSubscriptions must not be called after onDestroy, since it has no such check.
        this.compositeDisposable = null;
    }

    @Override
    public void showToast(String msg) {
        AppUtils.showToast(this, msg);
    }

    @Override
    public void showToast(int resId) {
        showToast(getString(resId));
    }

    /**
     * Fills the format placeholders of the string resource id with args, as Context.getString
     * does.
     */
    public String formatString(int id, Object... args) {
        return getString(id, args);
    }

    @Override
    public void addSubscription(Disposable disposable) {
        // Null disposables are ignored, as is anything added after onDestroy.
        if (disposable != null && compositeDisposable != null) {
            compositeDisposable.add(disposable);
        }
    }

    public void clearSubscriptions() {
        // clear disposes every held subscription but keeps the container usable for new ones.
        compositeDisposable.clear();
    }

    @Override
    public void removeSubscription(Disposable disposable) {
        if (disposable != null && compositeDisposable != null) {
            compositeDisposable.remove(disposable);
        }
    }

    /**
     * The observer is created with this activity as its RxManager. onData focuses et and
     * requests the keyboard with SHOW_IMPLICIT, which the system may ignore.
     */
    public void showKeyboard(EditText et) {
        // Waits 200 ms and then moves to the main thread, because requestFocus and showSoftInput
        // act on views and the input method there.
        Flowable
                .timer(200L, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<Long>(this) {
                    @Override
                    protected void onData(Long t) {
                        et.requestFocus();

                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.showSoftInput(et, InputMethodManager.SHOW_IMPLICIT);

                    }
                });
    }

    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // peekDecorView returns null if the window has no decor view yet. In that case there is no
        // window token, so nothing is hidden.
        View decorView = getWindow().peekDecorView();
        if (null != decorView) {
            imm.hideSoftInputFromWindow(decorView.getWindowToken(), 0);
        }
    }

    /**
     * The default handler does nothing; subclasses such as CashActivity override it to react to
     * string events.
     */
    public void onEvent(String event){

    }

    /**
     * Initialize the views and logic of the activity.
     * @param savedInstanceState the state of the activity
     */
    protected abstract void initData(Bundle savedInstanceState);

    /**
     * Get the layout id to instantiate the activity.
     * @return resource id of the layout file assigned to {@link Activity#setContentView(int)} method.
     */
    protected abstract int getLayoutId();

    @Override
    public BaseActivity getBaseActivity() {
        return this;
    }

    @Override
    public RxManager getRxManager() {
        return this;
    }

}
