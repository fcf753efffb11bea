/*
 * Presents a three-choice sheet for one favorite and returns the choice to its caller. Each tap
 * sets RESULT_OK with a type code and the position the sheet was started with, then closes with a
 * slide-out animation. The back key closes the sheet with no result.
 */
package com.meldero.hooin.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import butterknife.OnClick;

import com.meldero.hooin.R;

public class DialogCollectionActivity extends BaseActivity{
    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @OnClick({R.id.tv_cancel, R.id.tv_detail, R.id.tv_collection})
    public void click(View view) {
        // Cancel keeps the default 0, so it still returns RESULT_OK, and CollectionActivity treats
        // type 0 as no action.
        int type = 0;
        switch (view.getId()) {
            case R.id.tv_collection:
                type = 2;
                break;
            case R.id.tv_detail:
                type = 1;
                break;
        }
        // The position extra is passed back unchanged, or -1 when the caller supplied none.
        setResult(RESULT_OK, new Intent().putExtra("type", type).putExtra("position", getIntent().getIntExtra("position", -1)));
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
        return R.layout.dialog_collection_more;
    }
}
