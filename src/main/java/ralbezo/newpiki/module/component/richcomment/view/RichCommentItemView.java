/*
 * Comment row view. loadingCommentInfo stores the position, card and listener, fills the row's
 * texts, avatar, like state and own-comment marker, and attaches click handlers that report
 * profile, like/unlike and more taps to the listener. The view never changes like state on a tap.
 * showLikeAnimation and showUnlikeAnimation are the calls that change the card's liked flag and
 * like count and update the like widgets to match.
 */
package ralbezo.newpiki.module.component.richcomment.view;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import ralbezo.newpiki.MainApplication;
import ralbezo.newpiki.R;
import ralbezo.newpiki.model.richcomment.UserRichCommentCard;
import ralbezo.newpiki.service.ImageBaseService;
import ralbezo.newpiki.utils.AnimationUtil;
import ralbezo.newpiki.utils.DateUtils;
import ralbezo.newpiki.utils.Utils;
import ralbezo.newpiki.view.OnIntervalClickListener;

public class RichCommentItemView extends FrameLayout {

    public ImageView myCommentIconImage;

    public SimpleDraweeView profile;

    public TextView userName;

    public TextView description;

    public TextView commentDate;

    public RelativeLayout commentLikeLayoutView;

    public RelativeLayout commentLikeIconLayout;

    public ImageView commentLikeIconNormal; // Normal

    public ImageView commentLikeIconActivated; // Like Animation

    public TextView commentLikeTextView;

    public ImageView ibMore;

    /**
     * Receives all click events. Each handler checks it for null, so a row bound without a
     * listener still renders but ignores taps.
     */
    private OnRichCommentItemListener onRichCommentItemListener;


    /**
     * The click handlers and like animations read these fields when they run, so they act on the
     * most recently bound comment.
     */
    private int position;
    private UserRichCommentCard userRichCommentCard;

    public RichCommentItemView(Context context) {
        super(context);
    }

    public OnRichCommentItemListener getOnRichCommentItemListener() {
        return onRichCommentItemListener;
    }

    /**
     * The state is stored before the null check. A null card therefore still replaces the position
     * and listener, but it skips displayUserInfo and bindEvent, so the child views keep whatever
     * they showed before.
     */
    public void loadingCommentInfo(final int position,
                                   UserRichCommentCard userRichCommentCard,
                                   OnRichCommentItemListener onRichCommentItemListener) {

        this.position = position;
        this.userRichCommentCard = userRichCommentCard;

        this.onRichCommentItemListener = onRichCommentItemListener;

        if (userRichCommentCard == null) {
            return;
        }

        displayUserInfo();

        bindEvent();
    }

    private void bindEvent() {

        profile.setOnClickListener(new OnIntervalClickListener() {
            @Override
            public void onIntervalClick(View v) {

                if (onRichCommentItemListener != null) {
                    onRichCommentItemListener.onProfileClicked(userRichCommentCard);
                }
            }
        });

        userName.setOnClickListener(new OnIntervalClickListener() {
            @Override
            public void onIntervalClick(View v) {
                if (onRichCommentItemListener != null) {
                    onRichCommentItemListener.onProfileClicked(userRichCommentCard);
                }
            }
        });


        // The tap only reports intent: a liked card goes to onDeleteLikeComment and an unliked one
        // to onLikeComment, both with the row position. The liked flag itself is not changed here.
        commentLikeLayoutView.setOnClickListener(new OnIntervalClickListener(800) {
            @Override
            public void onIntervalClick(View v) {

                if (onRichCommentItemListener != null) {
                    if (userRichCommentCard.isLiked()) {
                        onRichCommentItemListener.onDeleteLikeComment(userRichCommentCard, position);
                    } else {
                        onRichCommentItemListener.onLikeComment(userRichCommentCard, position);
                    }
                }
            }
        });

        ibMore.setOnClickListener(new OnIntervalClickListener() {
            @Override
            public void onIntervalClick(View v) {
                if (onRichCommentItemListener != null) {
                    onRichCommentItemListener.onMoreClicked(userRichCommentCard, RichCommentItemView.this);
                }
            }
        });
    }

