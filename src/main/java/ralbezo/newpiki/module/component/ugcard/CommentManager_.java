/*
 * Supplies CommentManager instances through getInstance_ factories, and each call returns a new
 * object. The constructors store the context and an optional root fragment, then fill the
 * eventBus, repository and dialogManager fields from those classes' own getInstance_ factories.
 * rebind repeats that lookup with a new context.
 */
package ralbezo.newpiki.module.component.ugcard;

import android.content.Context;

import ralbezo.newpiki.module.util.MemoryRepository_;
import ralbezo.newpiki.module.util.rx.RxEventBus_;
import ralbezo.newpiki.utils.DialogManager_;

public final class CommentManager_
        extends CommentManager
{

    private Context context_;
    private Object rootFragment_;

    private CommentManager_(Context context) {
        context_ = context;
        init_();
    }

    private CommentManager_(Context context, Object rootFragment) {
        context_ = context;
        rootFragment_ = rootFragment;
        init_();
    }

    public static CommentManager_ getInstance_(Context context) {
        return new CommentManager_(context);
    }

    public static CommentManager_ getInstance_(Context context, Object rootFragment) {
        return new CommentManager_(context, rootFragment);
    }

    /**
     * rootFragment_ stays null when the single-argument factory was used, and in that case
     * dialogManager is created with a null fragment.
     */
    private void init_() {
        eventBus = RxEventBus_.getInstance_(context_);
        repository = MemoryRepository_.getInstance_(context_);
        dialogManager = DialogManager_.getInstance_(context_, rootFragment_);
    }

    /**
     * Replaces only the context and fetches all three dependencies again; rootFragment_ keeps the
     * value set at construction.
     */
    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
