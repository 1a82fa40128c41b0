/*
 * Adds the control layout to EMVideoController. On the first onFinishInflate,
 * em_video_controls_overlay is inflated into the view, and the parent then finds its child views.
 * The build factories create an instance in code and call onFinishInflate themselves.
 * alreadyInflated_ stops a second call from inflating the layout twice. init_ swaps its own
 * notifier in and restores the previous one at once.
 */
package ralbezo.newpiki.module.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

import ralbezo.newpiki.R;

public final class EMVideoController_ extends EMVideoController
    implements HasViews {

    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public EMVideoController_(Context context) {
        super(context);
        init_();
    }

    public EMVideoController_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public static EMVideoController build(Context context) {
        EMVideoController_ instance = new EMVideoController_(context);
        instance.onFinishInflate();
        return instance;
    }

    public static EMVideoController build(Context context, AttributeSet attrs) {
        EMVideoController_ instance = new EMVideoController_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    private void init_() {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    /**
     * The cast is unchecked; asking for the wrong view type fails with a ClassCastException in the
     * caller.
     */
    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // Inflating before super.onFinishInflate is required, so the parent's viewById finds
            // the seek bar and labels.
            inflate(getContext(), R.layout.em_video_controls_overlay, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

}
