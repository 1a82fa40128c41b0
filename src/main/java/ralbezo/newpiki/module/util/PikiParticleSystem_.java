/*
 * Provides one process-wide PikiParticleSystem. It is created lazily on the first getInstance_
 * call and returned on every later call. While the instance is built, the current
 * OnViewChangedNotifier is cleared, then the previous one is restored.
 */
package ralbezo.newpiki.module.util;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PikiParticleSystem_
    extends PikiParticleSystem
{

    private Context context_;
    private Object rootFragment_;
    private static PikiParticleSystem_ instance_;

    private PikiParticleSystem_(Context context) {
        context_ = context;
    }

    public static PikiParticleSystem_ getInstance_(Context context) {
        if (instance_ == null) {
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            // Holds the application context rather than the caller's, so the shared instance never
            // keeps an Activity alive.
            instance_ = new PikiParticleSystem_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private PikiParticleSystem_(Context context, Object rootFragment) {
        context_ = context;
        rootFragment_ = rootFragment;
    }

    private void init_() {
    }
}
