/*
 * Tests the detail screen of a funny post. A post from the first page of the list is passed as
 * "data" with its list "position"; the header at adapter position 0 shows the post, and comment
 * rows follow, each one position lower than its index in the adapter's data. The tests cover
 * liking the post and the change event that names the position, commenting through
 * TaskMessageActivity, opening a comment thread, the login needed when logged out, liking and
 * deleting one's own comment, and rows reacting to the events a thread posts.
 */
package com.meldero.hooin.view;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.rxbus.RxBus;
import com.meldero.hooin.HooinTestBase;
import com.meldero.hooin.R;
import com.meldero.hooin.adapter.FunnyDetailCommentAdapter;
import com.meldero.hooin.http.api2.ApiClient;
import com.meldero.hooin.http.response_bean.FunnyComment;
import com.meldero.hooin.http.response_bean.FunnyInfo;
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

public class FunnyDetailActivityTest extends HooinTestBase {
    /**
     * Set by open(); the helpers below read these.
     */
    private FunnyDetailActivity detail;
    private RecyclerView rv;
    private FunnyDetailCommentAdapter adapter;

    /** Lets the fake clock run too, so delayed posts and animations (the auto refresh) happen. */
    static FunnyInfo post(String id) {
        // Only the first page of twenty posts is searched; a missing id throws AssertionError.
        for (FunnyInfo info : ApiClient.getInstance().getApi().getFunnyList(0, 20).blockingFirst().getData().getItems())
            if (info.getId().equals(id)) return info;
        throw new AssertionError("no post " + id);
    }

