// Stand-in for RxPermissions 0.9.x (com.tbruyelle.rxpermissions2, not served here): the headless
// fragment that asks the activity for permissions and hands each result back to its requester.
package com.tbruyelle.rxpermissions2;

import android.app.Fragment;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.SparseArray;

public class RxPermissionsFragment extends Fragment {

    interface ResultCallback {
        void onResult(boolean granted);
    }

    private static final int FIRST_REQUEST_CODE = 42;

    private final SparseArray<ResultCallback> mPending = new SparseArray<>();
    private int mNextRequestCode = FIRST_REQUEST_CODE;

    public RxPermissionsFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
    }

    void requestPermissions(String[] permissions, ResultCallback callback) {
        // Each call takes its own request code, counting up from 42; RxPermissions sends 42 with
        // every request and matches results by permission name.
        int requestCode = mNextRequestCode++;
        mPending.put(requestCode, callback);
        requestPermissions(permissions, requestCode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        ResultCallback callback = mPending.get(requestCode);
        if (callback == null) {
            return;
        }
        mPending.remove(requestCode);
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                granted = false;
                break;
            }
        }
        callback.onResult(granted);
    }
}
