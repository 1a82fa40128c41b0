/*
 * The progress indicator is created on first use and kept in a field, and both show and hide are
 * skipped once isAvailable turns false, that is once the activity is finishing. The system-bar
 * methods edit the decor view's visibility flags: hideStatusBar replaces them outright, while the
 * navigation-bar pair only OR in or mask out their own bits so other flags stay as they were.
 */
package ralbezo.newpiki.activity;

import android.os.Build;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import com.trello.rxlifecycle.components.support.RxAppCompatActivity;

import ralbezo.newpiki.module.util.PikiProgressIndicator;
import ralbezo.newpiki.module.util.PikiProgressIndicator_;
import ralbezo.newpiki.utils.DisplayUtil;
import ralbezo.newpiki.utils.Logger;
import ralbezo.newpiki.utils.LoggerFactory;
import ralbezo.newpiki.utils.Utils;

/**
 * Base of the screens bound to the Rx lifecycle: progress indicator, keyboard, system bars and
 * window helpers shared by the subclasses.
 */
public abstract class BaseRxAppCompatActivity extends RxAppCompatActivity implements Available, HasDialog {

    /**
     * Created per instance from the runtime class, so log lines carry the concrete screen's class
     * rather than this base.
     */
    public final Logger logger = LoggerFactory.getLogger(getClass());

    public PikiProgressIndicator pikiProgressIndicator;

    public android.view.inputmethod.InputMethodManager inputMethodManager;

    @Override
    public boolean isAvailable() {
        return !isFinishing();
    }

    /**
     * Creates the indicator on the first call through the PikiProgressIndicator_ factory and
     * returns the stored one afterwards.
     */
    private PikiProgressIndicator getPikiProgressIndicator() {
        if (pikiProgressIndicator == null) {
            pikiProgressIndicator = PikiProgressIndicator_.getInstance_(this);
        }
        return pikiProgressIndicator;
    }

    @Override
    public void showProgressDialog() {
        if (!isAvailable()) {
            return;
        }
        getPikiProgressIndicator().show(this);
    }

    @Override
    public void hideProgressDialog() {
        // Once the activity is finishing, hide does nothing, just as show does.
        if (!isAvailable()) {
            return;
        }
        if (getPikiProgressIndicator() != null) {
            getPikiProgressIndicator().hide();
        }
    }

    public int getInteger(int resId) {
        return getResources().getInteger(resId);
    }

    public View getDecorView() {
        return getWindow().getDecorView();
    }

    public void hideInput() {
        Utils.hideKeyboard(this);
    }

    public void showInput(EditText editText) {
        DisplayUtil.showSoftwareKeyboard(this, editText);
    }

    /**
     * Sets adjustResize on the window again, so the layout shrinks above the keyboard.
     */
    public void forceAdjustResize() {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    public void hideStatusBar() {
        // Replaces all system UI flags with these three, so a navigation bar hidden earlier by
        // hideNavigationBar comes back; the two layout flags let content draw under the status
        // bar.
        getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
    }

    public void hideNavigationBar() {
        // Adds the hide and immersive-sticky bits to whatever flags are already set, so a hidden
        // status bar stays hidden; showNavigationBar clears exactly these two bits.
        getDecorView().setSystemUiVisibility(getDecorView().getSystemUiVisibility()
            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    public void showNavigationBar() {
        getDecorView().setSystemUiVisibility(getDecorView().getSystemUiVisibility()
            & ~(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY));
    }

    /**
     * Adds the navigation bar height to the view's bottom padding once it is laid out.
     */
    public void setNavigationBarPadding(final View view) {
        // Padding is applied only when DisplayUtil.hasNavigationBar, given the LOLLIPOP level,
        // returns true; otherwise the view is left unchanged.
        if (DisplayUtil.hasNavigationBar(this, Build.VERSION_CODES.LOLLIPOP)) {
            Utils.runAfterLaidOutOnce(view, () -> applyNavigationBarPadding(view));
        }
    }

    private void applyNavigationBarPadding(View view) {
        // Adds to the current bottom padding rather than setting it, so a second call adds the
        // height a second time; the bar height is truncated to int.
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), view.getPaddingBottom() + (int) DisplayUtil.getNavigationBarHeight(this));
    }
}
