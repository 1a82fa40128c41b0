/*
 * Displays one user comment as a story-style card and turns touches on it into navigation, like,
 * reply, delete and menu actions. The subclass UgcCardStoryViewGroup_ injects commentManager and
 * eventBus and calls afterInject to build two gesture detectors; once the views are bound it calls
 * afterViews. init(comment, creatorUid) must run before the user acts on the card, because most
 * handlers dereference comment. Taps, large enough scrolls, header clicks and removal all go to
 * the single nextContentCallback set by the host, and getRemoved lets a caller tell a removal from
 * plain navigation.
 */
package ralbezo.newpiki.module.component.ugcard;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.text.method.ScrollingMovementMethod;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.core.view.GestureDetectorCompat;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ImageDecodeOptions;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.jakewharton.rxbinding.view.RxView;

import java.util.concurrent.TimeUnit;

import rx.android.schedulers.AndroidSchedulers;

import ralbezo.newpiki.MainApplication;
import ralbezo.newpiki.R;
import ralbezo.newpiki.model.Comment;
import ralbezo.newpiki.model.log.LogModel;
import ralbezo.newpiki.module.component.comment.ReplyCommentActivity_;
import ralbezo.newpiki.module.util.rx.RxEventBus;
import ralbezo.newpiki.module.util.rx.event.RxEvent;
import ralbezo.newpiki.service.ImageBaseService;
import ralbezo.newpiki.utils.DateUtils;
import ralbezo.newpiki.utils.Logger;
import ralbezo.newpiki.utils.LoggerFactory;
import ralbezo.newpiki.utils.LoggingThread;
import ralbezo.newpiki.utils.PikiReflectionUtils;
import ralbezo.newpiki.utils.Utils;
import ralbezo.newpiki.utils.callback.PikiCallback;
import ralbezo.newpiki.utils.callback.PikiCallback2;

public class UgcCardStoryViewGroup extends CardView {

    private Logger logger = LoggerFactory.getLogger("ugc-card", UgcCardStoryViewGroup.class);

    /**
     * Handles gestures on the card as a whole, reacting only to scrolls and single taps.
     */
    private GestureDetectorCompat rootViewGestureDetector;
    /**
     * Handles gestures on the comment text, adding long press and letting overflowing text keep
     * its scrolls.
     */
    private GestureDetectorCompat contentGestureDetector;

    public SimpleDraweeView commentWriterImage;
    public SimpleDraweeView commentWriterBadge;
    public TextView commentWriterName;
    public TextView commentAgo;
    public TextView commentText;
    public ImageView likeButton;
    public TextView likeCount;
    public TextView recommentCount;
    public SimpleDraweeView likeMonster;
    public View commentMoreButton;
    public View commentDeleteButton;

    /**
     * Stays null until removeThis sets it; getRemoved maps null to false.
     */
    private Boolean removed;

    public CommentManager commentManager;
    public RxEventBus<RxEvent> eventBus;
    /**
     * Called to move on to the next content (on tap, on a large enough scroll, or when this card is removed).
     */
    private PikiCallback nextContentCallback = () -> {};

    /**
     * Both detectors route scrolls through this, so they share the thresholds in handleScroll.
     */
    private PikiCallback2<Float, Float> onScrollCallback = (distanceX, distanceY) -> {
        this.handleScroll(distanceX, distanceY);
    };


