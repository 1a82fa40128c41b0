/*
 * Builds a ready text card. The constructor registers the instance with its own view-change
 * notifier, and build calls onFinishInflate, which inflates view_posting_text once and fires
 * onViewChanged. That method looks up the header, sidebar and content views by id and then runs
 * afterViews, so the card is fully bound when build returns.
 */
package ralbezo.newpiki.module.component.richcomment.view;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import ralbezo.newpiki.R;
import ralbezo.newpiki.model.richcomment.UserRichCommentCard;

public final class RichCommentTextCardView_
    extends RichCommentTextCardView
    implements HasViews, OnViewChangedListener
{


    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public RichCommentTextCardView_(Context context, int index, UserRichCommentCard userRichCommentCard) {
        super(context, index, userRichCommentCard);
        init_();
    }

    public static RichCommentTextCardView build(Context context, int index, UserRichCommentCard userRichCommentCard) {
        RichCommentTextCardView_ instance = new RichCommentTextCardView_(context, index, userRichCommentCard);
        instance.onFinishInflate();
        return instance;
    }

    private void init_() {
        // The previous static notifier is restored after registering, so only
        // onViewChangedNotifier_ holds this listener.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    @Override
    public void onFinishInflate() {
        // The flag prevents a second inflation and a second afterViews run if onFinishInflate is
        // called again.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            RelativeLayout.inflate(getContext(), R.layout.view_posting_text, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        userInfoView = hasViews.internalFindViewById(R.id.user_info_view);
        userInfoSidebarView = hasViews.internalFindViewById(R.id.user_info_sidebar_view);
        tvContent = hasViews.internalFindViewById(R.id.tv_content);
        // afterViews must run after the three assignments, because it dereferences tvContent,
        // userInfoView and userInfoSidebarView.
        afterViews();
    }

}
