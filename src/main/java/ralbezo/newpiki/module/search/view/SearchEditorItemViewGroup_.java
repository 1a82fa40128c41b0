/*
 * Concrete editor tile. build constructs the view, then onFinishInflate inflates
 * item_search_editor once and notifies onViewChanged. That callback assigns the inherited view
 * fields and the editorLoadMore overlay and routes root clicks to rootView. init_ only registers
 * this view with its own notifier, since nothing else is injected here. The fields stay null until
 * build or an explicit onFinishInflate has run.
 */
package ralbezo.newpiki.module.search.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import ralbezo.newpiki.R;

public final class SearchEditorItemViewGroup_
    extends SearchEditorItemViewGroup
    implements HasViews, OnViewChangedListener
{

    public SearchEditorItemViewGroup_(Context context) {
        super(context);
        init_();
    }

    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public static SearchEditorItemViewGroup build(Context context) {
        SearchEditorItemViewGroup_ instance = new SearchEditorItemViewGroup_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        // Repeated onFinishInflate calls skip inflation, so the layout is added only once.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.item_search_editor, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // The registration goes to this view's notifier while it is swapped in, and the previous
        // notifier is then put back.
        OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier_);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        addWrapper = hasViews.internalFindViewById(R.id.addWrapper);
        profileWrapper = hasViews.internalFindViewById(R.id.profileWrapper);
        editorProfileImage = ((SimpleDraweeView) hasViews.internalFindViewById(R.id.editorProfileImage));
        editorMark = ((SimpleDraweeView) hasViews.internalFindViewById(R.id.editorMark));
        editorName = ((TextView) hasViews.internalFindViewById(R.id.editorName));
        editorLoadMore = ((ViewGroup) hasViews.internalFindViewById(R.id.editorLoadMore));
        View view_rootView = hasViews.internalFindViewById(R.id.rootView);
        // When the layout has no rootView, no click listener is set, and neither the load-more
        // callback nor the inherited handler can run from a tap.
        if (view_rootView!= null) {
            view_rootView.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    rootView();
                }

            }
            );
        }
    }

}
