/*
 * Each test taps one screen's share control and reads back what WeChat would receive. sentToWeChat
 * does the reading: it waits for the next intent the screen started, checks that it targets
 * WeChat's package, and rebuilds the SendMessageToWX request from its extras. Assertions then
 * cover the title, description, mini-program path, scene and thumbnail. The claimed screen gets
 * its Share and a large screenshot from the claimed helper instead of the server. Without the fake
 * package installed, the tap only toasts.
 */
package com.meldero.hooin.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;

import com.meldero.hooin.HooinTestBase;
import com.meldero.hooin.R;
import com.meldero.hooin.http.api2.ApiClient;
import com.meldero.hooin.http.response_bean.EnvelopeDetail;
import com.meldero.hooin.http.response_bean.FunnyInfo;
import com.meldero.hooin.http.response_bean.RobEnvelope;
import com.meldero.hooin.model.Share;
import com.meldero.hooin.widgets.HooinTitleBarView;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The share taps of the four screens, with WeChat played by a fake package that takes the SDK's request. */
public class WxShareTest extends HooinTestBase {

    @Test
    public void envelopeDetailSharesTheTopicPage() throws Exception {
        installWeChat();
        loadConfig();
        // Envelope 2002 from the test server supplies the title and page checked below.
        EnvelopeDetail detail = ApiClient.getInstance().getApi().getEnvelopeDetail("2002").blockingFirst().getData();
        ActivityController<TaskDetailActivity> detailScreen =
                Robolectric.buildActivity(TaskDetailActivity.class, new Intent().putExtra("data", detail)).setup();
        TaskDetailActivity screen = detailScreen.get();
        ((HooinTitleBarView) screen.findViewById(R.id.title_bar)).getIvTitleBarRight().performClick();
        SendMessageToWX.Req req = sentToWeChat(screen);
        detailScreen.pause().stop().destroy(); // the user leaves: this ends the claim countdown, which else ticks on
        assertEquals("周末快乐", req.message.title);
        // the SDK adds ".html" to the page on its way to WeChat
        assertEquals("pages/topic/index.html?id=2002&from=share", ((WXMiniProgramObject) req.message.mediaObject).path);
        assertTrue(req.message.thumbData.length > 0);
    }

    @Test
    public void topicEnvelopeSharesItsPage() throws Exception {
        installWeChat();
        EnvelopeDetail detail = ApiClient.getInstance().getApi().getEnvelopeDetail("2003").blockingFirst().getData();
        // The topic screen shares from its ll_share control rather than from the title bar.
        TaskDetailTopicActivity screen = start(TaskDetailTopicActivity.class, new Intent().putExtra("data", detail));
        screen.findViewById(R.id.ll_share).performClick();
        SendMessageToWX.Req req = sentToWeChat(screen);
        assertEquals("端午安康", req.message.title);
        assertEquals("pages/topic/index.html?id=2003&from=share", ((WXMiniProgramObject) req.message.mediaObject).path);
        assertTrue(req.message.thumbData.length > 0);
    }

    @Test
    public void claimedScreenSharesThePassedShare() throws Exception {
        installWeChat();
        login(newPhone());
        // This screen shares the Share it was started with, so the expected text comes from
        // claimed rather than the server.
        RobEnvelopeSuccessActivity screen = start(RobEnvelopeSuccessActivity.class, claimed());
        screen.findViewById(R.id.tv_share).performClick();
        SendMessageToWX.Req req = sentToWeChat(screen);
        assertEquals("周末快乐", req.message.title);
        assertEquals("随手一个小红包。", req.message.description);
        assertEquals("pages/topic/index.html?id=2002&from=share", ((WXMiniProgramObject) req.message.mediaObject).path);
        // The request targets a chat session.
        assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);
        // The thumbnail must be non-empty and smaller than the screenshot file, which shows it was
        // re-encoded rather than sent as is.
        long cover = new File(RuntimeEnvironment.getApplication().getCacheDir(), "shot.jpg").length();
        assertTrue(req.message.thumbData.length > 0 && req.message.thumbData.length < cover); // compressed
    }

    @Test
    public void withoutWeChatOnlyToasts() throws Exception {
        login(newPhone());
        RobEnvelopeSuccessActivity screen = start(RobEnvelopeSuccessActivity.class, claimed());
        screen.findViewById(R.id.tv_share).performClick();
        assertEquals("亲,你还没有安装微信哦!", latestToast());
        // Without WeChat, no activity of any kind is started.
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void funnyPostSharesItsPage() throws Exception {
        installWeChat();
        FunnyInfo post = null;
        // Picks post 3003 out of the first page of ten; post stays null if it is missing.
        for (FunnyInfo f : ApiClient.getInstance().getApi().getFunnyList(0, 10).blockingFirst().getData().getItems())
            if (f.getId().equals("3003")) post = f;
        FunnyDetailActivity screen = start(FunnyDetailActivity.class, new Intent().putExtra("data", post));
        // the pull-to-refresh animation that loads the header runs on the looper's clock
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The share icon lives in the header, which exists only after that load.
        waitUntil("the header", () -> screen.findViewById(R.id.iv_share) != null);
        screen.findViewById(R.id.iv_share).performClick();
        SendMessageToWX.Req req = sentToWeChat(screen);
        assertEquals("猜猜这是哪里？", req.message.description);
        // The funny post's page has its own prefix and no from=share parameter.
        assertEquals("funny/pages/index/info.html?id=3003", ((WXMiniProgramObject) req.message.mediaObject).path);
    }

    /** What a claim hands the claimed screen: the amounts and the envelope's share, with a screenshot of over 100 KB. */
    private static Intent claimed() throws Exception {
        File shot = new File(RuntimeEnvironment.getApplication().getCacheDir(), "shot.jpg");
        int[] pixels = new int[1080 * 1920];
        // Every pixel is opaque, with red rising across each row and green cycling by row number.
        // For example, i = 1080 * 5 + 540 gives red 540 * 240 / 1080 = 120 and green 5.
        for (int i = 0; i < pixels.length; i++) pixels[i] = 0xff000000 | (i % 1080 * 0xf0 / 1080) << 16 | (i / 1080 % 97) << 8;
        try (FileOutputStream out = new FileOutputStream(shot)) {
            // Quality 100 keeps the JPEG large, so the thumbnail-size check has a wide margin.
            Bitmap.createBitmap(pixels, 1080, 1920, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        RobEnvelope data = new RobEnvelope();
        data.setFee(12);
        data.setAccumulated_fee(112);
        Share share = new Share();
        share.setTitle("周末快乐");
        share.setDescription("随手一个小红包。");
        share.setImageUrl(shot.getPath());
        // Given without .html, which the SDK adds, as the expected paths show.
        share.setPath("pages/topic/index?id=2002&from=share");
        return new Intent().putExtra("data", data).putExtra("share", share);
    }

    /** What WeChat receives: the request the SDK sent in the intent it started. */
    static SendMessageToWX.Req sentToWeChat(Activity from) {
        Intent[] sent = new Intent[1];
        // A one-element array lets the lambda keep the intent. The first non-null started intent
        // is the one taken, and it must belong to WeChat.
        waitUntil("a request to WeChat", () -> (sent[0] = shadowOf(from).getNextStartedActivity()) != null);
        assertEquals("com.tencent.mm", sent[0].getComponent().getPackageName());
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // fromBundle rebuilds the request from the extras the SDK packed into the intent.
        req.fromBundle(sent[0].getExtras());
        return req;
    }
}
