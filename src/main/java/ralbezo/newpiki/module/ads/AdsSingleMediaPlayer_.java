/*
 * Keeps one shared AdsSingleMediaPlayer_, created on the first getInstance_ call with the
 * application context, so every caller works with the same MediaPlayer wrapper.
 */
package ralbezo.newpiki.module.ads;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AdsSingleMediaPlayer_
    extends AdsSingleMediaPlayer
{

    private static AdsSingleMediaPlayer_ instance_;
    private Context context_;
    private Object rootFragment_;

    private AdsSingleMediaPlayer_(Context context) {
        context_ = context;
    }

    private AdsSingleMediaPlayer_(Context context, Object rootFragment) {
        context_ = context;
        rootFragment_ = rootFragment;
    }

    public static AdsSingleMediaPlayer_ getInstance_(Context context) {
        if (instance_ == null) {
            // The notifier is swapped to null for construction and init_, then restored.
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            instance_ = new AdsSingleMediaPlayer_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private void init_() {

    }

}
