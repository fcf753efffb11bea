/*
 * Shows a welcome screen on the first launch and, after permissions are granted, moves on to
 * MainActivity. initData reads the saved "first_run" flag, which defaults to true when unset. When
 * it is true, the background and buttons are shown and nothing is requested until the button tap
 * calls requestPermissions; otherwise permissions are requested at once. requestPermissions
 * gathers each permission's result into the permissions list and decides only when the CAMERA
 * result arrives. If all are granted it opens MainActivity and stores "first_run" as false; a
 * denial that can still be prompted asks again; any other denial shows a toast and opens the app's
 * settings page.
 */
package com.meldero.hooin.view;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.meldero.hooin.R;
import com.meldero.hooin.util.AppUtils;
import com.meldero.hooin.util.PrefsHelper;
import com.uvsnake.rxpermissions.Permission;
import com.uvsnake.rxpermissions.RxPermissions;
import com.meldero.hooin.util.BaseObserver;

import java.util.ArrayList;
import java.util.List;

public class WelcomeActivity extends BaseActivity {

    @BindView(R.id.iv_bg)
    ImageView ivBg;
    @BindView(R.id.iv_button)
    ImageView ivButton;

    /**
     * Results of the current request round, cleared at the start of each round so a retry does not
     * mix in earlier answers.
     */
    private List<Permission> permissions;
    /**
     * Created in the field initializer, so it exists from construction, and one instance serves
     * every request round.
     */
    private final RxPermissions rxPermissions = new RxPermissions(this);


    @Override
    protected int getLayoutId() {
        return R.layout.activity_welcome;
    }


    @Override
    protected void initData(Bundle state) {
        permissions = new ArrayList<>();
        if (PrefsHelper.getInstance().getBoolean("first_run", true)) {
            ivBg.setVisibility(View.VISIBLE);
            ivButton.setVisibility(View.VISIBLE);
            findViewById(R.id.tv_button).setVisibility(View.VISIBLE);
        } else {
            requestPermissions();
        }
    }


    private void requestPermissions() {
        clearSubscriptions();
        // Reset before subscribing so the CAMERA check below only ever sees this round's seven
        // results.
        permissions.clear();
        rxPermissions.requestEach(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.RECORD_AUDIO,
                Manifest.permission.CAMERA)
                .subscribe(new BaseObserver<Permission>(this) {
                    @Override
                    protected void onData(Permission permission) {
                        permissions.add(permission);
                        // CAMERA is the last requested permission, so all results are in
                        if (TextUtils.equals(permission.name, Manifest.permission.CAMERA)) {
                            boolean granted = true;
                            boolean requestAgain = false;
                            for (Permission result : permissions) {
                                // Logical AND over every result: six grants and one denial give
                                // false.
                                granted = result.granted && granted;
                                // This flag is true when the user denied without choosing never to
                                // be asked again, so the prompt can still appear; one such result
                                // is enough to retry the whole set.
                                if (result.shouldShowRequestPermissionRationale) {
                                    requestAgain = true;
                                }
                            }
                            if (granted) {
                                startActivity(new Intent(WelcomeActivity.this, MainActivity.class));
                                finish();
                                PrefsHelper.getInstance().put("first_run", false);
                            } else {
                                if (requestAgain) {
                                    // Starts a fresh round from inside this callback, repeating
                                    // until all are granted or none can be prompted again.
                                    requestPermissions();
                                } else {
                                    showToast(R.string.bad_permission);
                                    // When the system will no longer prompt for a permission, only
                                    // the app's settings screen lets the user grant it.
                                    openAppSettings();
                                }
                            }
                        }
                    }
                });
    }


    @OnClick(R.id.iv_button)
    public void onClick(View v) {
        AppUtils.debounceClick(v);
        // Reached only from the first-run button; later launches request straight from initData.
        requestPermissions();
    }


    private void openAppSettings() {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // A "package" URI naming this app selects its own details page in settings.
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        startActivity(intent);
    }
}
