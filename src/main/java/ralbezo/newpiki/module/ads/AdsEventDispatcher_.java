/*
 * Builds one process-wide AdsEventDispatcher_ on first request, bound to the application context,
 * and fills its inherited eventBus from RxEventBus_.
 */
package ralbezo.newpiki.module.ads;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

import ralbezo.newpiki.module.util.rx.RxEventBus_;

public final class AdsEventDispatcher_
    extends AdsEventDispatcher
{
    private Context context_;
    private Object rootFragment_;
    private static AdsEventDispatcher_ instance_;

    private AdsEventDispatcher_(Context context) {
        context_ = context;
    }

    public static AdsEventDispatcher_ getInstance_(Context context) {
        if (instance_ == null) {
            // The notifier is set to null while the instance is built and init_ runs, then the
            // previous one is restored, so the caller's notifier is left as it was.
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            // Keeps the application context, not the one passed in, so the shared instance holds
            // no Activity.
            instance_ = new AdsEventDispatcher_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private void init_() {
        // Fills the inherited eventBus with the shared RxEventBus_ for this context.
        eventBus = RxEventBus_.getInstance_(context_);
    }

    private AdsEventDispatcher_(Context context, Object rootFragment) {
        context_ = context;
        rootFragment_ = rootFragment;
    }

}
