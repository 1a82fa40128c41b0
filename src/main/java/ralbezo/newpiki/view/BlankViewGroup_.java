/*
 * Adds AndroidAnnotations view wiring to BlankViewGroup. Each constructor registers this instance
 * as a listener on its own notifier. The first onFinishInflate inflates item_blank_empty into this
 * view and notifies that listener. onViewChanged then looks up container and calls afterViews, so
 * the height is applied only once the children exist. The static build methods construct an
 * instance and call onFinishInflate themselves.
 */
package ralbezo.newpiki.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import ralbezo.newpiki.R;

public final class BlankViewGroup_
        extends BlankViewGroup
        implements HasViews, OnViewChangedListener {

    /**
     * Guards onFinishInflate so inflation and notification run once, even if it is called a second
     * time.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /**
     * A view made with new is not inflated from XML, so each build overload calls onFinishInflate
     * itself; without it, container would stay null.
     */
    public static BlankViewGroup build(Context context) {
        BlankViewGroup_ instance = new BlankViewGroup_(context);
        instance.onFinishInflate();
        return instance;
    }

    public static BlankViewGroup build(Context context, AttributeSet attrs) {
        BlankViewGroup_ instance = new BlankViewGroup_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static BlankViewGroup build(Context context, AttributeSet attrs, int defStyleAttr) {
        BlankViewGroup_ instance = new BlankViewGroup_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    public static BlankViewGroup build(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        BlankViewGroup_ instance = new BlankViewGroup_(context, attrs, defStyleAttr, defStyleRes);
        instance.onFinishInflate();
        return instance;
    }

    /**
     * Pairs with the height constructor, the only path that gives container a nonzero height.
     */
    public static BlankViewGroup build(Context context, int height) {
        BlankViewGroup_ instance = new BlankViewGroup_(context, height);
        instance.onFinishInflate();
        return instance;
    }

    public BlankViewGroup_(Context context) {
        super(context);
        init_();
    }

    public BlankViewGroup_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public BlankViewGroup_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    public BlankViewGroup_(Context context, int height) {
        super(context, height);
        init_();
    }

    public BlankViewGroup_(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init_();
    }

    /**
     * Temporarily makes this instance's notifier the static current one so the registration
     * attaches to it, then restores the previous notifier so an enclosing registration is not
     * disturbed.
     */
    private void init_() {
        OnViewChangedNotifier previousNotifier_ =
                OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier_);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // Uses this as root, so the layout's views become children before the notifier looks
            // them up.
            inflate(getContext(), R.layout.item_blank_empty, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Null if the layout has no view with this id, and afterViews would then fail.
        container = (LinearLayout) hasViews.internalFindViewById(R.id.container);
        afterViews();
    }
}
