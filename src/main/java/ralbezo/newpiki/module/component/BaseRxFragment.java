/*
 * Binds fragment subscriptions to the fragment lifecycle through RxFragment and guards UI work
 * behind isAvailable. The progress indicator is created on the first show or hide, and both calls
 * return silently when the fragment is detached or its host reports itself unavailable.
 * setBottomPaddingForBottomNav moves a view's content above the system navigation bar once the
 * view has been laid out.
 */
package ralbezo.newpiki.module.component;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;

import com.trello.rxlifecycle.components.support.RxFragment;

import ralbezo.newpiki.activity.Available;
import ralbezo.newpiki.module.util.PikiProgressIndicator;
import ralbezo.newpiki.module.util.PikiProgressIndicator_;
import ralbezo.newpiki.utils.DisplayUtil;
import ralbezo.newpiki.utils.Logger;
import ralbezo.newpiki.utils.LoggerFactory;
import ralbezo.newpiki.utils.Utils;

/**
 * Base fragment bound to the Rx lifecycle, with a lazily created progress indicator.
 */
public abstract class BaseRxFragment extends RxFragment implements Available {

    /**
     * Built per instance from the runtime class, so log lines name the concrete fragment.
     */
    public final Logger logger = LoggerFactory.getLogger(getClass());

    public PikiProgressIndicator pikiProgressIndicator;



    @Override
    public boolean isAvailable() {
        // The host activity must implement Available because it is cast; a null activity returns
        // false before the cast is reached.
        return getActivity() != null && ((Available) getActivity()).isAvailable() && isAdded();
    }



    private PikiProgressIndicator getPikiProgressIndicator() {



        // Created from getContext on first use and then reused, so every show and hide reaches the
        // same instance.
        if (pikiProgressIndicator == null) {
            pikiProgressIndicator = PikiProgressIndicator_.getInstance_(getContext());
        }
        return pikiProgressIndicator;
    }


    public void showProgressIndicator() {
        showProgressIndicator(0);
    }


    public void showProgressIndicator(float imgSize) {
        if (!isAvailable()) {
            return;
        }

        logger.d("showProgressIndicator called! >> %s", this.toString());
        getPikiProgressIndicator().show(getActivity(), imgSize);
    }

    public void hideProgressIndicator() {
        if (!isAvailable()) {
            return;
        }

        logger.d("hideProgressIndicator called! >> %s", this.toString());

        if (getPikiProgressIndicator() != null) {
            getPikiProgressIndicator().hide();
        }
    }


    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void setBottomPaddingForBottomNav(final View view) {

        if (DisplayUtil.hasNavigationBar(getActivity(), Build.VERSION_CODES.LOLLIPOP)) {
            Utils.runAfterLaidOutOnce(view, () -> applyBottomPadding(view));
        }
    }

    /**
     * Adds the bar height to the current bottom padding, so 16 px of padding with a 48 px bar
     * becomes 64 px; a second call adds the height again.
     */
    private void applyBottomPadding(View view) {
        view.setPadding(
            view.getPaddingLeft(),
            view.getPaddingTop(),
            view.getPaddingRight(),
            view.getPaddingBottom() + (int) DisplayUtil.getNavigationBarHeight(getActivity()));
    }
}
