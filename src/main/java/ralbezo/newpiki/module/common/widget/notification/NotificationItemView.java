/*
 * Renders one notification row from a NotificationModel. setNotificationData stores the model and
 * hides both per-type sections. It then binds the parts every type shares (message, profile photo
 * and badge, relative time, sponsored label, type icon) and, going by the type string, fills
 * either the image section or the text section. The view fields and the two time colours are
 * assigned by NotificationItemView_ after inflation, so binding must wait until then.
 * moveToProfile reads the stored model to choose a user id and opens that profile.
 */
package ralbezo.newpiki.module.common.widget.notification;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.internal.ForegroundLinearLayout;

import ralbezo.newpiki.R;
import ralbezo.newpiki.module.component.profile.UserProfileActivity_;
import ralbezo.newpiki.module.model.notification.NotificationModel;
import ralbezo.newpiki.service.ImageBaseService;
import ralbezo.newpiki.utils.DateUtils;
import ralbezo.newpiki.utils.Utils;

@SuppressLint("RestrictedApi")
public class NotificationItemView extends ForegroundLinearLayout {
    public static final String TAG = NotificationItemView.class.getSimpleName();
    /**
     * Threshold passed to DateUtils.isTimeOver; a cdate past it gets colorNormal, otherwise
     * colorHighlight.
     */
    public static final long TIME_OVER_MINUTE = 30L;
    /**
     * Profile id that moveToProfile opens for every EXTERNAL notification.
     */
    public static final int FENTANO_UID = 16;

    public ForegroundLinearLayout rootView;

    public View imageTypeView;

    public SimpleDraweeView notiImage;

    public SimpleDraweeView dimImage;

    public TextView notiTitle;

    public View textTypeView;

    public TextView myComment;

    public TextView replyComment;

    public TextView tvCommunity;

    public LinearLayout contentsContainer;

    public SimpleDraweeView contentsImg;

    public TextView contentsTitle;

    public SimpleDraweeView profileImage;

    public SimpleDraweeView profileBadge;

    public ImageView notiTypeMetaphor;

    public TextView message;

    public TextView time;

    public TextView tvSponsored;

    public ImageView ivDot;

    public Context context;
    /**
     * Last model given to setNotificationData; moveToProfile reads it, so a bind must happen
     * before any profile click.
     */
    public NotificationModel data;

    /**
     * Set by the subclass constructor from color resources, before any bind.
     */
    public int colorNormal;
    public int colorHighlight;

    public NotificationItemView(Context context) {
        super(context);
        init(context);
    }

    public NotificationItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public NotificationItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Returns the inflated layout's rootView field instead of the framework's topmost view; it is
     * null until the views have been looked up.
     */
    @Override
    public ForegroundLinearLayout getRootView() {
        return rootView;
    }

    /**
     * The id source depends on type: EXTERNAL uses FENTANO_UID, EDITOR_COMMUNITY_NEW uses the
     * community uid, and any other type uses the content's editor uid narrowed to int. A missing
     * community or content gives 0, and 0 opens nothing; for example, a CONTENT_NEW row with no
     * content does nothing on click.
     */
    public void moveToProfile() {
        int uid;
        if (data.getType().equals("EXTERNAL")) {
            uid = FENTANO_UID;
        } else if (data.getType().equals("EDITOR_COMMUNITY_NEW")) {
            uid = data.getCommunity() != null ? data.getCommunity().uid : 0;
        } else {
            uid = data.getContent() != null ? (int) data.getContent().getEditorUid() : 0;
        }

        if (uid != 0) {
            UserProfileActivity_.intent(context).userId(uid).start();
        }
    }

    private void init(Context context) {
        this.context = context;
    }

    /**
     * Rows are rebound with new data, so both sections are hidden and the icon cleared here;
     * otherwise a row could keep the previous notification's section or icon.
     */
    private void initViews() {
        imageTypeView.setVisibility(View.GONE);
        textTypeView.setVisibility(View.GONE);
        notiTypeMetaphor.setImageDrawable(null);
        profileImage.setVisibility(View.VISIBLE);
    }

    public void setNotificationData(NotificationModel data) {
        this.data = data;
        initViews();

        bindCommonView(data);

        // Types outside these cases (for example PIK_PURCHASE or LIVE_USER) show only the common
        // parts, because initViews left both sections hidden.
        switch (data.getType()) {
            case "EXTERNAL":
            case "CONTENT_NEW":
                bindImageTypeView(data);
                break;
            case "EDITOR_COMMUNITY_NEW":
            case "RECOMMENT_NEW":
            case "COMMENT_LIKE":
            case "COMMENT_BEST":
                bindTextTypeView(data);
                break;
        }
    }

