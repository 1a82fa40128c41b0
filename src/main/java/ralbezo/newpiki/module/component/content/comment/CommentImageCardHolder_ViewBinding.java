/*
 * Connects the image comment card holder's fields to views found under a source view, and later
 * clears them. The constructor assigns all fourteen fields from their layout ids, checking the
 * type wherever a concrete widget class is expected. unbind nulls every field and drops its own
 * target reference. The two calls are meant to run in that order, and unbind works only once: a
 * second call finds the target already cleared and throws.
 */
package ralbezo.newpiki.module.component.content.comment;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;

import ralbezo.newpiki.R;

public class CommentImageCardHolder_ViewBinding implements Unbinder {
  /**
   * This stays set from construction until unbind; its being null is the sign that bindings were
   * cleared.
   */
  private CommentImageCardHolder target;

  @UiThread
  public CommentImageCardHolder_ViewBinding(CommentImageCardHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType looks the id up under source and casts the view to the given class.
    // The quoted field name only appears in the error raised when the view is absent or has the
    // wrong type.
    target.mProfileView = Utils.findRequiredViewAsType(source, R.id.author_profile, "field 'mProfileView'", SimpleDraweeView.class);
    target.mCertificationIconView = Utils.findRequiredViewAsType(source, R.id.author_certificated_badge, "field 'mCertificationIconView'", SimpleDraweeView.class);
    target.mAuthorNameView = Utils.findRequiredViewAsType(source, R.id.author_name, "field 'mAuthorNameView'", TextView.class);
    target.mPublishDateView = Utils.findRequiredViewAsType(source, R.id.author_publish_date, "field 'mPublishDateView'", TextView.class);
    target.mBackgroundView = Utils.findRequiredViewAsType(source, R.id.card_background, "field 'mBackgroundView'", SimpleDraweeView.class);
    target.mImageView = Utils.findRequiredViewAsType(source, R.id.card_image, "field 'mImageView'", SimpleDraweeView.class);
    // The two button containers are plain View fields, so they are found without a type check.
    target.mCommentButton = Utils.findRequiredView(source, R.id.comment_button, "field 'mCommentButton'");
    target.mCommentImageView = Utils.findRequiredViewAsType(source, R.id.comment_button_image, "field 'mCommentImageView'", ImageView.class);
    target.mCommentCountView = Utils.findRequiredViewAsType(source, R.id.comment_button_text, "field 'mCommentCountView'", TextView.class);
    target.mLikeButton = Utils.findRequiredView(source, R.id.like_button, "field 'mLikeButton'");
    target.mLikeImageView = Utils.findRequiredViewAsType(source, R.id.like_button_image, "field 'mLikeImageView'", ImageView.class);
    target.mLikeCountView = Utils.findRequiredViewAsType(source, R.id.like_button_text, "field 'mLikeCountView'", TextView.class);
    target.mDeleteButton = Utils.findRequiredViewAsType(source, R.id.delete_button, "field 'mDeleteButton'", ImageButton.class);
    target.mOverflowButton = Utils.findRequiredViewAsType(source, R.id.overflow_button, "field 'mOverflowButton'", ImageButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommentImageCardHolder target = this.target;
    // A null target means unbind already ran, so a double unbind is reported as an error rather
    // than passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference before the field resets means this binding no longer keeps the holder
    // reachable.
    this.target = null;

    // Nulling the fields lets the views be released even while the holder object stays alive.
    target.mProfileView = null;
    target.mCertificationIconView = null;
    target.mAuthorNameView = null;
    target.mPublishDateView = null;
    target.mBackgroundView = null;
    target.mImageView = null;
    target.mCommentButton = null;
    target.mCommentImageView = null;
    target.mCommentCountView = null;
    target.mLikeButton = null;
    target.mLikeImageView = null;
    target.mLikeCountView = null;
    target.mDeleteButton = null;
    target.mOverflowButton = null;
  }
}
