/*
 * Covers the question screen reached by claiming an envelope published with how_to_get "exam". It
 * shows the question and both options. Choosing the second option claims 1.00. Choosing the first
 * brings the server's rejection toast, and the screen stays open.
 */
package com.meldero.hooin.view;

import android.widget.RadioGroup;

import com.meldero.hooin.HooinTestBase;
import com.meldero.hooin.R;

import org.junit.Test;

import java.util.Arrays;

import static com.meldero.hooin.view.TaskDetailActivityTest.*;
import static org.junit.Assert.*;

public class TaskDetailExamActivityTest extends HooinTestBase {

    /**
     * Publishes the exam envelope, then logs in a visitor with a fix. Tapping claim must open the
     * question screen and close the detail screen.
     */
    private TaskDetailExamActivity exam() {
        String id = publish("exam");
        login(newPhone());
        TaskDetailActivity detail = open(id, 0, TaskDetailActivity.class, true);
        TaskDetailExamActivity exam = tapAndFollow(detail, R.id.tv_receive, TaskDetailExamActivity.class);
        assertTrue(detail.isFinishing());
        return exam;
    }

    private static void choose(TaskDetailExamActivity exam, int option) {
        ((RadioGroup) exam.findViewById(R.id.rg_answer)).getChildAt(option).performClick();
    }

    @Test
    public void answersTheQuestionAndClaims() {
        TaskDetailExamActivity exam = exam();
        assertTrue(texts(exam.getWindow().getDecorView()).containsAll(Arrays.asList("一加一等于几？", "一", "二")));
        // Option 1 matches the exam_answer of 1 that publish sends.
        choose(exam, 1);
        RobEnvelopeSuccessActivity done = tapAndFollow(exam, R.id.tv_receive, RobEnvelopeSuccessActivity.class);
        assertTrue(exam.isFinishing());
        assertEquals("￥1.00元", text(done, R.id.tv_fee).getText().toString());
    }

    @Test
    public void needsAnAnswerAndShowsTheServersVerdict() {
        TaskDetailExamActivity exam = exam();
        // Claiming with nothing chosen is stopped on the device with a toast, before the server is
        // asked.
        tap(exam, R.id.tv_receive);
        waitForToast("请选择答案");
        choose(exam, 0);
        tap(exam, R.id.tv_receive);
        waitForToast("答案错误");
        assertFalse(exam.isFinishing());
    }
}