    /**
     * Runs from init_ in the subclass before the layout is inflated, so it must not touch any view
     * field; commentManager must already be assigned. The cast requires the context to be an
     * Activity.
     */
    public void afterInject() {
        commentManager.init((Activity) getContext(), CommentManager.CommentInflowPath.UGC);

        this.rootViewGestureDetector = new GestureDetectorCompat(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                onScrollCallback.call(distanceX, distanceY);
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                nextContentCallback.call();
                return super.onSingleTapUp(e);
            }
        });

        this.contentGestureDetector = new GestureDetectorCompat(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public void onLongPress(MotionEvent e) {
                // A long press opens the same bottom sheet as the more button.
                commentManager.modalBottomSheet(UgcCardStoryViewGroup.this.comment, null);
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // When the text overflows its box, the scroll is left to ScrollingMovementMethod
                // and the card does not advance.
                if (UgcCardStoryViewGroup.this.hasLongText()) {
                    return true;
                }

                onScrollCallback.call(distanceX, distanceY);
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                nextContentCallback.call();
                return super.onSingleTapUp(e);
            }
        });
    }

    /**
     * Target of the rootView touch listener; every event is forwarded so the detector can follow
     * whole gestures.
     */
    public void rootView(MotionEvent event) {
        rootViewGestureDetector.onTouchEvent(event);
    }

    public void commentText(MotionEvent event) {
        // The TextView gets the event first so its movement method can scroll, then the detector
        // checks for tap, long press and scroll.
        this.commentText.onTouchEvent(event);
        contentGestureDetector.onTouchEvent(event);
    }

    public void afterViews() {
        // Lets commentText scroll its own overflow, which is the case hasLongText guards for.
        commentText.setMovementMethod(ScrollingMovementMethod.getInstance());
        initEvents();
    }

    /**
     * throttleFirst lets only the first click in each 2-second window through, so a quick double
     * tap opens the reply screen once.
     */
    private void initEvents() {
        // recomment click
        RxView.clicks(recommentCount).observeOn(AndroidSchedulers.mainThread()).throttleFirst(2L, TimeUnit.SECONDS)
                .subscribe(aVoid -> onRecommentClicked(aVoid), Throwable::printStackTrace);
    }

    public void dispatchToProfile() {
        commentManager.dispatchProfile(comment);
    }

    /**
     * Logged-out users only get a dialog. Otherwise the direction of the toggle comes from
     * comment.isLiked(), and the local state change is handed to commentManager as a callback
     * instead of being applied first.
     */
    public void likeButtonWrapper() {
        if (!MainApplication.isLogin()) {
            commentManager.showShouldLoginForLikeDialog();
            return;
        }

        if (comment.isLiked()) {
            commentManager.deleteLike(comment, () -> unlikeComment());
        } else {
            commentManager.like(comment, () -> likeComment());
        }
    }

    /**
     * Mirrors likeComment without animation: the flag is cleared and the count drops by one, e.g.
     * 5 becomes 4.
     */
    private void unlikeComment() {
        comment.setLiked(false);
        comment.setLikeCount(comment.getLikeCount() - 1);
        updateLikeButton();
        likeCount.setText(Utils.formatIntNumber(comment.getLikeCount(), getContext()));
    }

    private void likeComment() {
        comment.setLiked(true);
        comment.setLikeCount(comment.getLikeCount() + 1);
        updateLikeButton();
        likeCount.setText(Utils.formatIntNumber(comment.getLikeCount(), getContext()));

        // Scales from 1x to 1.2x around the button centre; REVERSE with one repeat makes it grow
        // and then shrink back, so the pulse lasts twice ANIMATION_DURATION_SHORT.
        ScaleAnimation animation = new ScaleAnimation(1f, 1.2f, 1f, 1.2f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setRepeatMode(Animation.REVERSE);
        animation.setRepeatCount(1);
        animation.setDuration(getResources().getInteger(R.integer.ANIMATION_DURATION_SHORT));
        likeButton.startAnimation(animation);

        // show monster animation
        likeMonster.setVisibility(View.VISIBLE);

        // A res-scheme URI whose path is the drawable id makes Fresco load the bundled animated
        // drawable.
        Uri uri = new Uri.Builder().scheme("res")
                .path(String.valueOf(R.drawable.ugc_like))
                .build();

        BaseControllerListener<ImageInfo> animationListener = new BaseControllerListener<ImageInfo>() {
            @Override
            public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
                if (animatable != null) {
                    // play the animation only once
                    PikiReflectionUtils.setLoopCount(animatable, 1);
                    animatable.start();
                }
            }
        };

        // Autoplay is off so the listener can set the loop count before starting the animation;
        // all frames are decoded, and passing the old controller lets Fresco reuse it on repeated
        // likes.
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setImageRequest(
                        ImageRequestBuilder.newBuilderWithSource(uri)
                                .setImageDecodeOptions(ImageDecodeOptions.newBuilder().setDecodeAllFrames(true).build())
                                .build())
                .setAutoPlayAnimations(false)
                .setControllerListener(animationListener)
                .setOldController(likeMonster.getController())
                .build();

        likeMonster.setController(controller);
    }

    /**
     * commentManager handles the deletion; the card removes itself only through the callback.
     */
    public void commentDeleteButton() {
        commentManager.delete(comment, () -> onDeleteConfirmed());
    }

    private void onDeleteConfirmed() {
        removeThis();
    }

    public void commentMoreButton() {
        commentManager.modalBottomSheet(comment, null);
    }

    /**
     * The flag is set before advancing, so a host that checks getRemoved() inside the callback
     * already sees true.
     */
    public void removeThis() {
        this.removed = true;

        nextContentCallback.call();
    }

    public void commentCardHeader() {
        this.nextContentCallback.call();
    }

    private void onRecommentClicked(Void aVoid) {
        clickReplyButton();
    }

    /**
     * distanceX counts in either direction, but distanceY only when positive, which is the finger
     * moving up; e.g. (5, 40) and (-35, 0) advance, while (0, -40) does not. The thresholds are in
     * raw pixels.
     */
    private void handleScroll(Float distanceX, Float distanceY) {
        if (Math.abs(distanceX) > 30 || distanceY > 30) {
            if (UgcCardStoryViewGroup.this.nextContentCallback != null) {
                UgcCardStoryViewGroup.this.nextContentCallback.call();
            }
        }
    }

    /**
     * Logs a VIEW_CMMT event only when a comment is set, then opens the reply screen in every case
     * with request code 2 and hides the like monster.
     */
    private void clickReplyButton() {
        if (this.comment != null) {
            LogModel log = new LogModel(getContext());
            log.setCategoryType("UGC");
            log.setEventType("VIEW_CMMT");
            log.setEventTime(Utils.getCurrentTimeStamp());
            log.setField0(String.valueOf(comment.getContentsId()));
            log.setField1(String.valueOf(comment.getCommentId()));
            LoggingThread.getLoggingThread().addLog(log);
        }
        ReplyCommentActivity_.intent(getContext())
                .comment(comment)
                .creatorUid(creatorUid)
                .commentInflowPath(CommentManager.CommentInflowPath.UGC)
                .startForResult(2);

        this.hideLikeAnimation();
    }

    /**
     * For the user's own comment the delete button replaces the more menu; only one of the two is
     * ever visible.
     */
    private void updateUtilityButton() {
        if (this.commentManager.isMine(this.comment)) {
            this.commentMoreButton.setVisibility(View.GONE);
            this.commentDeleteButton.setVisibility(View.VISIBLE);
        } else {
            this.commentMoreButton.setVisibility(View.VISIBLE);
            this.commentDeleteButton.setVisibility(View.GONE);
        }
    }

    /**
     * The count text, icon and colour all come from the comment, so this can be run again after
     * any change to it.
     */
    private void updateLikeButton() {
        this.likeCount.setText(Utils.formatIntNumber(this.comment.getLikeCount(), getContext()));

        if (this.comment.isLiked()) {
            this.likeButton.setImageResource(R.drawable.btn_card_like_on);
            this.likeCount.setTextColor(ContextCompat.getColor(getContext(), R.color.piki_blue));
        } else {
            this.likeButton.setImageResource(R.drawable.btn_card_like_default);
            this.likeCount.setTextColor(ContextCompat.getColor(getContext(), R.color.common_font_icon_m1));
        }
    }

    /**
     * With no replies the button shows a placeholder message at the empty-state text size;
     * otherwise it shows the formatted reply count, with the blue active icon when isReplied is
     * true.
     */
    private void updateReplyButton() {
        this.logger.d("updateReplyButton called!");

        if (this.comment.getChildCommentCount() == 0) {
            this.recommentCount.setCompoundDrawablesWithIntrinsicBounds(R.drawable.btn_card_recomment, 0, 0, 0);
            this.recommentCount.setTextColor(ContextCompat.getColor(getContext(), R.color.common_font_icon_m1));
            this.recommentCount.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.ugc_card_empty_reply_text_size));
            this.recommentCount.setCompoundDrawablesWithIntrinsicBounds(R.drawable.btn_card_recomment, 0, 0, 0);
            this.recommentCount.setTextColor(ContextCompat.getColor(getContext(), R.color.common_font_icon_m1));
            this.recommentCount.setText(getResources().getString(R.string.COMMENT_CHILD_EMPTY_MSG));
        } else {
            if (this.comment.isReplied()) {
                this.recommentCount.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_card_recomment_active, 0, 0, 0);
                this.recommentCount.setTextColor(ContextCompat.getColor(getContext(), R.color.piki_blue));
            } else {
                this.recommentCount.setCompoundDrawablesWithIntrinsicBounds(R.drawable.btn_card_recomment, 0, 0, 0);
                this.recommentCount.setTextColor(ContextCompat.getColor(getContext(), R.color.common_font_icon_m1));
            }

            this.recommentCount.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.ugc_card_reply_text_size));

            if (this.comment.isReplied()) {
                this.recommentCount.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_card_recomment_active, 0, 0, 0);
                this.recommentCount.setTextColor(ContextCompat.getColor(getContext(), R.color.piki_blue));
            } else {
                this.recommentCount.setCompoundDrawablesWithIntrinsicBounds(R.drawable.btn_card_recomment, 0, 0, 0);
                this.recommentCount.setTextColor(ContextCompat.getColor(getContext(), R.color.common_font_icon_m1));
            }

            this.recommentCount.setText(Utils.formatIntNumber(comment.getChildCommentCount(), getContext()));
        }
    }

    /**
     * INVISIBLE rather than GONE keeps the view's space in the layout.
     */
    private void hideLikeAnimation() {
        this.likeMonster.setVisibility(View.INVISIBLE);
    }

    /**
     * Set by init or updateComment; clickReplyButton is the only reader here that checks it for
     * null.
     */
    private Comment comment;
    /**
     * Used only to pass on to the reply screen.
     */
    private Integer creatorUid;

    public Comment getComment() {
        return this.comment;
    }

    public boolean getRemoved() {
        return this.removed == null ? false : this.removed;
    }

    public UgcCardStoryViewGroup(Context context) {
        super(context);
    }

    public UgcCardStoryViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UgcCardStoryViewGroup(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Fills the card from the comment and returns this for chaining. The badge image is set only
     * when hasBadge is true.
     */
    public UgcCardStoryViewGroup init(Comment comment, Integer creatorUid) {
        this.comment = comment;
        this.creatorUid = creatorUid;

        // set from comment
        this.commentWriterImage.setImageURI(Uri.parse(ImageBaseService.getInstance().getFullUserPhotoUrl(comment.getUserPhoto())));
        this.commentWriterName.setText(comment.getUserName());

        if(comment.hasBadge()) {
            this.commentWriterBadge.setImageURI(Uri.parse(ImageBaseService.getInstance().getFullImageUrl(comment.getBadgeUrl())));
        }
        this.commentText.setText(comment.getText());
        this.commentAgo.setText(DateUtils.getTimeAgo(getContext(), comment.getCdate()));

        updateReplyButton();
        updateLikeButton();
        updateUtilityButton();

        return this;
    }

    /**
     * Recomputes the three button states from the current comment and leaves photo, name, text and
     * time unchanged.
     */
    public void refreshView() {
        this.updateUtilityButton();
        this.updateLikeButton();
        this.updateReplyButton();
    }

    public void setNextContentCallback(PikiCallback callback) {
        this.nextContentCallback = callback;
    }

    /**
     * getLineTop(lineCount) is the bottom of the last line, which is the full text height; e.g.
     * 600px of text in a 400px view gives 200 > 0, which counts as long.
     */
    private boolean hasLongText() {
        return (this.commentText.getLayout().getLineTop(this.commentText.getLineCount()) - this.commentText.getHeight()) > 0;
    }

    /**
     * Swaps in the comment but refreshes only the button states; writer, text and time stay as
     * init set them.
     */
    public void updateComment(Comment comment) {
        this.comment = comment;

        this.refreshView();
    }

}
