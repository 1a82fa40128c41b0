/*
 * A compact comment row that looks up its child views after XML inflation, sizes them through
 * Utils.getCalculatePx720, and then shows one Comment. Callers must call setComment and then
 * loadingCommentInfo. setComment only stores the comment, and loadingCommentInfo does nothing
 * while the comment is null. Clicking the photo or the name reports a profile click to the
 * listener, and clicking the text reports a comment click; with no listener set, clicks are
 * ignored. Glide loads the profile photo and draws it with rounded corners.
 */
package ralbezo.newpiki.view;

import android.content.Context;
import android.graphics.Bitmap;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;

import ralbezo.newpiki.R;
import ralbezo.newpiki.model.Comment;
import ralbezo.newpiki.service.ImageBaseService;
import ralbezo.newpiki.utils.DateUtils;
import ralbezo.newpiki.utils.Utils;

public class CommentItemSimpleView extends RelativeLayout{

    /**
     * Kept because ContextCompat color lookups, DateUtils and Glide all need a Context after
     * construction.
     */
    private Context context;
    private LinearLayout userInfoView;
    public FrameLayout photoWrapper;
    public ImageView photo;
    private TextView userName;
    private TextView description;
    private TextView date;
    /**
     * The click handlers read this field when the click happens, so a later setComment changes
     * what they report even without rebinding.
     */
    private Comment comment;
    /**
     * May be null; every click handler checks it before calling it.
     */
    onSimpleCommentItemListener mOnCommentItemListener;
    private ImageView vIcon;


    public CommentItemSimpleView(Context context) {
        super(context);
        this.context = context;
    }

    public CommentItemSimpleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    /**
     * Runs only when the view is inflated from XML. The ids looked up below must exist in that
     * layout; a missing one leaves its field null, and initViews then fails with a
     * NullPointerException.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        findViewById();
        initViews();
    }

    /**
     * This no-argument private method overloads View.findViewById(int) and caches every child view
     * in a field.
     */
    private void findViewById() {
        userInfoView = (LinearLayout) findViewById(R.id.user_info_view);
        photoWrapper = (FrameLayout) findViewById(R.id.profile_wrapper);
        photo = (ImageView) findViewById(R.id.profile);
        userName = (TextView) findViewById(R.id.userName);
        description = (TextView) findViewById(R.id.description);
        date = (TextView) findViewById(R.id.comment_date);
        vIcon = (ImageView) findViewById(R.id.v_icon);
    }

    /**
     * Every dimension goes through Utils.getCalculatePx720. Text sizes use COMPLEX_UNIT_PX so that
     * result is applied as raw pixels, without the system's sp scaling.
     */
    private void initViews() {
        setPadding(
                Utils.getCalculatePx720(24),
                0,
                Utils.getCalculatePx720(94),
                Utils.getCalculatePx720(16)
        );

        userName.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utils.getCalculatePx720(24));
        userName.setTextColor(ContextCompat.getColor(context, R.color.comment_preview_name_text));

        description.setTextSize(TypedValue.COMPLEX_UNIT_PX,Utils.getCalculatePx720(24));
        description.setTextColor(ContextCompat.getColor(context, R.color.comment_preview_desc_text));
        // Clickable is needed for the description's click listener to fire.
        // ScrollingMovementMethod, set below, lets text beyond the eight-line cap scroll inside
        // the view.
        description.setClickable(true);
        description.setMaxLines(8);

