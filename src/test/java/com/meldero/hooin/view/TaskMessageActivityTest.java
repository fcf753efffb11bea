/*
 * Drives the comment writer screen in its two modes, replying to a comment and commenting on a
 * post, and checks both what it shows and what the server then holds. Every test builds the screen
 * through the writer helper, which puts a single extra under the given key. That key and its value
 * pick the mode: "comment" with a comment, "data" with a post, or anything else, which leads to
 * the error path. Replies are checked by reading the thread back through the API after the screen
 * closes.
 */
package com.meldero.hooin.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.meldero.hooin.HooinTestBase;
import com.meldero.hooin.R;
import com.meldero.hooin.http.api2.ApiClient;
import com.meldero.hooin.http.response_bean.FunnyComment;
import com.meldero.hooin.util.RxBusHelper;
import com.meldero.hooin.widgets.ImageLinearLayout;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class TaskMessageActivityTest extends HooinTestBase {

    private static TaskMessageActivity writer(String extra, Object value) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TaskMessageActivity.class);
        // The FunnyComment cast selects the putExtra overload for that type. Any other non-null
        // value goes in as a Parcelable, and null leaves the intent without any extra.
        if (value instanceof FunnyComment) intent.putExtra(extra, (FunnyComment) value);
        else if (value != null) intent.putExtra(extra, (android.os.Parcelable) value);
        return start(TaskMessageActivity.class, intent);
    }

    private static String hint(Activity writer) {
        return ((EditText) writer.findViewById(R.id.et_content)).getHint().toString();
    }

    @Test
    public void replyModeSendsTheReplyIntoTheThread() {
        login(newPhone());
        TaskMessageActivity writer = writer("comment", FunnyCommentActivityTest.comment("4001", "4002"));
        assertEquals("回复花花：", hint(writer));
        // Reply mode hides both the image strip and the photo label, while post mode shows the
        // strip.
        assertEquals(View.GONE, writer.findViewById(R.id.il_images).getVisibility());
        assertEquals(View.GONE, writer.findViewById(R.id.tv_photo).getVisibility());
        ((EditText) writer.findViewById(R.id.et_content)).setText("说得对");
        tap(writer, R.id.tv_submit);
        waitForToast("\u8bc4\u8bba\u6210\u529f");
        assertEquals(Activity.RESULT_OK, shadowOf(writer).getResultCode());
        assertTrue(writer.isFinishing());
        // Reads the thread of comment 4001 under post 3001, up to 100 items, and treats the last
        // one as the reply just sent, so new replies must come back last.
        List<FunnyComment> replies = ApiClient.getInstance().getApi().getFunnyComments("3001", "4001", 0, 100)
                .blockingFirst().getData().getItems();
        FunnyComment sent = replies.get(replies.size() - 1);
        assertEquals("说得对", sent.getContent());
        assertEquals("花花", sent.getTo_user().getNick_name());
    }

    @Test
    public void postModeWaitsForItsPictureAndGivesBackTheAddButton() throws Exception {
        login(newPhone());
        TaskMessageActivity writer = writer("data", FunnyDetailActivityTest.post("3001"));
        ((EditText) writer.findViewById(R.id.et_content)).setText("好看");
        // The first pick carries no picture and must end in the file-not-found toast before a real
        // picture is chosen.
        ImageLinearLayout images = pickFromGallery(writer, null);
        waitForToast("文件不存在");
        pickFromGallery(writer, newPicture());
        // One main-looper message at a time: the picture shows before its compression has ended.
        runTasksUntil(() -> !(images.getChildAt(0) instanceof TextView));
        // Clicked directly while the picture is still being compressed and uploaded, so submit is
        // refused with the toast asserted next.
        writer.findViewById(R.id.tv_submit).performClick();
        assertEquals("\u7b49\u5f85\u56fe\u7247\u4e0a\u4f20\uff0c\u8bf7\u7a0d\u540e\u63d0\u4ea4", latestToast());
        waitUntil("the upload", () -> images.getImageList().size() == 1);
        // Removing the only picture leaves just the add button, a TextView, and with nothing left
        // isAllUploaded holds.
        tap(images.getChildAt(0).findViewById(R.id.iv_close));
        assertEquals(1, images.getChildCount());
        assertTrue(images.getChildAt(0) instanceof TextView);
        assertTrue(images.isAllUploaded());
    }

    @Test
    public void postModeRefusesEmptyContentAndNoExtraCloses() {
        TaskMessageActivity writer = writer("data", FunnyDetailActivityTest.post("3001"));
        assertTrue(texts(writer.findViewById(R.id.title_bar)).contains("发表评论"));
        assertEquals("回复花花：", hint(writer));
        assertEquals(View.VISIBLE, writer.findViewById(R.id.il_images).getVisibility());
        ((EditText) writer.findViewById(R.id.et_content)).setText("   ");
        tap(writer, R.id.tv_submit);
        assertEquals("\u8bf7\u8f93\u5165\u8bc4\u8bba\u5185\u5bb9", latestToast());
        assertFalse(writer.isFinishing());
        // The login_ok bus event closes the writer only once the main looper has run what the
        // event posted.
        RxBusHelper.postTagged("login_ok");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(writer.isFinishing());

        // With no extra at all, the screen shows the data-error toast and finishes at once.
        TaskMessageActivity empty = writer("none", null);
        assertEquals("数据错误", latestToast());
        assertTrue(empty.isFinishing());
    }
}
