/*
 * Shows an editor's card with profile image, badge, name and subscriber label, and opens that
 * editor's profile on tap. Its view fields start null and are bound by the subclass
 * PackEditorView_ after it inflates the layout, so these setters work only on instances built
 * through that subclass. setUser must come before setSubscriberCount and before any tap, because
 * both read the stored user.
 */
package ralbezo.newpiki.module.component.home.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;

import ralbezo.newpiki.R;
import ralbezo.newpiki.model.User;
import ralbezo.newpiki.module.component.profile.UserProfileActivity_;
import ralbezo.newpiki.utils.DialogManager;
import ralbezo.newpiki.utils.NetworkUtil;
import ralbezo.newpiki.utils.PikiToast;

public class PackEditorView extends RelativeLayout {

    public CardView editorView;
    public SimpleDraweeView profileImage;
    public SimpleDraweeView badgeImage;
    public TextView profileName;
    public TextView subscriberCount;

    /**
     * Kept from the constructor for the network check, the profile launch and string lookups.
     */
    private Context context;
    private User user;

    public DialogManager dialogManager;

    public PackEditorView(Context context) {
        super(context);
        this.context = context;
    }

    public PackEditorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public PackEditorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    public PackEditorView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.context = context;
    }

    /**
     * Needs editorView already bound. The listener reads user at tap time, so a later setUser
     * changes which profile opens.
     */
    public void clickCardView() {
        this.editorView.setOnClickListener(v -> openUserProfile(v));
    }

    private void openUserProfile(View v) {
        // Without a connection, only a toast appears and no profile screen starts.
        if(NetworkUtil.isNetworkAvailable(context)){
            UserProfileActivity_.intent(context).userId(user.getUid()).start();

        }else{
            PikiToast.show(R.string.NETWORK_NO_CONNECTION);
        }
    }

    public void setBadgeImage(String url) {
        // Passing the current controller as the old one lets Fresco reuse it for the new badge
        // image.
        DraweeController controller = Fresco.newDraweeControllerBuilder()
            .setUri(url)
            .setOldController(this.badgeImage.getController())
            .build();

        this.badgeImage.setController(controller);
    }

    public void setProfileImage(String url) {
        DraweeController controller = Fresco.newDraweeControllerBuilder()
            .setUri(url)
            .setOldController(this.profileImage.getController())
            .build();

        this.profileImage.setController(controller);
    }

    public void setProfileName(String name) {
        this.profileName.setText(name);
    }

    /**
     * user must be set first. A new user always shows the bold "new" label and ignores
     * subscribers. If the user is neither new nor has followers, the label is hidden.
     */
    public void setSubscriberCount(String subscribers) {
    	if (user.isNew()) {
            setSubscriberNew();
        } else if (user.hasFollower()) {
            this.subscriberCount.setVisibility(VISIBLE);
            this.subscriberCount.setText(subscribers);
            // Color and typeface are reset here because setSubscriberNew switches them to bold and
            // another color; a view that showed the new label earlier would otherwise keep that
            // style.
            this.subscriberCount.setTextColor(ContextCompat.getColor(getContext(), R.color.common_font_black_40));
            this.subscriberCount.setTypeface(Typeface.DEFAULT);
        } else {
            this.subscriberCount.setVisibility(GONE);
        }
    }

    /**
     * Ignores any subscriber text and shows the follower_new string in bold, in its own color.
     */
    private void setSubscriberNew() {
    	this.subscriberCount.setVisibility(VISIBLE);
        this.subscriberCount.setText(context.getString(R.string.follower_new));
        this.subscriberCount.setTypeface(Typeface.DEFAULT_BOLD);
        this.subscriberCount.setTextColor(ContextCompat.getColor(getContext(), R.color.subscriber_new));
    }

    public void setUser(User user) {
        this.user = user;
    }
}
