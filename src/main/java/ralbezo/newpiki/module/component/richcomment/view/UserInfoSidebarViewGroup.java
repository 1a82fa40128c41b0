/*
 * Sidebar for a rich-comment card that shows the author's avatar, like count and like state, and
 * comment count. It forwards like, add and comment taps, with the card's index, to a listener.
 * bindData fills the views and subscribes to the tap streams. The isInitialized flag separates
 * this first fill from later updateLikeView calls, so only the later calls play the like particle
 * animation.
 */
package ralbezo.newpiki.module.component.richcomment.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.concurrent.TimeUnit;

import rx.android.schedulers.AndroidSchedulers;

import com.jakewharton.rxbinding.view.RxView;

import ralbezo.newpiki.R;
import ralbezo.newpiki.model.richcomment.UserRichCommentCard;
import ralbezo.newpiki.module.util.PikiParticleSystem_;
import ralbezo.newpiki.service.ImageBaseService;
import ralbezo.newpiki.utils.Logger;
import ralbezo.newpiki.utils.LoggerFactory;
import ralbezo.newpiki.utils.Utils;

public class UserInfoSidebarViewGroup extends RelativeLayout {

    public final Logger logger = LoggerFactory.getLogger("richComment", this.getClass());

    public RelativeLayout commentLikeLayoutView;

    public RelativeLayout commentLikeIconLayout;

    public ImageView commentLikeIconNormal;

    public ImageView commentLikeIconActivated;

    public TextView commentLikeTextView;

    public AppCompatImageView richCommentNew;

    public AppCompatTextView richCommentComment;

    public SimpleDraweeView avatar;

    /**
     * Position sent back to the listener with each tap.
     */
    public int index;

    private UserRichCommentCard mUserRichCommentCard;

    private OnRichCommentSidBarListener onRichCommentSidBarListener;

    /**
     * False while bindData runs; true after a bind with a non-null card.
     */
    private boolean isInitialized;

    public interface OnRichCommentSidBarListener {

        void onProfileClicked(int index);

        void onLikeClicked(int index);

        void onAddClicked(int index);

        void onCommentClicked(int index);
    }

    public UserInfoSidebarViewGroup(Context context) {
        super(context);
    }

    public UserInfoSidebarViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UserInfoSidebarViewGroup(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * With a null card the index is stored, but the views and tap streams stay unbound and
     * isInitialized stays false.
     */
    public void bindData(int index, UserRichCommentCard userRichCommentCard) {

        isInitialized = false;
        this.index = index;

        mUserRichCommentCard = userRichCommentCard;
        if (mUserRichCommentCard == null) {
            return ;
        }

        updateLikeView();

        // A missing comment count shows as 0; otherwise Utils.formatIntNumber formats the number.
        richCommentComment.setText(mUserRichCommentCard.getCommentCount() == null ? String.valueOf(0) :
                Utils.formatIntNumber(mUserRichCommentCard.getCommentCount(), getContext()));

        // An empty or null photo leaves the avatar as it was.
        if (!TextUtils.isEmpty(mUserRichCommentCard.getUserPhoto())) {
            avatar.setImageURI(ImageBaseService.getInstance().getFullUserPhotoUrl(mUserRichCommentCard.getUserPhoto()));
        }

        bindEvent();

        isInitialized = true;
    }

    /**
     * Refreshes the count, icon and colour after the card's like fields change; does nothing
     * before a card is bound.
     */
    public void updateLikeView() {

        if (mUserRichCommentCard == null) {
            return ;
        }

        commentLikeTextView.setText(mUserRichCommentCard.getLikes() == null ? String.valueOf(0) :
                Utils.formatIntNumber(mUserRichCommentCard.getLikes(), getContext()));

        boolean liked = mUserRichCommentCard.isLiked();

        if (liked) {
            commentLikeIconActivated.setVisibility(View.VISIBLE);
            commentLikeIconNormal.setVisibility(View.INVISIBLE);

           commentLikeTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.piki_blue));

            // The flag is false during bindData, so an already-liked card is drawn without the
            // particle effect.
            if (isInitialized) {
                showLikeAnimation();
            }
        } else {
            commentLikeIconActivated.setVisibility(View.INVISIBLE);
            commentLikeIconNormal.setVisibility(View.VISIBLE);

            commentLikeTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
        }
    }

    public void showLikeAnimation() {

        commentLikeIconActivated.setVisibility(View.VISIBLE);
        commentLikeIconNormal.setVisibility(View.INVISIBLE);
        commentLikeTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.piki_blue));


        // The view's context must be an Activity, or this cast throws ClassCastException.
        PikiParticleSystem_.getInstance_(getContext()).showRichCommentLikeParticle((Activity)getContext(), commentLikeIconLayout);
    }

    private void bindEvent() {

        // throttleFirst passes the first tap and drops the rest for 500 ms, so a quick double tap
        // sends one event.
        RxView.clicks(commentLikeLayoutView)
                .observeOn(AndroidSchedulers.mainThread())
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(this::notifyLikeClicked, Throwable::printStackTrace);

        RxView.clicks(richCommentNew)
                .observeOn(AndroidSchedulers.mainThread())
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(this::notifyAddClicked, Throwable::printStackTrace);

        RxView.clicks(richCommentComment)
                .observeOn(AndroidSchedulers.mainThread())
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(this::notifyCommentClicked, Throwable::printStackTrace);

    }

    private void notifyLikeClicked(Void v) {
        // With no listener set, taps are dropped.
        if (onRichCommentSidBarListener != null) {
            onRichCommentSidBarListener.onLikeClicked(index);
        }
    }

    private void notifyAddClicked(Void v) {
        if (onRichCommentSidBarListener != null) {
            onRichCommentSidBarListener.onAddClicked(index);
        }
    }

    private void notifyCommentClicked(Void v) {
        if (onRichCommentSidBarListener != null) {
            onRichCommentSidBarListener.onCommentClicked(index);
        }
    }

    public void setOnRichCommentSidBarListener(OnRichCommentSidBarListener onRichCommentSidBarListener) {
        this.onRichCommentSidBarListener = onRichCommentSidBarListener;
    }
}
