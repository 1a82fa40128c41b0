/*
 * Keeps one lazily created CurationLogTranspoter_ for the process, built on the application
 * context. getInstance_ creates it on the first call, swapping the OnViewChangedNotifier to null
 * during construction and restoring it afterwards. Later calls return the same object whatever
 * context they pass.
 */
package ralbezo.newpiki.module.util.log;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CurationLogTranspoter_
        extends CurationLogTranspoter {

    private Context context_;

    private Object rootFragment_;

    private static CurationLogTranspoter_ instance_;

    private CurationLogTranspoter_(Context context) {
        context_ = context;
    }

    private CurationLogTranspoter_(Context context, Object rootFragment) {
        context_ = context;
        rootFragment_ = rootFragment;
    }

    public static CurationLogTranspoter_ getInstance_(Context context) {
        if (instance_ == null) {
            OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(null);
            // getApplicationContext() keeps the singleton from holding on to an Activity passed in
            // by the caller.
            instance_ = new CurationLogTranspoter_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier_);
        }
        return instance_;
    }

    private void init_() {
    }

}
