/*
 * Subclass of CaulyCustomAdUtil created through static getInstance_ factories. Each call builds a
 * new instance that keeps the given Context, and optionally a root fragment object, in private
 * fields.
 */
package ralbezo.newpiki.module.component.home.cauly;

import android.content.Context;

public final class CaulyCustomAdUtil_
    extends CaulyCustomAdUtil
{

    private Context context_;
    private Object rootFragment_;

    private CaulyCustomAdUtil_(Context context) {
        context_ = context;
        init_();
    }

    public static CaulyCustomAdUtil_ getInstance_(Context context) {
        return new CaulyCustomAdUtil_(context);
    }

    /**
     * Replaces the stored Context on an existing instance and runs init_ again, as the
     * constructors do.
     */
    public void rebind(Context context) {
        context_ = context;
        init_();
    }

    public static CaulyCustomAdUtil_ getInstance_(Context context, Object rootFragment) {
        return new CaulyCustomAdUtil_(context, rootFragment);
    }

    private CaulyCustomAdUtil_(Context context, Object rootFragment) {
        context_ = context;
        rootFragment_ = rootFragment;
        init_();
    }

    private void init_() {
    }

}
