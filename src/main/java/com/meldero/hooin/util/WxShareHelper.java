/*
 * Shares a WeChat mini program card to a chat. shareMiniProgram checks that WeChat is installed
 * and builds the mini program message from a Share. It then compresses the share image with Luban
 * into the app's images folder. The compressed bytes become the thumbnail and the request is sent
 * only when compression succeeds, so the send happens asynchronously and an error is only logged.
 */
package com.meldero.hooin.util;

import android.app.Activity;
import android.text.TextUtils;

import com.meldero.hooin.model.Share;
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

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * @desc 微信分享帮助类。
 */
public class WxShareHelper {

    public static void shareMiniProgram(Activity context,Share share){
        IWXAPI wxapi = WXAPIFactory.createWXAPI(context, "YOUR_WX_APP_ID",true);
        if (!wxapi.isWXAppInstalled()){
            AppUtils.showToast(context,"亲,你还没有安装微信哦!");
            return;
        }

        WXEntryActivity wxEntryActivity = new WXEntryActivity();
        // Runs the SDK's intent handling on the current activity's intent, with a fresh
        // WXEntryActivity as the handler.
        wxapi.handleIntent(context.getIntent(),wxEntryActivity);

        WXMiniProgramObject wxMiniProgramObject = new WXMiniProgramObject();
        wxMiniProgramObject.webpageUrl = "https://www.miniapp.example";
        wxMiniProgramObject.miniprogramType = WXMiniProgramObject.MINIPTOGRAM_TYPE_RELEASE;
        // 正式版:0，测试版:1，体验版:2
        wxMiniProgramObject.userName = "YOUR_MINI_PROGRAM_ID";         // 小程序原始ID
        wxMiniProgramObject.path = share.getPath();            //小程序页面路径

        final WXMediaMessage msg = new WXMediaMessage(wxMiniProgramObject);
        msg.title = share.getTitle();
        msg.description = share.getDescription();

        // Luban writes its output into this folder, so the folder is created first.
        File file = new File(AppUtils.appDir,"images");
        if(!file.exists()){
            file.mkdirs();
        }

        // ignoreBy(100) leaves images under 100 KB uncompressed; onSuccess then receives those
        // files unchanged.
        Luban.with(context).load(share.getImageUrl())
                .ignoreBy(100)
                .setTargetDir(file.getAbsolutePath())
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {
                        AppUtils.logMessage("开始压缩");
                    }

                    @Override
                    public void onSuccess(File file) {
                        AppUtils.logMessage("压缩完成");
                        // The whole compressed file becomes the thumbnail bytes, read
                        // synchronously inside this callback.
                        msg.thumbData = readFileBytes(file.getAbsolutePath());

                        SendMessageToWX.Req req = new SendMessageToWX.Req();
                        req.transaction = createTransactionId("miniProgram");
                        req.message = msg;
                        // WXSceneSession sends the card to a chat, not to the Moments timeline or
                        // to favorites.
                        req.scene = SendMessageToWX.Req.WXSceneSession;
                        wxapi.sendReq(req);
                    }

                    @Override
                    public void onError(Throwable e) {
                        AppUtils.logMessage(e.getMessage());
                    }
                }).launch();
    }

    private static String createTransactionId(String type){
        // An empty type gives bare milliseconds; otherwise the type is prefixed, e.g.
        // "miniProgram" at 1234 ms gives "miniProgram1234".
        return TextUtils.isEmpty(type) ?String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    private static byte[] readFileBytes (String path){
        File file = new File(path);
        ByteArrayOutputStream byteArrayOutputStream = null;
        try {
            FileInputStream fileInputStream  = new FileInputStream(file);
            byteArrayOutputStream = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int length;
            // Copies in 1024-byte chunks until read returns -1 at the end of the file.
            while ((length = fileInputStream.read(buffer)) != -1){
                byteArrayOutputStream.write(buffer,0,length);
            }
            byteArrayOutputStream.close();
            fileInputStream.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Closing a ByteArrayOutputStream has no effect, so toByteArray still returns the
        // collected bytes.
        return byteArrayOutputStream.toByteArray();
    }
}
