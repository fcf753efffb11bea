package com.meldero.hooin.view.fragment;

import com.meldero.hooin.contract.BaseContract;

public abstract class MvpFragment<P extends BaseContract.ApiProvider> extends BaseFragment {

  protected P presenter;

  @Override
  protected void initViews() {
    // The presenter is created before initPageViews(), so subclasses can use it there.
    presenter = createPresenter();
    initPageViews();
  }

  protected abstract void initPageViews();

  protected abstract P createPresenter();
}
