package com.meldero.hooin;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meldero.hooin.http.api2.ApiClient;
import com.meldero.hooin.http.response_bean.ConfigInfo;
import com.meldero.hooin.http.response_bean.TokenInfo;
import com.meldero.hooin.util.AppUtils;
import com.meldero.hooin.util.PrefsHelper;
import com.meldero.hooin.view.DialogSelectPhotoActivity;
import com.meldero.hooin.widgets.ImageLinearLayout;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.xinchao.rxtools.common.base.JsonUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.HooinServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app under Robolectric against the backend stand-in, started in-process. The
 * app's singletons outlive a test in the sandbox, so each test starts from a fresh app state.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class HooinTestBase {
    protected static HooinServer server;
    private static Class<?> serverOwner;
    private static int phoneCounter = 100;
    private static final List<ActivityController<?>> started = new ArrayList<>();

    @Before
    public void setUpApp() throws Exception {
        // Each test class gets the server fresh from its seed, so no class depends on another.
        if (serverOwner != getClass()) {
            if (server != null) server.stop();
            server = HooinServer.start(0);
            serverOwner = getClass();
            System.setProperty("hooin.api.url", server.baseUrl());
            setStatic(ApiClient.class, "instance", null);
        }
        setStatic(PrefsHelper.class, "instance", null);
        setStatic(AppUtils.class, "toast", null);
        setStatic(com.blankj.rxbus.RxBus.class, null, null);
        setStatic(com.xinchao.rxtools.event.bus.RxBus.class, null, null);
        setStatic(butterknife.internal.DebouncingOnClickListener.class, "enabled", true);
        HooinApp.configInfo = null;
        HooinApp.tencentLocation = null;
        // The crash reporter the app starts ends the process on an uncaught exception; the test
        // run lets it print instead, so one test's stray timer can't end the others.
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        if (handler != null && handler.getClass().getName().startsWith("com.tencent.bugly"))
            Thread.setDefaultUncaughtExceptionHandler((t, e) -> e.printStackTrace());
    }

    /** Lets pending main-thread work end and closes the screens the test started. */
    @After
    public void settle() {
        shadowOf(Looper.getMainLooper()).idle();
        for (ActivityController<?> controller : started) {
            try {
                controller.pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already finished or destroyed by the app
            }
        }
        started.clear();
    }

    /** A phone number no other test has used, so each test has its own account. */
    protected static String newPhone() {
        return "139" + String.format("%08d", ++phoneCounter);
    }

    /** Runs the main looper until the condition holds; answers arrive on background threads. */
    protected static void waitUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        fail("timed out waiting for " + what);
    }

    /** Like waitUntil, but lets 100 ms of looper time pass each round, so delayed posts run too. */
    protected static void waitFor(String what, BooleanSupplier cond) {
        waitUntil(what, () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return cond.getAsBoolean();
        });
    }

    /** A user's tap; clicks are debounced until the main looper runs again. */
    protected static void tap(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void tap(Activity activity, int id) {
        tap(activity.findViewById(id));
    }

    protected static String latestToast() {
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowToast.getTextOfLatestToast();
    }

    protected static void waitForToast(String text) {
        waitUntil("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Loads the config the way MainActivity does, through the app's own API client. */
    protected static ConfigInfo loadConfig() {
        HooinApp.configInfo = ApiClient.getInstance().getApi().getConfig().blockingFirst().getData();
        return HooinApp.configInfo;
    }

    /** Logs a new user in through the app's API and stores the session as a login does. */
    protected static TokenInfo login(String phone) {
        ApiClient.getInstance().getApi().sendCaptcha(phone).blockingFirst();
        String code = server.captchaFor(phone);
        if (!ApiClient.getInstance().getApi().loginPhone(phone, code).blockingFirst().isSuccess())
            ApiClient.getInstance().getApi().register(phone, code, "", "", "", "", "", "", "", "", "").blockingFirst();
        TokenInfo token = ApiClient.getInstance().getApi().loginPhone(phone, code).blockingFirst().getData();
        PrefsHelper.getInstance().put("token", token.getToken());
        PrefsHelper.getInstance().put("user_info", JsonUtils.toJson(token));
        return token;
    }

    protected static <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        started.add(controller);
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    /** The next activity of the app that the given one started, created and shown. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T follow(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        while (next != null && next.getComponent() == null)
            next = shadowOf(from).getNextStartedActivity();
        if (next == null || !type.getName().equals(next.getComponent().getClassName()))
            fail("expected " + type.getSimpleName() + " to start, got " + next);
        return start(type, next);
    }

    /** Plays WeChat being installed: signed with the certificate the SDK checks, with its SDK version and pay entry. */
    protected static void installWeChat() {
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        wechat.signatures = new Signature[]{new Signature((String) ReflectionHelpers.getStaticField(ReflectionHelpers
                .loadClass(IWXAPI.class.getClassLoader(), "com.tencent.mm.opensdk.openapi.WXApiImplComm"), "WX_APP_SIGNATURE"))};
        wechat.applicationInfo = new ApplicationInfo();
        wechat.applicationInfo.packageName = "com.tencent.mm";
        wechat.applicationInfo.metaData = new Bundle();
        wechat.applicationInfo.metaData.putInt("com.tencent.mm.BuildInfo.OPEN_SDK_VERSION", 0x27000000);
        wechat.applicationInfo.metaData.putString("com.tencent.mm.BuildInfo.OPEN_SDK_PAY_ENTRY_CLASSNAME", "com.tencent.mm.Pay");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
    }

    /** Points the app's API client at this base URL, as the hooin.api.url setting does. */
    private static void useApiUrl(String url) throws Exception {
        setStatic(ApiClient.class, "instance", null);
        System.setProperty("hooin.api.url", url);
    }

    /** Runs the steps with the app's requests going to a local port where nothing listens, then back to the stand-in. */
    protected static void offline(Runnable steps) throws Exception {
        int closed;
        try (ServerSocket socket = new ServerSocket(0)) {
            closed = socket.getLocalPort();
        }
        useApiUrl("http://127.0.0.1:" + closed + "/");
        try {
            steps.run();
        } finally {
            useApiUrl(server.baseUrl());
        }
    }

    /** Runs main-looper messages one at a time until the condition holds, so the later ones wait. */
    protected static void runTasksUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
            Thread.sleep(10);
        }
    }

    /** A small picture in the app's cache, as a camera or gallery would hold it. */
    protected static String newPicture() throws IOException {
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "gallery.jpg");
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(64, 48, java.awt.image.BufferedImage.TYPE_INT_RGB),
                "jpg", picture);
        return picture.getPath();
    }

    /** The add button, the photo menu's gallery entry, and the gallery handing back the picture at this path. */
    protected static ImageLinearLayout pickFromGallery(Activity host, String path) {
        ShadowContentResolver.registerProviderInternal("media", new ContentProvider() {
            public boolean onCreate() { return true; }
            public Cursor query(Uri u, String[] columns, String s, String[] a, String o) {
                MatrixCursor c = new MatrixCursor(columns);
                c.addRow(new Object[]{path});
                return c;
            }
            public String getType(Uri u) { return "image/jpeg"; }
            public Uri insert(Uri u, ContentValues v) { return null; }
            public int delete(Uri u, String s, String[] a) { return 0; }
            public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
        });
        ImageLinearLayout images = host.findViewById(R.id.il_images);
        ShadowActivity.IntentForResult toGallery = pickVia(host, images, R.id.tv_pick_photo);
        assertEquals(Intent.ACTION_PICK, toGallery.intent.getAction());
        shadowOf(host).receiveResult(toGallery.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        return images;
    }

    /** The add button and the photo menu's entry; returns the camera or gallery request. */
    protected static ShadowActivity.IntentForResult pickVia(Activity host, ImageLinearLayout images, int entry) {
        images.getChildAt(images.getChildCount() - 1).performClick();
        ShadowActivity.IntentForResult toMenu = shadowOf(host).getNextStartedActivityForResult();
        DialogSelectPhotoActivity menu = start(DialogSelectPhotoActivity.class, toMenu.intent);
        tap(menu, entry);
        shadowOf(host).receiveResult(toMenu.intent, shadowOf(menu).getResultCode(), shadowOf(menu).getResultIntent());
        return shadowOf(host).getNextStartedActivityForResult();
    }

    /** Every shown text in the view tree, in order. */
    protected static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                collect(((ViewGroup) view).getChildAt(i), out);
    }

    protected static void setStatic(Class<?> type, String name, Object value) throws Exception {
        for (Field f : type.getDeclaredFields()) {
            if (java.lang.reflect.Modifier.isStatic(f.getModifiers())
                    && (name == null ? f.getType() == type : f.getName().equals(name))) {
                f.setAccessible(true);
                f.set(null, value);
            }
        }
    }
}
