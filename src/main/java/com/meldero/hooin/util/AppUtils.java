/*
 * Static helpers shared by the app's screens: Rx scheduling and click debouncing, logging and
 * toasts, money and date formatting, cache paths, and navigation to the login, dialer, image
 * preview and envelope screens. Login state lives in two PrefsHelper keys. handleLoginSuccess
 * writes "token" and "user_info", and getToken, getUserInfo, isCurrentUser and requireLogin read
 * them back.
 */
package com.meldero.hooin.util;

import io.reactivex.Flowable;
import io.reactivex.FlowableTransformer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import cc.shinichi.library.ImagePreview;

import com.meldero.hooin.HooinApp;
import com.meldero.hooin.contract.BaseContract;
import com.meldero.hooin.http.api2.ApiClient;
import com.meldero.hooin.http.ResponseTransformer;
import com.meldero.hooin.http.response_bean.EnvelopeDetail;
import com.meldero.hooin.http.response_bean.TokenInfo;
import com.meldero.hooin.http.response_bean.UserInfo;
import com.meldero.hooin.view.BaseActivity;
import com.meldero.hooin.view.LoginActivity;
import com.meldero.hooin.view.TaskDetailActivity;
import com.meldero.hooin.view.TaskDetailTopicActivity;
import com.xinchao.rxtools.common.base.JsonUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

public class AppUtils {

    // /sdcard/hooin/
    public static final String appDir = Environment.getExternalStorageDirectory().getPath() + "/hooin";
    /**
     * The counter starts at 1, so generateViewId never hands out 0.
     */
    private static final AtomicInteger nextGeneratedId = new AtomicInteger(1);


    public static String secretKey = "YOUR_SECRET_KEY";

    private static Toast toast;

    /**
     * 点击防抖 2秒内的点击无效
     */
    public static void debounceClick(View view) {
        // The timer emits once after 2 seconds. onStart disables the view as soon as the
        // subscription begins, and onData re-enables it on the main thread. With a null manager,
        // BaseObserver disposes itself after completion.
        Flowable.timer(2L, TimeUnit.SECONDS).observeOn(
                io.reactivex.android.schedulers.AndroidSchedulers.mainThread()
                ).subscribe(
                new BaseObserver<Long>(null) {
                    @Override
                    protected void onStart() {
                        super.onStart();
                        view.setClickable(false);
                    }

                    @Override
                    protected void onData(Long aLong) {
                        view.setClickable(true);
                    }
                });
    }

    /**
     * 处理异步转换的Transformer
     */
    public static <T> FlowableTransformer<T, T> schedulerTransformer() {

        // Apply with compose(). Upstream work subscribes on the io scheduler, and items, errors
        // and completion arrive on the Android main thread.
        return new FlowableTransformer<T, T>() {
            @Override
            public org.reactivestreams.Publisher<T> apply(Flowable<T> upstream) {
                return upstream.subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
            }
        };
    }

    /**
     * 打印信息
     */
    public static void logMessage(String message) {
        // Logs at error level under the tag "hao_" plus the thread name, framed by star lines. An
        // empty or null message prints a fixed placeholder instead.
        Log.e("hao_" + Thread.currentThread().getName(), "********************");
        Log.e("hao_" + Thread.currentThread().getName(), TextUtils.isEmpty(message) ? "没有内容" : message);
        Log.e("hao_" + Thread.currentThread().getName(), "********************");
    }

    public static void showToast(Context con, String message) {
        // Cancelling the previous toast replaces it at once instead of queueing the new message
        // behind it.
        if (AppUtils.toast != null) {
            AppUtils.toast.cancel();
        }
        AppUtils.toast = Toast.makeText(con, message, Toast.LENGTH_LONG);
        AppUtils.toast.show();
    }

    /**
     * 把dp转成px
     */
    public static int dpToPx(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncation rounds positive values to the nearest pixel. For example, 6
        // dp at density 2.75 gives 16.5 + 0.5 = 17 px.
        return (int) (dp * density + 0.5f);
    }

    public static String getToken() {
        return PrefsHelper.getInstance().getString("token", "");
    }

