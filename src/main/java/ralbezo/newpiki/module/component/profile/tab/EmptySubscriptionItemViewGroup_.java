/*
 * Inflates the empty subscription layout into EmptySubscriptionItemViewGroup and wires its
 * subscribe button to subscribeBtn. Each constructor registers the view with its own notifier.
 * build constructs the view and calls onFinishInflate, which inflates once and notifies. That
 * notification runs onViewChanged to attach the click listener. No fields are bound here; the
 * button is only looked up to attach the listener.
 */
package ralbezo.newpiki.module.component.profile.tab;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import ralbezo.newpiki.R;

public final class EmptySubscriptionItemViewGroup_
    extends EmptySubscriptionItemViewGroup
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Keeps onFinishInflate from inflating the layout twice when both build and the framework call
     * it.
     */
    private boolean alreadyInflated_ = false;

    public EmptySubscriptionItemViewGroup_(Context context) {
        super(context);
        init_();
    }

    public EmptySubscriptionItemViewGroup_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public EmptySubscriptionItemViewGroup_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // Searches this view's own children, which hold the inflated layout.
        return this.findViewById(id);
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_empty_subscription, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        // The parent's onFinishInflate runs on every call, even when inflation is skipped.
        super.onFinishInflate();
    }

    private void init_() {
        // This view's notifier is current only during the registration; the previous notifier is
        // restored right after.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static EmptySubscriptionItemViewGroup build(Context context) {
        EmptySubscriptionItemViewGroup_ instance = new EmptySubscriptionItemViewGroup_(context);
        // A view made in code receives no onFinishInflate from the framework, so build calls it to
        // inflate the layout and attach the listener.
        instance.onFinishInflate();
        return instance;
    }

    public static EmptySubscriptionItemViewGroup build(Context context, AttributeSet attrs) {
        EmptySubscriptionItemViewGroup_ instance = new EmptySubscriptionItemViewGroup_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static EmptySubscriptionItemViewGroup build(Context context, AttributeSet attrs, int defStyleAttr) {
        EmptySubscriptionItemViewGroup_ instance = new EmptySubscriptionItemViewGroup_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        View _view = hasViews.internalFindViewById(R.id.subscribeBtn);
        // When the layout has no subscribeBtn view, no listener is attached and the press does
        // nothing.
        if (_view!= null) {
            _view.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    EmptySubscriptionItemViewGroup_.this.subscribeBtn();
                }

            });
        }
    }

}
