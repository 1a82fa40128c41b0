/*
 * Concrete auto-complete row created through build, which constructs the view and then inflates
 * item_search_auto_query into it. The constructor's init_ resolves the text colour, LogTransporter
 * and event bus before inflation. Inflation then notifies onViewChanged, which looks up the child
 * views, wires the root click to rootView and calls afterViews last. Unless build or an explicit
 * onFinishInflate has run, the view fields stay null.
 */
package ralbezo.newpiki.module.search.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import ralbezo.newpiki.R;
import ralbezo.newpiki.module.util.LogTransporter_;
import ralbezo.newpiki.module.util.rx.RxEventBus_;

public final class SearchAutoQueryViewGroup_
    extends SearchAutoQueryViewGroup
    implements HasViews, OnViewChangedListener
{

    public SearchAutoQueryViewGroup_(Context context) {
        super(context);
        init_();
    }

    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public static SearchAutoQueryViewGroup build(Context context) {
        SearchAutoQueryViewGroup_ instance = new SearchAutoQueryViewGroup_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        // The flag makes repeated onFinishInflate calls skip inflation, so the layout is added
        // only once even when build has already called it.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            RelativeLayout.inflate(getContext(), R.layout.item_search_auto_query, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Swaps in this view's own notifier so the registration below lands on it, then puts the
        // previous notifier back for whoever was using it.
        OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        autoQueryTxtColor = ContextCompat.getColor(getContext(), R.color.search_autoquery_txt);
        logTransporter = LogTransporter_.getInstance_(getContext());
        eventBus = RxEventBus_.getInstance_(getContext());
        OnViewChangedNotifier.replaceNotifier(previousNotifier_);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        searchIconImg = ((ImageView) hasViews.internalFindViewById(R.id.searchIconImg));
        searchKeyword = ((TextView) hasViews.internalFindViewById(R.id.searchKeyword));
        searchRecentDivider = hasViews.internalFindViewById(R.id.searchRecentDivider);
        View view_rootView = hasViews.internalFindViewById(R.id.rootView);
        // internalFindViewById returns null when the layout has no view with that id, so the click
        // listener is attached only when rootView exists.
        if (view_rootView!= null) {
            view_rootView.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    rootView();
                }

            }
            );
        }
        // Runs last because afterViews applies autoQueryTxtColor to searchKeyword, which is
        // assigned only a few lines above.
        afterViews();
    }

}
