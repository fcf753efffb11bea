/*
 * Shows a user's avatar, phone, nickname and real name from the "user_info" extra and lets the
 * user change the avatar or open an editor for either name. An avatar change opens
 * DialogSelectPhotoActivity with request 9, whose "type" result starts the ImagePicker; the
 * picker's own result is handed back after a 300 ms timer, and the resulting file reaches
 * setImagePath, which asks the upload presenter to upload it. onUploadSuccess shows the new avatar
 * and posts "refresh_user_info". Name edits open ModifyUserInfoActivity and come back as a
 * "modify_user_info_start:" event, applied to the row remembered in editType.
 */
package com.meldero.hooin.view;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.meldero.hooin.R;
import com.meldero.hooin.contract.BaseContract;
import com.meldero.hooin.contract.UploadContract;
import com.meldero.hooin.util.BaseObserver;
import com.meldero.hooin.util.ImageLoader;
import com.meldero.hooin.util.ImagePicker;
import com.meldero.hooin.util.RxBusHelper;
import com.meldero.hooin.presenter.UploadAvatarPresenter;
import com.meldero.hooin.http.response_bean.UserInfo;
import com.meldero.hooin.widgets.HooinTitleBarView;
import com.meldero.hooin.widgets.RoundImageView;

import java.io.File;
import java.util.concurrent.TimeUnit;

/**
 * 个人信息界面
 */
public class UserInfoActivity extends MvpActivity implements UploadContract.View2, ImagePicker.Host {
    @BindView(R.id.title_bar)
    HooinTitleBarView titleBar;
    @BindView(R.id.riv_logo)
    RoundImageView rivLogo;
    @BindView(R.id.tv_phone_num)
    TextView tvPhoneNum;
    @BindView(R.id.tv_nick_name)
    TextView tvNickName;
    @BindView(R.id.tv_real_name)
    TextView tvRealName;

    /**
     * Attached to this activity in initPageData; it is told which picking method to use and
     * receives the picker's activity results.
     */
    private ImagePicker avatarHelper = new ImagePicker();
    private UserInfo userInfo;

    /**
     * Set on each name-row click and read when the edit event arrives, so the event is applied to
     * the row clicked last; before any click it is 0, which matches no case in onEvent.
     */
    private int editType;
    //编辑类型，1为昵称，2为真名

    @Override
    protected UploadContract.Presenter createPresenter() {
        return buildPresenter();
    }

    /**
     * buildPresenter is protected and non-final, so a subclass can override it to supply another
     * UploadContract.Presenter.
     */
    protected UploadContract.Presenter buildPresenter() {
        return new UploadAvatarPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_info;
    }

    @Override
    protected void initPageData(Bundle savedInstanceState) {
        titleBar.setBackAndTitle(0, R.string.user_info);

        userInfo = (UserInfo) getIntent().getSerializableExtra("user_info");

        if (userInfo != null) {
            ImageLoader.loadImage(rivLogo, userInfo.getAvatar());
            // Null or empty values are shown as an empty string.
            tvPhoneNum.setText(TextUtils.isEmpty(userInfo.getPhone()) ? "" : userInfo.getPhone());
            tvNickName.setText(TextUtils.isEmpty(userInfo.getNick_name()) ? "" : userInfo.getNick_name());
            tvRealName.setText(TextUtils.isEmpty(userInfo.getReal_name()) ? "" : userInfo.getReal_name());
        } else {
            // Without a user object the screen shows an error toast and finishes.
            showToast(R.string.cash_error);
            finish();
        }


        // The picker is attached in both branches, after the user check.
        avatarHelper.attach(this);
    }

    @OnClick({R.id.riv_logo, R.id.ll_nick_name, R.id.ll_real_name})

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.riv_logo: {
                // Request code 9 marks the photo-source dialog; onActivityResult uses it to tell
                // that result apart from the picker's.
                startActivityForResult(new Intent(this, DialogSelectPhotoActivity.class), 9);
                break;
            }
            case R.id.ll_nick_name:
            case R.id.ll_real_name: {
                //真名和昵称编辑
                if (view.getId() == R.id.ll_nick_name) {
                    editType = 1;
                } else {
                    editType = 2;
                }

                Intent intent = new Intent(this, ModifyUserInfoActivity.class);
                // The current value of the chosen field goes out as "info" and editType as
                // "title_type"; the editor is started without a result, so the new value arrives
                // through onEvent.
                intent.putExtra("info", editType == 1 ? userInfo.getNick_name() : userInfo.getReal_name());
                intent.putExtra("title_type", editType);
                startActivity(intent);
                break;
            }
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, int resultCode, @Nullable final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored.
        if (resultCode == RESULT_OK) {
            // A dialog result without a "type" extra passes -1 to launch.
            if (requestCode == 9 && data != null) {
                //按选择的方式获取图片
                avatarHelper.launch(data.getIntExtra("type", -1));
            } else {
                //延迟300毫秒后处理返回结果
                Flowable.timer(300, TimeUnit.MILLISECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new BaseObserver<Long>(this) {
                            @Override
                            protected void onData(Long ignored) {
                                // Runs on the main thread once the 300 ms timer emits, using the
                                // requestCode and data captured from this call.
                                avatarHelper.onActivityResult(requestCode, data);
                            }
                        });
            }
        }
    }

    /**
     * The presenter field is cast to UploadContract.Presenter, the type createPresenter returns.
     */
    @Override
    public void setImagePath(File uri) {
        ((UploadContract.Presenter) presenter).uploadFile(uri);
    }

    @Override
    public void onUploadSuccess(String imageUrl) {
        // The returned URL is stored on the local user object before reloading, and the event lets
        // other screens refresh their copy.
        userInfo.setAvatar(imageUrl);
        ImageLoader.loadImage(rivLogo, userInfo.getAvatar());
        RxBusHelper.postEvent("refresh_user_info");
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public void onEvent(String event) {
        super.onEvent(event);
        // The new value is the second part of the split, for example "modify_user_info_start:Tom"
        // gives "Tom".
        if (!TextUtils.isEmpty(event) && event.startsWith("modify_user_info_start:")) {
            //真名和昵称修改完成之后，刷新界面显示
            switch (editType) {
                case 1: {
                    userInfo.setNick_name(event.split(":")[1]);
                    tvNickName.setText(userInfo.getNick_name());
                    break;
                }
                case 2: {
                    userInfo.setReal_name(event.split(":")[1]);
                    tvRealName.setText(userInfo.getReal_name());
                    break;
                }
            }
        }
    }
}
