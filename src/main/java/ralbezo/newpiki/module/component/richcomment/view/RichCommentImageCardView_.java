/*
 * Builds a ready-to-use image card. build constructs the instance, whose constructor registers it
 * with a private view-change notifier, and then calls onFinishInflate to inflate
 * view_posting_image into itself once. The notifier then calls onViewChanged, which looks up the
 * four child views by id and runs afterViews, so all binding happens inside build.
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

public final class RichCommentImageCardView_
    extends RichCommentImageCardView
    implements HasViews, OnViewChangedListener
{


    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public RichCommentImageCardView_(Context context, int index, UserRichCommentCard userRichCommentCard) {
        super(context, index, userRichCommentCard);
        init_();
    }

    public static RichCommentImageCardView build(Context context, int index, UserRichCommentCard userRichCommentCard) {
        RichCommentImageCardView_ instance = new RichCommentImageCardView_(context, index, userRichCommentCard);
        instance.onFinishInflate();
        return instance;
    }

    private void init_() {
        // The static notifier is swapped for this instance's own, the listener is registered, and
        // the previous notifier is restored. The registration therefore lands only on
        // onViewChangedNotifier_, and outer notifiers are untouched.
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
        // The flag stops a second onFinishInflate call, for example from the framework after
        // build, from inflating the layout twice and re-running afterViews; the super call still
        // runs every time.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            RelativeLayout.inflate(getContext(), R.layout.view_posting_image, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        userInfoView = hasViews.internalFindViewById(R.id.user_info_view);
        userInfoSidebarView = hasViews.internalFindViewById(R.id.user_info_sidebar_view);
        ivContent = hasViews.internalFindViewById(R.id.iv_content);
        cardMore = hasViews.internalFindViewById(R.id.card_more);
        afterViews();
    }

}
