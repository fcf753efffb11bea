/*
 * Follows a cash-out that needs a bound WeChat account. For a logged-in user without WeChat, the
 * cash submit opens BindWxActivity with that user. The bind button only toasts while WeChat is not
 * installed, and WeChat's bind reply, delivered through newIntent, completes the binding.
 * Afterwards the user's own nickname stays, the avatar comes from WeChat, and a second cash-out
 * gets past the WeChat check and stops at the balance check instead.
 */
package com.meldero.hooin.view;

import android.content.Intent;

import com.meldero.hooin.HooinTestBase;
import com.meldero.hooin.R;
import com.meldero.hooin.http.api.HooinApi;
import com.meldero.hooin.http.api2.ApiClient;
import com.meldero.hooin.http.response_bean.UserInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class BindWxActivityTest extends HooinTestBase {

    @Test
    public void cashOutAsksToBindWechatAndBindingWorks() {
        String phone = newPhone();
        login(phone);
        HooinApi api = ApiClient.getInstance().getApi();
        api.updateUserInfo("", "张三").blockingFirst();
        // This UserInfo, read before binding, is both what CashActivity receives and the baseline
        // for the nickname comparison after binding.
        UserInfo me = api.getMyUserInfo().blockingFirst().getData();
        CashActivity cash = start(CashActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CashActivity.class).putExtra("user_info", me));
        cash.findViewById(R.id.tv_cash_submit).performClick();
        waitUntil("bind wechat opens", () -> shadowOf(cash).peekNextStartedActivity() != null);
        Intent next = shadowOf(cash).getNextStartedActivity();
        assertEquals(BindWxActivity.class.getName(), next.getComponent().getClassName());
        // The intent CashActivity started is reused, so BindWxActivity sees exactly the user extra
        // it was given.
        ActivityController<BindWxActivity> c = Robolectric.buildActivity(BindWxActivity.class, next).setup();
        BindWxActivity bind = c.get();
        assertTrue(texts(bind.getWindow().getDecorView()).contains(me.getNick_name()));
        bind.findViewById(R.id.tv_bind).performClick();
        // No WeChat package is installed in this test, so the tap only toasts.
        assertEquals("请安装微信", latestToast());

        // The reply's code uses the same "wx-" plus phone form as the other WeChat tests.
        c.newIntent(LoginActivityTest.wechatReplies("bind", "wx-" + phone));
        waitForToast("绑定微信成功");
        assertTrue(bind.isFinishing());
        // Own nickname kept, the default avatar replaced by WeChat's; the cash-out passes the WeChat check.
        UserInfo after = api.getMyUserInfo().blockingFirst().getData();
        assertEquals(me.getNick_name(), after.getNick_name());
        assertTrue(after.getAvatar().startsWith("https://wx.example/"));
        cash.findViewById(R.id.tv_cash_submit).performClick();
        // Reaching the balance toast on a second submit shows the WeChat check now passes.
        waitForToast("余额不足，无法提现");
    }

    @Test
    public void missingUserClosesWithError() {
        // Without a user extra the screen closes at once with an error toast.
        BindWxActivity bind = start(BindWxActivity.class, null);
        assertTrue(bind.isFinishing());
        assertEquals("数据错误", latestToast());
    }
}
