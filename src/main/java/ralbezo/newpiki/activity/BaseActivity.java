/*
 * Base class for the app's activities. On creation it logs the class name to Crashlytics and sends
 * any restored activity back to BootActivity. It also offers helpers to hide the status bar, pad a
 * view above the navigation bar, and show or hide a shared progress indicator. The indicator is
 * created lazily, and show and hide are skipped once the activity is finishing, which is what
 * isAvailable reports.
 */
package ralbezo.newpiki.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatDelegate;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;

import ralbezo.newpiki.module.util.PikiProgressIndicator;
import ralbezo.newpiki.module.util.PikiProgressIndicator_;
import ralbezo.newpiki.utils.DisplayUtil;
import ralbezo.newpiki.utils.Utils;

public class BaseActivity extends RxAppCompatActivity implements Available, HasDialog, com.trello.rxlifecycle.LifecycleProvider<com.trello.rxlifecycle.ActivityEvent> {
    public static final String TAG = BaseActivity.class.getSimpleName();

    public PikiProgressIndicator pikiProgressIndicator;

    static {
        // Runs once when the class loads, before any subclass inflates a layout, enabling
        // AppCompat vector drawables from resources.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    public View getDecorView() {
        View decorView = getWindow().getDecorView();
        return decorView;
    }

    public void hideStatusBar() {
        // Lays content out behind the status bar and hides it; an action bar, if any, is hidden
        // too.
        getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN);
        if(getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
    }

    public void setNavigationBarPadding(View view) {
        if (DisplayUtil.hasNavigationBar(this, Build.VERSION_CODES.LOLLIPOP)) {
            // Runs only when DisplayUtil reports a navigation bar, and only after the view has
            // been laid out once.
            Utils.runAfterLaidOutOnce(view, () -> applyNavigationBarPadding(view));
        }
    }

    private void applyNavigationBarPadding(View view) {
        // Adds to the existing bottom padding, so every call that runs stacks another navigation
        // bar height.
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), view.getPaddingBottom() + (int) DisplayUtil.getNavigationBarHeight(this));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // Any Crashlytics exception is swallowed, so logging can never stop creation.
            FirebaseCrashlytics.getInstance().log(getClass().getName());
        } catch (Exception ignored) {}

        // a restored activity restarts the app from the boot screen
        if (savedInstanceState != null) {
            final Intent intent = new Intent(this, BootActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
            // finish only schedules the close, so a subclass's onCreate code after super.onCreate
            // still runs.
            finish();
        }
    }

    private PikiProgressIndicator getPikiProgressIndicator() {
        if(pikiProgressIndicator == null) {
            // Created on first use and reused for every later show and hide.
            pikiProgressIndicator = PikiProgressIndicator_.getInstance_(this);
        }

        return pikiProgressIndicator;
    }
    @Override
    public boolean isAvailable() {
        return !isFinishing();
    }

    @Override
    public void showProgressDialog() {
        // Skipped while finishing, so no dialog is attached to a closing window.
        if (!isAvailable()) {
            return;
        }

        getPikiProgressIndicator().show(this);
    }

    @Override
    public void hideProgressDialog() {
        if (!isAvailable()) {
            return;
        }

        if(getPikiProgressIndicator() != null) {
            getPikiProgressIndicator().hide();
        }
    }
}
