/*
 * Builds the notification row in code by inflating view_noti_item_detail into itself and assigning
 * the parent's view fields. Each constructor runs init_, which registers this instance as a
 * listener on its own notifier and loads the two time colours. The first onFinishInflate inflates
 * the layout and fires that notifier, which runs onViewChanged to look up each view by id and
 * attach the profile click listener. The static build methods construct an instance and call
 * onFinishInflate themselves, so the returned view is ready for setNotificationData.
 */
package ralbezo.newpiki.module.common.widget.notification;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.internal.ForegroundLinearLayout;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import ralbezo.newpiki.R;

@SuppressLint("RestrictedApi")
public final class NotificationItemView_
    extends NotificationItemView
    implements HasViews, OnViewChangedListener
{

    /**
     * Guards against inflating the layout twice when build has already called onFinishInflate and
     * the framework calls it again.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    private void init_() {
        // Swapping in this instance's notifier makes the registration below attach to it;
        // restoring the previous one afterwards leaves any enclosing notifier unchanged.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        colorNormal = ContextCompat.getColor(getContext(), R.color.alpha_64_black);
        colorHighlight = ContextCompat.getColor(getContext(), R.color.noti_time_highlight);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public NotificationItemView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    /**
     * Lookups search only this view's own subtree.
     */
    @Override
    public<T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_noti_item_detail, this);
            // This fires onViewChanged, which assigns every view field; setNotificationData would
            // meet null fields before this runs.
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    /**
     * Construction alone does not inflate the layout, so each build calls onFinishInflate before
     * returning.
     */
    public static NotificationItemView build(Context context, AttributeSet attrs) {
        NotificationItemView_ instance = new NotificationItemView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public NotificationItemView_(Context context) {
        super(context);
        init_();
    }

    public static NotificationItemView build(Context context) {
        NotificationItemView_ instance = new NotificationItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    public static NotificationItemView build(Context context, AttributeSet attrs, int defStyleAttr) {
        NotificationItemView_ instance = new NotificationItemView_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    public NotificationItemView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each cast must match the widget type declared in the layout, and an id absent from the
        // layout leaves its field null.
        rootView = ((ForegroundLinearLayout) hasViews.internalFindViewById(R.id.rootView));
        imageTypeView = hasViews.internalFindViewById(R.id.imageTypeView);
        notiImage = ((SimpleDraweeView) hasViews.internalFindViewById(R.id.notiImage));
        dimImage = ((SimpleDraweeView) hasViews.internalFindViewById(R.id.dimImage));
        notiTitle = ((TextView) hasViews.internalFindViewById(R.id.notiTitle));
        textTypeView = hasViews.internalFindViewById(R.id.textTypeView);
        myComment = ((TextView) hasViews.internalFindViewById(R.id.myComment));
        replyComment = ((TextView) hasViews.internalFindViewById(R.id.replyComment));
        tvCommunity = ((TextView) hasViews.internalFindViewById(R.id.tvCommunity));
        contentsContainer = ((LinearLayout) hasViews.internalFindViewById(R.id.contentsContainer));
        contentsImg = ((SimpleDraweeView) hasViews.internalFindViewById(R.id.contentsImg));
        contentsTitle = ((TextView) hasViews.internalFindViewById(R.id.contentsTitle));
        profileImage = ((SimpleDraweeView) hasViews.internalFindViewById(R.id.profileImage));
        profileBadge = ((SimpleDraweeView) hasViews.internalFindViewById(R.id.profileBadge));
        notiTypeMetaphor = ((ImageView) hasViews.internalFindViewById(R.id.notiTypeMetaphor));
        message = ((TextView) hasViews.internalFindViewById(R.id.message));
        time = ((TextView) hasViews.internalFindViewById(R.id.time));
        tvSponsored = ((TextView) hasViews.internalFindViewById(R.id.tvSponsored));
        ivDot = ((ImageView) hasViews.internalFindViewById(R.id.ivDot));
        {
            // The click target is optional; when the layout has it, a tap calls moveToProfile with
            // whatever model was last bound.
            View view = hasViews.internalFindViewById(R.id.profileImageClick);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        NotificationItemView_.this.moveToProfile();
                    }

                }
                );
            }
        }
    }

}
