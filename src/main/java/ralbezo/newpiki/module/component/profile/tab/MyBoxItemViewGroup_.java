/*
 * Subclass that builds the album cell, inflates its layout and binds its views and click handler.
 * Each constructor runs init_, which registers the cell as a view-change listener and injects the
 * event bus. A build method then calls onFinishInflate, which inflates item_profile_album into the
 * cell once and notifies the listener. onViewChanged looks up the image and text views and sends
 * clicks on the root view to rootView().
 */
package ralbezo.newpiki.module.component.profile.tab;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import ralbezo.newpiki.R;
import ralbezo.newpiki.module.util.rx.RxEventBus_;

@SuppressLint("RestrictedApi")
public final class MyBoxItemViewGroup_
        extends MyBoxItemViewGroup
        implements HasViews, OnViewChangedListener
{

    /**
     * Keeps the layout from being inflated twice when onFinishInflate is also called from an XML
     * inflation.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public MyBoxItemViewGroup_(Context context, String categoryId) {
        super(context, categoryId);
        init_();
    }

    public MyBoxItemViewGroup_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public MyBoxItemViewGroup_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    /**
     * A cell made with new instead of build has no child views until onFinishInflate runs.
     */
    public static MyBoxItemViewGroup build(Context context, String categoryId) {
        MyBoxItemViewGroup_ instance = new MyBoxItemViewGroup_(context, categoryId);
        instance.onFinishInflate();
        return instance;
    }

    public static MyBoxItemViewGroup build(Context context, AttributeSet attrs) {
        MyBoxItemViewGroup_ instance = new MyBoxItemViewGroup_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static MyBoxItemViewGroup build(Context context, AttributeSet attrs, int defStyleAttr) {
        MyBoxItemViewGroup_ instance = new MyBoxItemViewGroup_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    private void init_() {
        // Registration has to happen while this cell's own notifier is active, so the later
        // notifyViewChanged in onFinishInflate reaches this cell and no other one.
        OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        eventBus = RxEventBus_.getInstance_(getContext());
        OnViewChangedNotifier.replaceNotifier(previousNotifier_);
    }

    public <T
            extends View> T internalFindViewById(int id) {
        // Searches only this cell's own view hierarchy, which holds the inflated layout.
        return (T) findViewById(id);
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.item_profile_album, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        albumCoverImage = ((ImageView) hasViews.internalFindViewById(R.id.albumCoverImage));
        albumTitle = ((TextView) hasViews.internalFindViewById(R.id.albumTitle));
        albumSize = ((TextView) hasViews.internalFindViewById(R.id.albumSize));
        View view_rootView = hasViews.internalFindViewById(R.id.rootView);
        // Clicks are only wired when the layout has a rootView id; without it, tapping the cell
        // does nothing.
        if (view_rootView!= null) {
            view_rootView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    rootView();
                }
            });
        }
    }

}
