/*
 * Turns a PaidTagView into a usable view by inflating R.layout.view_paid_normal_tag, binding the
 * container, icon and price views, and then calling afterViews so the tag starts hidden. Each
 * constructor runs init_ to register this view with its own OnViewChangedNotifier. onFinishInflate
 * then inflates the layout and notifies, which runs onViewChanged. The build factories construct
 * the view and call onFinishInflate, so showTags can be used on the returned view right away.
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

public final class PaidTagView_
        extends PaidTagView
        implements HasViews, OnViewChangedListener {

    /**
     * Makes the inflate-and-bind step run once, even if build and the framework both call
     * onFinishInflate.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public PaidTagView_(Context context) {
        super(context);
        init_();
    }

    private void init_() {
        // The current notifier is swapped for this instance's notifier only while registering,
        // then restored, so the registration binds this view alone.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static PaidTagView build(Context context) {
        PaidTagView_ instance = new PaidTagView_(context);
        instance.onFinishInflate();
        return instance;
    }

    public void onFinishInflate() {
        // Inflation and notification happen only on the first call; the superclass hook runs on
        // every call.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_paid_normal_tag, this);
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
        // Called after all three fields are set, because afterViews reads tagContainerView.
        afterViews();
    }

    /**
     * Same as build(Context), with the attributes passed on to the FrameLayout constructor.
     */
    public static PaidTagView build(android.content.Context context, AttributeSet attrs) {
        PaidTagView_ instance = new PaidTagView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static PaidTagView build(android.content.Context context, AttributeSet attrs, int defStyle) {
        PaidTagView_ instance = new PaidTagView_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    public PaidTagView_(android.content.Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public PaidTagView_(android.content.Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

}
