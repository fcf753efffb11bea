package com.meldero.hooin.view.fragment;

import com.meldero.hooin.contract.BaseContract;

public abstract class MvpFragment<P extends BaseContract.ApiProvider> extends BaseFragment {

  protected P presenter;

  @Override
  protected void initViews() {
    // The presenter is created before initViews2(), so subclasses can use it there.
    presenter = createPresenter();
    initViews2();
  }

  protected abstract void initViews2();

  protected abstract P createPresenter();
}
