/*
 * Receives the WeChat SDK's replies through handleIntent and closes itself right after. A
 * successful auth reply is routed by its state string to the login screen or the bind-account
 * screen, with the auth code attached. Any other reply, an error or an unknown state only finishes
 * this activity.
 */
package com.meldero.hooin.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.meldero.hooin.view.BindWxActivity;
import com.meldero.hooin.view.LoginActivity;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * WeChat's callback activity for auth and share replies. An auth code with state "login" goes to
 * LoginActivity, one with state "bind" to BindWxActivity, each as the "code" extra.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IWXAPI api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", true);
        // The activity has no layout of its own; it exists only to pass the SDK's intent to onReq
        // or onResp.
        api.handleIntent(getIntent(), this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp baseResp) {
        if (baseResp instanceof SendAuth.Resp && baseResp.errCode == BaseResp.ErrCode.ERR_OK) {
            SendAuth.Resp resp = (SendAuth.Resp) baseResp;
            Class<?> target = null;
            if ("login".equals(resp.state)) {
                target = LoginActivity.class;
            } else if ("bind".equals(resp.state)) {
                target = BindWxActivity.class;
            }
            if (target != null) {
                Intent intent = new Intent(this, target);
                intent.putExtra("code", resp.code);
                // CLEAR_TOP together with SINGLE_TOP brings back an existing instance of the
                // target already in the task, which gets the code through onNewIntent instead of a
                // second copy being stacked.
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        }
        finish();
    }
}
