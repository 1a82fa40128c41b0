/*
 * Concrete header. The two build methods construct the view with or without the sort flag, then
 * call onFinishInflate, which inflates item_search_header once and notifies onViewChanged. That
 * callback assigns the title, delete link and sort button, wires their clicks to
 * deleteSearchHistory and sortMenu, and ends with afterViews to pick which control is visible.
 * Both constructors run init_, which injects the event bus before inflation so the click handlers
 * can post events.
 */
package ralbezo.newpiki.module.search.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import ralbezo.newpiki.R;
import ralbezo.newpiki.module.util.rx.RxEventBus_;

public final class SearchHeaderViewGroup_
    extends SearchHeaderViewGroup
    implements HasViews, OnViewChangedListener
{

    public SearchHeaderViewGroup_(Context context) {
        super(context);
        init_();
    }

    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /**
     * Leaves exposeSort false, so the header shows the delete-history link.
     */
    public static SearchHeaderViewGroup build(Context context) {
        SearchHeaderViewGroup_ instance = new SearchHeaderViewGroup_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            LinearLayout.inflate(getContext(), R.layout.item_search_header, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Assigned here because clearSearchHistory and handleSortTypeSelected both post to it.
        eventBus = RxEventBus_.getInstance_(getContext());
        OnViewChangedNotifier.replaceNotifier(previousNotifier_);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        sectionHeader = ((TextView) hasViews.internalFindViewById(R.id.sectionHeader));
        deleteSearchHistory = ((TextView) hasViews.internalFindViewById(R.id.deleteSearchHistory));
        sortMenu = ((ImageButton) hasViews.internalFindViewById(R.id.sortMenu));
        // Looks the view up again by the same id only to attach the listener. The result is null
        // when the layout has no such view.
        View view_deleteSearchHistory = hasViews.internalFindViewById(R.id.deleteSearchHistory);
        if (view_deleteSearchHistory!= null) {
            view_deleteSearchHistory.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    deleteSearchHistory();
                }

            }
            );
        }
        View view_sortMenu = hasViews.internalFindViewById(R.id.sortMenu);
        if (view_sortMenu!= null) {
            view_sortMenu.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    sortMenu();
                }

            }
            );
        }
        // Must follow the lookups above, since afterViews changes the visibility of sortMenu and
        // deleteSearchHistory.
        afterViews();
    }

    /**
     * Passing true for exposeSort swaps the delete link for the sort button.
     */
    public static SearchHeaderViewGroup build(Context context, boolean exposeSort) {
        SearchHeaderViewGroup_ instance = new SearchHeaderViewGroup_(context, exposeSort);
        instance.onFinishInflate();
        return instance;
    }

    public SearchHeaderViewGroup_(Context context, boolean exposeSort) {
        super(context, exposeSort);
        // Runs after the super constructor has stored exposeSort, in the same order as the
        // one-argument constructor.
        init_();
    }

}
