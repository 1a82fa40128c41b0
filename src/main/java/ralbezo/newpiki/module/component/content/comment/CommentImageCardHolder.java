/*
 * Holds references to the views of an image comment card: an author header, a background and
 * image, and comment, like, delete and overflow buttons. The constructor fills every annotated
 * field by calling ButterKnife.bind on the item view, so the fields can be used as soon as
 * construction returns. bindData receives a Contents item and its position.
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
import ralbezo.newpiki.module.common.widget.BindableViewHolder;

public class CommentImageCardHolder extends BindableViewHolder<Contents> {

    /**
     * The fields are public and non-final because binding assigns them from outside the class and
     * unbinding resets them to null.
     */
    @BindView(R.id.author_profile) public SimpleDraweeView mProfileView;
    @BindView(R.id.author_certificated_badge) public SimpleDraweeView mCertificationIconView;
    @BindView(R.id.author_name) public TextView mAuthorNameView;
    @BindView(R.id.author_publish_date) public TextView mPublishDateView;

    @BindView(R.id.card_background) public SimpleDraweeView mBackgroundView;
    @BindView(R.id.card_image) public SimpleDraweeView mImageView;

    @BindView(R.id.comment_button) public View mCommentButton;
    @BindView(R.id.comment_button_image) public ImageView mCommentImageView;
    @BindView(R.id.comment_button_text) public TextView mCommentCountView;
    @BindView(R.id.like_button) public View mLikeButton;
    @BindView(R.id.like_button_image) public ImageView mLikeImageView;
    @BindView(R.id.like_button_text) public TextView mLikeCountView;
    @BindView(R.id.delete_button) public ImageButton mDeleteButton;
    @BindView(R.id.overflow_button) public ImageButton mOverflowButton;

    public CommentImageCardHolder(View itemView) {
        super(itemView);
        // This runs after super so that itemView is the card's root, and each @BindView id is
        // looked up under it; a required id that is missing makes binding fail.
        ButterKnife.bind(this, itemView);
    }

    @Override
    public void bindData(Contents bind, int position) {

    }
}
