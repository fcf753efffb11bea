/*
 * Shows the user's profile, with avatar, nickname, phone and three money amounts, and links to
 * record screens. loadProfile is requested on every onResume, on the "refresh_user_info" and
 * "login_ok" events and through refreshUserInfo. Its result comes back to showProfile, which
 * caches the UserInfo and fills the views. Taps on the avatar, the profile arrow and the cash
 * entry pass that cached UserInfo to the next screen, so they carry whatever was last loaded.
 */
package com.meldero.hooin.view.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.OnClick;

import com.meldero.hooin.R;
import com.meldero.hooin.contract.BaseContract;
import com.meldero.hooin.contract.UserProfileContract;
import com.meldero.hooin.http.response_bean.UserInfo;
import com.meldero.hooin.presenter.UserInfoPresenter;
import com.meldero.hooin.util.AppUtils;
import com.meldero.hooin.util.ImageLoader;
import com.meldero.hooin.view.BalanceRecordActivity;
import com.meldero.hooin.view.CashActivity;
import com.meldero.hooin.view.CashRecordActivity;
import com.meldero.hooin.view.PublishedEnvelopeActivity;
import com.meldero.hooin.view.ReceivedEnvelopeActivity;
import com.meldero.hooin.view.UserInfoActivity;
import com.meldero.hooin.widgets.HooinTitleBarView;

public class MineFragment extends MvpFragment implements UserProfileContract.View2 {

    @BindView(R.id.title_bar)
    HooinTitleBarView titleBar;
    @BindView(R.id.iv_avatar)
    ImageView iv_avatar;
    @BindView(R.id.tv_nickName)
    TextView tv_nickName;
    @BindView(R.id.tv_phone)
    TextView tv_phone;
    @BindView(R.id.tv_cashed)
    TextView tv_cashed;
    @BindView(R.id.tv_balance)
    TextView tv_balance;
    @BindView(R.id.tv_frozen)
    TextView tv_frozen;
    /**
     * Format pattern filled with one value from AppUtils.centsToYuan for each money field in
     * showProfile.
     */
    @BindString(R.string.money)
    String money;


    /**
     * Last profile given to showProfile; null until the first load has delivered one.
     */
    private UserInfo userInfo;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mine;
    }

    @Override
    protected UserProfileContract.Presenter createPresenter() {
        return newPresenter();
    }

    protected UserProfileContract.Presenter newPresenter() {
        return new UserInfoPresenter(this);
    }

    @Override
    protected void initPageViews() {
        titleBar.setCenterText(R.string.home_mine);
    }

    /**
     * Entry point for callers outside the fragment; it sends the same request that onResume and
     * the events send.
     */
    public void refreshUserInfo() {
        ((UserProfileContract.Presenter) presenter).loadProfile();
    }

    @Override
    public void showProfile(UserInfo info) {
        // Cached before the views are filled, so the click handlers always see the profile now on
        // screen.
        userInfo = info;
        ImageLoader.loadImage(iv_avatar, info.getAvatar());
        tv_nickName.setText(info.getNick_name());
        tv_phone.setText(info.getPhone());
        // Each stored amount goes through AppUtils.centsToYuan before being formatted with the
        // money pattern, so all three fields use the same conversion and layout.
        tv_frozen.setText(String.format(money, AppUtils.centsToYuan(info.getFrozen())));
        tv_balance.setText(String.format(money, AppUtils.centsToYuan(info.getBalance())));
        tv_cashed.setText(String.format(money, AppUtils.centsToYuan(info.getCashed())));
    }

    @OnClick({R.id.iv_avatar, R.id.ll_received_envelope, R.id.ll_cash_record, R.id.ll_can_cash, R.id.iv_go_user_info, R.id.ll_balance_record, R.id.ll_published_envelope})
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            // The avatar and the arrow share one branch, opening UserInfoActivity with the cached
            // profile, which is null if none has loaded yet.
            case R.id.iv_avatar:
            case R.id.iv_go_user_info:
                intent = new Intent(getActivity(), UserInfoActivity.class);
                intent.putExtra("user_info", userInfo);
                startActivity(intent);
                break;
            case R.id.ll_can_cash:
                // The cash screen opens only for a positive balance. A zero or negative balance,
                // or a profile not loaded yet, makes the tap do nothing.
                if (userInfo != null && userInfo.getBalance() > 0) {
                    intent = new Intent(getActivity(), CashActivity.class);
                    intent.putExtra("user_info", userInfo);
                    startActivity(intent);
                }
                break;
            // These record screens receive no extras, so they open the same way whether or not a
            // profile has loaded.
            case R.id.ll_received_envelope:
                startActivity(new Intent(getActivity(), ReceivedEnvelopeActivity.class));
                break;
            case R.id.ll_published_envelope:
                startActivity(new Intent(getActivity(), PublishedEnvelopeActivity.class));
                break;
            case R.id.ll_cash_record:
                startActivity(new Intent(getActivity(), CashRecordActivity.class));
                break;
            case R.id.ll_balance_record:
                startActivity(new Intent(getActivity(), BalanceRecordActivity.class));
                break;
            default:
                break;
        }
    }

    @Override
    public void onEvent(String s) {
        super.onEvent(s);
        // Both events reload the profile; any other string, including null, is ignored.
        if (TextUtils.equals(s, "refresh_user_info") || TextUtils.equals(s, "login_ok")) {
            ((UserProfileContract.Presenter) presenter).loadProfile();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        ((UserProfileContract.Presenter) presenter).loadProfile();
    }
}
