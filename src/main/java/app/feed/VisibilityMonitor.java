/*
 * Runs visibility checks for one TBImageView or TBTextView on the handler supplied by its
 * publisher's TaboolaApi instance. startMonitoring posts periodic checks every 400 ms and adds a
 * scroll listener that turns scroll events into a delayed check; stopMonitoring removes both. The
 * started flag makes repeated start or stop calls do nothing. The check ignores views of any other
 * type.
 */
package app.feed;

import android.os.Handler;
import android.view.View;
import android.view.ViewTreeObserver;

import com.taboola.android.api.TBImageView;
import com.taboola.android.api.TBTextView;
import com.taboola.android.api.TaboolaApi;

public class VisibilityMonitor {

    public final String publisherId;
    public View view;
    public boolean started = false;
    public boolean scrolling = false;
    public long lastScrollTime = 0;
    public long lastCheckTime;
    // Handles at most one scroll event per 100 ms and schedules a visibility check 300 ms later.
    public ViewTreeObserver.OnScrollChangedListener scrollListener = new ViewTreeObserver.OnScrollChangedListener() {
        @Override
        public void onScrollChanged() {
            final long currentTime = System.currentTimeMillis();
            // lastScrollTime starts at 0, so the first event is always accepted. With later events
            // at 1000 and 1050 ms, the one at 1050 is ignored, and a pending check is replaced by
            // one 300 ms after the latest accepted event.
            if (lastScrollTime + 100L < currentTime) {
                scrolling = true;
                lastScrollTime = currentTime;
                handler.removeCallbacks(checkVisibilityRunnable);
                handler.postDelayed(checkVisibilityRunnable, 300L);
            }
        }
    };

    public Handler handler;

    public VisibilityMonitor(View view, String publisherId) {
        this.publisherId = publisherId;
        this.view = view;
        handler = TaboolaApi.getInstance(publisherId).getVisibilityMonitoringHandler();
    }

    public Runnable checkVisibilityRunnable = new Runnable() {
        @Override
        public void run() {
            checkVisibility2(view);
        }
    };

    // Reschedules itself only while not scrolling and within 5 seconds of monitoring starting.
    public Runnable periodicCheckRunnable = new Runnable() {
        @Override
        public void run() {
            // lastCheckTime is set only when monitoring starts. Runs at 400, 800, … ms keep
            // reposting until the 5000 ms mark. scrolling is never cleared in this class, so once
            // one scroll event is accepted, reposting stops.
            boolean checkedRecently = lastCheckTime + 5000L > System.currentTimeMillis();
            if (!scrolling && checkedRecently) {

                if (handler != null) {
                    handler.postDelayed(periodicCheckRunnable, 400L);
                }
            }
            // The check still runs on the final pass that does not repost.
            checkVisibility2(view);
        }
    };

    public final void checkVisibility2(final View view) {
        // Tests the type of the parameter but casts the field; both callers pass the field, so the
        // two always agree.
        if (this.view != null) {
            if (view instanceof TBImageView) {
                ((TBImageView) this.view).checkVisibility();
            } else if (view instanceof TBTextView) {
                ((TBTextView) this.view).checkVisibility();
            }
        }
    }

    public final void registerScrollListener() {
        view.getViewTreeObserver().addOnScrollChangedListener(scrollListener);
    }

    public final void schedulePeriodicCheck() {
        lastCheckTime = System.currentTimeMillis();
        handler.postDelayed(periodicCheckRunnable, 400L);
    }

    public synchronized void startMonitoring() {
        if (!started) {
            started = true;
            schedulePeriodicCheck();
            registerScrollListener();
        }
    }

    public final void unregisterScrollListener() {
        view.getViewTreeObserver().removeOnScrollChangedListener(scrollListener);
        // Also drops a pending debounced check, so none fires after stop.
        handler.removeCallbacks(checkVisibilityRunnable);
    }

    public final void cancelPeriodicCheck() {
        handler.removeCallbacks(periodicCheckRunnable);
    }

    public synchronized void stopMonitoring() {
        if (started) {
            started = false;
            unregisterScrollListener();
            cancelPeriodicCheck();
        }
    }
}
