/*
 * Edits one profile text field: the nickname when the intent's title_type is 1, the real name when
 * it is 2. Any other value shows an error toast and closes the screen. The save button, the
 * keyboard Go action and the delete icon all act on the single input. A non-empty value is handed
 * to the presenter, and the View2 callback onSaved() broadcasts the new text on the event bus
 * before closing.
 */
package com.meldero.hooin.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.meldero.hooin.R;
import com.meldero.hooin.contract.BaseContract;
import com.meldero.hooin.contract.ItemContract;
import com.meldero.hooin.presenter.ProfileEditPresenter;
import com.meldero.hooin.util.RxBusHelper;
import com.meldero.hooin.widgets.HooinTitleBarView;

public class ModifyUserInfoActivity extends MvpActivity implements ItemContract.View2 {

    @BindView(R.id.title_bar)
    HooinTitleBarView titleBar;
    @BindView(R.id.et_info)
    EditText etInfo;
    @BindView(R.id.tv_save)
    TextView tvSave;

    private int titleType;

    /**
     * MvpActivity.initData calls this before initPageData, so presenter is already set when any
     * handler here casts it.
     */
    @Override
    protected BaseContract.ApiProvider createPresenter() {
        return newPresenter();
    }

    protected ItemContract.Presenter newPresenter() {
        return new ProfileEditPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_modify_user_info;
    }

    @Override
    protected void initPageData(Bundle savedInstanceState) {
        titleType = getIntent().getIntExtra("title_type", 0);
        if (titleType != 1 && titleType != 2) {
            showToast(R.string.cash_error);
            finish();
            return;
        }
        titleBar.setTitles(R.string.cancel, titleType == 1 ? R.string.title_nick_name : R.string.real_name);

        String initText = getIntent().getStringExtra("info");
        // A missing or empty info extra leaves the field blank.
        etInfo.setText(TextUtils.isEmpty(initText) ? "" : initText);

        showKeyboard(etInfo);

        titleBar.setTitleBarClickListener((action, view) -> onTitleBarAction(action, view));
        etInfo.setOnEditorActionListener((view, actionId, event) -> onEditorAction(view, actionId, event));
    }

    private void onTitleBarAction(int action, View view) {
        // 0: 左侧按钮
        if (action == 0) {
            hideKeyboard();
            finish();
        }
    }

    private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_GO) {
            // Go on the keyboard saves through the same path as tapping save, passing tvSave as
            // the source view.
            submit(tvSave);
            return true;
        }
        return false;
    }

    @OnClick({R.id.tv_save, R.id.iv_delete})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_save:
                submit(view);
                break;
            case R.id.iv_delete:
                etInfo.setText("");
                break;
        }
    }

    private void submit(View view) {
        // An empty input only shows a prompt that matches the field type and sends nothing.
        if (TextUtils.isEmpty(etInfo.getText())) {
            showToast(titleType == 1 ? R.string.input_nick_name : R.string.input_real_name);
            return;
        }

        ((ItemContract.Presenter) presenter).saveField(view, titleType, etInfo.getText().toString());
    }

    @Override
    public void onSaved() {
        // The tagged message carries the saved text after the colon; for example, saving abc posts
        // modify_user_info_start:abc.
        RxBusHelper.postTagged("modify_user_info_start:" + etInfo.getText().toString());
        RxBusHelper.postEvent("refresh_user_info");
        hideKeyboard();
        finish();
    }
}