    private void displayUserInfo() {

        // Name and description are set only when non-empty, so an empty value leaves the text the
        // view already had. The date is set every time.
        if (!TextUtils.isEmpty(userRichCommentCard.getUserName()))
            userName.setText(Utils.getLimitText(userRichCommentCard.getUserName(), 14));

        if (!TextUtils.isEmpty(userRichCommentCard.getDescription())) {
            description.setText(userRichCommentCard.getDescription());
        }

        commentDate.setText(DateUtils.getTimeAgo(getContext(), userRichCommentCard.getCdate()));

        if (!TextUtils.isEmpty(userRichCommentCard.getUserPhoto())) {

            // The avatar is 28 dp square, and the resize target is 70% of that size in pixels. For
            // example, if the conversion returns 84 px, each side becomes (int)(84 × 0.7) = 58.
            // The view is then given the request's source URI.
            int proPhotoWidthPx = Utils.convertDIP2PX(getContext(), 28);
            int proPhotoHeightPx = Utils.convertDIP2PX(getContext(), 28);

            ResizeOptions resizeOptions = new ResizeOptions(
                    (int) (proPhotoWidthPx * 0.7f),
                    (int) (proPhotoHeightPx * 0.7f));

            ImageRequest imageRequest =
                    ImageRequestBuilder.newBuilderWithSource(Uri.parse(ImageBaseService.getInstance().getFullUserPhotoUrl(userRichCommentCard.getUserPhoto())))
                            .setResizeOptions(resizeOptions)
                            .setProgressiveRenderingEnabled(false)
                            .build();

            profile.setImageURI(imageRequest.getSourceUri());
        } else {
            // With no photo the image URI is cleared, so an earlier avatar is not kept.
            profile.setImageURI((Uri) null);
        }

        // A liked comment shows the activated icon in place of the normal one and colours the
        // count piki_blue. Otherwise the icons are reversed and the count uses alpha_64_black.
        if (userRichCommentCard.isLiked()) {
            commentLikeIconActivated.setVisibility(VISIBLE);
            commentLikeIconNormal.setVisibility(INVISIBLE);

            commentLikeTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.piki_blue));
        } else {
            commentLikeIconActivated.setVisibility(INVISIBLE);
            commentLikeIconNormal.setVisibility(VISIBLE);

            commentLikeTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.alpha_64_black));
        }

        // A null like count is shown as "0"; any other value goes through Utils.formatIntNumber.
        commentLikeTextView.setText(userRichCommentCard.getLikes() == null ? String.valueOf(0) : Utils.formatIntNumber(userRichCommentCard.getLikes(), getContext()));

        // The marker appears only when a user is logged in and the login user id equals the
        // comment's uid.
        if (MainApplication.isLogin() && MainApplication.getLoginUserId().equals(userRichCommentCard.getUid()) ) {
            myCommentIconImage.setVisibility(VISIBLE);
        }else{
            myCommentIconImage.setVisibility(GONE);
        }
    }

    /**
     * The no-argument forms run with true, so they also update the card's liked flag and count.
     */
    public void showLikeAnimation() {
        showLikeAnimation(true);
    }

    public void showUnlikeAnimation() {
        showUnlikeAnimation(true);
    }

    /**
     * likeCount plus1
     * 사용자의 액션에 따라서 Like를 하게되면
     * likeCount는 plus1 처리 해줘야만 한다
     * @param isLikeAnimation true면 좋아요 표시와 likeCount +1 처리를 함께 한다
     */
    public void showLikeAnimation(boolean isLikeAnimation) {

        // 좋아요 플러스 1을 해야되는 경우라면
        // 좋아요 표시와 좋아요 +1처리를 한다
        if(isLikeAnimation) {
            // Example: a null count becomes 1 and a count of 5 becomes 6, and the text is
            // refreshed from the new value. Without the flag only the icons, colour and animation
            // change.
            userRichCommentCard.setLiked(true);
            userRichCommentCard.setLikes((userRichCommentCard.getLikes() == null ? 0 : userRichCommentCard.getLikes()) + 1);
            commentLikeTextView.setText(userRichCommentCard.getLikes() == null ?
                    String.valueOf(0) : Utils.formatIntNumber(userRichCommentCard.getLikes(), getContext()));
        }

        commentLikeIconActivated.setVisibility(VISIBLE);
        commentLikeIconNormal.setVisibility(INVISIBLE);

        commentLikeTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.piki_blue));
        AnimationUtil.likeAnimation(commentLikeIconNormal, commentLikeIconActivated);
    }

    /**
     * likeCount minus1
     * 좋아요 한 페이지에서 좋아요 취소시
     * 좋아요 해제 및 like Count minus1를 해주어야만 한다
     * @param isUnLikeAnimation true면 좋아요 해제와 likeCount -1 처리를 함께 한다
     */
    public void showUnlikeAnimation(boolean isUnLikeAnimation) {

        // 좋아요 취소시 likeCount Minus1 해줘야 되는경우
        if(isUnLikeAnimation) {
            userRichCommentCard.setLiked(false);
            // Example: a count of 3 becomes 2, while 0 or null becomes -1, which is stored but
            // shown as "0" by the check below. Without the flag the stored count is displayed
            // unchanged.
            userRichCommentCard.setLikes((userRichCommentCard.getLikes() == null ? 0 : userRichCommentCard.getLikes()) - 1);
        }

        commentLikeTextView.setText(userRichCommentCard.getLikes() == null || userRichCommentCard.getLikes() < 0 ? String.valueOf(0) : Utils.formatIntNumber(userRichCommentCard.getLikes(), getContext()));
        commentLikeIconActivated.setVisibility(INVISIBLE);
        commentLikeIconNormal.setVisibility(VISIBLE);

        commentLikeTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.alpha_64_black));
        AnimationUtil.unLikeAnimation(commentLikeIconNormal, commentLikeIconActivated);
    }


    /**
     * Callbacks from a row. Like and unlike carry the position that was passed to
     * loadingCommentInfo.
     */
    public interface OnRichCommentItemListener{

        void onLikeComment(UserRichCommentCard richCommentCard, int position);
        void onDeleteLikeComment(UserRichCommentCard richCommentCard, int position);

        void onProfileClicked(UserRichCommentCard richCommentCard);

        void onMoreClicked(UserRichCommentCard richCommentCard, RichCommentItemView itemView);

        void onDeleteComment(UserRichCommentCard richCommentCard);
    }
}
