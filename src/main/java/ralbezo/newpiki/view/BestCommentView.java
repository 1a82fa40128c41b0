/*
 * Builds one comment row from a Comment given at construction. It inflates its layout into itself,
 * fills in the avatar, badge, name, text and like count, and forwards taps to an
 * onBestCommentClickListener. The constructor's order matters, since the views must be looked up
 * before data loading and event binding touch them. The listener is set after construction, so
 * each click handler checks it at tap time and does nothing while it is null.
 */
package ralbezo.newpiki.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.facebook.drawee.view.SimpleDraweeView;

import ralbezo.newpiki.R;
import ralbezo.newpiki.model.Comment;
import ralbezo.newpiki.model.User;
import ralbezo.newpiki.service.ImageBaseService;
import ralbezo.newpiki.utils.Utils;

public class BestCommentView extends RelativeLayout {
    private Context context;

    private onBestCommentClickListener bestCommentClickListener;

    private SimpleDraweeView profileImage;
    private SimpleDraweeView badgeIconImage;
    private TextView userNameText;
    private TextView commentText;
    private TextView commentLikeText;
    
    private Comment comment;

    public BestCommentView(Context context, Comment comment) {
        super(context);

        this.context = context;
        this.comment = comment;

        // findViewById must run first, because loadingData and bindEvent dereference the view
        // fields it assigns.
        findViewById();
        loadingData();
        bindEvent();
    }

    ////////////////////////////////////////////////////////////////////////////////
    /////////////////////////// Click Event
    ////////////////////////////////////////////////////////////////////////////////
    private void onProfileImageClick(View view) {
        // Only the uid is copied into the new User, so receivers get no name or photo from it.
        if(bestCommentClickListener != null) {
            User user = new User();
            user.setUid(this.comment.getUid());

            bestCommentClickListener.onProfileClicked(user);
        }
    }

    private void bindEvent() {
        // The avatar and the name both report onProfileClicked with the comment's uid, while the
        // comment text reports onCommentClicked.
        profileImage.setOnClickListener(view -> onProfileImageClick(view));
        userNameText.setOnClickListener(view -> onUserNameClick(view));
        commentText.setOnClickListener(view -> onCommentTextClick(view));
    }

    private void onUserNameClick(View view) {
        if(bestCommentClickListener != null) {
            User user = new User();
            user.setUid(this.comment.getUid());

            bestCommentClickListener.onProfileClicked(user);
        }
    }

    private void onCommentTextClick(View view) {
        if(bestCommentClickListener != null) {
            bestCommentClickListener.onCommentClicked();
       }
    }

    ////////////////////////////////////////////////////////////////////////////////
    /////////////////////////// Data Loading
    ////////////////////////////////////////////////////////////////////////////////

    private void findViewById() {
        // Zero is a fully transparent color, so the parent's background shows through.
        setBackgroundColor(0);

        // Passing this as the root attaches the inflated layout to this view, so the returned view
        // is this layout and the lookups below search its children.
        View view = LayoutInflater.from(context).inflate(R.layout.best_comment_view, this);
        profileImage = (SimpleDraweeView) view.findViewById(R.id.profileImage);
        badgeIconImage = (SimpleDraweeView) view.findViewById(R.id.badgeIconImage);
        userNameText = (TextView) view.findViewById(R.id.userNameText);
        commentText = (TextView) view.findViewById(R.id.commentText);
        // Lets long comment text scroll inside the TextView instead of making it grow.
        commentText.setMovementMethod(ScrollingMovementMethod.getInstance());
        commentLikeText = (TextView) view.findViewById(R.id.commentLikeText);
    }

    private void loadingData() {
        // With a null comment nothing is filled in and the badge keeps its layout visibility.
        // Empty fields likewise leave their views as inflated.
        if(comment != null) {
            if(!TextUtils.isEmpty(comment.getUserPhoto())) {
                String fullprfileURL = ImageBaseService.getInstance().getFullUserPhotoUrl(comment.getUserPhoto());
                profileImage.setImageURI(Uri.parse(fullprfileURL));
            }

            if(!TextUtils.isEmpty(comment.getUserName())) {
                userNameText.setText(Utils.getLimitText(comment.getUserName(), 14));
            }

            if(!TextUtils.isEmpty(comment.getBadgeUrl())) {
                // Badge paths go through the same user-photo URL builder as the avatar.
                String fullbadgeURL = ImageBaseService.getInstance().getFullUserPhotoUrl(comment.getBadgeUrl());
                badgeIconImage.setImageURI(Uri.parse(fullbadgeURL));
                badgeIconImage.setVisibility(View.VISIBLE);
            } else {
                // GONE rather than INVISIBLE, so a missing badge takes up no space.
                badgeIconImage.setVisibility(View.GONE);
            }

            if(!TextUtils.isEmpty(comment.getText())) {
                commentText.setText(comment.getText());
            }

            commentLikeText.setText(Utils.formatIntNumber(comment.getLikeCount(), getContext()));
            // The best icon is shown only when the comment is marked best; otherwise the name has
            // no left drawable.
            setBestIconVisibility(hasBestComment() ? View.VISIBLE : View.INVISIBLE);
        }
    }

    public onBestCommentClickListener getBestCommentClickListener() {
        return bestCommentClickListener;
    }

    public boolean hasBestComment() {
        if(comment == null)
            return false;

        return comment.isBest();
    }

    ////////////////////////////////////////////////////////////////////////////////
    /////////////////////////// Public functions
    ////////////////////////////////////////////////////////////////////////////////
    public void setBestCommentClickListener(onBestCommentClickListener best) {
        this.bestCommentClickListener = best;
    }

    public void setBestIconVisibility(int visibility) {
        // This field is null before findViewById has run, and in that case the call does nothing.
        // Any value other than VISIBLE, such as INVISIBLE or GONE, removes the icon.
        if(userNameText != null) {
            Drawable leftBestIcon = (visibility == View.VISIBLE ? ContextCompat.getDrawable(getContext(), R.drawable.ic_best_12_normal) : null);
            userNameText.setCompoundDrawablesWithIntrinsicBounds(leftBestIcon, null, null, null);
        }
    }

    public interface onBestCommentClickListener {
        void onProfileClicked(User user);
        void onCommentClicked();
    }
}