    public static UserInfo getUserInfo() {
        // Holds the TokenInfo JSON saved by handleLoginSuccess, read here as UserInfo. Returns
        // null when nothing is stored.
        String json = PrefsHelper.getInstance().getString("user_info", "");
        if (TextUtils.isEmpty(json))
            return null;
        UserInfo userInfo = JsonUtils.fromJson(json, UserInfo.class);
        return userInfo;
    }

    public static boolean isCurrentUser(String user_id) {
        if (TextUtils.isEmpty(user_id))
            return false;
        UserInfo userInfo = getUserInfo();
        if (userInfo == null || TextUtils.isEmpty(userInfo.getId()))
            return false;
        return (userInfo.getId().equals(user_id));
    }

    public interface LoginCallback {
        void loginSuccess();
    }

    /**
     * With no token, LoginActivity starts for a result under requestLogin and the callback is not
     * run, so the caller resumes in onActivityResult. With a token, the callback runs at once.
     */
    public static void requireLogin(int requestLogin, Activity activity, LoginCallback callback) {
        String token = getToken();
        if (TextUtils.isEmpty(token)) {
            activity.startActivityForResult(new Intent(activity, LoginActivity.class), requestLogin);
        } else {
            callback.loginSuccess();
        }
    }

    public static void dialPhone(Activity activity, String phone) {
        if (TextUtils.isEmpty(phone))
            return;
        // ACTION_DIAL only fills in the dialer. A launch failure is logged and swallowed.
        try{
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
        } catch (Exception e) {
            logMessage("有可能报错");
        }
    }

