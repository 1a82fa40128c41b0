/*
 * Subclass that inflates item_keyword_vertical into the view, binds tvTitle and recylcerview1 and
 * then calls afterViews. Each build method constructs the view and calls onFinishInflate itself,
 * which inflates the layout and triggers onViewChanged. In the four-argument form the parent
 * constructor has already stored title, data and the home flag before that happens, so afterViews
 * sees them.
 */
package ralbezo.newpiki.module.component.profile;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import java.util.List;

import ralbezo.newpiki.R;
import ralbezo.newpiki.module.model.KeyParent;

public final class KeyListItemViewGroup_
        extends KeyListItemViewGroup
        implements HasViews, OnViewChangedListener
{

    /**
     * Guards the inflation so it happens once even if onFinishInflate is called both by build and
     * by the framework.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public KeyListItemViewGroup_(Context context) {
        super(context);
        init_();
    }

    public static KeyListItemViewGroup build(Context context) {
        KeyListItemViewGroup_ instance = (new KeyListItemViewGroup_(context));
        instance.onFinishInflate();
        return instance;
    }

    private void init_() {
        // Swaps in this view's notifier only for the registration, attaching this view to its own
        // notifier, then restores the previous one.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void onFinishInflate() {
        // The layout is inflated into this view itself and the listener notified only on the first
        // call; super.onFinishInflate runs every time.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.item_keyword_vertical, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Binds the two views and then runs afterViews, which reads title, data and isFromHome.
        tvTitle = ((TextView) hasViews.internalFindViewById(R.id.tv_title));
        recylcerview1 = ((RecyclerView) hasViews.internalFindViewById(R.id.recylcerview1));
        afterViews();
    }

    /**
     * Same construct-then-inflate sequence with an AttributeSet; only the four-argument build
     * supplies title, data and the home flag.
     */
    public static KeyListItemViewGroup build(Context context, AttributeSet attrs) {
        KeyListItemViewGroup_ instance = (new KeyListItemViewGroup_(context, attrs));
        instance.onFinishInflate();
        return instance;
    }

    public KeyListItemViewGroup_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public static KeyListItemViewGroup build(Context context, AttributeSet attrs, int defStyleAttr) {
        KeyListItemViewGroup_ instance = (new KeyListItemViewGroup_(context, attrs, defStyleAttr));
        instance.onFinishInflate();
        return instance;
    }

    public KeyListItemViewGroup_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    public static KeyListItemViewGroup build(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        KeyListItemViewGroup_ instance = (new KeyListItemViewGroup_(context, attrs, defStyleAttr, defStyleRes));
        instance.onFinishInflate();
        return instance;
    }

    public KeyListItemViewGroup_(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init_();
    }

    /**
     * The fields are stored by the parent constructor before onFinishInflate reaches afterViews.
     */
    public static KeyListItemViewGroup build(Context context, String title, boolean isFromHome, List<KeyParent.KeywordListBean> data) {
        KeyListItemViewGroup_ instance = (new KeyListItemViewGroup_(context, title, isFromHome, data));
        instance.onFinishInflate();
        return instance;
    }

    public KeyListItemViewGroup_(Context context, String title, boolean isFromHome, List<KeyParent.KeywordListBean> data) {
        super(context, title, isFromHome, data);
        init_();
    }

    @Override
    public <T extends View> T internalFindViewById(int viewId) {
        // The cast is unchecked, so a wrong expected type fails only where the result is used.
        return ((T) findViewById(viewId));
    }

}
