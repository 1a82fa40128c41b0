/*
 * A single LinkManager, created lazily on the first getInstance_ call and kept in a static field.
 * It is bound to the application context, so no activity is held.
 */
package ralbezo.newpiki.module.util;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LinkManager_ extends LinkManager {
    private Context context_;
    private Object rootFragment_;
    private static LinkManager_ instance_;

    public static LinkManager_ getInstance_(Context context) {
        if (instance_ == null) {
            // Construction runs with the view-change notifier set to null, and the caller's
            // previous notifier is restored afterwards.
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            instance_ = new LinkManager_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private LinkManager_(Context context) {
        context_ = context;
    }

    private LinkManager_(Context context, Object rootFragment) {
        context_ = context;
        rootFragment_ = rootFragment;
    }

    private void init_() {
    }

}
