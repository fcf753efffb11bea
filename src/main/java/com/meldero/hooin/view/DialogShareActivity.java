/*
 * Shows a share sheet that sends a WeChat mini-program card to a chat or to Moments, and closes
 * when the background or cancel is tapped. Both WeChat buttons lead into shareMiniProgram, which
 * checks that WeChat is installed and registers the app. It then builds the message, with a
 * thumbnail read from external storage by readFileBytes and a timestamped transaction from
 * generateTransaction. It sends the message and finishes. Every exit goes through the overridden
 * finish, so the same closing animation plays each time.
 */
package com.meldero.hooin.view;

import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;

import butterknife.OnClick;

import com.meldero.hooin.R;
import com.meldero.hooin.util.AppUtils;
import com.meldero.hooin.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class DialogShareActivity extends BaseActivity {
    /**
     * Filled in initData from the intent extras "title", "des" (a shorter key than the field name)
     * and "pageUrl".
     */
    String title;
    String desc;
    String pageUrl;

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_share;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        title = getIntent().getStringExtra("title");
        desc = getIntent().getStringExtra("des");
        pageUrl = getIntent().getStringExtra("pageUrl");
    }


    @OnClick({R.id.tv_wx, R.id.tv_wxMoments, R.id.vw_bg, R.id.tv_cancel})
    public void onClick(View view) {
        AppUtils.debounceClick(view);
        // The default branch covers both the dimmed background (vw_bg) and the cancel button, so
        // tapping either one just closes the sheet.
        switch (view.getId()) {
            case R.id.tv_wx:
                shareMiniProgram(view, false);
                break;
            case R.id.tv_wxMoments:
                shareMiniProgram(view, true);
                break;
            default:
                finish();
        }
    }

    @Override
    public void finish() {
        super.finish();
        // An entering animation of 0 lets the activity underneath reappear without a transition,
        // while this sheet leaves with pop_hide.
        overridePendingTransition(0, R.anim.pop_hide);
    }

    private void shareMiniProgram(View view, boolean isWXMoments) {
        IWXAPI api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", true);
        // Returns before registering or building anything; the sheet stays open after the toast.
        if (!api.isWXAppInstalled()) {
            showToast("亲,你还没有安装微信哦!");
            return;
        }
        api.registerApp("YOUR_WX_APP_ID");
        try {
            api.handleIntent(getIntent(), new WXEntryActivity());
        } catch (Exception e) {
            e.printStackTrace();
        }
        WXMiniProgramObject miniProgramObj = new WXMiniProgramObject();
        miniProgramObj.webpageUrl = "http://www.qq.com";
        miniProgramObj.miniprogramType = WXMiniProgramObject.MINIPTOGRAM_TYPE_RELEASE;
        miniProgramObj.userName = "YOUR_MINI_PROGRAM_ORIGINAL_ID";// 小程序原始id
        miniProgramObj.path = "/page/topic/index?id=517306426986496&from=share";//小程序页面路径
        WXMediaMessage msg = new WXMediaMessage(miniProgramObj);
        msg.title = "小程序消息Title"; // 小程序消息title
        msg.description = "小程序消息Desc"; // 小程序消息desc
        // readFileBytes never returns null: if the image is missing, the thumbnail is an empty
        // array.
        msg.thumbData = readFileBytes(Environment.getExternalStorageDirectory().getPath() + "/advertise/1c6cd5734ed4495f1a1a12ff3c28dd38.jpg");
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = generateTransaction("miniProgram");
        req.message = msg;
        req.scene = isWXMoments ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        api.sendReq(req);
        // Closes right after handing the request to WeChat, without waiting for any response.
        finish();
    }

    /**
     * Joins the type prefix and the current millis: "miniProgram" at 1234 ms gives
     * "miniProgram1234", and an empty or null type gives just "1234".
     */
    private String generateTransaction(String type) {
        return TextUtils.isEmpty(type) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * Reads the whole file into memory in 1 KB chunks. On FileNotFoundException or IOException it
     * prints the trace and returns the bytes copied so far, so a missing file yields an empty
     * array.
     */
    private byte[] readFileBytes(String path) {
        File file = new File(path);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            FileInputStream fis = new FileInputStream(file);
            byte[] buffer = new byte[1024];
            int len;
            while ((len = fis.read(buffer)) != -1) {
                baos.write(buffer, 0, len);
            }
            baos.close();
            fis.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return baos.toByteArray();
    }

}
