/*
 * Checks what happens once the stored "token" preference is overwritten after a real login, so
 * that later requests carry a token the server rejects. When such a request is made from a screen,
 * the screen opens LoginActivity for a result, and the request code depends on the screen. When an
 * upload has no screen to report to, nothing is opened and no error reaches RxJava's global
 * handler. Each test logs in a fresh phone first, so the user is valid right up to the token swap.
 */
package com.meldero.hooin.util;

import android.content.Intent;
import android.os.Looper;

import com.meldero.hooin.HooinTestBase;
import com.meldero.hooin.R;
import com.meldero.hooin.http.api2.ApiClient;
import com.meldero.hooin.http.response_bean.IdInfo;
import com.meldero.hooin.http.response_bean.UserInfo;
import com.meldero.hooin.view.CashActivity;
import com.meldero.hooin.view.LoginActivity;
import com.meldero.hooin.view.ReceivedEnvelopeActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import io.reactivex.plugins.RxJavaPlugins;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class SessionExpiryTest extends HooinTestBase {

    /**
     * Waits until the screen has started an activity for result, then takes that entry off the
     * queue and checks its target and request code; because getNext consumes it, a second check on
     * the same screen needs a second start.
     */
    private static void assertLoginOpens(android.app.Activity from, int requestCode) {
        waitUntil("login opens", () -> shadowOf(from).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult next = shadowOf(from).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), next.intent.getComponent().getClassName());
        assertEquals(requestCode, next.requestCode);
    }

    @Test
    public void unauthorizedAnswerOpensLogin() {
        String phone = newPhone();
        login(phone);
        // The profile is filled in and read back while the token is still good; the UserInfo read
        // here is what CashActivity later receives as "user_info".
        ApiClient.getInstance().getApi().updateUserInfo("", "张三").blockingFirst();
        UserInfo me = ApiClient.getInstance().getApi().getMyUserInfo().blockingFirst().getData();
        // The swap comes only after the setup calls, so only requests sent by the screens below
        // carry the rejected token.
        PrefsHelper.getInstance().put("token", "expired-token");

        CashActivity cash = start(CashActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CashActivity.class).putExtra("user_info", me));
        cash.findViewById(R.id.tv_cash_submit).performClick();
        // The cash screen asks for login with request code 99.
        assertLoginOpens(cash, 99);

        ReceivedEnvelopeActivity received = start(ReceivedEnvelopeActivity.class, null);
        // Idling the main looper lets the list's delayed auto refresh send its request; this
        // screen uses request code 401.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // the list's auto refresh
        assertLoginOpens(received, 401);
    }

    @Test
    public void unauthorizedUploadWithoutAScreenOpensNothing() throws Exception {
        login(newPhone());
        PrefsHelper.getInstance().put("token", "expired-token");
        List<Throwable> crashes = new ArrayList<>();
        // An error that no observer handles would land in this list; expecting it to stay empty
        // shows the unauthorized answer is absorbed by the observer itself.
        RxJavaPlugins.setErrorHandler(crashes::add);
        try {
            // The picture row's upload reports to no screen.
            UploadHelper.uploadMedia(ApiClient.getInstance().getApi(), newPicture(), UploadHelper.MediaType.IMAGE)
                    .subscribe(new ResponseObserver<IdInfo>(null, false) {
                        @Override
                        protected void onData(IdInfo data) {
                            fail("uploaded with an expired token");
                        }
                    });
        } finally {
            // Resetting in finally restores the default handler even if subscribing throws, so
            // later tests are not affected.
            RxJavaPlugins.reset();
        }
        assertEquals(Collections.emptyList(), crashes);
    }
}