    private void bindCommonView(NotificationModel data) {
        String photo = null;
        String badge = null;

        Utils.setTextBoldUseHtml(message, data.getMessage());

        // The profile photo and badge come from a different source depending on the notification type
        if (data.getType().equals("EDITOR_COMMUNITY_NEW")) {
            badge = data.getCommunity() == null ? null : data.getCommunity().badgeUrl;
            // With no community the badge stays null and the photo falls back to the default
            // avatar path.
            photo = data.getCommunity() == null ? "A00/default_avatar.png" : data.getCommunity().photo;
        } else if ("PIK_PURCHASE".equals(data.getType()) || "POINT_PURCHASE".equals(data.getType())) {
            photo = data.getPurchase() == null ? null : data.getPurchase().getIconUrl();
        } else if ("LIVE_CREATOR".equals(data.getType()) || "LIVE_USER".equals(data.getType())) {
            // Live types with no sprint, or an empty editor image, also fall back to the default
            // avatar.
            if (data.getSprint() != null && !TextUtils.isEmpty(data.getSprint().getEditorImageUrl())) {
                photo = data.getSprint().getEditorImageUrl();
            } else {
                photo = "A00/default_avatar.png";
            }
        } else {
            badge = data.getContent() == null ? null : data.getContent().getEditorBadgeUrl();
            photo = data.getContent() == null ? null : data.getContent().getEditorImageUrl();
        }

        // INVISIBLE rather than GONE keeps the space reserved, so the layout does not shift when a
        // row has no photo; the stored value is a path that getFullUserPhotoUrl turns into a full
        // URL.
        profileImage.setVisibility(View.INVISIBLE);
        if (!TextUtils.isEmpty(photo)) {
            profileImage.setVisibility(View.VISIBLE);
            profileImage.setImageURI(Uri.parse(ImageBaseService.getInstance().getFullUserPhotoUrl(photo)));
        }

        profileBadge.setVisibility(View.INVISIBLE);
        if (!TextUtils.isEmpty(badge)) {
            profileBadge.setVisibility(View.VISIBLE);
            profileBadge.setImageURI(Uri.parse(ImageBaseService.getInstance().getFullUserPhotoUrl(badge)));
        }
        time.setText(DateUtils.getTimeAgo(context, data.getCdate()));

        // Recent notifications get the highlight colour and older ones the normal colour.
        if (DateUtils.isTimeOver(data.getCdate(), TIME_OVER_MINUTE)) {
            time.setTextColor(colorNormal);
        } else {
            time.setTextColor(colorHighlight);
        }

        // The dot and label appear together, and only when the content carries non-empty sponsored
        // text.
        if (data.getContent() != null && !TextUtils.isEmpty(data.getContent().getSponsoredText())) {
            ivDot.setVisibility(View.VISIBLE);
            tvSponsored.setVisibility(View.VISIBLE);
            tvSponsored.setText(data.getContent().getSponsoredText());
        } else {
            ivDot.setVisibility(View.GONE);
            tvSponsored.setVisibility(View.GONE);
        }

        // Only these three types set an icon; all others keep the null drawable from initViews.
        switch (data.getType()) {
            case "COMMENT_LIKE":
                notiTypeMetaphor.setImageResource(R.drawable.ic_like_tint_12);
                break;
            case "COMMENT_BEST":
                notiTypeMetaphor.setImageResource(R.drawable.ic_comment_tint_12);
                break;
            case "RECOMMENT_NEW":
                notiTypeMetaphor.setImageResource(R.drawable.ic_comment_b_12);
                break;
        }
    }

    /**
     * The URL comes from the external payload for EXTERNAL and from the content for CONTENT_NEW.
     * The dim overlay and title use the content in both cases, so an EXTERNAL row with no content
     * shows the image with no overlay and a null title.
     */
    private void bindImageTypeView(NotificationModel data) {
        String url = null;

        switch (data.getType()) {
            case "EXTERNAL":
                url = data.getExternal().getImageUrl();
                break;
            case "CONTENT_NEW":
                url = data.getContent().getImageUrl();
                break;
        }

        if (!TextUtils.isEmpty(url)) {
            imageTypeView.setVisibility(View.VISIBLE);
            notiImage.setImageURI(Uri.parse(ImageBaseService.getInstance().getFullImageUrl(url)));

            dimImage.setVisibility(data.getContent() == null || TextUtils.isEmpty(data.getContent().getTitle()) ? View.GONE : View.VISIBLE);
            notiTitle.setText(data.getContent() == null ? null : data.getContent().getTitle());
        } else {
            imageTypeView.setVisibility(View.GONE);
        }
    }

    /**
     * Runs after bindCommonView, so for every text type except EDITOR_COMMUNITY_NEW the profile
     * photo and badge set there are hidden again here.
     */
    private void bindTextTypeView(NotificationModel data) {
        textTypeView.setVisibility(View.VISIBLE);

        if (!data.getType().equals("EDITOR_COMMUNITY_NEW")) {
            profileImage.setVisibility(View.INVISIBLE);
            profileBadge.setVisibility(View.INVISIBLE);
        }

        bindView(myComment, data.getComment().getCommentText());
        bindView(replyComment, data.getComment().getRecommentText());
        bindView(tvCommunity, data.getCommunity() != null ? data.getCommunity().text : null);

        // The content block appears only when the content has a tiny image; its title is set
        // alongside it.
        if (!TextUtils.isEmpty(data.getContent().getImageUrlTiny())) {
            contentsContainer.setVisibility(View.VISIBLE);
            contentsImg.setImageURI(Uri.parse(ImageBaseService.getInstance().getFullImageUrl(data.getContent().getImageUrlTiny())));
            contentsTitle.setText(data.getContent().getTitle());
        } else {
            contentsContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Hides the target when the string is empty or null and shows it otherwise. An ImageView
     * target loads the string as a URI; any other target is treated as a TextView and gets the
     * string as text. All three callers pass TextViews.
     */
    private void bindView(View targetView, String url) {
        if (TextUtils.isEmpty(url)) {
            targetView.setVisibility(View.GONE);
        } else {
            targetView.setVisibility(View.VISIBLE);
            if (targetView instanceof ImageView) {
                ((SimpleDraweeView) targetView).setImageURI(Uri.parse(url));
            } else {
                ((TextView) targetView).setText(url);
            }
        }
    }
}
