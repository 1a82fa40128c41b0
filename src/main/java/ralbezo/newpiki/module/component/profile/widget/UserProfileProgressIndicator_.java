/*
 * Lazily creates one process-wide instance of UserProfileProgressIndicator, so every caller of
 * getInstance_ shares a single request count and dialog.
 */
package ralbezo.newpiki.module.component.profile.widget;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class UserProfileProgressIndicator_
        extends UserProfileProgressIndicator {

    private Context context_;
    private Object rootFragment_;
    private static UserProfileProgressIndicator_ instance_;

    private UserProfileProgressIndicator_(Context context) {
        context_ = context;
    }

    private UserProfileProgressIndicator_(Context context, Object rootFragment) {
        context_ = context;
        rootFragment_ = rootFragment;
    }

    @SuppressWarnings({
        "unchecked",
        "rawtypes"
    })
    public static UserProfileProgressIndicator_ getInstance_(Context context) {
        // Keeps the application context rather than the caller's context, so the stored instance
        // does not hold on to an activity. Creation runs with no current view-change notifier, and
        // the previous notifier is restored afterward.
        if (instance_ == null) {
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            instance_ = new UserProfileProgressIndicator_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private void init_() {
    }

}
