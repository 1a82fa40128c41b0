/*
 * Extends UserStatusMessageViewGroup, inflates item_profile_user_status into itself and binds its
 * child views. Each constructor runs init_, which registers the view with its own notifier and
 * supplies dialogManager. Each build method then calls onFinishInflate at once, which inflates the
 * layout, binds the message and the button, hooks the button to userStatusAction and runs
 * afterViews.
 */
package ralbezo.newpiki.module.component.profile.tab;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import ralbezo.newpiki.R;
import ralbezo.newpiki.utils.DialogManager_;

public final class UserStatusMessageViewGroup_
        extends UserStatusMessageViewGroup
        implements HasViews, OnViewChangedListener {

    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public UserStatusMessageViewGroup_(Context context) {
        super(context);
        init_();
    }

    /**
     * A view made in code gets no onFinishInflate call from a layout inflater, so build calls it
     * directly to inflate and bind.
     */
    public static UserStatusMessageViewGroup build(Context context) {
        UserStatusMessageViewGroup_ instance = new UserStatusMessageViewGroup_(context);
        instance.onFinishInflate();
        return instance;
    }

    public UserStatusMessageViewGroup_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public static UserStatusMessageViewGroup build(Context context, AttributeSet attrs) {
        UserStatusMessageViewGroup_ instance = new UserStatusMessageViewGroup_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public UserStatusMessageViewGroup_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public static UserStatusMessageViewGroup build(Context context, AttributeSet attrs, int defStyle) {
        UserStatusMessageViewGroup_ instance = new UserStatusMessageViewGroup_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    /**
     * The parent constructor stores email and userStatus before build calls onFinishInflate, so
     * afterViews sees both values.
     */
    public UserStatusMessageViewGroup_(Context context, String email, String userStatus) {
        super(context, email, userStatus);
        init_();
    }

    public static UserStatusMessageViewGroup build(Context context, String email, String userStatus) {
        UserStatusMessageViewGroup_ instance = new UserStatusMessageViewGroup_(context, email, userStatus);
        instance.onFinishInflate();
        return instance;
    }

    private void init_() {
        // Swapping in this view's notifier makes the registration below attach to it and not to
        // some other notifier. The previous notifier is restored at the end.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        dialogManager = DialogManager_.getInstance_(getContext(), null);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    @Override
    public void onFinishInflate() {
        // The flag stops a second call from inflating the layout into this view again.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.item_profile_user_status, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        userStatusMessage = hasViews.internalFindViewById(R.id.userStatusMessage);
        userStatusAction = hasViews.internalFindViewById(R.id.userStatusAction);
        // If the lookup returns null, no click listener is set.
        if (userStatusAction != null) {
            userStatusAction.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(android.view.View view) {
                    UserStatusMessageViewGroup_.this.userStatusAction();
                }
            });
        }
        // Runs after both views are bound, so afterViews can set their text.
        afterViews();
    }

}
