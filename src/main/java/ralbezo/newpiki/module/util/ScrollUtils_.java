/*
 * Creates a new ScrollUtils on each getInstance_ call and fills its eventBus from
 * RxEventBus_.getInstance_ with the given context, so the scroll listeners have a bus to post to.
 * rebind stores a new context and fetches the bus again.
 */
package ralbezo.newpiki.module.util;

import android.content.Context;

import ralbezo.newpiki.module.util.rx.RxEventBus_;

public final class ScrollUtils_
    extends ScrollUtils
{

    private Context context_;
    private Object rootFragment_;

    private ScrollUtils_(Context context) {
        super(context);
        context_ = context;
        init_();
    }

    public static ScrollUtils_ getInstance_(Context context) {
        return new ScrollUtils_(context);
    }

    private void init_() {
        // Runs in every constructor right after super, before any caller can attach a listener
        // that posts to the bus.
        eventBus = RxEventBus_.getInstance_(context_);
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

    private ScrollUtils_(Context context, Object rootFragment) {
        super(context);
        context_ = context;
        rootFragment_ = rootFragment;
        init_();
    }

    public static ScrollUtils_ getInstance_(Context context, Object rootFragment) {
        return new ScrollUtils_(context, rootFragment);
    }
}
