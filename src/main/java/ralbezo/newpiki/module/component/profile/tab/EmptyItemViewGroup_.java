/*
 * Inflates the empty profile item layout into EmptyItemViewGroup and binds its message view. Each
 * constructor registers the view with its own notifier. build constructs the view and calls
 * onFinishInflate, which inflates once and notifies. That notification runs onViewChanged, which
 * binds message and calls afterViews before build returns.
 */
package ralbezo.newpiki.module.component.profile.tab;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import ralbezo.newpiki.R;

public final class EmptyItemViewGroup_
    extends EmptyItemViewGroup
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Keeps onFinishInflate from adding the layout twice when both build and the framework call
     * it.
     */
    private boolean alreadyInflated_ = false;

    public EmptyItemViewGroup_(Context context) {
        super(context);
        init_();
    }

    public EmptyItemViewGroup_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public EmptyItemViewGroup_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    public EmptyItemViewGroup_(Context context, int messageResId) {
        super(context, messageResId);
        init_();
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // Searches this view's own children, where the layout was inflated.
        return this.findViewById(id);
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.item_profile_empty, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        // The parent's onFinishInflate runs on every call, even when inflation is skipped.
        super.onFinishInflate();
    }

    private void init_() {
        // Swaps in this view's notifier only for the registration, then restores the previous one.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static EmptyItemViewGroup build(Context context) {
        EmptyItemViewGroup_ instance = new EmptyItemViewGroup_(context);
        // A view made in code gets no onFinishInflate from the framework, so build calls it to
        // inflate and bind at once.
        instance.onFinishInflate();
        return instance;
    }

    public static EmptyItemViewGroup build(Context context, AttributeSet attrs) {
        EmptyItemViewGroup_ instance = new EmptyItemViewGroup_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static EmptyItemViewGroup build(Context context, AttributeSet attrs, int defStyleAttr) {
        EmptyItemViewGroup_ instance = new EmptyItemViewGroup_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    public static EmptyItemViewGroup build(Context context, int messageResId) {
        EmptyItemViewGroup_ instance = new EmptyItemViewGroup_(context, messageResId);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        message = ((TextView) hasViews.internalFindViewById(R.id.message));
        // Runs only after message is bound, because afterViews writes to it.
        afterViews();
    }

}
