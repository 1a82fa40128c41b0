/*
 * Renders one comment as a row and forwards taps on it to an OnCommentItemListener. Its child
 * views are looked up in onFinishInflate, so the view must come from XML inflation. The owner then
 * sets the comment, district, position and listener and calls loadingCommentInfo, which fills in
 * badges, the support amount, user info, like and reply state and the card thumbnail, and then
 * wires the click handlers. The district string picks which controls show and which background
 * applies. The like methods change the bound Comment's liked flag and count and swap the two like
 * icons, so the view and its Comment stay in step.
 */
package ralbezo.newpiki.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import ralbezo.newpiki.MainApplication;
import ralbezo.newpiki.R;
import ralbezo.newpiki.model.Comment;
import ralbezo.newpiki.model.log.LogModel;
import ralbezo.newpiki.module.util.PikiParticleSystem_;
import ralbezo.newpiki.service.ImageBaseService;
import ralbezo.newpiki.utils.AnimationUtil;
import ralbezo.newpiki.utils.DateUtils;
import ralbezo.newpiki.utils.LoggingThread;
import ralbezo.newpiki.utils.SupportUtil;
import ralbezo.newpiki.utils.Utils;

public class CommentItemView extends FrameLayout {
    private RelativeLayout admobLayout;
    private View caulyBanner;

    /**
     * Only ever sets the line visible; nothing in this class hides it again, so a reused row keeps
     * the line once shown.
     */
    public void showBottomLine(){
        viewBottomLine.setVisibility(VISIBLE);
    }

    public void showLikeAnimation(){
        showLikeAnimation(true);
    }

    public void showUnlikeAnimation(){
        showUnlikeAnimation(true);
    }

    /**
     * With update true the bound Comment is changed in place: liked becomes true and the count
     * goes up by one (4 becomes 5, shown through formatIntNumber). With update false only the
     * icons, colour, animation and particles change, and the label keeps its current text.
     */
    public void showLikeAnimation(boolean update){
        if(update){
            comment.setLiked(true);
            comment.setLikeCount(comment.getLikeCount()+1);
            commentLikeTextView.setText(comment.getLikeCount() == null ? String.valueOf(0) : Utils.formatIntNumber(comment.getLikeCount(), context));
        }

        commentLikeIconActivated.setVisibility(View.VISIBLE);
        commentLikeIconNormal.setVisibility(View.INVISIBLE);
        commentLikeTextView.setTextColor(ContextCompat.getColor(context, R.color.piki_blue));
        AnimationUtil.likeAnimation(commentLikeIconNormal, commentLikeIconActivated);

        // getContext() is cast to Activity, so this view must be hosted with an Activity context
        // or the cast throws.
        PikiParticleSystem_.getInstance_(getContext()).showCommentLikeParticle((Activity) getContext(), commentLikeIconLayout);

    }

    /**
     * Unlike the like path, the count label is rewritten even when update is false. The label
     * never shows a negative number: a count of 0 decremented to -1 is stored as -1 but displayed
     * as "0". No particle effect is played here.
     */
    public void showUnlikeAnimation(boolean update){
        if(update) {
            comment.setLiked(false);
            comment.setLikeCount(comment.getLikeCount() - 1);
        }
        // A null or negative count shows "0"; any other count goes through formatIntNumber.
        commentLikeTextView.setText(comment.getLikeCount() == null || comment.getLikeCount() < 0 ? String.valueOf(0) : Utils.formatIntNumber(comment.getLikeCount(), context));

        commentLikeIconActivated.setVisibility(View.INVISIBLE);
        commentLikeIconNormal.setVisibility(View.VISIBLE);
        commentLikeTextView.setTextColor(ContextCompat.getColor(context, R.color.alpha_64_black));
        AnimationUtil.unLikeAnimation(commentLikeIconNormal, commentLikeIconActivated);
    }

    private ImageView commentBadgeIcon;
    private TextView date;
    private SimpleDraweeView photo;
    private TextView userName;
    private TextView description;
    private RelativeLayout commentLikeLayoutView;
    private RelativeLayout commentLikeIconLayout;
    private ImageView commentLikeIconNormal;
    private ImageView commentLikeIconActivated;
    private TextView commentLikeTextView;
    private SimpleDraweeView vIcon;
    private SimpleDraweeView ivCrownBadge;
    private ImageButton reportButton;
    private FrameLayout commentCardInfo;
    private ImageView cardThumbnail;
    private TextView commentReplyText;
    private LinearLayout commentButtomView;
    private View viewBottomLine;
    private ImageView myCommentIconImage;
    private Context context;
    /**
     * Compared with equals against "LIST", "REPORT", "REPLY", "REPLY_HEAD" and "CURATION" during
     * binding, so it must not be null when loadingCommentInfo runs. Values outside that set get
     * the same controls as "LIST" but the grey comment background.
     */
    private String district = "LIST";
    /**
     * Every click handler reads this field when the click happens, not when it was bound, so a
     * later setComment changes which comment callbacks receive.
     */
    private Comment comment;
    /**
     * Passed unchanged to onLikeComment and onDeleteLikeComment so the listener can locate the
     * row.
     */
    private int position;
    private OnCommentItemListener mOnCommentItemListener;
    private AppCompatTextView tvSupportPik;


