/*
 * Covers binding a phone number to a WeChat user. The WeChat user is fetched from the server by
 * code and passed to BindPhoneActivity as "wx_user_info", as LoginActivity would pass it; then the
 * phone and the SMS captcha are typed and registration closes both the bind and the login screen
 * and stores the new user. The same WeChat code then logs in directly. The second test walks the
 * input checks in the order the screen applies them, and the case of a missing extra.
 */
package com.meldero.hooin.view;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.meldero.hooin.HooinTestBase;
import com.meldero.hooin.R;
import com.meldero.hooin.http.api2.ApiClient;
import com.meldero.hooin.http.response_bean.WxUserInfo;
import com.meldero.hooin.util.AppUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static com.meldero.hooin.view.LoginActivityTest.type;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class BindPhoneActivityTest extends HooinTestBase {

    /** The WeChat user that LoginActivity passes on after WeChat's reply carried this code. */
    private static Intent bindIntent(String code) {
        WxUserInfo wx = ApiClient.getInstance().getApi().getWxUserInfo(code).blockingFirst().getData();
        return new Intent(RuntimeEnvironment.getApplication(), BindPhoneActivity.class).putExtra("wx_user_info", wx);
    }

    @Test
    public void registersWechatUserThenWechatLoginWorks() {
        // LoginActivity is started first so the test can check that registration closes it as
        // well.
        LoginActivity login = start(LoginActivity.class, null);
        // Deriving the WeChat code from a fresh phone gives each run a WeChat user that has no
        // phone bound yet.
        String phone = newPhone(), code = "wx-" + phone;
        BindPhoneActivity bind = start(BindPhoneActivity.class, bindIntent(code));
        WxUserInfo wx = (WxUserInfo) bind.getIntent().getSerializableExtra("wx_user_info");
        assertTrue(texts(bind.getWindow().getDecorView()).contains(wx.getNick_name()));
        type(bind, R.id.et_phone, phone);
        tap(bind, R.id.tv_send_sms);
        waitForToast("验证码已发送");
        // Once the code is sent, the button shows a 60-second countdown instead of its label.
        assertEquals("60S", ((TextView) bind.findViewById(R.id.tv_send_sms)).getText().toString());
        // The captcha the server issued for this phone is read back from it and typed in.
        type(bind, R.id.et_password, server.captchaFor(phone));
        tap(bind, R.id.tv_register);
        waitUntil("both screens close", () -> bind.isFinishing() && login.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(bind).getResultCode());
        assertEquals(phone, AppUtils.getUserInfo().getPhone());
        assertEquals(wx.getNick_name(), AppUtils.getUserInfo().getNick_name());

        // The other branch: the now known WeChat user logs in at once.
        ActivityController<LoginActivity> again = Robolectric.buildActivity(LoginActivity.class).setup();
        again.newIntent(LoginActivityTest.wechatReplies("login", code));
        waitUntil("wechat login closes", () -> again.get().isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(again.get()).getResultCode());
        assertNull(shadowOf(again.get()).getNextStartedActivity());
    }

    @Test
    public void inputRulesAndMissingWechatUser() {
        BindPhoneActivity bind = start(BindPhoneActivity.class, bindIntent("wx-rules"));
        // A three-digit phone fails the 11-digit check on send, and again on register even with a
        // captcha typed, so the phone is checked before the captcha.
        type(bind, R.id.et_phone, "138");
        tap(bind, R.id.tv_send_sms);
        assertEquals("请输入11位手机号", latestToast());
        type(bind, R.id.et_password, "123456");
        tap(bind, R.id.tv_register);
        assertEquals("请输入11位手机号", latestToast());
        type(bind, R.id.et_phone, newPhone());
        // With a valid phone and an empty captcha, the captcha check is the one that fails.
        type(bind, R.id.et_password, "");
        tap(bind, R.id.tv_register);
        assertEquals("请输入验证码", latestToast());
        // A well-formed but wrong captcha gets past the local checks; the server's toast comes
        // back and the screen stays open.
        type(bind, R.id.et_password, "000000");
        tap(bind, R.id.tv_register);
        waitForToast("验证码错误或已过期");
        assertFalse(bind.isFinishing());

        // Without the WeChat user extra, the screen closes at once with an error toast.
        BindPhoneActivity empty = start(BindPhoneActivity.class, null);
        assertTrue(empty.isFinishing());
        assertEquals("数据错误", latestToast());
    }
}
