/*
 * Drives each button of the share sheet. With the fake WeChat package installed, the WeChat and
 * Moments buttons each send one mini-program message, differing in scene, and close the sheet. The
 * background and the cancel button close it without starting anything. Without WeChat, a tap only
 * toasts and the sheet stays open.
 */
package com.meldero.hooin.view;

import android.content.Intent;
import android.os.Looper;

import com.meldero.hooin.HooinTestBase;
import com.meldero.hooin.R;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;

import org.junit.Test;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The share sheet, started as a caller would start it; WeChat is played by a fake package. */
public class DialogShareActivityTest extends HooinTestBase {

    @Test
    public void weChatSendsTheDemoMiniProgramAndCloses() throws Exception {
        installWeChat();
        DialogShareActivity sheet = start(DialogShareActivity.class, new Intent());
        sheet.findViewById(R.id.tv_wx).performClick();
        // The request the sheet handed to WeChat is read back so its message and scene can be
        // checked.
        SendMessageToWX.Req req = WxShareTest.sentToWeChat(sheet);
        assertEquals("小程序消息Title", req.message.title);
        // Only the path's prefix is checked, so anything after it may vary.
        assertTrue(((WXMiniProgramObject) req.message.mediaObject).path.startsWith("/page/topic/index"));
        assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);
        assertTrue(sheet.isFinishing());
    }

    @Test
    public void momentsSendsTheSameToTheTimeline() throws Exception {
        installWeChat();
        DialogShareActivity sheet = start(DialogShareActivity.class, new Intent());
        sheet.findViewById(R.id.tv_wxMoments).performClick();
        // Moments differs from the chat share only in the timeline scene.
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, WxShareTest.sentToWeChat(sheet).scene);
        assertTrue(sheet.isFinishing());
    }

    @Test
    public void backgroundAndCancelClose() {
        // A fresh sheet for each close target, so one close cannot affect the next.
        for (int id : new int[]{R.id.vw_bg, R.id.tv_cancel}) {
            DialogShareActivity sheet = start(DialogShareActivity.class, new Intent());
            sheet.findViewById(id).performClick();
            shadowOf(Looper.getMainLooper()).idle(); // lets ButterKnife's shared click debounce reset
            assertTrue(sheet.isFinishing());
            assertNull(shadowOf(sheet).getNextStartedActivity());
        }
    }

    @Test
    public void withoutWeChatToastsAndStays() {
        // No installWeChat call here, so the WeChat button finds no app.
        DialogShareActivity sheet = start(DialogShareActivity.class, new Intent());
        sheet.findViewById(R.id.tv_wx).performClick();
        assertEquals("亲,你还没有安装微信哦!", latestToast());
        assertFalse(sheet.isFinishing());
    }
}
