/*
 * A reference-counted loading spinner. Each show increments a request count, and only the first
 * creates a transparent, cancelable ProgressDialog with a tinted indeterminate bar. Each hide
 * decrements the count, and the dialog is dismissed when the count reaches zero. Cancelling the
 * dialog, or a 20-second timer started along with it, resets the count to zero and hides at once,
 * so an unmatched show cannot keep the spinner up indefinitely. The timer fires on the main
 * thread, where the dialog calls are made.
 */
package ralbezo.newpiki.module.component.profile.widget;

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
import ralbezo.newpiki.utils.Logger;
import ralbezo.newpiki.utils.LoggerFactory;

public class UserProfileProgressIndicator {

    public static final float DIM_HIDE = 0.f;
    public static final float DIM_SHOW = 1.f;

    private static final int NO_MORE_REQUESTS = 0;

    private final Logger logger = LoggerFactory.getLogger(getClass());

    private ProgressDialog progressDialog;
    /**
     * Number of show calls not yet matched by hide; hide never lets it drop below zero.
     */
    private int requestShowCount;
    private Subscription timerSubscription;

    public void show(Context context) {
        show(context, DIM_HIDE);
    }

    public void show(Context context, float dimBehindAlpha) {
        requestShowCount++;
        logger.d("show >> requestShowCount: %d", requestShowCount);
        // While a dialog is already up, later calls only raise the count, and their dimBehindAlpha
        // is ignored.
        if (null == progressDialog) {
            progressDialog = ProgressDialog.show(context, null, null, true, true);
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            View view = LayoutInflater.from(context).inflate(R.layout.default_progress_bar, null);
            ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
            progressDialog.setContentView(view);


            progressBar.setIndeterminate(true);
            progressBar.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(context, R.color.piki_blue), android.graphics.PorterDuff.Mode.SRC_ATOP);

            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setOnCancelListener(dialog -> {
                requestShowCount = NO_MORE_REQUESTS;
                hide();
            });

            setDimBehindAlpha(dimBehindAlpha);

            timerSubscription = Observable.timer(20, TimeUnit.SECONDS, AndroidSchedulers.mainThread()).subscribe(this::onTimeout, Throwable::printStackTrace);
        }

    }

    private void setDimBehindAlpha(float dimBehindAlpha) {
        if (null != progressDialog) {
            // Dimming is on only for exactly DIM_SHOW; any other value, DIM_HIDE included, clears
            // the flag.
            if (DIM_SHOW == dimBehindAlpha) {
                progressDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            } else {
                progressDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            }
        }
    }

    public void hide() {

        // For example, after two shows the count is 2. The first hide leaves 1 and keeps the
        // dialog. The second reaches 0, dismisses the dialog and cancels the timer.
        requestShowCount = requestShowCount == NO_MORE_REQUESTS ? 0 : requestShowCount - 1;
        logger.d("hide >> requestShowCount: %d", requestShowCount);

        if (null != progressDialog) {
            if (requestShowCount == NO_MORE_REQUESTS) {
                progressDialog.dismiss();
                progressDialog = null;
            }
        }

        // The pending timeout is cancelled once the count returns to zero.
        if (requestShowCount == NO_MORE_REQUESTS && null != timerSubscription) {
            timerSubscription.unsubscribe();
            timerSubscription = null;
        }

    }

    /**
     * Forces the count to zero before hiding, so the dialog closes however many shows are still
     * pending.
     */
    private void onTimeout(Long aLong) {
        requestShowCount = NO_MORE_REQUESTS;
        hide();
    }
}
