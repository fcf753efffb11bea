/*
 * Sets up shared libraries for the whole app at startup. The static block installs default header
 * and footer factories for SmartRefreshLayout before any layout exists. onCreate then stores the
 * instance for getContext and configures the HTTP client and the video player. It runs the
 * per-process hook chosen by comparing the process name with the package name, and starts Stetho,
 * the video cache and Bugly. The public static location and config fields are mutable state shared
 * across the app with no synchronization.
 */
package com.meldero.hooin;

import android.Manifest;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.StrictMode;
import android.support.multidex.MultiDexApplication;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import okhttp3.Interceptor;
import okhttp3.Response;

import cn.jzvd.Jzvd;

import com.facebook.stetho.Stetho;
import com.facebook.stetho.okhttp3.StethoInterceptor;
import com.google.gson.GsonBuilder;
import com.meldero.hooin.http.response_bean.ConfigInfo;
import com.meldero.hooin.util.AppUtils;
import com.meldero.hooin.util.PrefsHelper;
import com.mabeijianxi.smallvideorecord2.DeviceUtils;
import com.mabeijianxi.smallvideorecord2.JianXiCamera;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.tencent.bugly.Bugly;
import com.tencent.map.geolocation.TencentLocation;
import com.xinchao.rxtools.http.HttpConfig;

import java.io.File;
import java.io.IOException;

import retrofit2.converter.gson.GsonConverterFactory;

public class HooinApp extends MultiDexApplication {

    static {
        SmartRefreshLayout.setDefaultRefreshHeaderCreator((Context context, RefreshLayout layout) -> {
            // The layout's primary colors are set to white and black each time a default header is
            // created for it.
            layout.setPrimaryColorsId(android.R.color.white, android.R.color.black);
            return new ClassicsHeader(context);
        });

        SmartRefreshLayout.setDefaultRefreshFooterCreator((Context context, RefreshLayout layout) ->
                new ClassicsFooter(context).setDrawableSize(20.0F));
    }

    public static TencentLocation tencentLocation;
    public static ConfigInfo configInfo;

    private static HooinApp instance;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first so that getContext works for any code called during the rest of onCreate.
        instance = this;

        // Runs in every process, before the process branch, and also configures networking.
        initJzvd();
        // The main process carries the package name; any other name, including no match at all,
        // takes the second branch.
        if (TextUtils.equals(getCurrentProcessName(), getPackageName())) {
            onMainProcessInit();
        } else {
            onOtherProcessInit();
        }

        Stetho.initializeWithDefaults(this);

        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        builder.detectFileUriExposure();

        initVideoCache();

        // 腾讯 Bugly，错误收集
        if (!TextUtils.isEmpty("YOUR_BUGLY_APP_ID"))
            Bugly.init(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
    }

    /**
     * Creates the video folder if needed and points the recorder's cache below it. When
     * DeviceUtils.isZte() is true and the folder still does not exist, the path is rewritten; for
     * example, /sdcard/app/video becomes /sdcard-ext/app/video/mabeijianxi/.
     */
    public static void initVideoCache() {
        File dir = new File(AppUtils.appDir, "video");
        if (!dir.exists())
            dir.mkdirs();
        if (DeviceUtils.isZte()){
            if (dir.exists())
                JianXiCamera.setVideoCachePath(dir + "/mabeijianxi/");
            else
                JianXiCamera.setVideoCachePath(dir.getPath().replace("/sdcard/",
                        "/sdcard-ext/") + "/mabeijianxi/");
        }else
            JianXiCamera.setVideoCachePath(dir + "/mabeijianxi/");
        JianXiCamera.initialize(false,null);
    }

    /**
     * Throws NullPointerException if called before onCreate has assigned instance.
     */
    public static Context getContext() {
        return instance.getApplicationContext();
    }

    /**
     * Returns an empty string while configInfo is null.
     */
    public static String getStoreBaseUrl() {
        return configInfo == null ? "" : configInfo.getStore_base_url();
    }

    private void initJzvd() {
        initNetwork();
        hasStoragePermissions();
        Jzvd.SAVE_PROGRESS = false;
        Jzvd.WIFI_TIP_DIALOG_SHOWED = true;
        Jzvd.setMediaInterface(new cn.jzvd.JZMediaSystem());
    }

    private void initNetwork() {
        // The base URL comes from the hooin.api.url system property when it is set; every request
        // carries fixed OS and version headers, the stored bearer token and a Stetho network
        // interceptor.
        HttpConfig.init(System.getProperty("hooin.api.url", "https://api.service.example/"))
                .setDebug(false)
                .setTimeout(20)
                .addHeader("X-OS", "Android")
                .addHeader("X-AppVersion", "Hooin_1.0.694")
                .addHeader("X-AppVersionCode", "694")
                .addConverterFactory(GsonConverterFactory.create(new GsonBuilder().setLenient().create()))
                .addInterceptor(HooinApp::addAuthHeader)
                .addNetworkInterceptor(new StethoInterceptor());
    }

    private static Response addAuthHeader(Interceptor.Chain chain) throws IOException {
        // The token is read on each request, so a token saved after startup applies to the next
        // call without rebuilding the client.
        String token = PrefsHelper.getInstance().getString("token", "");
        return chain.proceed(chain.request().newBuilder().addHeader("Authorization", "Bearer " + token).build());
    }

    private void onMainProcessInit() {

    }

    private void onOtherProcessInit() {

    }

    private String getCurrentProcessName() {
        // Matches this process's pid against the running processes; the name stays empty when the
        // manager is unavailable or no entry matches.
        int pid = android.os.Process.myPid();
        String processName = "";
        ActivityManager manager = (ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        if (manager != null)
            for (ActivityManager.RunningAppProcessInfo process : manager.getRunningAppProcesses())
                if (process.pid == pid)
                    processName = process.processName;
        return processName;
    }

    /**
     * Checks if the app has permission to read and write device storage
     */
    public boolean hasStoragePermissions() {
        // Below Android 6.0 permissions are granted at install, so the check passes without
        // asking; from 6.0 on, both read and write storage must be granted.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                || (isPermissionGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE) && isPermissionGranted(Manifest.permission.READ_EXTERNAL_STORAGE));
    }

    /**
     * Checks if a permission is granted
     */
    public boolean isPermissionGranted(String permission) {
        return ContextCompat.checkSelfPermission(getApplicationContext(), permission) == PackageManager.PERMISSION_GRANTED;
    }
}
