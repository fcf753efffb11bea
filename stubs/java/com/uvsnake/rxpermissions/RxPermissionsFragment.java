// Stand-in for the RxPermissions library's headless fragment: asks for runtime permissions through
// the activity and hands each answer to the processor waiting for that permission.
package com.uvsnake.rxpermissions;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.processors.AsyncProcessor;

public class RxPermissionsFragment extends Fragment {
    static final int PERMISSIONS_REQUEST_CODE = 42;

    private final Map<String, AsyncProcessor<Permission>> pending = new HashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
    }

    AsyncProcessor<Permission> getPending(String permission) {
        return pending.get(permission);
    }

    void setPending(String permission, AsyncProcessor<Permission> processor) {
        pending.put(permission, processor);
    }

    void requestPermissionsNow(@NonNull String[] permissions) {
        requestPermissions(permissions, PERMISSIONS_REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != PERMISSIONS_REQUEST_CODE) return;
        for (int i = 0; i < permissions.length; i++) {
            AsyncProcessor<Permission> processor = pending.remove(permissions[i]);
            if (processor == null) {
                continue;
            }
            boolean granted = i < grantResults.length && grantResults[i] == PackageManager.PERMISSION_GRANTED;
            processor.onNext(new Permission(permissions[i], granted,
                    shouldShowRequestPermissionRationale(permissions[i])));
            processor.onComplete();
        }
    }
}