    private void open(String id, int position) {
        detail = start(FunnyDetailActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                FunnyDetailActivity.class).putExtra("data", post(id)).putExtra("position", position));
        rv = detail.findViewById(R.id.rv_list);
        adapter = (FunnyDetailCommentAdapter) rv.getAdapter();
        // Each post here has one page of comments: the footer says so once they are shown.
        waitFor("the comments", () -> texts(detail.findViewById(R.id.refreshLayout)).contains("No More Data"));
        waitLoaded();
    }

    private void waitLoaded() {
        SmartRefreshLayout refresh = detail.findViewById(R.id.refreshLayout);
        // Both conditions are needed: the header can be in place while a refresh is still running.
        waitFor("the comments", () -> adapter.getHeaderLayoutCount() == 1 && refresh.getState() == RefreshState.None);
    }

    /** The shown row of the comment with this id. */
    private View row(String commentId) {
        // Finds the comment's index in the data, going past the end with IndexOutOfBoundsException
        // if it is absent; the row sits at index plus one because of the header, and is scrolled
        // to and laid out before its holder is read.
        int i = 0;
        while (!adapter.getData().get(i).getId().equals(commentId)) i++;
        rv.scrollToPosition(i + 1);
        shadowOf(Looper.getMainLooper()).idle();
        return rv.findViewHolderForAdapterPosition(i + 1).itemView;
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static int icon(View row) {
        return shadowOf(((ImageView) row.findViewById(R.id.iv_like)).getDrawable()).getCreatedFromResId();
    }

    private static String comment(String post, String content, String root) {
        // Posts a comment through the API and returns its new id; root "" makes a top-level
        // comment, otherwise a reply under that root.
        return ApiClient.getInstance().getApi().postFunnyComment(post, content, "", "", root).blockingFirst().getData().getId();
    }

    @Test
    public void detailLikesCommentsAndOpensAThread() {
        loadConfig();
        login(newPhone());
        List<String> events = new ArrayList<>();
        RxBus.getDefault().subscribe(events, new RxBus.Callback<String>() {
            @Override
            public void onEvent(String event) {
                events.add(event);
            }
        });
        open("3001", 2);
        View header = rv.findViewHolderForAdapterPosition(0).itemView;
        assertTrue(texts(header).containsAll(Arrays.asList("花花", "今天的晚霞特别好看。")));
        assertEquals(View.VISIBLE, header.findViewById(R.id.gl_images).getVisibility());
        // A root's row also shows its replies inline, as the replier's name followed by the reply
        // text.
        assertTrue(texts(row("4001")).containsAll(Arrays.asList("小明", "真美！", "花花@小明，谢谢～")));

        int likes = Integer.parseInt(text(header, R.id.tv_like_total));
        tap(detail, R.id.ll_detail_like);
        waitFor("the like", () -> text(header, R.id.tv_like_total).equals("" + (likes + 1)));
        assertEquals("已赞", text(detail.findViewById(R.id.ll_detail_like), R.id.tv_detail_like));
        // The change event names the list position given at start, followed by the post's new
        // state.
        waitFor("the change event", () -> events.stream().anyMatch(e -> e.startsWith("funny_detail_change:2:{")));

        int comments = Integer.parseInt(text(header, R.id.tv_comment_total));
        tap(detail, R.id.ll_detail_comment);
        TaskMessageActivity writer = follow(detail, TaskMessageActivity.class);
        ((EditText) writer.findViewById(R.id.et_content)).setText("看着真舒服");
        tap(writer, R.id.tv_submit);
        waitForToast("\u8bc4\u8bba\u6210\u529f");
        assertTrue(writer.isFinishing());
        // The writer's result code is fed back to the detail, which then reloads with the new
        // comment on top.
        shadowOf(detail).receiveResult(writer.getIntent(), shadowOf(writer).getResultCode(), null);
        waitFor("the new comment", () -> adapter.getData().get(0).getContent().equals("看着真舒服"));
        waitLoaded();
        // The header's comment count goes up by one, both as a number and in the "共…条评论" line.
        assertEquals("" + (comments + 1), text(header, R.id.tv_comment_total));
        assertTrue(texts(header).contains("共" + (comments + 1) + "条评论"));

        tap(row("4001"));
        Intent thread = shadowOf(detail).getNextStartedActivity();
        assertEquals(FunnyCommentActivity.class.getName(), thread.getComponent().getClassName());
        assertEquals("4001", ((FunnyComment) thread.getSerializableExtra("data")).getId());
        // The position handed to the thread is the comment's index in the data, which is what the
        // thread's events later refer to.
        assertEquals("4001", adapter.getItem(thread.getIntExtra("position", -1)).getId());

        // Scrolling to the top lays the header out again before its share icon is tapped.
        rv.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        tap(header.findViewById(R.id.iv_share));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void showsThePostAndTakesALikeBeforeTheRefreshRuns() {
        login(newPhone());
        // The like count is read from the list before the screen opens, so the expected count is
        // one more.
        int likes = post("3001").getNumber_of_likes();
        detail = start(FunnyDetailActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                FunnyDetailActivity.class).putExtra("data", post("3001")).putExtra("position", 2));
        View shown = detail.getWindow().getDecorView();
        assertTrue(texts(shown).contains("今天的晚霞特别好看。"));
        tap(detail, R.id.ll_detail_like);
        waitUntil("the like", () -> text(shown, R.id.tv_like_total).equals("" + (likes + 1)));
        assertEquals("已赞", text(shown, R.id.tv_detail_like));
    }

    @Test
    public void commentNeedsLoginAndOwnCommentIsLikedAndDeleted() {
        // No login has happened yet, so commenting first needs a login.
        open("3003", 0);
        tap(detail, R.id.ll_detail_comment);
        // The detail asks for login with request code 401.
        ShadowActivity.IntentForResult login = shadowOf(detail).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
        assertEquals(401, login.requestCode);
        // A login_ok event closes the detail once the looper runs.
        RxBusHelper.postTagged("login_ok");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(detail.isFinishing());

        login(newPhone());
        // The comment is created before the screen opens, so it arrives with the first load.
        String mine = comment("3003", "我的评论", "");
        open("3003", 0);
        View row = row(mine);
        // The delete control shows only on the user's own comment.
        assertEquals(View.VISIBLE, row.findViewById(R.id.ll_delete).getVisibility());
        tap(row.findViewById(R.id.ll_like));
        // A fresh comment has no likes, so one tap brings the count to 1.
        waitFor("the comment like", () -> text(row, R.id.tv_like_total).equals("1"));
        assertEquals(R.mipmap.funny_liked, icon(row));
        tap(row.findViewById(R.id.ll_delete));
        waitFor("the row removed", () -> adapter.getData().stream().noneMatch(c -> c.getId().equals(mine)));
        waitLoaded();
        assertFalse(texts(rv).contains("我的评论"));
    }

    @Test
    public void threadEventsUpdateTheRows() {
        login(newPhone());
        String root = comment("3002", "根评论", "");
        open("3002", 1);
        // Events use the comment's index in the data, not the adapter position that row() offsets
        // for the header.
        int index = adapter.getData().indexOf(adapter.getData().stream().filter(c -> c.getId().equals(root)).findFirst().get());
        // This is the event a thread posts after a like, here posted directly.
        RxBusHelper.post("funny_comment_detail_like:" + index + ":true");
        waitFor("the liked row", () -> text(row(root), R.id.tv_like_total).equals("1"));
        assertEquals(R.mipmap.funny_liked, icon(row(root)));

        // A reply is added through the API; only the comment event makes the detail reload so it
        // shows in the root's row.
        comment("3002", "楼中楼", root);
        RxBusHelper.post("funny_comment_comment");
        waitFor("the reply in the row", () -> texts(row(root)).contains("楼中楼"));
    }
}
