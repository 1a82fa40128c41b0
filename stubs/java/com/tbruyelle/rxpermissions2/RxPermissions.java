// Stand-in for RxPermissions 0.9.x (com.tbruyelle.rxpermissions2, not served here): request(...) emits
// one Boolean, true when every permission is granted. Permissions the Context already holds
// (checkSelfPermission) answer at once; the others are asked through a headless fragment of the
// activity and answer from its onRequestPermissionsResult.
package com.tbruyelle.rxpermissions2;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;

public class RxPermissions {

    static final String TAG = "RxPermissions";

    private final Activity mActivity;
    private RxPermissionsFragment mFragment;

    public RxPermissions(Activity activity) {
        mActivity = activity;
    }

    private RxPermissionsFragment getRxPermissionsFragment() {
        if (mFragment == null) {
            FragmentManager fragmentManager = mActivity.getFragmentManager();
            RxPermissionsFragment fragment = (RxPermissionsFragment) fragmentManager.findFragmentByTag(TAG);
            if (fragment == null) {
                fragment = new RxPermissionsFragment();
                fragmentManager.beginTransaction().add(fragment, TAG).commitAllowingStateLoss();
                fragmentManager.executePendingTransactions();
            }
            mFragment = fragment;
        }
        return mFragment;
    }

    public boolean isGranted(String permission) {
        return mActivity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** Emits true once when all the permissions are granted, false when any is denied. */
    public Observable<Boolean> request(final String... permissions) {
        if (permissions == null || permissions.length == 0) {
            throw new IllegalArgumentException("RxPermissions.request requires at least one input permission");
        }
        return Observable.create(emitter -> {
            List<String> unrequested = new ArrayList<>();
            for (String permission : permissions) {
                if (!isGranted(permission)) {
                    unrequested.add(permission);
                }
            }
            if (unrequested.isEmpty()) {
                emitter.onNext(true);
                emitter.onComplete();
                return;
            }
            getRxPermissionsFragment().requestPermissions(unrequested.toArray(new String[0]), granted -> {
                if (!emitter.isDisposed()) {
                    emitter.onNext(granted);
                    emitter.onComplete();
                }
            });
        });
    }
}
