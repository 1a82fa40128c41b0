/*
 * Connects the text comment card holder's fields to views found under a source view, and later
 * clears them. The constructor assigns all fourteen fields, checking the text field as an
 * AutoFitEditText and taking the two button containers as plain Views. unbind nulls every field
 * and its own target reference. Binding has to come first, and unbind succeeds only once: a second
 * call throws because the target is already gone.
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
import ralbezo.newpiki.module.common.widget.AutoFitEditText;

public class CommentTextCardFragment_ViewBinding implements Unbinder {
  /**
   * This is set in the constructor and nulled by the first unbind, which is how a repeated unbind
   * is detected.
   */
  private CommentTextCardFragment target;

  @UiThread
  public CommentTextCardFragment_ViewBinding(CommentTextCardFragment target, View source) {
    this.target = target;

    // Each lookup searches under source and throws if the id is absent or the view is not of the
    // requested class; the quoted name is used only in that message.
    target.mProfileView = Utils.findRequiredViewAsType(source, R.id.author_profile, "field 'mProfileView'", SimpleDraweeView.class);
    target.mCertificationIconView = Utils.findRequiredViewAsType(source, R.id.author_certificated_badge, "field 'mCertificationIconView'", SimpleDraweeView.class);
    target.mAuthorNameView = Utils.findRequiredViewAsType(source, R.id.author_name, "field 'mAuthorNameView'", TextView.class);
    target.mPublishDateView = Utils.findRequiredViewAsType(source, R.id.author_publish_date, "field 'mPublishDateView'", TextView.class);
    target.mBackgroundView = Utils.findRequiredViewAsType(source, R.id.card_background, "field 'mBackgroundView'", SimpleDraweeView.class);
    // The type check here requires the card_text view to be an AutoFitEditText, so the holder's
    // setMinTextSize call can rely on it.
    target.mTextView = Utils.findRequiredViewAsType(source, R.id.card_text, "field 'mTextView'", AutoFitEditText.class);
    // The button containers are only required to exist, with no cast beyond View.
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
    CommentTextCardFragment target = this.target;
    // A repeated unbind fails loudly instead of silently nulling fields a second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is dropped first so the binding stops referencing the holder even if a later step
    // fails.
    this.target = null;

    // Releases each view reference held by the holder so the views can be released once the holder
    // is unbound.
    target.mProfileView = null;
    target.mCertificationIconView = null;
    target.mAuthorNameView = null;
    target.mPublishDateView = null;
    target.mBackgroundView = null;
    target.mTextView = null;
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
