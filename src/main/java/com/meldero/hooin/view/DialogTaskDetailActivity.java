/*
 * Presents a small action menu for a task and returns the choice to the caller as a result holding
 * "type" and the task "id". tv_delete gives 2, tv_top gives 1, and cancel gives 0.
 */
package com.meldero.hooin.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import butterknife.OnClick;

import com.meldero.hooin.R;

public class DialogTaskDetailActivity extends BaseActivity {

	@Override
	protected int getLayoutId() {
		return R.layout.dialog_task_detail_more;
	}

	@Override
	protected void initData(Bundle savedInstanceState) {

	}

	@OnClick({R.id.tv_cancel, R.id.tv_top, R.id.tv_delete})
	public void click(View view) {
		// Stays 0 for tv_cancel, which has no case below.
		int type = 0;
		switch (view.getId()) {
			case R.id.tv_delete:
				type = 2;
				break;
			case R.id.tv_top:
				type = 1;
				break;
		}
		Intent data = new Intent();
		data.putExtra("type", type);
		// Echoes the "id" extra this screen was launched with, so the caller knows which item the
		// action applies to.
		data.putExtra("id", getIntent().getStringExtra("id"));
		setResult(RESULT_OK, data);
		finish();
	}

	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(0, R.anim.pop_hide);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back-key event finishes the screen. setResult is not called on this path,
		// so the caller receives RESULT_CANCELED instead of type 0.
		if (keyCode == KeyEvent.KEYCODE_BACK &&
				event.getRepeatCount() == 0) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
