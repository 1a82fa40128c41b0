/*
 * Holds the views of a text comment card: the same author header, background and button set as the
 * image card, with an auto-fitting text field in place of the image. The constructor binds every
 * annotated field through ButterKnife and then sets the text field's minimum size. Binding has to
 * finish first, because before it mTextView is still null.
 */
package ralbezo.newpiki.module.component.content.comment;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;

import ralbezo.newpiki.R;
import ralbezo.newpiki.model.Contents;
import ralbezo.newpiki.module.common.widget.AutoFitEditText;
import ralbezo.newpiki.module.common.widget.BindableViewHolder;
import ralbezo.newpiki.utils.DisplayUtil;

public class CommentTextCardFragment extends BindableViewHolder<Contents> {

    @BindView(R.id.author_profile) public SimpleDraweeView mProfileView;
    @BindView(R.id.author_certificated_badge) public SimpleDraweeView mCertificationIconView;
    @BindView(R.id.author_name) public TextView mAuthorNameView;
    @BindView(R.id.author_publish_date) public TextView mPublishDateView;

    @BindView(R.id.card_background) public SimpleDraweeView mBackgroundView;
    /**
     * This is an AutoFitEditText rather than a TextView, so it can be given a minimum text size in
     * the constructor.
     */
    @BindView(R.id.card_text) public AutoFitEditText mTextView;

    @BindView(R.id.comment_button) public View mCommentButton;
    @BindView(R.id.comment_button_image) public ImageView mCommentImageView;
    @BindView(R.id.comment_button_text) public TextView mCommentCountView;
    @BindView(R.id.like_button) public View mLikeButton;
    @BindView(R.id.like_button_image) public ImageView mLikeImageView;
    @BindView(R.id.like_button_text) public TextView mLikeCountView;
    @BindView(R.id.delete_button) public ImageButton mDeleteButton;
    @BindView(R.id.overflow_button) public ImageButton mOverflowButton;
    public CommentTextCardFragment(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        // The 18sp floor is converted to pixels using the item's context before it is passed on as
        // the minimum text size.
        mTextView.setMinTextSize(DisplayUtil.spToPx(itemView.getContext(), 18.0F));
    }

    @Override
    public void bindData(Contents bind, int position) {

    }
}
