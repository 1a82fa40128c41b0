/*
 * Inflates the video card layout into itself and finds each child view by id into the parent's
 * fields, then calls afterViews. build creates an instance and calls onFinishInflate, which
 * inflates once and notifies the listener that init_ registered.
 */
package ralbezo.newpiki.module.component.richcomment.view;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;

import com.facebook.drawee.view.SimpleDraweeView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import ralbezo.newpiki.R;
import ralbezo.newpiki.model.richcomment.UserRichCommentCard;

public final class RichCommentVideoCardView_
    extends RichCommentVideoCardView
    implements HasViews, OnViewChangedListener
{

    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public RichCommentVideoCardView_(Context context, int index, UserRichCommentCard userRichCommentCard) {
        super(context, index, userRichCommentCard);
        init_();
    }

    /**
     * A view created in code gets no inflater callback, so calling onFinishInflate here runs
     * inflation and binding at once.
     */
    public static RichCommentVideoCardView build(Context context, int index, UserRichCommentCard userRichCommentCard) {
        RichCommentVideoCardView_ instance = new RichCommentVideoCardView_(context, index, userRichCommentCard);
        instance.onFinishInflate();
        return instance;
    }

    private void init_() {
        // Makes this instance's notifier current only while registering, then restores the
        // previous one so other views are not affected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings({
        "unchecked"
    })
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    @Override
    public void onFinishInflate() {
        // Keeps the layout from being inflated twice if onFinishInflate runs again.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_posting_video, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    public void onViewChanged(HasViews hasViews) {
        userInfoView = ((UserInfoViewGroup) hasViews.internalFindViewById(R.id.user_info_view));
        userInfoSidebarView = ((UserInfoSidebarViewGroup) hasViews.internalFindViewById(R.id.user_info_sidebar_view));
        container = ((FrameLayout) hasViews.internalFindViewById(R.id.container));
        videoThumbnail = ((SimpleDraweeView) hasViews.internalFindViewById(R.id.video_thumbnail));
        videoPlayback = ((AppCompatImageView) hasViews.internalFindViewById(R.id.videoPlayback));
        videoController = ((RelativeLayout) hasViews.internalFindViewById(R.id.videoController));
        // afterViews uses these fields, so it runs only after every lookup.
        afterViews();
    }

}
