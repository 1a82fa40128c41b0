/*
 * Serves as the abstract base for discover widget fragments: onCreate reads the WidgetModel from
 * the arguments under KEY_EXTRA_DATA and creates a DiscoverLogTransporter that the other callbacks
 * share. The exposure log is set up on onResume and onAttached. It is sent on onPause or
 * onDetached, but only while onVisibleStateChanged has marked the widget loggable. Taps on the
 * root view are throttled and reach onClick only when the network is available; otherwise an alert
 * is shown. Factory picks the concrete subclass from the widget type.
 */
package ralbezo.newpiki.module.component.discover.widget;

import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import butterknife.BindView;

import com.trello.rxlifecycle.components.support.RxFragment;

import com.jakewharton.rxbinding.view.RxView;

import java.util.concurrent.TimeUnit;

import ralbezo.newpiki.R;
import ralbezo.newpiki.module.common.Attachable;
import ralbezo.newpiki.module.common.Clickable;
import ralbezo.newpiki.module.common.Refreshable;
import ralbezo.newpiki.module.common.VisibleStateChangeListener;
import ralbezo.newpiki.module.model.retrofit.WidgetModel;
import ralbezo.newpiki.module.util.log.DiscoverLogTransporter;
import ralbezo.newpiki.utils.NetworkUtil;

public abstract class WidgetFragment extends RxFragment implements Attachable, Clickable, Refreshable, VisibleStateChangeListener {

    public static final String TAG = WidgetFragment.class.getSimpleName();
    public static final String KEY_EXTRA_DATA = "EXTRA_DATA";
    public DiscoverLogTransporter mLogTransporter;
    public WidgetModel mWidget;
    /**
     * Set only through onVisibleStateChanged and false until then, so no exposure log is sent
     * before the first visibility report.
     */
    public boolean mLoggable;
    /**
     * onDetached sets this after sending the exposure log, so the following onPause does not send
     * it a second time; onAttached clears it again.
     */
    public boolean mDetached;

    /**
     * Optional binding: the view binder leaves it null when the layout has no such view.
     */
    @BindView(R.id.widget_loading_progress)
    @Nullable
    public ProgressBar mLoadingProgress;

    /**
     * Subscriber for the click stream from onViewCreated; the Void value carries nothing.
     */
    private void handleClick(Void v) {
        onClickInternal();
    }

    private void onClickInternal() {
        // Without a network onClick is skipped entirely, so neither the open log nor a subclass's
        // navigation runs.
        if (NetworkUtil.isNetworkAvailable()) {
            onClick();
        } else {
            showNetworkAlert();
        }
    }

    private void showNetworkAlert() {
        new AlertDialog.Builder(getContext())
                .setMessage(R.string.COMMON_NETWORK_DISABLED)
                .setPositiveButton(R.string.COMMON_OK, (dialogInterface, i) -> dialogInterface.dismiss())
                .show();
    }

    @Override
    public void onAttached() {
        mDetached = false;
        mLogTransporter.setupWidgetExposureLog(getContext(), mWidget);
    }

    @Override
    public void onClick() {
        mLogTransporter.sendWidgetOpenLog(getContext(), mWidget.getWidgetId(), "w");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must follow super.onCreate and precede any subclass code that reads mWidget in its own
        // onCreate.
        mWidget = getArguments().getParcelable(KEY_EXTRA_DATA);
        mLogTransporter = new DiscoverLogTransporter();
    }

    @Override
    public void onDetached() {
        mDetached = true;
        if (!mLoggable) return;

        // Transporter failures surface as IllegalStateException and are printed instead of
        // propagating out of the lifecycle callback.
        try {
            mLogTransporter.sendWidgetExposureLog();
        } catch (IllegalStateException exception) {
            exception.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (!mLoggable || mDetached) return;

        try {
            mLogTransporter.sendWidgetExposureLog();
        } catch (IllegalStateException exception) {
            exception.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        mLogTransporter.setupWidgetExposureLog(getContext(), mWidget);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // throttleFirst passes the first tap and drops the rest for 1000 ms: taps at 0, 400 and
        // 1200 ms reach handleClick at 0 and 1200 only.
        RxView.clicks(view)
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe(
                        this::handleClick,
                        Throwable::printStackTrace
                );
    }

    @Override
    public void onVisibleStateChanged(boolean loggable) {
        mLoggable = loggable;
    }

    /**
     * Subclasses call this once their content counts as loaded; the live widget calls it after its
     * image or video is ready, or after a failed prepare.
     */
    public void shouldCallAfterLoading() {
        try {
            mLogTransporter.doneWidgetLoading();
        } catch (IllegalStateException exception) {
            exception.printStackTrace();
        }
    }

    public static class Factory {
        /**
         * SHUFFLE is the only type that also receives the list position; any type other than
         * SHUFFLE, LIVE or TRENDS throws IllegalStateException.
         */
        public static Fragment newInstance(WidgetModel widget, int position) {
            switch (widget.getType()) {
                case SHUFFLE:
                    return WidgetShuffleFragment.newInstance(widget, position);

                case LIVE:
                    return WidgetLiveFragment.newInstance(widget);

                case TRENDS:
                    return WidgetTrendsSearchFragment.newInstance(widget);

                default:
                    throw new IllegalStateException("cannot support widget type.");
            }
        }
    }
}
