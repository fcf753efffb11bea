/*
 * Receives WeChat Pay's reply, broadcasts a PaySuccess event on the RxBus when the result code is
 * ERR_OK, and finishes at once.
 */
package com.meldero.hooin.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.meldero.hooin.model.event.PaySuccess;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.xinchao.rxtools.event.bus.RxBus;

/**
 * WeChat Pay's callback activity. A successful payment posts PaySuccess on the object bus.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IWXAPI api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", true);
        api.handleIntent(getIntent(), this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp baseResp) {
        // Cancelled or failed payments post nothing, so subscribers hear only of success.
        if (baseResp.errCode == BaseResp.ErrCode.ERR_OK) {
            RxBus.getDefault().post(new PaySuccess());
        }
        // Finishes on every reply, successful or not.
        finish();
    }
}
