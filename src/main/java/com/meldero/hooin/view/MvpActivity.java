package com.meldero.hooin.view;

import android.os.Bundle;

import com.meldero.hooin.contract.BaseContract;

/**
 * 与MVP框架结合的BaseActivity
 *
 * @param <P> Presenter类型
 */
public abstract class MvpActivity<P extends BaseContract.ApiProvider> extends BaseActivity {

	/**
	 * MVP框架中的Presenter,在{@link #initData(Bundle)}中初始化
	 */
	protected P presenter;

	/**
	 * Subclasses override initPageData, not initData. createPresenter runs first, so presenter is
	 * already set when initPageData uses it.
	 */
	@Override
	protected void initData(Bundle savedInstanceState) {
		this.presenter = createPresenter();
		initPageData(savedInstanceState);
	}

	/**
	 * 初始化页面数据,在{@link #presenter}创建之后调用
	 *
	 * @param savedInstanceState 保存的页面状态
	 */
	protected abstract void initPageData(Bundle savedInstanceState);

	/**
	 * 在该方法创建并返回给{@link #initPageData(Bundle)}中使用的Presenter
	 *
	 * @return 给{@link #presenter}进行赋值的Presenter
	 */
	protected abstract P createPresenter();

}
