// Stand-in for Android-ReactiveLocation (pl.charmas.android.reactivelocation, not served here): the
// weather widget creates one and hands it to its presenter; the app calls nothing on it, so it only
// keeps its Context.
package pl.charmas.android.reactivelocation;

import android.content.Context;

public class ReactiveLocationProvider {

    private final Context ctx;

    public ReactiveLocationProvider(Context ctx) {
        this.ctx = ctx;
    }

    public Context getContext() {
        return ctx;
    }
}
