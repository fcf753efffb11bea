/*
 * Drives the release form end to end against the test server. One test starts from the main screen
 * and pays entirely from the balance. One walks every validation toast in order. One checks the
 * fee, total and deduction arithmetic as amounts are typed. One leaves an envelope unpaid, so
 * WeChat Pay is requested and its response closes the form. Results of launched screens are fed
 * back by hand with receiveResult, and each step waits for the screen's asynchronous work before
 * asserting, checking outcomes through the API as well as through the views.
 */
package com.meldero.hooin.view;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.location.LocationManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.meldero.hooin.HooinApp;
import com.meldero.hooin.R;
import com.meldero.hooin.http.api2.ApiClient;
import com.meldero.hooin.http.response_bean.AroundEnvelope;
import com.meldero.hooin.http.response_bean.EnvelopeDetail;
import com.meldero.hooin.http.response_bean.MyPublishedEnvelope;
import com.meldero.hooin.model.Location;
import com.meldero.hooin.util.AppUtils;
import com.meldero.hooin.widgets.ImageLinearLayout;
import com.meldero.hooin.wxapi.WXPayEntryActivity;
import com.mabeijianxi.smallvideorecord2.MediaRecorderActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mapsdk.raster.model.Marker;
import com.tencent.tencentmap.mapsdk.map.MapView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class ReleaseTaskActivityTest extends com.meldero.hooin.HooinTestBase {

    @Test
    public void publishFromHomeWithPictureRangeQuestionAndSexPaidFromBalance() throws Exception {
        // Location permissions are granted before MainActivity starts, and the fix is simulated
        // once it runs, so the wait below can see both the loaded config and a location.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        MainActivity main = start(MainActivity.class, null);
        android.location.Location fix = new android.location.Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(39.90);
        fix.setLongitude(116.40);
        shadowOf((LocationManager) main.getSystemService(Activity.LOCATION_SERVICE)).simulateLocation(fix);
        waitUntil("config and fix", () -> HooinApp.configInfo != null && HooinApp.tencentLocation != null);

        // No user is logged in yet, so the release button must first ask for a login, with the
        // request code the main screen keeps for releasing.
        main.findViewById(R.id.iv_release).performClick();
        ShadowActivity.IntentForResult toLogin = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), toLogin.intent.getComponent().getClassName());
        assertEquals(main.requestLoginForRelease, toLogin.requestCode);
        login("13800000002");
        // The balance is read after login and before publishing, so the last assertion can check
        // that exactly 105 cents were deducted.
        int balance = ApiClient.getInstance().getApi().getMyUserInfo().blockingFirst().getData().getBalance();
        shadowOf(main).receiveResult(toLogin.intent, Activity.RESULT_OK, null);
        // After the login result arrives, the main screen opens the form asynchronously, so the
        // test waits for the pending form intent.
        waitUntil("the form", () -> shadowOf(main).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult toForm = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(main.requestRelease, toForm.requestCode);
        ReleaseTaskActivity form = start(ReleaseTaskActivity.class, toForm.intent);
        // The form shows the balance passed in from the main screen, converted from cents to yuan.
        // The contact name is prefilled from the same user info.
        assertTrue(texts(form.getWindow().getDecorView()).contains("可用余额抵扣：" + AppUtils.centsToYuan(balance) + "元"));
        assertEquals("王小明", text(form, R.id.et_contactName));

        type(form, R.id.et_title, "开业红包");
        type(form, R.id.et_content, "欢迎光临");
        takePhoto(form);
        type(form, R.id.et_money, "1");
        // An amount of 1 yuan gives a 5% fee of 0.05, so the total is 1.05.
        assertEquals("1.05元", text(form, R.id.tv_total));
        assertTrue(text(form, R.id.tv_serviceFee).endsWith("0.05元"));
        type(form, R.id.et_person, "2");

        // Ticking the range box fills in a default radius of 500.
        tap(form, R.id.cb_range);
        assertEquals("500", text(form, R.id.et_range));
        tap(form, R.id.rl_address);
        ShadowActivity.IntentForResult toAddress = shadowOf(form).getNextStartedActivityForResult();
        assertEquals(10, toAddress.requestCode);
        // The address picker's answer is simulated with a Location parcel under "address", and the
        // form shows its name.
        shadowOf(form).receiveResult(toAddress.intent, Activity.RESULT_OK,
                new Intent().putExtra("address", new Location(39.91, 116.41, "王府井")));
        assertEquals("王府井", text(form, R.id.tv_address));

        tap(form, R.id.rb_question);
        type(form, R.id.et_question, "一加一等于几");
        addAnswers(form, "2", "3");
        // Each answer row is a ViewGroup whose first child is its radio button. Clicking it here
        // marks the first answer, "2", as the correct one.
        ViewGroup answers = form.findViewById(R.id.rg_answers);
        ((ViewGroup) answers.getChildAt(0)).getChildAt(0).performClick();

        tap(form, R.id.txt_sex);
        ShadowActivity.IntentForResult toSex = shadowOf(form).getNextStartedActivityForResult();
        DialogSelectSexActivity sex = start(DialogSelectSexActivity.class, toSex.intent);
        tap(sex, R.id.tv_woman);
        // The sex dialog's own result code and intent are forwarded to the form, which then shows
        // the chosen value.
        shadowOf(form).receiveResult(toSex.intent, shadowOf(sex).getResultCode(), shadowOf(sex).getResultIntent());
        assertEquals("女", text(form, R.id.txt_sex));

        tap(form, R.id.cb_deduction);
        // Deducting the full 1.05 brings the total to 0.00. Submitting then finishes the form with
        // RESULT_OK and lowers the balance by 105 cents.
        type(form, R.id.et_deduction, "1.05");
        assertEquals("0.00元", text(form, R.id.tv_total));
        tap(form, R.id.tv_submit);
        waitForToast("发布成功");
        assertTrue(form.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
        assertEquals(balance - 105, ApiClient.getInstance().getApi().getMyUserInfo().blockingFirst().getData().getBalance());

        // Returning RESULT_OK to the main screen makes it refresh the map, and the new envelope is
        // found by the title held in a marker's tag.
        shadowOf(main).receiveResult(toForm.intent, Activity.RESULT_OK, null);
        MapView map = main.findViewById(R.id.mapview);
        // A one-slot array holds the match because the lambda can only capture effectively final
        // locals.
        AroundEnvelope[] shown = new AroundEnvelope[1];
        waitUntil("the new marker", () -> {
            for (Marker m : map.getMap().getMarkers())
                if ("开业红包".equals(((AroundEnvelope) m.getTag()).getTitle())) shown[0] = (AroundEnvelope) m.getTag();
            return shown[0] != null;
        });
        // The map entry carries the one photo and "exam" as how_to_get, matching the question type
        // chosen on the form.
        assertEquals(1, shown[0].getImages().size());
        assertEquals("exam", shown[0].getHow_to_get());
    }

    @Test
    public void validationToastsInOrderAndAnUnfinishedUploadIsLeftOut() throws Exception {
        // Each submit reports only the first failing check, so the toasts prove the order: title,
        // content, a non-zero amount, person count, an address when range is on, radius, a
        // non-blank password, question, answers, then a marked answer.
        ReleaseTaskActivity form = openForm(newPhone());
        submitSays(form, "请输入标题");
        type(form, R.id.et_title, "周末红包");
        submitSays(form, "请输入正文内容");
        type(form, R.id.et_content, "来玩");
        type(form, R.id.et_money, "0");
        submitSays(form, "请输入金额");
        type(form, R.id.et_money, "2");
        submitSays(form, "请输入人数");
        type(form, R.id.et_person, "2");
        tap(form, R.id.cb_range);
        submitSays(form, "请选择位置信息");
        tap(form, R.id.rl_address);
        shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("address", new Location(31.2, 121.5, "外滩")));
        type(form, R.id.et_range, "");
        submitSays(form, "请输入领取半径");
        type(form, R.id.et_range, "800");
        tap(form, R.id.rb_password);
        // A single space counts as no password.
        type(form, R.id.et_password, " ");
        submitSays(form, "请输入口令");
        tap(form, R.id.rb_question);
        submitSays(form, "请输入问题");
        // Adding an answer is refused with its own toast while no question is typed, and again
        // while the answer field is empty.
        tap(form, R.id.tv_answer_add);
        assertEquals("请先输入问题", latestToast());
        type(form, R.id.et_question, "哪个是红色");
        submitSays(form, "请输入问题答案");
        tap(form, R.id.tv_answer_add);
        assertEquals("答案不能为空", latestToast());
        addAnswers(form, "苹果", "香蕉");
        submitSays(form, "请选择正确的答案");
        ((ViewGroup) ((ViewGroup) form.findViewById(R.id.rg_answers)).getChildAt(0)).getChildAt(0).performClick();

        ImageLinearLayout images = pickFromGallery(form, newPicture());
        // One main-looper message at a time: the upload's answer, a later message, has not run yet.
        runTasksUntil(() -> images.getChildCount() >= 2);
        // Two children are present while the uploaded list is still empty: the picked picture is
        // on screen, but its upload has not reported back.
        assertEquals(2, images.getChildCount());
        assertTrue(images.getImageList().isEmpty());
        // Submitting now still publishes. The submit button becoming clickable again is the sign
        // that the server has answered.
        tap(form, R.id.tv_submit);
        waitUntil("the answer", () -> form.findViewById(R.id.tv_submit).isClickable());
        assertEquals(1, published().size());
        EnvelopeDetail sent = ApiClient.getInstance().getApi().getEnvelopeDetail(published().get(0).getId())
                .blockingFirst().getData();
        // The unfinished upload is left out of the stored envelope. The envelope has no issue time
        // yet, and the form stays open.
        assertTrue(sent.getImages().isEmpty());
        assertEquals(java.util.Arrays.asList("苹果", "香蕉"), sent.getExam().getOptions());
        assertEquals("", published().get(0).getIssued_at());
        assertFalse(form.isFinishing());
    }

    @Test
    public void feeAndTotalFollowTheAmountAndTheBalanceCapsTheDeduction() {
        ReleaseTaskActivity form = openForm(newPhone());
        // Input is cut to two decimals, so 12.345 becomes 12.34. Its 5% fee of 0.617 is shown as
        // 0.62, giving 12.96 in all.
        type(form, R.id.et_money, "12.345");
        assertEquals("12.34", text(form, R.id.et_money));
        assertEquals("服务费（费率5.0%，最低0.01元）0.62元", text(form, R.id.tv_serviceFee));
        assertEquals("12.96元", text(form, R.id.tv_total));
        // For 0.1 the 5% fee of 0.005 is below the 0.01 minimum, so the fee is 0.01 and the total
        // 0.11.
        type(form, R.id.et_money, "0.1");
        assertTrue(text(form, R.id.tv_serviceFee).endsWith("）0.01元"));
        assertEquals("0.11元", text(form, R.id.tv_total));
        // A leading zero accepts no further digit, and a lone dot is given a leading zero.
        type(form, R.id.et_money, "05");
        assertEquals("0", text(form, R.id.et_money));
        type(form, R.id.et_money, ".");
        assertEquals("0.", text(form, R.id.et_money));
        type(form, R.id.et_money, "40");
        // For 40 yuan the fee is 2.00, giving 42.00.
        assertEquals("42.00元", text(form, R.id.tv_total));
        tap(form, R.id.cb_deduction);
        // A new user's balance is 0.00, so a deduction of 1 is rejected and the field is left
        // empty. A lone dot becomes "0." and leaves the total unchanged.
        assertTrue(texts(form.getWindow().getDecorView()).contains("可用余额抵扣：0.00元"));
        type(form, R.id.et_deduction, "1");
        assertEquals("", text(form, R.id.et_deduction));
        assertEquals("42.00元", text(form, R.id.tv_total));
        type(form, R.id.et_deduction, ".");
        assertEquals("0.", text(form, R.id.et_deduction));
        assertEquals("42.00元", text(form, R.id.tv_total));
    }

    @Test
    public void unpaidEnvelopeAsksWeChatPayAndClosesOnItsResult() throws Exception {
        // WeChat is made available so the unpaid envelope can ask for payment.
        installWeChat();
        ReleaseTaskActivity form = openForm(newPhone());
        type(form, R.id.et_title, "视频红包");
        type(form, R.id.et_content, "看视频");
        takePhoto(form);
        // After switching to video, the media strip still counts as fully uploaded, and tapping
        // its first child opens the recorder.
        tap(form, R.id.cb_video);
        ImageLinearLayout media = form.findViewById(R.id.il_images);
        assertTrue(media.isAllUploaded());
        media.getChildAt(0).performClick();
        Activity recorder = follow(form, MediaRecorderActivity.class);
        // The recorder's next intent carries the recorded file under "video_uri". Width and height
        // are registered for that path in the shadow retriever, so the form can read the video's
        // size when the intent reaches onNewIntent.
        Intent recorded = shadowOf(recorder).getNextStartedActivity();
        String video = recorded.getStringExtra("video_uri");
        ShadowMediaMetadataRetriever.addMetadata(video, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "640");
        ShadowMediaMetadataRetriever.addMetadata(video, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "360");
        form.onNewIntent(recorded);
        // The wait ends once the media list holds exactly one entry.
        waitUntil("the video upload", () -> media.getImageList().size() == 1);
        assertTrue(media.isAllUploaded());
        type(form, R.id.et_money, "0.5");
        type(form, R.id.et_person, "1");
        tap(form, R.id.rb_question);
        type(form, R.id.et_question, "哪个是红色");
        // Three answers are added. Marking the third after the first unchecks the first, so only
        // one answer is marked at a time.
        addAnswers(form, "香蕉", "西瓜", "苹果");
        ViewGroup answers = form.findViewById(R.id.rg_answers);
        RadioButton first = (RadioButton) ((ViewGroup) answers.getChildAt(0)).getChildAt(0);
        first.performClick();
        ((ViewGroup) answers.getChildAt(2)).getChildAt(0).performClick();
        assertFalse(first.isChecked());
        ((ViewGroup) answers.getChildAt(1)).findViewById(R.id.iv_close).performClick();
        assertEquals(2, answers.getChildCount());

        shadowOf(form).clearNextStartedActivities(); // the photo menu and camera opened above
        tap(form, R.id.tv_submit);
        // With the earlier intents cleared, this wait sees only the intent started by the payment
        // step.
        waitUntil("WeChat Pay", () -> shadowOf(form).peekNextStartedActivity() != null);
        // The pay intent's extras are read back into a PayReq, and its prepay id must end with the
        // new envelope's id.
        PayReq pay = new PayReq();
        pay.fromBundle(shadowOf(form).getNextStartedActivity().getExtras());
        String id = published().get(0).getId();
        assertEquals("wx0000000000stub", pay.appId);
        assertTrue(pay.prepayId.endsWith(id));
        EnvelopeDetail sent = ApiClient.getInstance().getApi().getEnvelopeDetail(id).blockingFirst().getData();
        assertEquals(1, sent.getVideos().size());
        // Until payment the envelope has an empty issue time, although its video is already
        // stored.
        assertEquals("", published().get(0).getIssued_at());

        PayResp cancelled = new PayResp();
        // A cancelled payment leaves the form open. The looper is idled so any posted handling has
        // run before the check.
        cancelled.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        start(WXPayEntryActivity.class, new Intent()).onResp(cancelled);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse(form.isFinishing());
        // Once the server settles the payment, a successful response finishes the form with the
        // success toast and RESULT_OK.
        server.settlePayment(id);
        start(WXPayEntryActivity.class, new Intent()).onResp(new PayResp());
        waitForToast("发布成功");
        assertTrue(form.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
        // Another user can then claim it by answering "1", the index of the marked answer after
        // the removal.
        login(newPhone());
        assertTrue(ApiClient.getInstance().getApi().robEnvelope(id, java.util.Collections.singletonMap("answer", "1"))
                .blockingFirst().isSuccess());
    }

    /**
     * Logs in as the given user, loads the config, and opens the form with that user's info under
     * "userInfo".
     */
    private static ReleaseTaskActivity openForm(String phone) {
        login(phone);
        loadConfig();
        return start(ReleaseTaskActivity.class, new Intent(RuntimeEnvironment.getApplication(), ReleaseTaskActivity.class)
                .putExtra("userInfo", ApiClient.getInstance().getApi().getMyUserInfo().blockingFirst().getData()));
    }

    /**
     * Returns the logged-in user's first page of up to ten published envelopes.
     */
    private static List<MyPublishedEnvelope> published() {
        return ApiClient.getInstance().getApi().getPublishedEnvelopes(0, 10).blockingFirst().getData().getItems();
    }

    /**
     * Taps submit and checks that the newest toast is the expected one.
     */
    private static void submitSays(ReleaseTaskActivity form, String toast) {
        tap(form, R.id.tv_submit);
        assertEquals(toast, latestToast());
    }

    private static void addAnswers(ReleaseTaskActivity form, String... answers) {
        // Each answer is typed and added. The test then checks the success toast and that the
        // answer field was cleared for the next one.
        for (String answer : answers) {
            type(form, R.id.et_answer, answer);
            tap(form, R.id.tv_answer_add);
            assertEquals("添加成功", latestToast());
            assertEquals("", text(form, R.id.et_answer));
        }
    }

    /** The add button, the photo menu's camera entry, and the camera writing its picture. */
    private static void takePhoto(ReleaseTaskActivity form) throws Exception {
        ImageLinearLayout images = form.findViewById(R.id.il_images);
        int before = images.getImageList().size();
        // The add button leads to the photo menu, whose camera entry must start an image capture.
        ShadowActivity.IntentForResult toCamera = pickVia(form, images, R.id.tv_take_photo);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, toCamera.intent.getAction());
        Uri out = toCamera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // A 64 by 48 JPEG is written at the capture intent's output path, as a camera would,
        // before RESULT_OK is returned.
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(64, 48, java.awt.image.BufferedImage.TYPE_INT_RGB),
                "jpg", new File(out.getPath()));
        shadowOf(form).receiveResult(toCamera.intent, Activity.RESULT_OK, null);
        // Success means one more entry in the uploaded image list than before.
        waitUntil("the upload", () -> images.getImageList().size() == before + 1);
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
        // Idling the main looper runs any work the text change posted before the caller asserts.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
