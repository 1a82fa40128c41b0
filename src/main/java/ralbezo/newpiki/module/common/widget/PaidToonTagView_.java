/*
 * Turns a PaidToonTagView into a usable view by inflating R.layout.view_paid_toon_tag into itself,
 * binding the container, icon and price views, and then calling afterViews so the tag starts
 * hidden. Each constructor runs init_ to register this view on its own OnViewChangedNotifier.
 * onFinishInflate then inflates the layout and notifies, which calls onViewChanged. The build
 * factories construct the view and call onFinishInflate at once, so the returned view can take
 * showTags immediately.
 */
package ralbezo.newpiki.module.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import ralbezo.newpiki.R;

public final class PaidToonTagView_
        extends PaidToonTagView
        implements HasViews, OnViewChangedListener {

    /**
     * Set on the first onFinishInflate so that a repeated call neither inflates the layout again
     * nor rebinds the fields.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public PaidToonTagView_(Context context) {
        super(context);
        init_();
    }

    private void init_() {
        // Makes this instance's notifier current only while registering, then restores the
        // previous one, so that only this view's notifier calls back into it.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static PaidToonTagView build(Context context) {
        PaidToonTagView_ instance = new PaidToonTagView_(context);
        instance.onFinishInflate();
        return instance;
    }

    public void onFinishInflate() {
        // Inflation and notification happen once, while super.onFinishInflate runs on every call.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_paid_toon_tag, this);
            // Leads to onViewChanged on this view, which assigns the fields showTags reads.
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
        tagContainerView = (LinearLayout) hasViews.internalFindViewById(R.id.tagContainerView);
        ivTag = (AppCompatImageView) hasViews.internalFindViewById(R.id.ivTag);
        tvPrice = (AppCompatTextView) hasViews.internalFindViewById(R.id.tvPrice);
        // Runs after all three fields are assigned, since afterViews hides tagContainerView.
        afterViews();
    }

    /**
     * Same as build(Context), with the attributes passed on to the FrameLayout constructor.
     */
    public static PaidToonTagView build(android.content.Context context, AttributeSet attrs) {
        PaidToonTagView_ instance = new PaidToonTagView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static PaidToonTagView build(android.content.Context context, AttributeSet attrs, int defStyle) {
        PaidToonTagView_ instance = new PaidToonTagView_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    public PaidToonTagView_(android.content.Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public PaidToonTagView_(android.content.Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

}
