/*
 * Offers take-photo and pick-photo choices and returns the pick to its caller. Take photo returns
 * RESULT_OK with type 1, and pick photo returns type 2. Cancel and the back key set no result, so
 * the caller receives RESULT_CANCELED.
 */
package com.meldero.hooin.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import butterknife.OnClick;

import com.meldero.hooin.R;

public class DialogSelectPhotoActivity extends BaseActivity {
    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @OnClick({R.id.tv_cancel, R.id.tv_take_photo, R.id.tv_pick_photo})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.tv_take_photo:
                setResult(RESULT_OK, new Intent().putExtra("type", 1));
                break;
            case R.id.tv_pick_photo:
                setResult(RESULT_OK, new Intent().putExtra("type", 2));
                break;
            // Cancel lands here and closes without calling setResult.
            default:
                break;
        }
        finish();
    }

    @Override
    public void finish() {
        super.finish();
        // The exit animation is set right after finish, and 0 gives the screen underneath no enter
        // animation.
        overridePendingTransition(0, R.anim.pop_hide);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back-key event closes the sheet. Repeats from a held key go to super.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_select_photo;
    }
}
