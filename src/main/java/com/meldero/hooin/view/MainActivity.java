/*
 * Hosts three tab fragments (home, fun, mine) in one container and switches between them by hiding
 * all of them and showing the chosen one; the mine tab first requires a stored login token. On
 * creation it either takes the fragments back from saved state or adds them in home, fun, mine
 * order, and that order must match the check box list, because selectTab indexes both with the
 * same number. Creation also starts the config download, which retries every 3 seconds on failure,
 * and deletes cached media folders on an I/O thread. Back must be pressed twice within 2 seconds
 * to close.
 */
package com.meldero.hooin.view;

import io.reactivex.Flowable;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.OnClick;

import com.meldero.hooin.HooinApp;
import com.meldero.hooin.R;
import com.meldero.hooin.http.ResponseTransformer;
import com.meldero.hooin.http.api2.ApiClient;
import com.meldero.hooin.http.response_bean.ConfigInfo;
import com.meldero.hooin.util.AppUtils;
import com.meldero.hooin.util.BaseObserver;
import com.meldero.hooin.util.ResponseObserver;
import com.meldero.hooin.view.fragment.FunFragment;
import com.meldero.hooin.view.fragment.HomeFragment;
import com.meldero.hooin.view.fragment.MineFragment;

import java.io.File;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class MainActivity extends BaseActivity {
	public final int requestLogin = 1;
	public final int requestLoginForRelease = 2;
	public final int requestRelease = 3;
	public final int requestLoginForCollection = 4;

	@BindViews({R.id.cb_home, R.id.cb_fun, R.id.cb_mine})
	List<CheckBox> rbs;
	@BindView(R.id.rl_mine)
	RelativeLayout rl_mine;

	private FragmentManager fragmentManager;
	private HomeFragment homeFragment;
	private MineFragment mineFragment;

	private long lastBackPressTime;


	@Override
	protected int getLayoutId() {
		return R.layout.activity_main;
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		setTabIcons();
		fragmentManager = getSupportFragmentManager();
		if (savedInstanceState != null) {
			// A recreated screen gets its three fragments back from the saved state, in the order
			// they were added.
			homeFragment = (HomeFragment) fragmentManager.getFragments().get(0);
			mineFragment = (MineFragment) fragmentManager.getFragments().get(2);
		} else {
			homeFragment = new HomeFragment();
			FunFragment funFragment = new FunFragment();
			mineFragment = new MineFragment();
			// Only home is left visible. All three are added up front, and later switches only
			// hide and show them, so their views and state survive tab changes.
			fragmentManager.beginTransaction()
					.add(R.id.fl_layout, homeFragment)
					.add(R.id.fl_layout, funFragment)
					.hide(funFragment)
					.add(R.id.fl_layout, mineFragment)
					.hide(mineFragment)
					.commitAllowingStateLoss();
		}

		loadConfig();

		clearCache();
	}

	private void loadConfig() {
		// On success the config is kept in the static HooinApp.configInfo.
		ResponseTransformer.subscribe(ApiClient.getInstance().getApi().getConfig(), new ResponseObserver<ConfigInfo>(this, false) {
			@Override
			protected void onData(ConfigInfo data) {
				HooinApp.configInfo = data;
			}

			@Override
			protected boolean logError(Throwable e) {
				// 加载失败时3秒后重试
				Flowable.timer(3, TimeUnit.SECONDS, io.reactivex.schedulers.Schedulers.io())
						.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
						.subscribe(new BaseObserver<Long>(MainActivity.this) {
							@Override
							protected void onData(Long result) {
								// Each failure schedules one more attempt, so retries continue
								// every 3 seconds for as long as the request keeps failing, and
								// each retry is started on the main thread.
								loadConfig();
							}
						});
				return super.logError(e);
			}
		});
	}

	private void clearCache() {
		// The single item only serves to move the deletion onto an I/O scheduler thread, off the
		// main thread. This runs on every initData, including after the activity is recreated.
		Flowable.just(1)
				.observeOn(io.reactivex.schedulers.Schedulers.io())
				.subscribe(new BaseObserver<Integer>(this) {
					@Override
					protected void onData(Integer integer) {
						AppUtils.logMessage("清理数据");
						deleteRecursively(new File(AppUtils.appDir, "images"));
						deleteRecursively(new File(AppUtils.appDir, "shot"));
						deleteRecursively(new File(AppUtils.appDir, "video"));
					}
				});
	}

	/**
	 * Deletes depth first: children go before their directory because File.delete() does not
	 * remove a directory that still has entries. A missing path returns at once, and a null or
	 * empty listFiles() result goes straight to deleting the folder itself.
	 */
	private void deleteRecursively(File folder) {
		if (!folder.exists()) {
			return;
		}
		if (folder.isFile()) {
			folder.delete();
		} else if (folder.isDirectory()) {
			File[] files = folder.listFiles();
			if (files != null && files.length > 0) {
				for (File f : files) {
					deleteRecursively(f);
				}
			}
			folder.delete();
		}
	}

	private void setTabIcons() {
		int iconResId;
		int iconWidth = AppUtils.dpToPx(this, 25);
		for (int i = 0; i < rbs.size(); i++) {
			switch (i) {
				case 0:
					iconResId = R.drawable.tab_main_home;
					break;
				case 1:
					iconResId = R.drawable.tab_main_fun;
					break;
				case 2:
					iconResId = R.drawable.tab_main_mine;
					break;
				default:
					iconResId = 0;
			}
			Drawable topIcon = getResources().getDrawable(iconResId);
			// setCompoundDrawables draws with the drawable's existing bounds, so each icon is
			// sized here to a 25 dp square before it is placed above the text.
			topIcon.setBounds(0, 0, iconWidth, iconWidth);
			rbs.get(i).setCompoundDrawables(null, topIcon, null, null);
		}
	}

	@OnClick({R.id.rl_mine, R.id.rl_home, R.id.rl_fun})
	public void click(View view) {
		// rl_home matches no case and keeps index 0; indexes are tab positions, 0 home, 1 fun, 2
		// mine.
		int index = 0;
		switch (view.getId()) {
			case R.id.rl_mine:
				index = 2;
				break;
			case R.id.rl_fun:
				index = 1;
				break;
		}

		// Choosing mine without a token opens login instead, and the switch to tab 2 happens in
		// onActivityResult once login returns RESULT_OK.
		if (index == 2) {
			if (needLogin()) {
				return;
			}
		}
		selectTab(index);
	}

	private void selectTab(int index) {
		for (int i = 0; i < rbs.size(); i++) {
			rbs.get(i).setChecked(index == i);
		}

		List<Fragment> fragments = fragmentManager.getFragments();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

		for (Fragment fragment : fragments) {
			fragmentTransaction.hide(fragment);
		}
		// fragments.get(index) relies on getFragments() listing the tabs in the order they were
		// added.
		fragmentTransaction.show(fragments.get(index)).commitAllowingStateLoss();
	}

	private boolean needLogin() {
		if (TextUtils.isEmpty(AppUtils.getToken())) {
			startActivityForResult(new Intent(this, LoginActivity.class), requestLogin);
			return true;
		}
		return false;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != RESULT_OK)
			return;
		if (requestCode == requestLogin) {
			mineFragment.refreshUserInfo();
			selectTab(2);
		} else if (requestCode == requestLoginForRelease) {
			homeFragment.release();
		} else if (requestCode == requestRelease) {
			if (homeFragment != null) {
				homeFragment.loadNearby();
			}
		}else if(requestCode == requestLoginForCollection){
			homeFragment.openCollection();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					// Example: a press at t=0 shows the toast. Another press before t=2000 ms
					// finishes the activity, while one at t=2500 ms shows the toast again and
					// restarts the window. Back events that are not ACTION_DOWN fall through to
					// the default handling.
					if (System.currentTimeMillis() - lastBackPressTime > 2000) {
						showToast("再按一次退出程序");
						lastBackPressTime = System.currentTimeMillis();
					} else {
						finish();
					}
					return true;
				}
		}
		return super.onKeyDown(keyCode, event);
	}
}
