/*
 * Base for the app's fragments. onCreateView inflates the subclass's layout, binds annotated
 * views, calls initViews and registers the fragment for the string events that reach onEvent.
 * Disposables added through addSubscription are cleared when the view is destroyed, while the view
 * binding and the event registration are released only in onDestroy. Toasts go to the hosting
 * activity, which must be a BaseActivity.
 */
package com.meldero.hooin.view.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.meldero.hooin.contract.BaseContract;
import com.meldero.hooin.util.RxBusHelper;
import com.meldero.hooin.view.BaseActivity;
import com.xinchao.rxtools.rx.base.RxManager;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public abstract class BaseFragment extends Fragment implements BaseContract.BaseView, RxManager {

    private Unbinder unbinder;
    /**
     * clear disposes the held subscriptions but leaves the container usable, so the fragment can
     * add new ones after its view is recreated.
     */
    protected CompositeDisposable disposables = new CompositeDisposable();

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        disposables.clear();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(getLayoutId(), container, false);
        unbinder = ButterKnife.bind(this, view);
        initViews();
        // Registered after initViews, so an event handler that touches views finds them already
        // bound.
        RxBusHelper.subscribe(this);
        return view;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
        RxBusHelper.unsubscribe(this);
    }


    /**
     * Does nothing by default; subclasses override it to react to specific event strings.
     */
    public void onEvent(String s) {

    }

    protected abstract int getLayoutId();

    protected abstract void initViews();

    @Override
    public void showToast(String message) {
        getBaseActivity().showToast(message);
    }

    @Override
    public void showToast(int resourceId) {
        showToast(getString(resourceId));
    }

    @Override
    public void addSubscription(Disposable disposable) {
        disposables.add(disposable);
    }

    @Override
    public void removeSubscription(Disposable disposable) {
        if (disposable != null && disposables != null) {
            disposables.remove(disposable);
        }
    }

    @Override
    public BaseActivity getBaseActivity() {
        // Throws ClassCastException if the host is another activity type, and returns null while
        // the fragment is not attached.
        return (BaseActivity) getActivity();
    }

    @Override
    public RxManager getRxManager() {
        return this;
    }
}
