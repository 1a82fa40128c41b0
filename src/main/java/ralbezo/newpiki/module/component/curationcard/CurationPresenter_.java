/*
 * Creates CurationPresenter instances from a context and an optional root object, and fills the
 * user service and log transporter from that context. Each getInstance_ call returns a new
 * presenter; rebind swaps the context and fetches both collaborators again.
 */
package ralbezo.newpiki.module.component.curationcard;

import android.content.Context;

import ralbezo.newpiki.module.util.log.CurationLogTranspoter_;
import ralbezo.newpiki.service.UserService_;

public final class CurationPresenter_
    extends CurationPresenter
{

    private Context context_;
    /**
     * Only stored; rebind replaces the context but keeps this reference.
     */
    private Object rootFragment_;

    private CurationPresenter_(Context context) {
        context_ = context;
        init_();
    }

    private CurationPresenter_(Context context, Object rootFragment) {
        context_ = context;
        rootFragment_ = rootFragment;
        init_();
    }

    public static CurationPresenter_ getInstance_(Context context) {
        return new CurationPresenter_(context);
    }

    public static CurationPresenter_ getInstance_(Context context, Object rootFragment) {
        return new CurationPresenter_(context, rootFragment);
    }

    private void init_() {
        userService = UserService_.getInstance_(context_);
        logTranspoter = CurationLogTranspoter_.getInstance_(context_);
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
