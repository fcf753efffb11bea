/*
 * Tests the screen for one comment thread. It opens with root comment 4001 of post 3001 as its
 * header and that root's replies below, so adapter position 0 is the root and position 1 the first
 * reply. The tests like the root and a reply, send a reply from the box, and open the reply writer
 * from a reply row; the RxBus string events the screen posts carry the "position" extra it was
 * given. A header layout count of one together with an idle refresh layout marks a finished load.
 */
package com.meldero.hooin.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.rxbus.RxBus;
import com.meldero.hooin.HooinTestBase;
import com.meldero.hooin.R;
import com.meldero.hooin.adapter.FunnyCommentAdapter;
import com.meldero.hooin.http.api2.ApiClient;
import com.meldero.hooin.http.response_bean.FunnyComment;
import com.meldero.hooin.util.RxBusHelper;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class FunnyCommentActivityTest extends HooinTestBase {
    /**
     * Set by open() and shared by all helpers; each test opens one thread.
     */
    private FunnyCommentActivity thread;
    private RecyclerView rv;
    private FunnyCommentAdapter adapter;

    /** Lets the fake clock run too, so delayed posts and animations (the auto refresh) happen. */
    /** A comment of post 3001 as the server lists it: a root (root "") or a reply of a root. */
    static FunnyComment comment(String root, String id) {
        // Page 0 with size 100 holds every comment of a root in one page; root "" lists the post's
        // roots.
        for (FunnyComment c : ApiClient.getInstance().getApi().getFunnyComments("3001", root, 0, 100).blockingFirst().getData().getItems())
            if (c.getId().equals(id)) return c;
        throw new AssertionError("no comment " + id);
    }

    private void open(Intent intent) {
        // setClass keeps the extras the caller already put in, then the root comment is added as
        // "data".
        thread = start(FunnyCommentActivity.class, intent.setClass(RuntimeEnvironment.getApplication(), FunnyCommentActivity.class)
                .putExtra("data", comment("", "4001")));
        rv = thread.findViewById(R.id.rv_list);
        adapter = (FunnyCommentAdapter) rv.getAdapter();
        waitLoaded();
    }

    private void waitLoaded() {
        SmartRefreshLayout refresh = thread.findViewById(R.id.refreshLayout);
        // Both conditions are needed: a header alone can be set while a refresh is still running.
        waitFor("the replies", () -> adapter.getHeaderLayoutCount() == 1 && refresh.getState() == RefreshState.None);
    }

    private View row(int position) {
        // Positions count the header, so 0 is the root and 1 the first reply; the holder is null
        // if the row is not laid out.
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private static int icon(View row) {
        // Looks up which drawable resource the like image was made from, so the liked and unliked
        // icons can be told apart.
        return shadowOf(((ImageView) row.findViewById(R.id.iv_like)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void threadLikesRepliesAndOpensTheWriter() {
        login(newPhone());
        List<String> events = new ArrayList<>();
        // The events list doubles as the subscriber key; every String event posted while the test
        // runs is recorded.
        RxBus.getDefault().subscribe(events, new RxBus.Callback<String>() {
            @Override
            public void onEvent(String event) {
                events.add(event);
            }
        });
        // Position 3 is not used for display; it comes back in the tag of the like event.
        open(new Intent().putExtra("position", 3));
        assertTrue(texts(row(0)).containsAll(Arrays.asList("小明", "真美！")));
        assertTrue(texts(row(1)).containsAll(Arrays.asList("花花", "@小明，谢谢～")));

        TextView likes = row(0).findViewById(R.id.tv_like_total);
        int before = Integer.parseInt(likes.getText().toString());
        tap(row(0).findViewById(R.id.ll_like));
        waitFor("the like", () -> likes.getText().toString().equals("" + (before + 1)));
        assertEquals(R.mipmap.funny_liked, icon(row(0)));
        // The like event carries the thread's position and the new liked state.
        waitFor("the like event", () -> events.contains("funny_comment_detail_like:3:true"));

        EditText box = thread.findViewById(R.id.et_comment);
        box.setText("同感");
        // The keyboard's send action submits the reply, just as a send key would.
        box.onEditorAction(EditorInfo.IME_ACTION_SEND);
        waitFor("the reply", () -> adapter.getData().stream().anyMatch(c -> c.getContent().equals("同感")));
        // The box is emptied after a successful send.
        assertEquals("", box.getText().toString());
        assertTrue(events.contains("funny_comment_comment"));
        waitLoaded();

        tap(row(1));
        // Tapping a reply row opens TaskMessageActivity for result, request code 78, with that
        // reply as "comment".
        ShadowActivity.IntentForResult writer = shadowOf(thread).getNextStartedActivityForResult();
        assertEquals(TaskMessageActivity.class.getName(), writer.intent.getComponent().getClassName());
        assertEquals(78, writer.requestCode);
        assertEquals("4002", ((FunnyComment) writer.intent.getSerializableExtra("comment")).getId());
        events.clear();
        // The events are cleared first, so the refresh event seen next can only come from handling
        // this result.
        shadowOf(thread).receiveResult(writer.intent, Activity.RESULT_OK, null);
        waitFor("the refresh event", () -> events.contains("funny_comment_comment"));
    }

    @Test
    public void unknownPositionEmptyReplyRowLikesAndLoginOk() {
        login(newPhone());
        // Without a "position" extra, liking the root only toasts, since the screen cannot say
        // which list row changed.
        open(new Intent());
        tap(row(0).findViewById(R.id.ll_like));
        waitForToast("数据错误，请重新进入");
        int replies = adapter.getData().size();
        ((EditText) thread.findViewById(R.id.et_comment)).onEditorAction(EditorInfo.IME_ACTION_SEND);
        waitForToast("评论内容不能为空");
        assertEquals(replies, adapter.getData().size());

        // Liking a reply is toggled on the server too, checked through the listing after each tap.
        tap(row(1).findViewById(R.id.iv_like));
        waitFor("the reply liked", () -> icon(row(1)) == R.mipmap.funny_liked);
        assertTrue(comment("4001", "4002").isIs_liked());
        tap(row(1).findViewById(R.id.iv_like));
        waitFor("the reply unliked", () -> icon(row(1)) == R.mipmap.funny_like);
        assertFalse(comment("4001", "4002").isIs_liked());

        // A login_ok event closes the thread once the looper runs.
        RxBusHelper.postTagged("login_ok");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(thread.isFinishing());
    }
}
