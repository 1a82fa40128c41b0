/*
 * Creates RichCommentManager instances with a DialogManager built from the given context and
 * optional root fragment, so checkLogin has its dialogManager. rebind swaps the context and
 * rebuilds that DialogManager, keeping the earlier root fragment. init(activity) must still be
 * called separately.
 */
package ralbezo.newpiki.module.component.richcomment;

import android.content.Context;

import ralbezo.newpiki.utils.DialogManager_;

public final class RichCommentManager_ extends RichCommentManager {

    private Context context_;
    private Object rootFragment_;

    private RichCommentManager_(Context context) {
        context_ = context;
        init_();
    }

    private RichCommentManager_(Context context, Object rootFragment) {
        context_ = context;
        rootFragment_ = rootFragment;
        init_();
    }

    public static RichCommentManager_ getInstance_(Context context) {
        return new RichCommentManager_(context);
    }

    public static RichCommentManager_ getInstance_(Context context, Object rootFragment) {
        return new RichCommentManager_(context, rootFragment);
    }

    private void init_() {
        dialogManager = DialogManager_.getInstance_(context_, rootFragment_);
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
