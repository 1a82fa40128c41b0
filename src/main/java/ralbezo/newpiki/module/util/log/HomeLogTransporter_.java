/*
 * Lazily creates one shared HomeLogTransporter_ bound to the application context and returns that
 * same instance on every later call. While it is built, the active OnViewChangedNotifier is
 * swapped for null and restored afterwards.
 */
package ralbezo.newpiki.module.util.log;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class HomeLogTransporter_
    extends HomeLogTransporter {

    private static HomeLogTransporter_ instance_;
    private Context context_;
    private Object rootFragment_;

    private HomeLogTransporter_(Context context) {
        super();
        context_ = context;
    }

    public static HomeLogTransporter_ getInstance_(Context context) {
        if (instance_ == null) {
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            // The application context is used so the singleton does not keep the caller's Activity
            // referenced.
            instance_ = new HomeLogTransporter_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private HomeLogTransporter_(Context context, Object rootFragment) {
        context_ = context;
        rootFragment_ = rootFragment;
    }

    private void init_() {
    }

}
