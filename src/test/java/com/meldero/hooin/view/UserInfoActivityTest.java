/*
 * Exercises the profile screen and the name editor against the test server, starting the profile
 * with the user fetched through the API. Avatar changes take the route a user would: tap the
 * avatar, pick in the photo sheet, then answer the camera or gallery picker through activity
 * results. The new avatar URL is then fetched over HTTP and its bytes compared with what was
 * written. choose must run before its picker is answered, and waitForAvatar only after that
 * answer, because it waits for the avatar to move away from its value at entry.
 */
package com.meldero.hooin.view;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.meldero.hooin.HooinApp;
import com.meldero.hooin.HooinTestBase;
import com.meldero.hooin.R;
import com.meldero.hooin.http.api2.ApiClient;
import com.meldero.hooin.http.response_bean.UserInfo;

import org.junit.Test;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.io.File;
import java.nio.file.Files;
import java.util.Base64;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The profile screen (UserInfoActivity) and its name editor (ModifyUserInfoActivity). */
public class UserInfoActivityTest extends HooinTestBase {
    /**
     * The same bytes are written as the camera output and as the gallery file, and must come back
     * unchanged from the store.
     */
    private static final byte[] PNG = Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAABAAAAAQCAIAAACQkWg2AAAAFkl"
            + "EQVR42mN4ZmNEEmIY1TCqYfhqAAB1l1QQ9P6KugAAAABJRU5ErkJggg==");

    private static UserInfoActivity profile() {
        UserInfo info = ApiClient.getInstance().getApi().getMyUserInfo().blockingFirst().getData();
        // Tests read this extra back from the activity's intent and wait for its avatar field to
        // change.
        return start(UserInfoActivity.class, new Intent().putExtra("user_info", info));
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Taps the avatar, chooses in the photo sheet and hands its answer back: the picker that opens. */
    private static IntentForResult choose(UserInfoActivity a, int choice) {
        // Tap the avatar, then take the sheet the profile started for result and run it as a real
        // activity with that intent. Click the choice and hand the sheet's result code and intent
        // back to the profile, which then starts the picker returned below.
        a.findViewById(R.id.riv_logo).performClick();
        IntentForResult sheet = shadowOf(a).getNextStartedActivityForResult();
        DialogSelectPhotoActivity d = start(DialogSelectPhotoActivity.class, sheet.intent);
        d.findViewById(choice).performClick();
        shadowOf(a).receiveResult(sheet.intent, shadowOf(d).getResultCode(), shadowOf(d).getResultIntent());
        return shadowOf(a).getNextStartedActivityForResult();
    }

    private static void waitForAvatar(UserInfo shown, byte[] expected) throws Exception {
        String before = shown.getAvatar();
        // Polls until the avatar differs from its value at entry, so every upload in a test must
        // produce a new URL.
        waitUntil("avatar upload", () -> !shown.getAvatar().equals(before));
        // The URL must lie under the store base URL, and a plain HTTP GET on it must return
        // exactly the expected bytes.
        assertTrue(shown.getAvatar().startsWith(HooinApp.getStoreBaseUrl()));
        byte[] served = new OkHttpClient().newCall(new Request.Builder().url(shown.getAvatar()).build())
                .execute().body().bytes();
        assertArrayEquals(expected, served);
    }

    private static ModifyUserInfoActivity edit(int type, String info) {
        return start(ModifyUserInfoActivity.class, new Intent().putExtra("title_type", type).putExtra("info", info));
    }

    @Test
    public void showsProfileAndUploadsAvatarFromCameraOrGallery() throws Exception {
        String phone = newPhone();
        login(phone);
        loadConfig();
        UserInfoActivity a = profile();
        assertEquals(phone, text(a, R.id.tv_phone_num));
        // A new account's nickname is the prefix 用户 followed by the phone from index 7 on, which
        // is the last four digits of an eleven-digit number.
        assertEquals("用户" + phone.substring(7), text(a, R.id.tv_nick_name));
        UserInfo shown = (UserInfo) a.getIntent().getSerializableExtra("user_info");

        IntentForResult camera = choose(a, R.id.tv_take_photo);
        // The camera intent names its output file in EXTRA_OUTPUT. The test plays the camera by
        // writing the image there and then reporting RESULT_OK with no data.
        Files.write(new File(((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()).toPath(), PNG);
        shadowOf(a).receiveResult(camera.intent, Activity.RESULT_OK, null);
        waitForAvatar(shown, PNG);

        IntentForResult gallery = choose(a, R.id.tv_pick_photo);
        File picked = new File(a.getCacheDir(), "picked.png");
        Files.write(picked.toPath(), PNG);
        Uri uri = Uri.parse("content://gallery/images/7");
        // The gallery answers with a content URI, and this cursor returns the cached file's path
        // for any column, so resolving the URI yields that file.
        shadowOf(a.getContentResolver()).setCursor(uri, new BaseCursor() {
            @Override public boolean moveToFirst() { return true; }
            @Override public int getColumnIndexOrThrow(String column) { return 0; }
            @Override public String getString(int column) { return picked.getPath(); }
            @Override public void close() { }
        });
        shadowOf(a).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(uri));
        // This second wait measures against the camera's avatar, so the gallery upload must yield
        // yet another URL.
        waitForAvatar(shown, PNG);
    }

    @Test
    public void theMineTabShowsTheNewAvatar() throws Exception {
        login(newPhone());
        loadConfig();
        MainActivity main = start(MainActivity.class, null);
        main.findViewById(R.id.rl_mine).performClick();
        // After tapping rl_mine, fragment index 2 is the mine tab. Its view is kept so its avatar
        // can be tapped later.
        View mine = main.getSupportFragmentManager().getFragments().get(2).getView();
        UserInfoActivity a = profile();
        UserInfo shown = (UserInfo) a.getIntent().getSerializableExtra("user_info");
        IntentForResult camera = choose(a, R.id.tv_take_photo);
        Files.write(new File(((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()).toPath(), PNG);
        shadowOf(a).receiveResult(camera.intent, Activity.RESULT_OK, null);
        waitForAvatar(shown, PNG);
        // The tab hands the user it shows to the profile it opens.
        waitUntil("the tab's avatar", () -> {
            // Each poll taps again and reads the newly started intent, so it sees the user the tab
            // currently holds.
            tap(mine.findViewById(R.id.iv_avatar));
            UserInfo passed = (UserInfo) shadowOf(main).getNextStartedActivity().getSerializableExtra("user_info");
            return passed != null && shown.getAvatar().equals(passed.getAvatar());
        });
    }

    @Test
    public void editedNicknameIsSavedAndShownOnTheProfile() {
        String phone = newPhone();
        login(phone);
        UserInfoActivity profile = profile();
        profile.findViewById(R.id.ll_nick_name).performClick();
        // follow picks up the editor the profile started; its field opens with the current
        // nickname.
        ModifyUserInfoActivity edit = follow(profile, ModifyUserInfoActivity.class);
        EditText field = edit.findViewById(R.id.et_info);
        assertEquals("用户" + phone.substring(7), field.getText().toString());
        field.setText("新昵称");
        edit.findViewById(R.id.tv_save).performClick();
        waitForToast("修改成功");
        assertTrue(edit.isFinishing());
        // Both the profile's nickname row and the server must hold the new name after saving.
        assertEquals("新昵称", text(profile, R.id.tv_nick_name));
        assertEquals("新昵称", ApiClient.getInstance().getApi().getMyUserInfo().blockingFirst().getData().getNick_name());
    }

    @Test
    public void emptyNameIsRefusedAndAnUnknownTypeCloses() {
        login(newPhone());
        // Type 1 edits the nickname and type 2 the real name, as their refusal toasts show. Type 3
        // is unknown and closes the screen with the data-error toast.
        ModifyUserInfoActivity nick = edit(1, "旧昵称");
        // The delete icon empties the field, and idling lets that change settle before saving.
        nick.findViewById(R.id.iv_delete).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        nick.findViewById(R.id.tv_save).performClick();
        assertEquals("请输入昵称", latestToast());
        assertFalse(nick.isFinishing());

        ModifyUserInfoActivity real = edit(2, null);
        ((EditText) real.findViewById(R.id.et_info)).onEditorAction(EditorInfo.IME_ACTION_GO);
        assertEquals("请输入真实姓名", latestToast());
        assertFalse(real.isFinishing());

        assertTrue(edit(3, "x").isFinishing());
        assertEquals("数据错误", latestToast());
    }
}
