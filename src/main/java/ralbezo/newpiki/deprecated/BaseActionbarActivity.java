/*
 * An AppCompat activity base that forwards create, start, resume, pause, stop and destroy to the
 * MainApplication instance, sends a restored instance back to the boot screen, and offers helpers
 * for a progress dialog, the soft keyboard and the status bar. The application reference is set
 * only on a fresh creation, so each forward is skipped for an instance that is being replaced.
 */
package ralbezo.newpiki.deprecated;

import android.app.ActionBar;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.crashlytics.android.Crashlytics;

import java.lang.reflect.Field;

import ralbezo.newpiki.MainApplication;
import ralbezo.newpiki.activity.Available;
import ralbezo.newpiki.activity.BootActivity;

@Deprecated
public class BaseActionbarActivity extends AppCompatActivity implements Available {

    static final String TAG = BaseActionbarActivity.class.getSimpleName();

    private MainApplication nMyApplication;

    private ProgressDialog progressDialog;

    /**
     * Looks up the status bar height resource id through reflection on the platform's internal
     * dimension class and converts it to pixels; any failure along the way is printed and 0 is
     * returned.
     */
    public static int getStatusBarHeight(Context context) {
        int result = 0;
        try {

            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object obj = c.newInstance();
            Field field = c.getField("status_bar_height");
            int resourceId = Integer.parseInt(field.get(obj).toString());
            result = context.getResources().getDimensionPixelSize(resourceId);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try{Crashlytics.log(this.getClass().getName());}catch(Exception e){}

        // A restored instance restarts the app from the boot screen.
        if (savedInstanceState != null) {
            Intent intent = new Intent(this, BootActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        } else {
            nMyApplication = (MainApplication) getApplication();
            nMyApplication.onActivityCreated(this, savedInstanceState);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (nMyApplication != null) {
            nMyApplication.onActivityResumed(this);
        }
    }

    @Override
    protected void onPause() {
        // The application hears of pause, stop, start and destroy before the framework's own
        // handling runs, while resume is reported after super.
        if (nMyApplication != null) {
            nMyApplication.onActivityPaused(this);
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (nMyApplication != null) {
            nMyApplication.onActivityDestroyed(this);
        }
        super.onDestroy();
    }

    @Override
    protected void onRestart() {
        // The application has no restart callback; onStart below tells it of the start that follows.
        super.onRestart();
    }

    @Override
    protected void onStart() {
        if (nMyApplication != null) {
            nMyApplication.onActivityStarted(this);
        }
        super.onStart();
    }

    @Override
    protected void onStop() {
        if (nMyApplication != null) {
            nMyApplication.onActivityStopped(this);
        }
        super.onStop();
    }

    /**
     * Dismisses any dialog already showing, then opens an indeterminate spinner on the given
     * activity unless that activity is finishing. Back cancels it and finishes that activity;
     * touches outside the dialog are ignored.
     */
    void showProgressDialog(Activity activity) {

        if (progressDialog != null) {
            progressDialog.dismiss();
        }

        if (activity != null && activity.isFinishing()) {
            return;
        }
        progressDialog = ProgressDialog.show(activity, null, null, true, true);
        if (progressDialog != null) {
            progressDialog
                    .setOnCancelListener(dialog -> activity.finish());
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(false);
        }
    }

    /**
     * Dismissal errors are swallowed, and the field is cleared in finally so the next show starts
     * fresh even if dismiss threw.
     */
    void hideProgressDialog() {
        try {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } catch (Exception e) {

        } finally {
            progressDialog = null;
        }
    }

    /**
     * Hides the soft keyboard for whichever view holds focus; with no focused view nothing
     * happens. HIDE_NOT_ALWAYS leaves open a keyboard that the user opened explicitly.
     */
    @SuppressWarnings("deprecation")
    void hideKeyboard() {
        View currentFocusedView = getCurrentFocus();
        if (currentFocusedView != null) {
            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(currentFocusedView.getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    void showKeyboard(EditText contentEditText) {
        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(
                contentEditText, 0);
    }

    /**
     * Below API 16 the window fullscreen flag is used; from 16 on the decor view's system UI flags
     * hide the status bar while keeping the layout stable and drawn beneath it, and the support
     * action bar is hidden as well.
     */
    @SuppressWarnings("deprecation")
    protected void hideStatusBar() {
        if (Build.VERSION.SDK_INT < 16) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);

        } else {
            View decorView = getWindow().getDecorView();
            // Hide the status bar.
            int uiOptions = View.SYSTEM_UI_FLAG_FULLSCREEN;
            decorView.setSystemUiVisibility(uiOptions | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.hide();
            }
        }
    }

    /**
     * Get the Activity's Availability.
     */
    @Override
    public boolean isAvailable() {
        // Counts as available until finish has been called.
        return !isFinishing();
    }

}
