/*
 * Covers the detail screen reached for envelope 2001, which shows "实物红包" and hides the share area.
 * A visitor with a fix ticks the donate box and claims it. Without a fix, the claim is refused
 * before any login is requested.
 */
package com.meldero.hooin.view;

import android.view.View;
import android.widget.CheckBox;

import com.meldero.hooin.HooinTestBase;
import com.meldero.hooin.R;

import org.junit.Test;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

import static com.meldero.hooin.view.TaskDetailActivityTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class TaskDetailTopicActivityTest extends HooinTestBase {

    @Test
    public void claimsAnInKindEnvelopeWithTheDonateBox() throws Exception {
        String token = login(newPhone()).getToken();
        TaskDetailTopicActivity topic = open("2001", 0, TaskDetailTopicActivity.class, true);
        assertTrue(texts(topic.getWindow().getDecorView()).contains("实物红包"));
        assertEquals(View.GONE, topic.findViewById(R.id.ll_share).getVisibility());
        CheckBox donate = topic.findViewById(R.id.cb_donate);
        assertEquals(View.VISIBLE, donate.getVisibility());
        donate.performClick();
        tapAndFollow(topic, R.id.tv_receive, RobEnvelopeSuccessActivity.class);
        assertTrue(topic.isFinishing());
        // The server's receiver record for 2001 is read directly with the user's bearer token.
        // Scanner with the \A delimiter returns the whole body as one token.
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + "envelopes/2001/receiver").openConnection();
        c.setRequestProperty("Authorization", "Bearer " + token);
        try (InputStream in = c.getInputStream()) {
            String me = api().getMyUserInfo().blockingFirst().getData().getNick_name();
            // The (?s) flag lets . span lines. The pattern needs the user's nick_name followed in
            // the same record by a fee of 100 and donate "yes".
            assertTrue(new Scanner(in, "UTF-8").useDelimiter("\\A").next()
                    .matches("(?s).*\"nick_name\":\"" + me + "\"[^}]*},\"fee\":100,\"donate\":\"yes\".*"));
        }
    }

    @Test
    public void needsALocationThenALogin() {
        // With no login and no fix, claiming shows the toast given by the escaped string below.
        TaskDetailTopicActivity topic = open("2001", 0, TaskDetailTopicActivity.class, false);
        tap(topic, R.id.tv_receive);
        waitForToast("\u6ca1\u6709\u4f4d\u7f6e\u4fe1\u606f");
        // Reopened with a fix, the same tap asks for a login instead.
        topic = open("2001", 0, TaskDetailTopicActivity.class, true);
        tap(topic, R.id.tv_receive);
        assertEquals(LoginActivity.class.getName(),
                shadowOf(topic).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }
}
