/*
 * Factory subclass of RichContentsManager in which each getInstance_ call returns a new instance
 * that holds the given context and, optionally, a root fragment. init_ has an empty body, so
 * construction and rebind only store the context, and init with an activity is still required
 * before any dialog method.
 */
package ralbezo.newpiki.module.component.rich;

import android.content.Context;

public final class RichContentsManager_
    extends RichContentsManager
{

    private Context context_;
    private Object rootFragment_;

    private RichContentsManager_(Context context) {
        super();
        context_ = context;
        init_();
    }

    private RichContentsManager_(Context context, Object rootFragment) {
        super();
        context_ = context;
        rootFragment_ = rootFragment;
        init_();
    }

    public static RichContentsManager_ getInstance_(Context context) {
        return new RichContentsManager_(context);
    }

    public static RichContentsManager_ getInstance_(Context context, Object rootFragment) {
        return new RichContentsManager_(context, rootFragment);
    }

    private void init_() {

    }

    /**
     * Replaces only the stored context; the activity reference set by init stays the same.
     */
    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
