/*
 * Subclass of BackPressCloseHelper that holds a context and an optional root fragment object. Each
 * getInstance_ call builds a new instance, so every caller gets its own back-press timer state.
 * rebind replaces the stored context, and init_ is an empty hook that runs after each construction
 * and each rebind.
 */
package ralbezo.newpiki.utils;

import android.content.Context;

public final class BackPressCloseHelper_
    extends BackPressCloseHelper
{

    private Context context_;
    private Object rootFragment_;

    private BackPressCloseHelper_(Context context) {
        context_ = context;
        init_();
    }

    public static BackPressCloseHelper_ getInstance_(Context context) {
        return new BackPressCloseHelper_(context);
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

    private void init_() {
    }

    public static BackPressCloseHelper_ getInstance_(Context context, Object rootFragment) {
        return new BackPressCloseHelper_(context, rootFragment);
    }

    private BackPressCloseHelper_(Context context, Object rootFragment) {
        context_ = context;
        rootFragment_ = rootFragment;
        init_();
    }

}
