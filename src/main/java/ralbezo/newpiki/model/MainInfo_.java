/*
 * Subclass of MainInfo built only through its static getInstance_ factories, which store an
 * Android Context, and optionally a root fragment object, and then run init_.
 */
package ralbezo.newpiki.model;

import android.content.Context;

public final class MainInfo_ extends MainInfo {
    private Context context_;
    private Object rootFragment_;


    private MainInfo_(Context context) {
        this.context_ = context;
        init_();
    }

    public static MainInfo_ getInstance_(Context context) {
        return new MainInfo_(context);
    }

    /**
     * Swaps in a new Context and reruns init_, which has no body here, so only the stored context
     * changes.
     */
    public void rebind(Context context) {
        this.context_ = context;
        init_();
    }

    public static MainInfo_ getInstance_(Context context, Object rootFragment) {
        return new MainInfo_(context, rootFragment);
    }

    private MainInfo_(Context context, Object rootFragment) {
        this.context_ = context;
        this.rootFragment_ = rootFragment;
        init_();
    }

    private void init_() {

    }
}
