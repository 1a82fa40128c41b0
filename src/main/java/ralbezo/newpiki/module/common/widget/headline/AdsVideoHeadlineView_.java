/*
 * Builds AdsVideoHeadlineView from the headline_video_view layout and binds its view fields. build
 * constructs the view and calls onFinishInflate, which inflates the layout once and notifies the
 * view's own notifier; onViewChanged then looks up the four views and calls afterViews.
 * checkPlayTime is moved onto the UI thread, so timer ticks touch the player there.
 */
package ralbezo.newpiki.module.common.widget.headline;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import ralbezo.newpiki.R;
import ralbezo.newpiki.module.ads.model.NitmusAdsInfo;

public final class AdsVideoHeadlineView_ extends AdsVideoHeadlineView
        implements HasViews, OnViewChangedListener {

    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public AdsVideoHeadlineView_(Context context) {
        super(context);
        init_();
    }

    public AdsVideoHeadlineView_(Activity activity, NitmusAdsInfo nitmusAdsInfo_, int index_) {
        super(activity, nitmusAdsInfo_, index_);
        init_();
    }

    /**
     * Posts the tick to the UI thread with no delay before running the base logic.
     */
    @Override
    public void checkPlayTime(final int duration) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                AdsVideoHeadlineView_.super.checkPlayTime(duration);
            }
        }, 0L);
    }

    /**
     * Swaps in this view's notifier just long enough to register itself, then puts the previous
     * notifier back.
     */
    private void init_() {
        OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier_);
    }

    public static AdsVideoHeadlineView build(Context context) {
        AdsVideoHeadlineView_ instance = new AdsVideoHeadlineView_(context);
        instance.onFinishInflate();
        return instance;
    }

    public static AdsVideoHeadlineView build(
            Activity activity, NitmusAdsInfo nitmusAdsInfo_, int index_) {
        AdsVideoHeadlineView_ instance = new AdsVideoHeadlineView_(
                activity, nitmusAdsInfo_, index_);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        // The flag makes the layout inflate only once, even if onFinishInflate is called again.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.headline_video_view, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        textureView = hasViews.internalFindViewById(R.id.textureView);
        thumbnailView = hasViews.internalFindViewById(R.id.thumbnailView);
        titleText = hasViews.internalFindViewById(R.id.titleText);
        liveIconImage = hasViews.internalFindViewById(R.id.liveIconImage);
        afterViews();
    }
}
