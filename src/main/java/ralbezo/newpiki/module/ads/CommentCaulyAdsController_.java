/*
 * Holds one shared CommentCaulyAdsController_, built on the first getInstance_ call with the
 * application context. Later calls return it unchanged.
 */
package ralbezo.newpiki.module.ads;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

import ralbezo.newpiki.module.component.home.cauly.CaulyCustomAdUtil_;

public final class CommentCaulyAdsController_
    extends CommentCaulyAdsController
{

    private static CommentCaulyAdsController_ instance_;
    private Context context_;
    private Object rootFragment_;

    private CommentCaulyAdsController_(Context context) {
        context_ = context;
    }

    private CommentCaulyAdsController_(Context context, Object rootFragment) {
        context_ = context;
        rootFragment_ = rootFragment;
    }

    public static CommentCaulyAdsController_ getInstance_(Context context) {
        if (instance_ == null) {
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            instance_ = new CommentCaulyAdsController_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    /**
     * Injects the shared CaulyCustomAdUtil_. rootFragment_ is null here because only the
     * one-argument constructor is used. This runs before any prefetch, which sends its requests
     * through caulyCustomAdUtil.
     */
    private void init_() {
        caulyCustomAdUtil = CaulyCustomAdUtil_.getInstance_(context_, rootFragment_);
    }

}
