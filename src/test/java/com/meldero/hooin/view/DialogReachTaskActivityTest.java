/*
 * Tests the password dialog used to claim a "reach" envelope. An envelope is published with the
 * TaskDetailActivityTest helpers, a new user opens its detail and taps receive, and the detail
 * starts DialogReachTaskActivity for result with request code 5. The right password claims the
 * envelope, posts one RobSuccess event and opens the success screen; a blank or wrong password
 * toasts and keeps the dialog open, and an envelope started without location data is refused.
 */
package com.meldero.hooin.view;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.meldero.hooin.HooinTestBase;
import com.meldero.hooin.R;
import com.meldero.hooin.model.event.RobSuccess;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;

import static com.meldero.hooin.view.TaskDetailActivityTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class DialogReachTaskActivityTest extends HooinTestBase {

    /**
     * Types the password into the dialog's box and taps submit; the server's answer arrives later,
     * so callers wait for a toast or for the dialog to finish.
     */
    private static void submit(DialogReachTaskActivity dialog, String password) {
        ((EditText) dialog.findViewById(R.id.et_msg)).setText(password);
        tap(dialog, R.id.tv_submit);
    }

    @Test
    public void claimsWithThePassword() {
        String id = publish("reach");
        login(newPhone());
        // The event list is collected before the claim, so the RobSuccess posted during it is
        // counted.
        List<RobSuccess> events = robEvents();
        TaskDetailActivity detail = open(id, 0, TaskDetailActivity.class, true);
        tap(detail, R.id.tv_receive);
        ShadowActivity.IntentForResult asked = shadowOf(detail).peekNextStartedActivityForResult();
        assertEquals(5, asked.requestCode);
        DialogReachTaskActivity dialog = follow(detail, DialogReachTaskActivity.class);
        submit(dialog, "芝麻开门");
        waitUntil("claimed", dialog::isFinishing);
        assertEquals(1, events.size());
        assertEquals(Activity.RESULT_OK, shadowOf(dialog).getResultCode());
        RobEnvelopeSuccessActivity done = follow(dialog, RobEnvelopeSuccessActivity.class);
        assertEquals("￥1.00元", text(done, R.id.tv_fee).getText().toString());
        // Feeding RESULT_OK back to the detail closes it, since the envelope has been claimed.
        shadowOf(detail).receiveResult(asked.intent, Activity.RESULT_OK, null);
        assertTrue(detail.isFinishing());
    }

    @Test
    public void needsAPasswordAndShowsTheServersVerdict() {
        String id = publish("reach");
        login(newPhone());
        DialogReachTaskActivity dialog = tapAndFollow(open(id, 0, TaskDetailActivity.class, true),
                R.id.tv_receive, DialogReachTaskActivity.class);
        // Whitespace alone counts as no password.
        submit(dialog, "  ");
        waitForToast("请输入口令");
        submit(dialog, "芝麻关门");
        waitForToast("口令错误");
        assertFalse(dialog.isFinishing());
        tap(dialog, R.id.iv_close);
        assertTrue(dialog.isFinishing());
    }

    @Test
    public void needsALocation() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DialogReachTaskActivity.class)
                .putExtra("data", api().getEnvelopeDetail("2002").blockingFirst().getData());
        submit(start(DialogReachTaskActivity.class, intent), "芝麻开门");
        waitForToast("没有位置信息");
    }
}
