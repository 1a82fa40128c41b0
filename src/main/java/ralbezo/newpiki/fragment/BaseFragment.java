/*
 * Base class for the app's fragments that adds lazy access to a progress indicator, soft keyboard
 * helpers, an availability check used before touching the host activity, and view teardown. The
 * progress helpers return early when isAvailable() is false, so callbacks that arrive after the
 * fragment has been detached do nothing.
 */
package ralbezo.newpiki.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.trello.rxlifecycle.components.support.RxFragment;

import ralbezo.newpiki.activity.Available;
import ralbezo.newpiki.module.util.PikiProgressIndicator;
import ralbezo.newpiki.module.util.PikiProgressIndicator_;
import ralbezo.newpiki.utils.Logger;
import ralbezo.newpiki.utils.LoggerFactory;
import ralbezo.newpiki.utils.RecycleUtils;

public abstract class BaseFragment extends RxFragment implements Available {

    /**
     * Built from getClass(), so each log line is tagged with the concrete subclass rather than
     * BaseFragment.
     */
    public final Logger logger = LoggerFactory.getLogger(getClass());
    public PikiProgressIndicator pikiProgressIndicator;

    public BaseFragment() {
    }

    /**
     * Created on first use from the current activity and then reused. The hide path calls this
     * too, so hiding before any show still creates the indicator.
     */
    private PikiProgressIndicator getPikiProgressIndicator() {
        if (pikiProgressIndicator == null) {
            pikiProgressIndicator = PikiProgressIndicator_.getInstance_(getActivity());
        }
        return pikiProgressIndicator;
    }

    /**
     * Does nothing when no view in the activity has focus, because the window token comes from the
     * focused view.
     */
    public void hideKeyboard() {
        View v = getActivity().getCurrentFocus();
        if (v != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    public void hideProgressDialog() {
        if (!isAvailable()) {
            return;
        }

        if (getPikiProgressIndicator() != null) {
            getPikiProgressIndicator().hide();
        }
    }

    /**
     * The host activity must implement Available because of the cast. All three checks must pass:
     * the activity exists, the activity reports itself available, and the fragment is added.
     */
    @Override
    public boolean isAvailable() {
        return getActivity() != null && ((Available) getActivity()).isAvailable() && isAdded();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Any exception from the Crashlytics breadcrumb is swallowed so that logging can never
        // stop onCreate.
        try {
            FirebaseCrashlytics.getInstance().log(getClass().getName());
        } catch (Exception e) {
            // ignore crashlytic error.
        }

        logger.d("onCreate called!");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Passes the whole view tree to RecycleUtils.recursiveRecycle after the superclass call.
        RecycleUtils.recursiveRecycle(getView());
        System.gc();
    }

    public void showKeyboard(EditText editText) {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, 0);
    }

    public void showProgressDialog() {
        if (!isAvailable()) {
            return;
        }

        getPikiProgressIndicator().show(getActivity());
    }

}
