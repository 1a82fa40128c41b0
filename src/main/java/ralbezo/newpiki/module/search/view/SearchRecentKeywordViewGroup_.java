/*
 * Builds the recent-keyword row view in code. The constructor registers the view with its own
 * OnViewChangedNotifier and fetches the event bus. onFinishInflate then inflates
 * item_search_recent into the view once and fires the notifier. onViewChanged binds the keyword
 * text and divider fields and sends taps and long presses on the rootView element to the
 * superclass handlers rootView and rootViewLongClicked.
 */
package ralbezo.newpiki.module.search.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import ralbezo.newpiki.R;
import ralbezo.newpiki.module.util.rx.RxEventBus_;

public final class SearchRecentKeywordViewGroup_ extends SearchRecentKeywordViewGroup
    implements HasViews, OnViewChangedListener {

    /**
     * Guards onFinishInflate so the layout is inflated and the views are bound only once, even
     * when both build and the framework call it.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public SearchRecentKeywordViewGroup_(Context context) {
        super(context);
        init_();
    }

    public static SearchRecentKeywordViewGroup build(Context context) {
        SearchRecentKeywordViewGroup_ instance = new SearchRecentKeywordViewGroup_(context);
        // A view created through the constructor gets no framework onFinishInflate call, so it is
        // called here to inflate and bind the children.
        instance.onFinishInflate();
        return instance;
    }

    private void init_() {
        // The view's own notifier replaces the shared one while registering, so onViewChanged is
        // attached to onViewChangedNotifier_. The previous notifier is then put back.
        OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        eventBus = RxEventBus_.getInstance_(getContext());
        OnViewChangedNotifier.replaceNotifier(previousNotifier_);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T)findViewById(id);
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.item_search_recent, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        searchRecentKeyword = (TextView) hasViews.internalFindViewById(R.id.searchRecentKeyword);
        searchRecentDivider = hasViews.internalFindViewById(R.id.searchRecentDivider);
        View view_rootView = hasViews.internalFindViewById(R.id.rootView);
        // Listeners are attached only when the layout contains a rootView element.
        if (view_rootView != null) {
            view_rootView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    SearchRecentKeywordViewGroup_.this.rootView();
                }
            });
            view_rootView.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    SearchRecentKeywordViewGroup_.this.rootViewLongClicked();
                    // Returning true consumes the long press, so the plain click handler does not
                    // also run for the same gesture.
                    return true;
                }
            });
        }
    }

}
