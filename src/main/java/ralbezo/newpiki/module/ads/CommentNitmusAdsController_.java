/*
 * Keeps one shared controller, created lazily on the first getInstance_ call. While init_ runs,
 * the current OnViewChangedNotifier is replaced with null and then restored afterwards.
 */
package ralbezo.newpiki.module.ads;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CommentNitmusAdsController_ extends CommentNitmusAdsController {

    private Context context_;
    private Object rootFragment_;

    private static CommentNitmusAdsController_ instance_;

    private CommentNitmusAdsController_(Context context) {
        context_ = context;
    }

    public static CommentNitmusAdsController_ getInstance_(Context context) {
        if (instance_ == null) {
            OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(null);
            // Only the application context is stored, so the shared instance holds no Activity;
            // prefetch still takes an Activity context as its argument.
            instance_ = new CommentNitmusAdsController_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier_);
        }
        return instance_;
    }

    private CommentNitmusAdsController_(Context context, Object rootFragment) {
        context_ = context;
        rootFragment_ = rootFragment;
    }

    private void init_() {
    }

}
