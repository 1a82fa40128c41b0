/*
 * Gives BlockManager its event bus, taken from RxEventBus_ for the supplied context. Each
 * getInstance_ call returns a new instance; init(activity) is still required afterwards.
 */
package ralbezo.newpiki.module.component.block;

import android.content.Context;

import ralbezo.newpiki.module.util.rx.RxEventBus_;

public final class BlockManager_ extends BlockManager {
    private Context context_;
    private Object rootFragment_;

    private BlockManager_(Context context) {
        context_ = context;
        init_();
    }

    private BlockManager_(Context context, Object rootFragment) {
        context_ = context;
        rootFragment_ = rootFragment;
        init_();
    }

    public static BlockManager_ getInstance_(Context context) {
        return new BlockManager_(context);
    }

    public static BlockManager_ getInstance_(Context context, Object rootFragment) {
        return new BlockManager_(context, rootFragment);
    }

    private void init_() {
        eventBus = RxEventBus_.getInstance_(context_);
    }

    /**
     * Replaces the context and looks the event bus up again for it.
     */
    public void rebind(Context context) {
        context_ = context;
        init_();
    }
}
