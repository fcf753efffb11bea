/*
 * Checks that the claim success screen shows the user's nickname, the amount just claimed and the
 * running total. The user claims one envelope through the API and the second through the detail
 * screen, so 1.00 plus 1.00 gives 2.00.
 */
package com.meldero.hooin.view;

import com.meldero.hooin.HooinTestBase;
import com.meldero.hooin.R;

import org.junit.Test;

import java.util.HashMap;
import java.util.Map;

import static com.meldero.hooin.view.TaskDetailActivityTest.*;
import static org.junit.Assert.*;

public class RobEnvelopeSuccessActivityTest extends HooinTestBase {

    @Test
    public void showsTheAmountAndTheRunningTotal() {
        String first = publish(null), second = publish(null);
        String nick = login(newPhone()).getNick_name();
        Map<String, Object> here = new HashMap<>();
        here.put("lat", "22.54");
        here.put("lng", "114.05");
        api().robEnvelope(first, here).blockingFirst();
        TaskDetailActivity detail = open(second, 0, TaskDetailActivity.class, true);
        RobEnvelopeSuccessActivity done = tapAndFollow(detail, R.id.tv_receive, RobEnvelopeSuccessActivity.class);
        assertTrue(texts(done.getWindow().getDecorView()).containsAll(java.util.Arrays.asList(
                nick, "￥1.00元", "恭喜您！累计已抢红包金额：2.00元")));
    }
}
