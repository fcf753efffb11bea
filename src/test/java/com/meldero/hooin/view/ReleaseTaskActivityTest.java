package com.meldero.hooin.view;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.location.LocationManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.meldero.hooin.HooinApp;
import com.meldero.hooin.R;
import com.meldero.hooin.http.api2.ApiClient;
import com.meldero.hooin.http.response_bean.AroundEnvelope;
import com.meldero.hooin.model.Location;
import com.meldero.hooin.widgets.ImageLinearLayout;
import com.tencent.mapsdk.raster.model.Marker;
import com.tencent.tencentmap.mapsdk.map.MapView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class ReleaseTaskActivityTest extends com.meldero.hooin.HooinTestBase {

    @Test
    public void publishFromHomeWithPictureRangeQuestionAndSexPaidFromBalance() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        MainActivity main = start(MainActivity.class, null);
        android.location.Location fix = new android.location.Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(39.90);
        fix.setLongitude(116.40);
        shadowOf((LocationManager) main.getSystemService(Activity.LOCATION_SERVICE)).simulateLocation(fix);
        waitUntil("config and fix", () -> HooinApp.configInfo != null && HooinApp.tencentLocation != null);

        main.findViewById(R.id.iv_release).performClick();
        ShadowActivity.IntentForResult toLogin = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), toLogin.intent.getComponent().getClassName());
        assertEquals(2, toLogin.requestCode);
        login("13800000002");
        shadowOf(main).receiveResult(toLogin.intent, Activity.RESULT_OK, null);
        waitUntil("the form", () -> shadowOf(main).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult toForm = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(3, toForm.requestCode);
        ReleaseTaskActivity form = start(ReleaseTaskActivity.class, toForm.intent);
        assertTrue(texts(form.getWindow().getDecorView()).contains("可用余额抵扣：5.00元"));
        assertEquals("王小明", text(form, R.id.et_contactName));

        type(form, R.id.et_title, "开业红包");
        type(form, R.id.et_content, "欢迎光临");
        takePhoto(form);
        type(form, R.id.et_money, "1");
        assertEquals("1.05元", text(form, R.id.tv_total));
        assertTrue(text(form, R.id.tv_serviceFee).endsWith("0.05元"));
        type(form, R.id.et_person, "2");

        click(form, R.id.cb_range);
        assertEquals("500", text(form, R.id.et_range));
        click(form, R.id.rl_address);
        ShadowActivity.IntentForResult toAddress = shadowOf(form).getNextStartedActivityForResult();
        assertEquals(10, toAddress.requestCode);
        shadowOf(form).receiveResult(toAddress.intent, Activity.RESULT_OK,
                new Intent().putExtra("address", new Location(39.91, 116.41, "王府井")));
        assertEquals("王府井", text(form, R.id.tv_address));

        click(form, R.id.rb_question);
        type(form, R.id.et_question, "一加一等于几");
        type(form, R.id.et_answer, "2");
        click(form, R.id.tv_answer_add);
        type(form, R.id.et_answer, "3");
        click(form, R.id.tv_answer_add);
        assertEquals("添加成功", latestToast());
        ViewGroup answers = form.findViewById(R.id.rg_answers);
        ((ViewGroup) answers.getChildAt(0)).getChildAt(0).performClick();

        click(form, R.id.txt_sex);
        ShadowActivity.IntentForResult toSex = shadowOf(form).getNextStartedActivityForResult();
        DialogSelectSexActivity sex = start(DialogSelectSexActivity.class, toSex.intent);
        click(sex, R.id.tv_woman);
        shadowOf(form).receiveResult(toSex.intent, shadowOf(sex).getResultCode(), shadowOf(sex).getResultIntent());
        assertEquals("女", text(form, R.id.txt_sex));

        click(form, R.id.cb_deduction);
        type(form, R.id.et_deduction, "1.05");
        assertEquals("0.00元", text(form, R.id.tv_total));
        click(form, R.id.tv_submit);
        waitForToast("发布成功");
        assertTrue(form.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
        assertEquals(395, ApiClient.getInstance().getApi().getMyUserInfo().blockingFirst().getData().getBalance());

        shadowOf(main).receiveResult(toForm.intent, Activity.RESULT_OK, null);
        MapView map = main.findViewById(R.id.mapview);
        waitUntil("the new marker", () -> {
            for (Marker m : map.getMap().getMarkers())
                if ("开业红包".equals(((AroundEnvelope) m.getTag()).getTitle())) return true;
            return false;
        });
    }

    /** The add button, the photo menu's camera entry, and the camera writing its picture. */
    private static void takePhoto(ReleaseTaskActivity form) throws Exception {
        ImageLinearLayout images = form.findViewById(R.id.il_images);
        int before = images.getImageList().size();
        images.getChildAt(images.getChildCount() - 1).performClick();
        ShadowActivity.IntentForResult toMenu = shadowOf(form).getNextStartedActivityForResult();
        DialogSelectPhotoActivity menu = start(DialogSelectPhotoActivity.class, toMenu.intent);
        click(menu, R.id.tv_take_photo);
        shadowOf(form).receiveResult(toMenu.intent, shadowOf(menu).getResultCode(), shadowOf(menu).getResultIntent());
        ShadowActivity.IntentForResult toCamera = shadowOf(form).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, toCamera.intent.getAction());
        Uri out = toCamera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(64, 48, java.awt.image.BufferedImage.TYPE_INT_RGB),
                "jpg", new File(out.getPath()));
        shadowOf(form).receiveResult(toCamera.intent, Activity.RESULT_OK, null);
        waitUntil("the upload", () -> images.getImageList().size() == before + 1);
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
