/*
 * Grid cell for a subscribed user. bindData stores the user and shows either an add tile or the
 * user's photo, badge and name. A click on the root view, routed here through rootView, opens the
 * recommend-editor subscribe screen for the add tile, or otherwise the user's profile.
 */
package ralbezo.newpiki.module.component.profile.tab;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.internal.ForegroundLinearLayout;

import ralbezo.newpiki.model.User;
import ralbezo.newpiki.module.component.profile.UserProfileActivity_;
import ralbezo.newpiki.module.component.subscribe.SubscribeActivity;
import ralbezo.newpiki.module.component.subscribe.SubscribeActivity_;
import ralbezo.newpiki.service.ImageBaseService;

@SuppressLint("RestrictedApi")
public class SubscriptionItemViewGroup extends ForegroundLinearLayout implements BindableData<User> {

    /**
     * The SubscriptionItemViewGroup_ subclass assigns these views once its layout is inflated;
     * they are null before that.
     */
    public View addWrapper, profileWrapper;

    public SimpleDraweeView editorProfileImage, editorMark;

    public TextView editorName;

    /**
     * Set by bindData; rootView reads it, so a cell must be bound before it is clicked.
     */
    public User user;

    public SubscriptionItemViewGroup(Context context) {
        super(context);
    }

    public SubscriptionItemViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SubscriptionItemViewGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The add tile passes the "follow" key to the subscribe screen; any other user opens their
     * profile with the bound User object.
     */
    public void rootView(){
        if (user.isLastFlagItem()) {
            SubscribeActivity_.intent(getContext()).type(SubscribeActivity.Type.RECOMMEND_EDITOR).fromKey("follow").start();
        } else {
            UserProfileActivity_.intent(getContext()).user(user).start();
        }
    }

    @Override
    public void bindData(int position, @NonNull User data) {
        user = data;

        // The name is cleared explicitly because a recycled cell would otherwise still show the
        // previous user's name.
        if(user.isLastFlagItem()){
            profileWrapper.setVisibility(GONE);
            addWrapper.setVisibility(VISIBLE);
            editorName.setText("");
        } else  {
            profileWrapper.setVisibility(VISIBLE);
            addWrapper.setVisibility(GONE);
            // The stored photo value is expanded into a full URL by ImageBaseService before it is
            // parsed into a Uri.
            editorProfileImage.setImageURI(Uri.parse(ImageBaseService.getInstance().getFullUserPhotoUrl(user.getPhoto())));
            if(user.hasBadge()) {
                editorMark.setVisibility(VISIBLE);
                editorMark.setImageURI(Uri.parse(ImageBaseService.getInstance().getFullUserPhotoUrl(user.getBadgeUrl())));
            } else {
                // INVISIBLE rather than GONE keeps the badge's space, so cells with and without a
                // badge keep the same layout.
                editorMark.setVisibility(INVISIBLE);
            }
            editorName.setText(user.getName());
        }
    }
}
