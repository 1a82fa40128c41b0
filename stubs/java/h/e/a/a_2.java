// Stand-in for an unidentified permission helper library (named here only by the scrambled name its
// caller uses, h.e.a.a_2; not served): the permission-result hook that livekit's BaseVMActivity
// forwards to. Requests made through it would be answered here; the app makes none (its requests go
// through RxPermissions), so a result that reaches it has no waiting requester.
package h.e.a;

import android.app.Activity;

public final class a_2 {

    private a_2() {
    }

    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        // No request of this helper is pending: nothing to deliver.
    }
}