    public void setDistrict(String district) {
        this.district = district;
    }
    /**
     * Stores the reference only; views are refreshed by loadingCommentInfo, not here.
     */
    public void setComment(Comment comment) {
        this.comment = comment;
    }
    public CommentItemView(Context context) {
        super(context);
        this.context = context;
    }

    public CommentItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public CommentItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * Returns null when no comment is bound, so callers must handle a missing id.
     */
    public Integer getCommentId() {
        return comment!=null? comment.getCommentId():null;
    }

    public void setmOnCommentItemListener(OnCommentItemListener mOnCommentItemListener) {
        this.mOnCommentItemListener = mOnCommentItemListener;
    }

    public OnCommentItemListener getCommentItemListener(){
        return this.mOnCommentItemListener;
    }

    /**
     * Queues a COMMENT / CARDTHUMB event with these fields: field0 the contents id, field1 the
     * card index, field2 a constant "0", field3 the comment id and field4 the card id. Any
     * exception is printed and swallowed, so a failed log never interrupts the click that
     * triggered it.
     */
    private void addCardthumbLog(final Comment comment, final int cardIndex){
        try {
            LogModel logModel = new LogModel(context);
            logModel.setCategoryType("COMMENT");
            logModel.setEventType("CARDTHUMB");
            logModel.setEventTime(Utils.getCurrentTimeStamp());
            logModel.setField0(String.valueOf(comment.getContentsId()));
            logModel.setField1(String.valueOf(cardIndex));
            logModel.setField2(String.valueOf("0"));
            logModel.setField3(String.valueOf(comment.getCommentId()));
            logModel.setField4(String.valueOf(comment.getCardId()));
            LoggingThread.getLoggingThread().addLog(logModel);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each setOnClickListener or setOnLongClickListener call replaces the view's previous
     * listener. Binding again on a reused row therefore does not stack handlers. Each handler
     * checks for a missing listener at click time, so the row may be bound before a listener is
     * set.
     */
    private void bindEvent() {
        photo.setOnClickListener(new OnIntervalClickListener() {
            @Override
            public void onIntervalClick(View v) {
                if(CommentItemView.this.mOnCommentItemListener != null){
                    mOnCommentItemListener.onProfileClicked(comment);
                }
            }
        });

        userName.setOnClickListener(new OnIntervalClickListener() {
            @Override
            public void onIntervalClick(View v) {
                if(CommentItemView.this.mOnCommentItemListener != null){
                    mOnCommentItemListener.onProfileClicked(comment);
                }
            }
        });

        description.setOnClickListener(new OnIntervalClickListener() {
            @Override
            public void onIntervalClick(View v) {
                if(CommentItemView.this.mOnCommentItemListener != null){
                    mOnCommentItemListener.onShowReplyComments(comment, comment.getSortType(), comment.getCardIndex());
                }
            }
        });

        // The card-thumbnail log is written even when no listener is attached.
        commentCardInfo.setOnClickListener(new OnIntervalClickListener() {
            @Override
            public void onIntervalClick(View v) {
                if(CommentItemView.this.mOnCommentItemListener != null) {
                    mOnCommentItemListener.onCardThumbnailClicked(comment.getCardIndex());
                }

                addCardthumbLog(comment, comment.getCardIndex());
            }
        });

        // The direction comes from comment.isLiked(): a liked comment asks the listener to remove
        // the like, otherwise to add one. The click itself changes no view state; that happens
        // only through showLikeAnimation or showUnlikeAnimation. This handler uses a 800L interval
        // argument where the others use the default constructor.
        commentLikeLayoutView.setOnClickListener(new OnIntervalClickListener(800L) {

            @Override
            public void onIntervalClick(View v) {
                if(CommentItemView.this.mOnCommentItemListener != null){
                    if(comment.isLiked()) {
                        mOnCommentItemListener.onDeleteLikeComment(comment, position);
                    }else{
                        mOnCommentItemListener.onLikeComment(comment, position);
                    }
                }
            }
        });

        commentReplyText.setOnClickListener(new OnIntervalClickListener() {
            @Override
            public void onIntervalClick(View v) {
                if(CommentItemView.this.mOnCommentItemListener != null){
                    mOnCommentItemListener.onShowReplyComments(comment, comment.getSortType(), comment.getCardIndex());
                }
            }
        });

        reportButton.setOnClickListener(new OnIntervalClickListener() {
            @Override
            public void onIntervalClick(View v) {
                if(CommentItemView.this.mOnCommentItemListener != null){
                    mOnCommentItemListener.onReportClicked(comment, CommentItemView.this);
                }
            }
        });

        // Returning true consumes the long press, so Android does not also deliver a click to this
        // view afterwards.
        userName.setOnLongClickListener(v -> {
            if(mOnCommentItemListener != null){
                mOnCommentItemListener.onLongClicked(comment, CommentItemView.this);
            }
            return true;
        });
        description.setOnLongClickListener(v -> {
            if(mOnCommentItemListener != null){
                mOnCommentItemListener.onLongClicked(comment, CommentItemView.this);
            }
            return true;
        });
        // A tap on any part of the row not handled by a child opens the replies, the same call
        // made by the description and the reply-count text.
        setOnClickListener(new OnIntervalClickListener() {
            @Override
            public void onIntervalClick(View v) {
                if(mOnCommentItemListener != null){
                    mOnCommentItemListener.onShowReplyComments(comment, comment.getSortType(), comment.getCardIndex());
                }
            }
        });
        setOnLongClickListener(v -> {
            if(mOnCommentItemListener != null){
                mOnCommentItemListener.onLongClicked(comment, CommentItemView.this);
            }
            return true;
        });
    }

    /**
     * A resource id of 0 from getBadgeResId means the sort type has no badge, so the icon is
     * hidden. The user-badge and crown-badge images are shown only when their URL is non-empty and
     * are resolved through getFullUserPhotoUrl.
     */
    private void displayBadgeIcon() {
        int badgeId = Utils.getBadgeResId(comment.getSortType());
        if(badgeId != 0 ) {
            commentBadgeIcon.setImageResource(badgeId);
            commentBadgeIcon.setVisibility(VISIBLE);
        } else {
            commentBadgeIcon.setVisibility(GONE);
        }


        if(!TextUtils.isEmpty(comment.getBadgeUrl())) {
            vIcon.setVisibility(VISIBLE);
            vIcon.setImageURI(Uri.parse(ImageBaseService.getInstance().getFullUserPhotoUrl(comment.getBadgeUrl())));
        } else {
            vIcon.setVisibility(GONE);
        }

        if(!TextUtils.isEmpty(comment.getCrownBadgeUrl())) {
            ivCrownBadge.setVisibility(VISIBLE);
            ivCrownBadge.setImageURI(Uri.parse(ImageBaseService.getInstance().getFullUserPhotoUrl(comment.getCrownBadgeUrl())));
        } else {
            ivCrownBadge.setVisibility(GONE);
        }
    }

    /**
     * The whole card block, including its click target, is hidden when the comment has no
     * thumbnail URL.
     */
    private void displayCardInfo() {
        if(!TextUtils.isEmpty(comment.getCardThumbnailImageUrl())) {
            commentCardInfo.setVisibility(VISIBLE);
            displayImage(comment.getCardThumbnailImageUrl());
        } else {
            commentCardInfo.setVisibility(GONE);
        }
    }

    /**
     * The target size is 28dp converted to pixels and then scaled by 0.7 with truncation. For
     * example, at a density of 2.0, 56px becomes 39px, since 39.2 is cut to 39. The memory cache
     * is skipped and img_thumbnail shows until the bitmap loads.
     */
    private void displayImage(String url){
        int dimenX = Utils.convertDIP2PX(context, 28.0f);
        int dimenY = Utils.convertDIP2PX(context, 28.0f);
        Glide.with(context).asBitmap().load(ImageBaseService.getInstance().getFullImageUrl(url)).apply(new RequestOptions().override((int)(dimenX*0.7f),(int)(dimenY*0.7f))).skipMemoryCache(true).centerCrop().placeholder(R.drawable.img_thumbnail).into(cardThumbnail);
    }

    /**
     * Runs after displayUserInfo, which also hides this button in the REPORT district, so both
     * paths agree.
     */
    private void displayReportIcon() {
        if(this.district.equals("REPORT")) {
            reportButton.setVisibility(GONE);
        } else {
            reportButton.setVisibility(VISIBLE);
        }
    }

    /**
     * Shown only for a non-null, non-zero amount. Both the text colour and the leading icon are
     * chosen from the amount by SupportUtil.
     */
    private void displaySupportPik() {
        if (comment != null && comment.getPik() != null && !comment.getPik().equals(0)) {
            tvSupportPik.setTypeface(MainApplication.getNotoSansExtraBoldItalic());
            tvSupportPik.setText(Utils.formatIntNumberSimple(comment.getPik(),getContext().getApplicationContext()));
            tvSupportPik.setTextColor(ContextCompat.getColor(getContext(),
                    SupportUtil.getSupportColorByAmount(comment.getPik())));

            Drawable supportIcon = getResources().getDrawable(SupportUtil.getSupportIconByAmount(comment.getPik()));
            // setCompoundDrawables draws nothing useful unless the drawable already has bounds, so
            // the intrinsic size is applied first.
            supportIcon.setBounds(0,0,supportIcon.getIntrinsicWidth(),supportIcon.getIntrinsicHeight());
            tvSupportPik.setCompoundDrawables(supportIcon,null,null,null);

            tvSupportPik.setVisibility(VISIBLE);
        } else {
            tvSupportPik.setVisibility(GONE);
        }
    }

    private void displayUserInfo(){
        // The name is cut by Utils.getLimitText with a limit of 14 before display.
        userName.setText(Utils.getLimitText(comment.getUserName(),14));
        description.setText(comment.getText());
        // The date text is still set when hidden, so it is ready if a later comment shows the
        // date.
        date.setVisibility(comment.isHiddenDate()? GONE :VISIBLE);
        date.setText(DateUtils.getTimeAgo(context, comment.getCdate()));

        if(!TextUtils.isEmpty(comment.getUserPhoto())){
            int dimenX = Utils.convertDIP2PX(context, 28.0f);
            int dimenY = Utils.convertDIP2PX(context, 28.0f);
            ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(ImageBaseService.getInstance().getFullUserPhotoUrl(comment.getUserPhoto()))).setResizeOptions(new ResizeOptions((int)(dimenX*0.7f), (int)(dimenY*0.7f))).setProgressiveRenderingEnabled(false).build();
            photo.setImageURI(imageRequest.getSourceUri());
        } else {
            // The cast selects the Uri overload of setImageURI; passing null clears any photo left
            // from a previously bound comment.
            photo.setImageURI((Uri) null);
        }

        // In the REPORT district the whole like and reply bar is hidden and its state is not
        // refreshed. In other districts both icons, colours and counts are rewritten from the
        // comment, so a reused row does not keep the previous comment's state.
        if(this.district.equals("REPORT")){
            commentButtomView.setVisibility(GONE);
            reportButton.setVisibility(GONE);
        }else{
            if(comment.isLiked()){
                commentLikeIconActivated.setVisibility(View.VISIBLE);
                commentLikeIconNormal.setVisibility(View.INVISIBLE);
                commentLikeTextView.setTextColor(ContextCompat.getColor(context, R.color.piki_blue));
            }else{
                commentLikeIconActivated.setVisibility(View.INVISIBLE);
                commentLikeIconNormal.setVisibility(View.VISIBLE);
                commentLikeTextView.setTextColor(ContextCompat.getColor(context, R.color.alpha_64_black));
            }

            commentLikeTextView.setText(comment.getLikeCount() == null ? String.valueOf(0) : Utils.formatIntNumber(comment.getLikeCount(), context));
            // Reply rows hide their own reply count.
            if(this.district.equals("REPLY")) {
                commentReplyText.setVisibility(View.GONE);
            } else {
                if (comment.isReplied()) {
                    commentReplyText.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(getContext(), R.drawable.ic_comment_s_24_activated), null, null, null);
                    commentReplyText.setTextColor(ContextCompat.getColor(context, R.color.piki_blue));
                } else {
                    commentReplyText.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(getContext(), R.drawable.selector_ic_comment_b_s_24), null, null, null);
                    commentReplyText.setTextColor(ContextCompat.getColor(context, R.color.alpha_64_black));
                }
                // A null child count shows a bare "0". Otherwise the count is inserted into the
                // COMMENT_REPLY_COUNT_MSG format.
                commentReplyText.setText(comment.getChildCommentCount() == null ? String.valueOf(0) : String.format(context.getString(R.string.COMMENT_REPLY_COUNT_MSG), comment.getChildCommentCount().toString()));
            }
        }

