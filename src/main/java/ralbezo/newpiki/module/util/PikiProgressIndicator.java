/*
 * Shows a transparent, spinner-only dialog tinted with the app's blue, and removes it on hide(),
 * on cancel, or after 20 seconds. show builds a dialog only when none is showing, so repeated
 * calls keep a single dialog and a single timer. hide dismisses the dialog, cancels the timer and
 * resets both to null, so the next show starts fresh. Nothing is shown unless the context
 * implements Available and reports itself available.
 */
package ralbezo.newpiki.module.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;

import androidx.core.content.ContextCompat;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

import ralbezo.newpiki.R;
import ralbezo.newpiki.activity.Available;
import ralbezo.newpiki.utils.Logger;
import ralbezo.newpiki.utils.LoggerFactory;

public class PikiProgressIndicator {

    /**
     * setDimBehindAlpha dims only for exactly 1f; any other value, DIM_HIDE included, clears the
     * dim flag.
     */
    public static final float DIM_SHOW = 1f;
    public static final float DIM_HIDE = 0f;

    private ProgressDialog progressDialog;
    /**
     * Pending auto-hide timer; it is null whenever no dialog is showing.
     */
    public Subscription timerSubscription;

    private final Logger logger = LoggerFactory.getLogger(getClass());

    public void hide() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        if (timerSubscription != null) {
            timerSubscription.unsubscribe();
            timerSubscription = null;
        }
    }

    public void show(final Context context) {
        show(context, DIM_HIDE);
    }

    /**
     * Timer callback; the tick value is ignored and the indicator is hidden.
     */
    private void onTimeout(Long l) {
        hide();
    }

    public void show(final Context context, final float dimAmount) {
        if (!isAvailableContext(context)) return;
        if (progressDialog == null) {
            // Indeterminate and cancelable, with no title or message, because the inflated layout
            // replaces the dialog's content.
            progressDialog = ProgressDialog.show(context, null, null, true, true);
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            View view = LayoutInflater.from(context).inflate(R.layout.default_progress_bar, null);
            ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.progressBar);

            progressDialog.setContentView(view);
            progressBar.setIndeterminate(true);
            progressBar.getIndeterminateDrawable().setColorFilter(
                    ContextCompat.getColor(context, R.color.piki_blue),
                    android.graphics.PorterDuff.Mode.SRC_ATOP);
            // Back press cancels the dialog, and the cancel listener runs hide, so the timer is
            // cancelled too; touches outside do not cancel.
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setOnCancelListener(dialog -> hide());
            setDimBehindAlpha(dimAmount);

            // The timer fires on the main thread, so hide touches the dialog on the UI thread; a
            // timer error is only printed.
            timerSubscription = Observable.timer(20, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                    .subscribe(this::onTimeout, Throwable::printStackTrace);
        }
    }

    private boolean isAvailableContext(Context context) {
        return (context instanceof Available) && ((Available) context).isAvailable();
    }

    private void setDimBehindAlpha(float dimAmount) {
        if (progressDialog != null) {
            if (dimAmount == DIM_SHOW) {

                progressDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            } else {
                progressDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            }
        }
    }
}
