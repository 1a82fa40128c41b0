/*
 * Builds a VideoHeadlineView whose layout is inflated into itself and whose child views are bound
 * by id. The build methods construct the view and call onFinishInflate. onFinishInflate inflates
 * headline_video_view once and notifies the listener that init_ registered, and onViewChanged then
 * assigns the six view fields and calls afterViews. Creating the view through build therefore ends
 * with a ready view, while the constructors alone leave the fields null.
 */
package ralbezo.newpiki.module.common.widget.headline;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import ralbezo.newpiki.R;
import ralbezo.newpiki.model.Contents;
import ralbezo.newpiki.module.common.RollingTrigger;
import ralbezo.newpiki.view.player.exo.ExoTextureView;

public final class VideoHeadlineView_ extends VideoHeadlineView
    implements HasViews, OnViewChangedListener {

    /**
     * Makes sure inflation and binding run only once, even if the framework calls onFinishInflate
     * again.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public VideoHeadlineView_(Context context) {
        super(context);
        init_();
    }

    public VideoHeadlineView_(Context context, Contents contents, int index, RollingTrigger rollingTrigger, boolean isLoop) {
        super(context, contents, index, rollingTrigger, isLoop);
        init_();
    }

    public static VideoHeadlineView build(Context context) {
        VideoHeadlineView_ instance = new VideoHeadlineView_(context);
        instance.onFinishInflate();
        return instance;
    }

    public static VideoHeadlineView build(Context context, Contents contents, int index, RollingTrigger rollingTrigger, boolean isLoop) {
        VideoHeadlineView_ instance = new VideoHeadlineView_(context, contents, index, rollingTrigger, isLoop);
        instance.onFinishInflate();
        return instance;
    }

    private void init_() {
        // Swaps in this view's own notifier just long enough to register the view as its listener,
        // then restores the previous global notifier.
        OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier_);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    @Override
    public void onFinishInflate() {
        // Only the first call inflates and binds; later calls go straight to the superclass.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.headline_video_view, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each id must exist in headline_video_view with a matching type, or the cast fails;
        // afterViews runs only once all six fields are set.
        textureView = (ExoTextureView) hasViews.internalFindViewById(R.id.textureView);
        thumbnailView = (SimpleDraweeView) hasViews.internalFindViewById(R.id.thumbnailView);
        sponsoredText = (TextView) hasViews.internalFindViewById(R.id.sponsoredText);
        bottomMask = (View) hasViews.internalFindViewById(R.id.bottomMask);
        titleText = (TextView) hasViews.internalFindViewById(R.id.titleText);
        liveIconImage = (ImageView) hasViews.internalFindViewById(R.id.liveIconImage);
        afterViews();
    }

}
