/*
 * Inflates the sidebar layout into itself and copies each child view found by id into the parent's
 * public fields. Each of the three constructors calls init_ to register this object with its own
 * notifier. Each static build overload constructs an instance and calls onFinishInflate, so
 * inflation happens at once. onFinishInflate inflates only on its first call and then notifies,
 * which runs onViewChanged.
 */
package ralbezo.newpiki.module.component.richcomment.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.facebook.drawee.view.SimpleDraweeView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import ralbezo.newpiki.R;

public final class UserInfoSidebarViewGroup_
    extends UserInfoSidebarViewGroup
    implements HasViews, OnViewChangedListener
{

    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public UserInfoSidebarViewGroup_(Context context) {
        super(context);
        init_();
    }

    /**
     * Builds the view in code; calling onFinishInflate directly is what inflates the layout here.
     */
    public static UserInfoSidebarViewGroup build(Context context) {
        UserInfoSidebarViewGroup_ instance = new UserInfoSidebarViewGroup_(context);
        instance.onFinishInflate();
        return instance;
    }

    private void init_() {
        // Makes this instance's notifier current only while registering, then restores the
        // previous one so other views' registrations are not captured.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings({
        "unchecked"
    })
    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked, so asking for the wrong view type fails with ClassCastException
        // where the caller assigns the result.
        return ((T) findViewById(id));
    }

    @Override
    public void onFinishInflate() {
        // On any later call the inflation and lookups are skipped and only the parent's
        // onFinishInflate runs.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_rich_comment_sidebar, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    /**
     * Only looks up the views; bindData must still be called to fill them.
     */
    public void onViewChanged(HasViews hasViews) {
        commentLikeLayoutView = ((RelativeLayout) hasViews.internalFindViewById(R.id.commentLikeLayoutView));
        commentLikeIconLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.commentLikeIconLayout));
        commentLikeIconNormal = ((ImageView) hasViews.internalFindViewById(R.id.commentLikeIconNormal));
        commentLikeIconActivated = ((ImageView) hasViews.internalFindViewById(R.id.commentLikeIconActivated));
        commentLikeTextView = ((TextView) hasViews.internalFindViewById(R.id.commentLikeTextView));
        richCommentNew = ((AppCompatImageView) hasViews.internalFindViewById(R.id.richCommentNew));
        richCommentComment = ((AppCompatTextView) hasViews.internalFindViewById(R.id.richCommentComment));
        avatar = ((SimpleDraweeView) hasViews.internalFindViewById(R.id.avatar));
    }

    public static UserInfoSidebarViewGroup build(Context context, AttributeSet attrs) {
        UserInfoSidebarViewGroup_ instance = new UserInfoSidebarViewGroup_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public UserInfoSidebarViewGroup_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public static UserInfoSidebarViewGroup build(Context context, AttributeSet attrs, int defStyle) {
        UserInfoSidebarViewGroup_ instance = new UserInfoSidebarViewGroup_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    public UserInfoSidebarViewGroup_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

}
