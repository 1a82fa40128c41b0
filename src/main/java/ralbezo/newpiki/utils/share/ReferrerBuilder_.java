/*
 * Lazily creates one process-wide ReferrerBuilder subclass bound to the application context.
 * getInstance_ replaces the OnViewChangedNotifier with null while the instance is built and
 * initialised, then restores the previous one.
 */
package ralbezo.newpiki.utils.share;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ReferrerBuilder_
    extends ReferrerBuilder
{

    private static ReferrerBuilder_ instance_;
    private Context context_;
    private Object rootFragment_;

    private ReferrerBuilder_(Context context) {
        context_ = context;
    }

    private ReferrerBuilder_(Context context, Object rootFragment) {
        context_ = context;
        rootFragment_ = rootFragment;
    }

    public static ReferrerBuilder_ getInstance_(Context context) {
        if (instance_ == null) {
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            // Storing the application context rather than the caller's context keeps this
            // long-lived instance from holding on to an activity.
            instance_ = new ReferrerBuilder_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private void init_() {
    }

}
