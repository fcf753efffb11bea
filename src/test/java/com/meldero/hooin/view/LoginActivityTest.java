/*
 * Drives LoginActivity under Robolectric through the helpers inherited from HooinTestBase. It
 * covers SMS-code login and its resend countdown, and WeChat login, whose reply comes back through
 * WXEntryActivity. It also covers the terms link and the local checks that refuse input before any
 * request is sent. Each test starts its own screens and works with a fresh phone number from
 * newPhone.
 */
package com.meldero.hooin.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.blankj.rxbus.RxBus;
import com.meldero.hooin.HooinTestBase;
import com.meldero.hooin.R;
import com.meldero.hooin.http.response_bean.WxUserInfo;
import com.meldero.hooin.util.AppUtils;
import com.meldero.hooin.widgets.SmoothCheckBox;
import com.meldero.hooin.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class LoginActivityTest extends HooinTestBase {

    /**
     * Sets the text directly, with no key events or focus changes, which is enough for the screen
     * to read the field on the next tap.
     */
    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }


    /** WeChat's part: its auth reply reaches WXEntryActivity, which hands the code on. */
    static Intent wechatReplies(String state, String code) {
        WXEntryActivity entry = start(WXEntryActivity.class, null);
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.state = state;
        resp.code = code;
        // Calling onResp directly delivers the reply as WeChat's SDK would. The entry screen must
        // then finish and forward the state and code in the intent it starts, which this method
        // returns for the caller to inspect.
        entry.onResp(resp);
        assertTrue(entry.isFinishing());
        return shadowOf(entry).getNextStartedActivity();
    }

    @Test
    public void phoneLoginOfUnknownPhoneRegistersAndCloses() {
        // The list also serves as the RxBus subscriber key. Every String posted under the "RX_BUS"
        // tag is recorded, so the test can check that a successful login posts "login_ok".
        List<String> events = new ArrayList<>();
        RxBus.getDefault().subscribe(events, "RX_BUS", new RxBus.Callback<String>() {
            @Override
            public void onEvent(String s) {
                events.add(s);
            }
        });
        LoginActivity login = start(LoginActivity.class, null);
        String phone = newPhone();
        type(login, R.id.et_phone, phone);
        TextView send = login.findViewById(R.id.tv_send_sms);
        tap(login, R.id.tv_send_sms);
        // Waiting for the sent toast lets the request finish first; at that point the button shows
        // 60S.
        waitForToast("验证码已发送");
        assertEquals("60S", send.getText().toString());
        // Advancing the main looper's clock by one second moves the label from 60S to 59S, and the
        // button stays unclickable. Sixty more seconds run the count past zero, so the label
        // returns and the button is enabled again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("59S", send.getText().toString());
        assertFalse(send.isClickable());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals("获取验证码", send.getText().toString());
        assertTrue(send.isClickable());

        // The code must be the one the server issued for this phone; a wrong code is covered in
        // inputRulesAndServerErrors.
        type(login, R.id.et_password, server.captchaFor(phone));
        tap(login, R.id.tv_login);
        waitUntil("login closes", login::isFinishing);
        // A successful login ends with RESULT_OK, a stored token, and user info carrying the same
        // phone.
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertFalse(AppUtils.getToken().isEmpty());
        assertEquals(phone, AppUtils.getUserInfo().getPhone());
        assertTrue(events.contains("login_ok"));
    }

    @Test
    public void wechatLoginOfUnknownUserOpensBindPhone() {
        // Built through a controller rather than start, so the WeChat reply can later be delivered
        // to this same instance with newIntent.
        ActivityController<LoginActivity> c = Robolectric.buildActivity(LoginActivity.class).setup();
        LoginActivity login = c.get();
        tap(login, R.id.iv_wechat);
        // No WeChat app is installed in the test environment, so the tap only shows the install
        // prompt; the auth reply is fed in below instead.
        assertEquals("请安装微信", latestToast());

        // The reply carries state "login" and a code built from a fresh phone, and it must be
        // routed back to LoginActivity.
        Intent reply = wechatReplies("login", "wx-code-" + newPhone());
        assertEquals(LoginActivity.class.getName(), reply.getComponent().getClassName());
        c.newIntent(reply);
        // Exchanging the code takes a server round trip, so the test waits until some activity has
        // been started.
        waitUntil("bind phone opens", () -> shadowOf(login).peekNextStartedActivity() != null);
        BindPhoneActivity bind = follow(login, BindPhoneActivity.class);
        // The bind screen receives the WeChat profile as a serializable extra and prefills the
        // nickname from it, while login stays open underneath.
        WxUserInfo wx = (WxUserInfo) bind.getIntent().getSerializableExtra("wx_user_info");
        assertEquals(wx.getNick_name(), ((EditText) bind.findViewById(R.id.et_nick_name)).getText().toString());
        assertFalse(login.isFinishing());
    }

    @Test
    public void termsLinkOpensTermsPage() {
        LoginActivity login = start(LoginActivity.class, null);
        tap(login, R.id.tv_terms);
        WebViewActivity web = follow(login, WebViewActivity.class);
        // The page is a packaged asset, and the screen's visible texts must include the terms
        // title.
        assertEquals("file:///android_asset/terms.html", shadowOf((android.webkit.WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
        assertTrue(texts(web.getWindow().getDecorView()).contains("用户协议"));
    }

    @Test
    public void inputRulesAndServerErrors() {
        LoginActivity login = start(LoginActivity.class, null);
        // A 7-digit number such as "1390000" fails the 11-digit check, both when sending a code
        // and when logging in.
        type(login, R.id.et_phone, "1390000");
        tap(login, R.id.tv_send_sms);
        assertEquals("请输入11位手机号", latestToast());
        type(login, R.id.et_password, "123456");
        tap(login, R.id.tv_login);
        assertEquals("请输入11位手机号", latestToast());
        type(login, R.id.et_phone, newPhone());
        // With a valid phone but an empty code, the code prompt comes next.
        type(login, R.id.et_password, "");
        tap(login, R.id.tv_login);
        assertEquals("请输入验证码", latestToast());

        // The terms box starts checked; one tap unchecks it.
        assertTrue(((SmoothCheckBox) login.findViewById(R.id.cb_terms)).isChecked());
        tap(login, R.id.cb_terms);
        // Clearing recorded toasts makes the count below cover only the three refusals. The login
        // button, the WeChat icon and the keyboard's Go action each raise the agree-to-terms toast
        // once.
        ShadowToast.reset();
        type(login, R.id.et_password, "123456");
        tap(login, R.id.tv_login);
        assertEquals("请先同意用户协议", latestToast());
        tap(login, R.id.iv_wechat);
        assertEquals("请先同意用户协议", latestToast());
        ((EditText) login.findViewById(R.id.et_password)).onEditorAction(EditorInfo.IME_ACTION_GO);
        assertEquals("请先同意用户协议", latestToast());
        assertEquals(3, ShadowToast.shownToastCount());

        // Re-checking the box lets the login reach the server. The server rejects 123456, since no
        // code was requested for this new phone, and the screen stays open.
        tap(login, R.id.cb_terms);
        tap(login, R.id.tv_login);
        waitForToast("验证码错误或已过期");
        assertFalse(login.isFinishing());
    }
}