        date.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utils.getCalculatePx720(18));
        date.setTextColor(ContextCompat.getColor(context, R.color.comment_preview_date_text));

        // These casts fix the layout structure: description and date must sit directly in this
        // RelativeLayout, photo in a FrameLayout and vIcon in a LinearLayout. Any other parent
        // type throws ClassCastException.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) description.getLayoutParams();
        lp.topMargin = Utils.getCalculatePx720(4);
        description.setLayoutParams(lp);
        description.setMovementMethod(ScrollingMovementMethod.getInstance());

        lp = (RelativeLayout.LayoutParams) date.getLayoutParams();
        lp.topMargin = Utils.getCalculatePx720(4);
        date.setLayoutParams(lp);

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) photoWrapper.getLayoutParams();
        layoutParams.height = Utils.getCalculatePx720(70);
        layoutParams.width = Utils.getCalculatePx720(70);
        layoutParams.rightMargin = Utils.getCalculatePx720(20);
        photoWrapper.setLayoutParams(layoutParams);

        // The photo is sized 67 inside a 70 wrapper, so it stays slightly smaller than its frame
        // on both axes.
        FrameLayout.LayoutParams flp = (FrameLayout.LayoutParams) photo.getLayoutParams();
        flp.height = Utils.getCalculatePx720(67);
        flp.width = Utils.getCalculatePx720(67);
        photo.setLayoutParams(flp);

        LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) vIcon.getLayoutParams();
        layoutParams1.width = Utils.getCalculatePx720(30);
        layoutParams1.height = Utils.getCalculatePx720(30);
        layoutParams1.leftMargin = Utils.getCalculatePx720(10);
        vIcon.setLayoutParams(layoutParams1);

    }

    public void setComment(Comment comment) {
        this.comment = comment;
    }

    public void loadingCommentInfo() {

        if (comment != null) {
            displayUserInfo();
            bindEvent();
        }
    }

    private void displayUserInfo() {
        userName.setText(Utils.getLimitText(comment.getUserName(), 14));
        description.setText(comment.getText());
        date.setText(comment.getCdate());
        date.setText(DateUtils.getTimeAgo(context, comment.getCdate()));

        // The placeholder is set first, so a repeated call for a comment without a photo does not
        // keep the previous comment's picture.
        photo.setImageResource(R.drawable.profile_dummy_g_80);
        // A null or empty photo path keeps the placeholder. Otherwise ImageBaseService turns the
        // stored path into a full URL for Glide.
        if (!TextUtils.isEmpty(comment.getUserPhoto())) {
            String myPhotoUrl = ImageBaseService.getInstance().getFullUserPhotoUrl(comment.getUserPhoto());
            displayRoundedImage(myPhotoUrl, photo);
        }
    }

    /**
     * New listeners are attached on each loadingCommentInfo call, replacing the earlier ones.
     * Because they look up the listener field at click time, setmOnCommentItemListener may be
     * called before or after binding.
     */
    private void bindEvent() {
        photo.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnCommentItemListener != null) {
                    mOnCommentItemListener.onProfileClicked(comment);
                }
            }
        });
        userName.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnCommentItemListener != null) {
                    mOnCommentItemListener.onProfileClicked(comment);
                }
            }
        });
        description.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnCommentItemListener != null) {
                    mOnCommentItemListener.onCommentClicked(comment);
                }
            }
        });
    }

    /**
     * asBitmap is used so that setResource receives a Bitmap to wrap. The placeholder shows until
     * loading finishes.
     */
    private void displayRoundedImage(String url, final ImageView imageView) {
        Glide.with(context)
                .asBitmap()
                .load(url)
                .centerCrop()
                .placeholder(R.drawable.profile_dummy_g_80)
                .into(new BitmapImageViewTarget(imageView) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        RoundedBitmapDrawable circularBitmapDrawable =
                                RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                        // The radius equals the full width, which exceeds half of either side. The
                        // corners therefore meet, and the square bitmap that centerCrop yields for
                        // the 67-by-67 photo view is drawn as a circle.
                        circularBitmapDrawable.setCornerRadius(resource.getWidth());
                        imageView.setImageDrawable(circularBitmapDrawable);
                    }
                });
    }

    /**
     * Passing null is allowed and simply makes later clicks do nothing.
     */
    public void setmOnCommentItemListener(onSimpleCommentItemListener mOnCommentItemListener) {
        this.mOnCommentItemListener = mOnCommentItemListener;
    }

    /**
     * Both callbacks receive the comment stored in this view at the time of the click.
     */
    public interface onSimpleCommentItemListener{
        void onProfileClicked(Comment comment);
        void onCommentClicked(Comment comment);

    }
}
