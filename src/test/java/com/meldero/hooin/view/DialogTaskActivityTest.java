/*
 * Shows the card for a nearby envelope. Envelopes are fetched around one fixed coordinate and
 * picked by id, and the card's money line is formatted by the envelope's money type, so changing
 * only that type changes the text. Tapping receive before any config is loaded only toasts.
 */
package com.meldero.hooin.view;

import android.content.Intent;

import com.meldero.hooin.HooinTestBase;
import com.meldero.hooin.R;
import com.meldero.hooin.http.api2.ApiClient;
import com.meldero.hooin.http.response_bean.AroundEnvelope;
import com.meldero.hooin.view.fragment.HomeFragmentTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class DialogTaskActivityTest extends HooinTestBase {

    /**
     * Searches the nearby list for the id and throws AssertionError if it is missing, so a changed
     * seed fails with a clear message.
     */
    private static AroundEnvelope around(String id) {
        for (AroundEnvelope e : ApiClient.getInstance().getApi().getAroundEnvelopes("41.7", "123.4").blockingFirst().getData())
            if (id.equals(e.getId())) return e;
        throw new AssertionError("no envelope " + id);
    }

    private static DialogTaskActivity card(AroundEnvelope e) {
        return start(DialogTaskActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DialogTaskActivity.class).putExtra("aroundEnvelope", e));
    }

    private static String money(DialogTaskActivity card) {
        // Reads the card's tv_money field directly rather than looking the view up.
        return card.tv_money.getText().toString();
    }

    @Test
    public void moneyIsShownByItsKind() {
        AroundEnvelope kind = around("2001");
        assertEquals("￥1.00+50.00元", money(card(kind)));
        AroundEnvelope random = around("2002");
        assertEquals("￥0.01~2.98元", money(card(random)));
        // Changing only the money type, on the same object, switches the card to a single fixed
        // amount.
        random.setMoney_type("rated");
        assertEquals("￥1.00元", money(card(random)));
    }

    @Test
    public void closeClosesAndReceiveWithoutConfigOnlyToasts() {
        // No loadConfig call in this test, so the card has no config when receive is tapped.
        DialogTaskActivity card = card(around("2002"));
        tap(card.findViewById(R.id.tv_receive));
        assertEquals("正在获取配置信息，请稍后", latestToast());
        assertNull(shadowOf(card).getNextStartedActivity());
        assertFalse(card.isFinishing());
        tap(card.findViewById(R.id.iv_close));
        assertTrue(card.isFinishing());
    }
}