        // Marks the comment as the viewer's own only outside REPORT, only when logged in, and only
        // when the login user id equals the comment's uid. The login id is dereferenced, so it
        // must be non-null while logged in.
        if(!this.district.equals("REPORT") && MainApplication.isLogin() && MainApplication.getLoginUserId().equals(comment.getUid())) {
            myCommentIconImage.setVisibility(VISIBLE);
        }else{
            myCommentIconImage.setVisibility(GONE);
        }

        // REPLY_HEAD and LIST share one background colour, CURATION uses plain white, and every
        // other district, such as REPLY or REPORT, uses comment_background.
        if(this.district.equals("REPLY_HEAD") || this.district.equals("LIST")) {
            setBackgroundColor(ContextCompat.getColor(context, R.color.comment_white_background));

        } else if (this.district.equals("CURATION")) {
            setBackgroundColor(ContextCompat.getColor(context, R.color.white));
        } else {
            setBackgroundColor(ContextCompat.getColor(context, R.color.comment_background));
        }
    }

    /**
     * Does nothing without a comment. Binding runs in this order: display methods first, then
     * event handlers last.
     */
    public void loadingCommentInfo() {
        if(comment == null) {
            return;
        }
        displaySupportPik();
        displayBadgeIcon();
        displayUserInfo();
        displayReportIcon();
        displayCardInfo();
        bindEvent();
    }

    /**
     * This no-argument private method shadows nothing; each call inside it resolves to
     * View.findViewById(int) from the framework.
     */
    private void findViewById() {
        this.commentBadgeIcon = (ImageView) findViewById(R.id.commentBadgeIcon);
        this.photo = (SimpleDraweeView) findViewById(R.id.profile);
        this.userName = (TextView) findViewById(R.id.userName);
        this.description = (TextView) findViewById(R.id.description);
        this.date = (TextView) findViewById(R.id.comment_date);
        this.commentLikeLayoutView = (RelativeLayout)findViewById(R.id.commentLikeLayoutView);
        this.commentLikeIconLayout = (RelativeLayout)findViewById(R.id.commentLikeIconLayout);
        this.commentLikeIconNormal = (ImageView)findViewById(R.id.commentLikeIconNormal);
        this.commentLikeIconActivated = (ImageView)findViewById(R.id.commentLikeIconActivated);
        this.commentLikeTextView = (TextView)findViewById(R.id.commentLikeTextView);
        this.vIcon = (SimpleDraweeView)findViewById(R.id.vIcon);
        this.ivCrownBadge = (SimpleDraweeView) findViewById(R.id.iv_crown_badge);
        this.reportButton = (ImageButton)findViewById(R.id.reportButton);
        this.commentCardInfo = (FrameLayout)findViewById(R.id.comment_card);
        this.cardThumbnail = (ImageView)findViewById(R.id.card_thumbnail);
        this.commentReplyText = (TextView)findViewById(R.id.commentReplyText);
        myCommentIconImage = (ImageView) findViewById(R.id.myCommentIconImage);
        commentButtomView = (LinearLayout) findViewById(R.id.comment_bottom_view);
        tvSupportPik = (AppCompatTextView) findViewById(R.id.tv_support_pik);
        viewBottomLine = findViewById(R.id.view_bottom_line);
    }

    /**
     * Children from XML exist only once inflation finishes, so the fields are filled here rather
     * than in the constructors. A view built in code without inflation keeps null fields, and
     * loadingCommentInfo would fail.
     */
    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        findViewById();
        initViews();
    }

    private void initViews(){
        description.setMovementMethod(ScrollingMovementMethod.getInstance());
        // Long descriptions scroll inside the text view instead of the parent list
        description.setOnTouchListener((v, event) -> {
            // Above 8 lines, the parent is asked not to intercept the gesture so
            // ScrollingMovementMethod can scroll the text. Both branches return false, so the
            // TextView still receives the event for its own scrolling, click and long-click
            // handling.
            if(((TextView)v).getLineCount()> 8){
                v.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }
            return false;
        });
    }

    /**
     * Callbacks from the row's click handlers. They receive the bound Comment, plus the position
     * from setPosition for the like callbacks, or this view itself for report and long press.
     */
    public static interface OnCommentItemListener {
        void onLikeComment(Comment comment, int pos);

        void onDeleteLikeComment(Comment comment, int pos);

        void onDeleteComment(Comment comment);

        void onShowReplyComments(Comment comment, String sortType, int cardIndex);

        void onProfileClicked(Comment comment);

        void onCardThumbnailClicked(Integer cardIndex);

        void onReportClicked(Comment comment, CommentItemView commentItemView);

        void onLongClicked(Comment comment, CommentItemView commentItemView);
    }
}
