/*
 * Provides one process-wide MemoryRepository. It is created lazily on the first getInstance_ call
 * and returned on every later call. While the instance is built, the current OnViewChangedNotifier
 * is cleared, then the previous one is put back.
 */
package ralbezo.newpiki.module.util;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MemoryRepository_
    extends MemoryRepository
{

    private Context context_;
    private Object rootFragment_;
    private static MemoryRepository_ instance_;

    private MemoryRepository_(Context context) {
        context_ = context;
    }

    public static MemoryRepository_ getInstance_(Context context) {
        if (instance_ == null) {
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            // The application context is stored instead of the caller's context, so the long-lived
            // singleton does not keep an Activity reachable.
            instance_ = new MemoryRepository_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private MemoryRepository_(Context context, Object rootFragment) {
        context_ = context;
        rootFragment_ = rootFragment;
    }

    private void init_() {
    }
}
