/*
 * Both factories go through the private constructors; the second one also stores a root fragment
 * object passed by the caller next to the context, which is kept as given.
 */
package ralbezo.newpiki.utils;

import android.content.Context;

/**
 * A new instance on each getInstance_ call, bound to the given context.
 */
public final class DialogManager_
    extends DialogManager
{

    private Context context_;
    private Object rootFragment_;

    private DialogManager_(Context context) {
        context_ = context;
    }

    private DialogManager_(Context context, Object rootFragment) {
        context_ = context;
        rootFragment_ = rootFragment;
    }

    public static DialogManager_ getInstance_(Context context) {
        return new DialogManager_(context);
    }

    public static DialogManager_ getInstance_(Context context, Object rootFragment) {
        return new DialogManager_(context, rootFragment);
    }
}
