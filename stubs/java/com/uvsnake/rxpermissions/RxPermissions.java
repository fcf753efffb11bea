// Stand-in for the RxPermissions library: asks for runtime permissions through the activity's
// permission API (via a headless RxPermissionsFragment) and emits one Permission per name, in the
// order asked. Nothing touches the activity until a request is subscribed.
package com.uvsnake.rxpermissions;

import android.content.pm.PackageManager;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Flowable;
import io.reactivex.processors.AsyncProcessor;

public class RxPermissions {
    static final String TAG = "RxPermissionsFragment";

    private final FragmentActivity activity;

    public RxPermissions(FragmentActivity activity) {
        this.activity = activity;
    }

    public Flowable<Permission> requestEach(final String... permissions) {
        return Flowable.defer(() -> {
            List<Flowable<Permission>> results = new ArrayList<>();
            List<String> toAsk = new ArrayList<>();
            RxPermissionsFragment fragment = null;
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
                    results.add(Flowable.just(new Permission(permission, true, false)));
                    continue;
                }
                if (fragment == null) {
                    fragment = getFragment();
                }
                AsyncProcessor<Permission> processor = fragment.getPending(permission);
                if (processor == null) {
                    processor = AsyncProcessor.create();
                    fragment.setPending(permission, processor);
                    toAsk.add(permission);
                }
                results.add(processor);
            }
            if (!toAsk.isEmpty()) {
                fragment.requestPermissionsNow(toAsk.toArray(new String[0]));
            }
            return Flowable.concat(results);
        });
    }

    private RxPermissionsFragment getFragment() {
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        RxPermissionsFragment fragment = (RxPermissionsFragment) fragmentManager.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new RxPermissionsFragment();
            fragmentManager.beginTransaction().add(fragment, TAG).commitNow();
        }
        return fragment;
    }
}
