/*
 * Creates a new PikiProgressIndicator on every getInstance_ call, so each caller owns its own
 * dialog and timer. The context and optional root fragment are stored, but init_ does nothing with
 * them.
 */
package ralbezo.newpiki.module.util;

import android.content.Context;

public final class PikiProgressIndicator_
    extends PikiProgressIndicator
{

    private Context context_;
    private Object rootFragment_;

    private PikiProgressIndicator_(Context context) {
        context_ = context;
        init_();
    }

    public static PikiProgressIndicator_ getInstance_(Context context) {
        return new PikiProgressIndicator_(context);
    }

    /**
     * Replaces only the stored context; a dialog that is already showing keeps the context passed
     * to show.
     */
    public void rebind(Context context) {
        context_ = context;
        init_();
    }

    private PikiProgressIndicator_(Context context, Object rootFragment) {
        context_ = context;
        rootFragment_ = rootFragment;
        init_();
    }

    public static PikiProgressIndicator_ getInstance_(Context context, Object rootFragment) {
        return new PikiProgressIndicator_(context, rootFragment);
    }

    private void init_() {
    }
}