    /**
     * Parses and re-prints with the same pattern, which defaults to yyyy-MM-dd. Text after what
     * the pattern covers is ignored by parse and dropped. Input that cannot be parsed comes back
     * unchanged.
     */
    public static String formatDate(String datetime, String format) {
        if (TextUtils.isEmpty(format))
            format = "yyyy-MM-dd";
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format);
        try {
            Date date = simpleDateFormat.parse(datetime);
            return simpleDateFormat.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
            return datetime;
        }
    }

    public static String centsToYuan(int cents) {
        if (cents == 0) {
            return "0.00";
        }
        // Exact decimal division to two places: 1234 becomes "12.34", 5 becomes "0.05", and -150
        // becomes "-1.50".
        BigDecimal res = new BigDecimal(cents).divide(new BigDecimal(100), 2, BigDecimal.ROUND_HALF_UP);
        return res.toString();
    }

    public static String centsToYuan(long cents) {
        if (cents == 0) {
            return "0.00";
        }
        BigDecimal res = new BigDecimal(cents).divide(new BigDecimal(100), 2, BigDecimal.ROUND_HALF_UP);
        return res.toString();
    }

    public static String formatYuan(BigDecimal value) {
        if (value == null) {
            return "0.00";
        }
        // A null value shows as zero. Otherwise the value is rounded half-up to two places, so
        // 1.005 becomes "1.01".
        return value.setScale(2, BigDecimal.ROUND_HALF_UP).toString();
    }

    public static String formatNumber(int fen, String pattern) {
        if (TextUtils.isEmpty(pattern)) {
            pattern = "#0.##";
        }
        // Divides in double, rounds half-down to cents, then applies the pattern. With the default
        // pattern, trailing zeros drop, so 1050 gives "10.5" and 100 gives "1".
        BigDecimal yuan = new BigDecimal((double) fen / 100).setScale(2, BigDecimal.ROUND_HALF_DOWN);
        double num = yuan.doubleValue();
        DecimalFormat df = new DecimalFormat(pattern);
        return df.format(num);
    }

    public static String getCacheDirPath(Activity activity) {
        // When external storage is mounted, the app's external cache dir is preferred, with a
        // hooin folder at the storage root as fallback. Otherwise the internal cache dir is used.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            File cacheDir = null;
            if (activity.getExternalCacheDir() != null)
                cacheDir = activity.getExternalCacheDir();
            else
                cacheDir = new File(Environment.getExternalStorageDirectory() + "/hooin");
            if (!cacheDir.exists()){
                cacheDir.mkdirs();
            }
            return cacheDir.getAbsolutePath();
        } else {
            return activity.getCacheDir().getAbsolutePath();
        }

    }

    public static File getCacheDir(Activity activity, String path) {
        File mediaCacheDir = new File(getCacheDirPath(activity), path);
        if (!mediaCacheDir.exists()) {
            mediaCacheDir.mkdirs();
        }
        return mediaCacheDir;
    }

    public static Map<String, Object> toMap(Object object) {
        Map<String, Object> map = new HashMap<String, Object>();
        try {
            // Round-trips the object through JSON and copies its top-level keys, so nested values
            // arrive as JSONObject or JSONArray. If it fails partway, the entries read so far are
            // kept.
            JSONObject jsonObject = new JSONObject(JsonUtils.toJson(object));
            Iterator<String> iterator = jsonObject.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                Object value = jsonObject.get(key);
                map.put(key, value);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return map;
    }


        /**
         * The compare-and-set loop retries when another thread moves the counter between get and
         * set. Once the counter holds 0xFFFFFF, that value is returned and the counter resets to
         * 1.
         */
        public static int generateViewId() {
        int result;
        int newValue;
        do {
            result = nextGeneratedId.get();
            newValue = result + 1;
            if (newValue > 0xFFFFFF) {
                newValue = 1;
            }
        } while (!nextGeneratedId.compareAndSet(result, newValue));
        return result;
    }

    public static void openImagePreview(Activity activity, int index, List<String> list) {
        ImagePreview.getInstance().setContext(activity).setIndex(index).setImageList(list).setShowDownButton(false).start();
    }


    public static String formatIso8601(Date date) {
        // The Z pattern yields an offset like +0800. Inserting a colon before its last two
        // characters gives +08:00.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.UK);
        StringBuilder builder = new StringBuilder(df.format(date));
        builder.insert(builder.length() - 2, ":");
        return builder.toString();
    }


    public static void handleLoginSuccess(TokenInfo tokenInfo, BaseContract.BaseView listener) {
        // The token and the full TokenInfo JSON are stored before the screen closes, so handlers
        // of the result or of the login_ok events can already read them. RESULT_OK answers the
        // startActivityForResult call that opened this login screen.
        PrefsHelper.getInstance().put("token", tokenInfo.getToken());
        PrefsHelper.getInstance().put("user_info", JsonUtils.toJson(tokenInfo));
        BaseActivity activity = listener.getBaseActivity();
        activity.setResult(Activity.RESULT_OK);
        activity.hideKeyboard();
        activity.finish();
        RxBusHelper.postTagged("login_ok");
        RxBusHelper.postEvent("login_ok");
    }


    public static String saveBitmap(Bitmap bitmap, String path, String fname) {
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(dir, fname);
        // Writes a JPEG at quality 100, replacing any file with that name. The path is returned
        // whether or not the write succeeded, and an IOException is only printed.
        try (BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file))) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            bos.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file.getAbsolutePath();
    }


    public static void openEnvelope(BaseContract.BaseView listener, String id, View view, boolean finished) {
        // Until HooinApp.configInfo is set, the user sees a wait message and no request is made.
        if (HooinApp.configInfo == null) {
            listener.showToast("正在获取配置信息，请稍后");
            return;
        }
        // The observer disables view and shows a progress dialog while the detail loads. A 401
        // redirects to login.
        ResponseTransformer.subscribe(ApiClient.getInstance().getApi().getEnvelopeDetail(id), new ResponseObserver<EnvelopeDetail>(listener, view, true) {
            @Override
            protected void onData(EnvelopeDetail item) {
                Intent intent = null;
                // Only view_type "normal" opens TaskDetailActivity; every other value opens
                // TaskDetailTopicActivity.
                if (item.getView_type().equals("normal")) {
                    intent = new Intent(listener.getBaseActivity(), TaskDetailActivity.class);
                } else {
                    intent = new Intent(listener.getBaseActivity(), TaskDetailTopicActivity.class);
                }
                // The detail travels as the "data" extra. When finished is true, the calling
                // screen closes after the new one starts.
                intent.putExtra("data", item);
                listener.getBaseActivity().startActivity(intent);
                if (finished)
                    listener.getBaseActivity().finish();
            }
        });
    }
}
