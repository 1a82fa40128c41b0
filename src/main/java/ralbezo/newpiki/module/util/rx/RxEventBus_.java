/*
 * Creates the single bus on the first getInstance_ call and keeps the application context, so an
 * activity passed in is not held. Later calls ignore their context and return that same instance,
 * whatever T they ask for. init_ does nothing.
 */
package ralbezo.newpiki.module.util.rx;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Process-wide single instance, created on the first getInstance_ call and returned unchanged
 * after that.
 */
public final class RxEventBus_<T>
    extends RxEventBus<T>
{

    private Context context_;
    private Object rootFragment_;
    /**
     * Static and raw-typed, so every T shares one bus.
     */
    private static RxEventBus_ instance_;

    private RxEventBus_(Context context) {
        context_ = context;
    }

    private RxEventBus_(Context context, Object rootFragment) {
        context_ = context;
        rootFragment_ = rootFragment;
    }

    @SuppressWarnings("unchecked")
    public static <T> RxEventBus_<T> getInstance_(Context context) {
        if (instance_ == null) {
            // The current view-change notifier is set aside while the bus is built and put back
            // afterwards.
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            instance_ = new RxEventBus_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private void init_() {
    }
}
