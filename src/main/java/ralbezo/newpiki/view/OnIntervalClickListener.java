package ralbezo.newpiki.view;

import android.os.SystemClock;
import android.view.View;

/**
 * Click listener that passes a click on only when the previous one is at least the interval old,
 * so a double tap does not run the action twice.
 */
public abstract class OnIntervalClickListener implements View.OnClickListener {

    private static final long DEFAULT_INTERVAL = 1000L;

    private final long interval;
    private long lastClickTime = 0;

    public OnIntervalClickListener() {
        this(DEFAULT_INTERVAL);
    }

    public OnIntervalClickListener(long interval) {
        this.interval = interval;
    }

    @Override
    public final void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        if (lastClickTime != 0 && now - lastClickTime < interval) {
            return;
        }
        lastClickTime = now;
        onIntervalClick(v);
    }

    public abstract void onIntervalClick(View v);
}
