/*
 * Builds a comment row. The constructor registers the instance with its private view-change
 * notifier, and build then calls onFinishInflate, which inflates item_rich_comment_view once. That
 * triggers onViewChanged, which looks up the eleven child views by id. Unlike the card views,
 * nothing is bound with data here, so loadingCommentInfo has to be called afterwards.
 */
package ralbezo.newpiki.module.component.richcomment.view;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import ralbezo.newpiki.R;

public final class RichCommentItemView_
    extends RichCommentItemView
    implements HasViews, OnViewChangedListener
{


    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public RichCommentItemView_(Context context) {
        super(context);
        init_();
    }

    public static RichCommentItemView build(Context context) {
        RichCommentItemView_ instance = new RichCommentItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    private void init_() {
        // onViewChangedNotifier_ is installed as the current notifier only long enough for the
        // registration to attach to it, and then the previous notifier is restored.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: the target type at the call site decides T, so a view of the wrong type
        // fails with ClassCastException when it is assigned.
        return ((T) findViewById(id));
    }

    @Override
    public void onFinishInflate() {
        // Guards against inflating the layout again when onFinishInflate is called a second time;
        // the super call still runs every time.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            FrameLayout.inflate(getContext(), R.layout.item_rich_comment_view, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        myCommentIconImage = hasViews.internalFindViewById(R.id.myCommentIconImage);
        profile = hasViews.internalFindViewById(R.id.profile);
        userName = hasViews.internalFindViewById(R.id.userName);
        description = hasViews.internalFindViewById(R.id.description);
        commentDate = hasViews.internalFindViewById(R.id.comment_date);
        commentLikeLayoutView = hasViews.internalFindViewById(R.id.commentLikeLayoutView);
        commentLikeIconLayout = hasViews.internalFindViewById(R.id.commentLikeIconLayout);
        commentLikeIconNormal = hasViews.internalFindViewById(R.id.commentLikeIconNormal);
        commentLikeIconActivated = hasViews.internalFindViewById(R.id.commentLikeIconActivated);
        commentLikeTextView = hasViews.internalFindViewById(R.id.commentLikeTextView);
        ibMore = hasViews.internalFindViewById(R.id.ibMore);
    }

}
