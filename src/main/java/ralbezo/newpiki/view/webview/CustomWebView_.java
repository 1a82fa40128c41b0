/*
 * Extends CustomWebView with a one-time view-changed notification at inflation. Each constructor
 * runs init_. The static build methods construct an instance and call onFinishInflate themselves,
 * for code that creates the view outside XML inflation. onFinishInflate notifies its notifier only
 * on the first call, guarded by alreadyInflated_, and then defers to the parent.
 */
package ralbezo.newpiki.view.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CustomWebView_
    extends CustomWebView
    implements HasViews
{

    /**
     * Set on the first onFinishInflate, so the notifier fires at most once even if onFinishInflate
     * is called more than once.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public CustomWebView_(Context context) {
        super(context);
        init_();
    }

    public static CustomWebView build(Context context) {
        CustomWebView_ instance = new CustomWebView_(context);
        instance.onFinishInflate();
        return instance;
    }

    private void init_() {
        // Swaps this instance's notifier in and at once restores the previous one; nothing is
        // registered on it between the two calls.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // Unchecked cast: the caller's expected type decides T, so a wrong type only fails with
        // ClassCastException where the result is used.
        return ((T)findViewById(id));
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            this.onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    public static CustomWebView build(Context context, AttributeSet attrs) {
        CustomWebView_ instance = new CustomWebView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public CustomWebView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public static CustomWebView build(Context context, AttributeSet attrs, int defStyleAttr) {
        CustomWebView_ instance = new CustomWebView_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    public CustomWebView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

}
