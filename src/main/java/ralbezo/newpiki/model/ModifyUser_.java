/*
 * Final ModifyUser subclass whose constructors store a Context and run init_, which fetches the
 * event bus through RxEventBus_.getInstance_ for that context. eventBus is therefore set before
 * any caller can reach a setter.
 */
package ralbezo.newpiki.model;

import android.content.Context;

import ralbezo.newpiki.module.util.rx.RxEventBus_;

public final class ModifyUser_ extends ModifyUser {
    private Context context_;
    private Object rootFragment_;

    private ModifyUser_(Context context) {
        this.context_ = context;
        init_();
    }

    public static ModifyUser_ getInstance_(Context context) {
        return new ModifyUser_(context);
    }

    private void init_() {
        this.eventBus = RxEventBus_.getInstance_(this.context_);
    }

    /**
     * Rebinding fetches the bus again for the new Context.
     */
    public void rebind(Context context) {
        this.context_ = context;
        init_();
    }

    public static ModifyUser_ getInstance_(Context context, Object rootFragment) {
        return new ModifyUser_(context, rootFragment);
    }

    private ModifyUser_(Context context, Object rootFragment) {
        this.context_ = context;
        this.rootFragment_ = rootFragment;
        init_();
    }
}
