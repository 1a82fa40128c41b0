/*
 * Keeps one process-wide AdsEventManager, created on first request from the application context
 * rather than the caller's context, and injects the RxEventBus_ singleton into it at creation.
 */
package ralbezo.newpiki.module.ads;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

import ralbezo.newpiki.module.util.rx.RxEventBus_;

public final class AdsEventManager_ extends AdsEventManager {
    private Context context_;
    private static AdsEventManager_ instance_;

    private AdsEventManager_(Context context) {
        context_ = context;
    }

    public static AdsEventManager_ getInstance_(Context context) {
        if (instance_ == null) {
            // Clears the active view-change notifier while the instance is built and restores it
            // afterwards.
            OnViewChangedNotifier contextNotifier = OnViewChangedNotifier.replaceNotifier(null);
            instance_ = new AdsEventManager_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(contextNotifier);
        }
        return instance_;
    }

    private void init_() {
        eventBus = RxEventBus_.getInstance_(context_);
    }
}
