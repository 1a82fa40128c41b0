/*
 * Builds the editors strip from code. The constructors register the view as a listener, and
 * build() calls onFinishInflate by hand, which inflates the search_editor_recycler layout into
 * this view once and then notifies the listener. onViewChanged looks up the title and recycler
 * views and only then calls afterViews, so those fields are set before they are used. The
 * recommend flag reaches the parent constructor before any of this, which lets afterViews read it.
 */
package ralbezo.newpiki.module.search.view;

import android.content.Context;
import android.view.View;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import ralbezo.newpiki.R;

public final class SearchHorizontalEditorsViewGroup_ extends SearchHorizontalEditorsViewGroup implements HasViews, OnViewChangedListener {

    /**
     * Guards the inflation so that a repeat onFinishInflate call adds no second copy of the
     * layout.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public SearchHorizontalEditorsViewGroup_(Context context) {
        super(context);
        init_();
    }

    public SearchHorizontalEditorsViewGroup_(Context context, boolean recommend) {
        super(context, recommend);
        init_();
    }

    private void init_() {
        // Swaps in this view's own notifier just long enough to register, so the registration
        // lands on onViewChangedNotifier_, then restores the previous one.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.search_editor_recycler, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        editorListTitle = hasViews.internalFindViewById(R.id.editorListTitle);
        searchEditorRecyclerView = hasViews.internalFindViewById(R.id.searchEditorRecyclerView);
        afterViews();
    }

    public static SearchHorizontalEditorsViewGroup build(Context context) {
        SearchHorizontalEditorsViewGroup_ instance = new SearchHorizontalEditorsViewGroup_(context);
        // A view created in code gets no onFinishInflate from a layout inflater, so it is called
        // here to inflate the children and run afterViews.
        instance.onFinishInflate();
        return instance;
    }

    public static SearchHorizontalEditorsViewGroup build(Context context, boolean recommend) {
        SearchHorizontalEditorsViewGroup_ instance = new SearchHorizontalEditorsViewGroup_(context, recommend);
        instance.onFinishInflate();
        return instance;
    }
}
