/*
 * Offers three choices and returns the tapped view's resource id in the sex extra with RESULT_OK.
 * The back key closes the sheet with no result.
 */
package com.meldero.hooin.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import butterknife.OnClick;

import com.meldero.hooin.R;

public class DialogSelectSexActivity extends BaseActivity {
    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @OnClick({R.id.tv_man, R.id.tv_woman, R.id.tv_all})
    public void click(View view) {
        // The extra is the raw view id, which is R.id.tv_man, R.id.tv_woman or R.id.tv_all. The
        // caller must compare it against those ids, not against a fixed code.
        setResult(RESULT_OK, new Intent().putExtra("sex", view.getId()));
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
        // Only the first back-key event closes the sheet, so it returns no result. Repeats go to
        // super.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_select_sex;
    }
}
