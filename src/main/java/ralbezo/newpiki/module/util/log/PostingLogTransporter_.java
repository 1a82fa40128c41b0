/*
 * Lazily creates one shared PostingLogTransporter_ bound to the application context and returns
 * that same instance on every later call. While it is built, the active OnViewChangedNotifier is
 * swapped for null and then restored.
 */
package ralbezo.newpiki.module.util.log;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PostingLogTransporter_
    extends PostingLogTransporter {

    private static PostingLogTransporter_ instance_;
    private Context context_;
    private Object rootFragment_;

    private PostingLogTransporter_(Context context) {
        super();
        context_ = context;
    }

    public static PostingLogTransporter_ getInstance_(Context context) {
        if (instance_ == null) {
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            // The application context is kept so the long-lived instance does not hold the
            // caller's Activity.
            instance_ = new PostingLogTransporter_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private PostingLogTransporter_(Context context, Object rootFragment) {
        context_ = context;
        rootFragment_ = rootFragment;
    }

    private void init_() {
    }

}
