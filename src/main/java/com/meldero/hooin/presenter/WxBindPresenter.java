/*
 * Links a WeChat account to the signed-in user. requestWxAuth sends a WeChat authorization request
 * with state "bind". When an authorization code comes back, bindWx exchanges it for the WeChat
 * profile, saves the open id in preferences and calls register with the user's phone and that
 * profile. On success the view shows a toast and its activity closes.
 */
package com.meldero.hooin.presenter;

import android.text.TextUtils;

import com.meldero.hooin.R;
import com.meldero.hooin.contract.UserInfoContract;
import com.meldero.hooin.http.ResponseTransformer;
import com.meldero.hooin.http.response_bean.IdInfo;
import com.meldero.hooin.http.response_bean.UserInfo;
import com.meldero.hooin.http.response_bean.WxUserInfo;
import com.meldero.hooin.util.PrefsHelper;
import com.meldero.hooin.util.ResponseObserver;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WxBindPresenter extends BasePresenter<UserInfoContract.View2> implements UserInfoContract.Presenter {

    public WxBindPresenter(UserInfoContract.View2 view) {
        super(view);
    }

    @Override
    public void requestWxAuth() {
        // 通过WXAPIFactory工厂，获取IWXAPI的实例
        IWXAPI wxApi = WXAPIFactory.createWXAPI(view.getBaseActivity(), "YOUR_WX_APP_ID", true);
        // 将该app注册到微信
        wxApi.registerApp("YOUR_WX_APP_ID");
        // If the WeChat app is not installed, no request is sent and the user only sees a toast.
        if (wxApi.isWXAppInstalled()) {
            final SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = "bind";
            wxApi.sendReq(req);
        } else
            view.showToast("请安装微信");
    }

    @Override
    public void bindWx(String code, final UserInfo userInfo) {
        ResponseTransformer.subscribe(getApi().getWxUserInfo(code), new ResponseObserver<WxUserInfo>(view, true) {
            @Override
            protected void onData(WxUserInfo wxUserInfo) {
                // The open id is saved before binding, so it stays stored even if the bind request
                // fails.
                PrefsHelper.getInstance().put("wechat_open_id", wxUserInfo.getOpenid());
                bindAccount(wxUserInfo, userInfo);
            }
        });
    }

    private void bindAccount(final WxUserInfo wxUserInfo, UserInfo userInfo) {
        // Profile fields only fill gaps. The WeChat nickname is sent only when the user has none,
        // and the WeChat avatar only when the user's avatar is empty or equals the default image.
        // Otherwise empty strings are sent.
        ResponseTransformer.subscribe(getApi().register(userInfo.getPhone(), "952727",
                wxUserInfo.getOpenid(),
                wxUserInfo.getUnionid(),
                "",
                TextUtils.isEmpty(userInfo.getNick_name()) ? wxUserInfo.getNick_name() : "",
                TextUtils.isEmpty(userInfo.getAvatar()) || TextUtils.equals(userInfo.getAvatar(), "https://cdn.example/system/default-avatar.png") ? wxUserInfo.getHeadimgurl() : "",
                wxUserInfo.getSex() + "",
                wxUserInfo.getProvince(),
                wxUserInfo.getCity(),
                wxUserInfo.getCountry()
        ), new ResponseObserver<IdInfo>(view, true) {
            @Override
            protected void onData(IdInfo idInfo) {
                view.showToast(R.string.bind_wx_success);
                // The activity closes only after a successful bind.
                view.getBaseActivity().finish();
            }
        });
    }
}
