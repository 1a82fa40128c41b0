/*
 * Lazily creates one HomeDataController_ per process, holding the application context instead of
 * the caller's context. While the instance is built, the current view-change notifier is set to
 * null so the new object registers with no fragment's notifier.
 */
package ralbezo.newpiki.module.component.home;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class HomeDataController_
    extends HomeDataController
{

    private Context context_;
    private Object rootFragment_;
    private static HomeDataController_ instance_;

    private HomeDataController_(Context context) {
        context_ = context;
    }

    private HomeDataController_(Context context, Object rootFragment) {
        context_ = context;
        rootFragment_ = rootFragment;
    }

    /**
     * Only the first call builds the instance; later calls return it whatever context they pass.
     */
    public static HomeDataController_ getInstance_(Context context) {
        if (instance_ == null) {
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            instance_ = new HomeDataController_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private void init_() {
    }

}
