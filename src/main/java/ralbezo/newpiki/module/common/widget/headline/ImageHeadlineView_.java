/*
 * Builds an ImageHeadlineView with its child views in place. Each constructor lets the superclass
 * store its arguments, then registers the instance as a listener on its own OnViewChangedNotifier.
 * build calls onFinishInflate, which inflates the headline_image_view layout into this view once
 * and notifies the listener. onViewChanged then finds the six child views, stores them in the
 * public fields and calls afterViews.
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

public final class ImageHeadlineView_
        extends ImageHeadlineView
        implements HasViews, OnViewChangedListener {

    /**
     * Set on first inflation so that a repeated onFinishInflate call does not add the layout's
     * children twice.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ImageHeadlineView_(Context context) {
        super(context);
        init_();
    }

    public ImageHeadlineView_(Context context, Contents contents, int index, RollingTrigger rollingTrigger, int headlineType) {
        super(context, contents, index, rollingTrigger, headlineType);
        init_();
    }

    public static ImageHeadlineView build(Context context) {
        ImageHeadlineView_ instance_ = new ImageHeadlineView_(context);
        instance_.onFinishInflate();
        return instance_;
    }

    public static ImageHeadlineView build(Context context, Contents contents, int index, RollingTrigger rollingTrigger, int headlineType) {
        // The superclass constructor stores contents and index and creates the exposure log before
        // onFinishInflate triggers afterViews, which depends on them.
        ImageHeadlineView_ instance_ = new ImageHeadlineView_(context, contents, index, rollingTrigger, headlineType);
        instance_.onFinishInflate();
        return instance_;
    }

    private void init_() {
        // The library's current notifier is swapped in only for the registration and then
        // restored, so the listener joins this instance's notifier alone.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The result is cast to whatever type the caller expects, and a mismatch surfaces as a
        // ClassCastException at the caller.
        return (T) findViewById(id);
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            RelativeLayout.inflate(getContext(), R.layout.headline_image_view, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        thumbnailView = (SimpleDraweeView) hasViews.internalFindViewById(R.id.thumbnailView);
        dimView = (View) hasViews.internalFindViewById(R.id.dimView);
        sponsoredText = (TextView) hasViews.internalFindViewById(R.id.sponsoredText);
        bottomMask = (View) hasViews.internalFindViewById(R.id.bottomMask);
        titleText = (TextView) hasViews.internalFindViewById(R.id.titleText);
        liveIconImage = (ImageView) hasViews.internalFindViewById(R.id.liveIconImage);

        afterViews();
    }
}
