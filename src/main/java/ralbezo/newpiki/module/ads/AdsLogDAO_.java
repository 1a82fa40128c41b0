/*
 * Lazily creates one shared AdsLogDAO_ bound to the application context on the first getInstance_
 * call. Later calls return that instance and ignore their argument.
 */
package ralbezo.newpiki.module.ads;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AdsLogDAO_
    extends AdsLogDAO
{

    private static AdsLogDAO_ instance_;
    private Context context_;
    private Object rootFragment_;

    private AdsLogDAO_(Context context) {
        context_ = context;
    }

    private AdsLogDAO_(Context context, Object rootFragment) {
        context_ = context;
        rootFragment_ = rootFragment;
    }

    public static AdsLogDAO_ getInstance_(Context context) {
        if (instance_ == null) {
            // The view-change notifier is set to null while the instance is built and initialised,
            // then restored.
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            instance_ = new AdsLogDAO_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private void init_() {

    }

}
