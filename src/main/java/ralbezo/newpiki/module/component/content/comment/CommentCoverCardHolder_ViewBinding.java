/*
 * Assigns CommentCoverCardHolder's seven view fields from a source view and clears them again on
 * unbind. The constructor looks up each id as a required view of a given type, so a missing or
 * mistyped view fails at binding time, and the quoted field name appears in that error. unbind
 * nulls its own target reference first, so any later call throws instead of running again.
 */
package ralbezo.newpiki.module.component.content.comment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;

import ralbezo.newpiki.R;

public class CommentCoverCardHolder_ViewBinding implements Unbinder {
  private CommentCoverCardHolder target;

  @UiThread
  public CommentCoverCardHolder_ViewBinding(CommentCoverCardHolder target, View source) {
    this.target = target;

    // Each lookup also checks the view's class, so a layout change that alters a view's type fails
    // here rather than at first use.
    target.mProfileView = Utils.findRequiredViewAsType(source, R.id.author_profile, "field 'mProfileView'", SimpleDraweeView.class);
    target.mCertificationIconView = Utils.findRequiredViewAsType(source, R.id.author_certificated_badge, "field 'mCertificationIconView'", SimpleDraweeView.class);
    target.mAuthorNameView = Utils.findRequiredViewAsType(source, R.id.author_name, "field 'mAuthorNameView'", TextView.class);
    target.mPublishDateView = Utils.findRequiredViewAsType(source, R.id.author_publish_date, "field 'mPublishDateView'", TextView.class);
    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.content_title, "field 'mTitleView'", TextView.class);
    target.mDescriptionView = Utils.findRequiredViewAsType(source, R.id.content_description, "field 'mDescriptionView'", TextView.class);
    target.mContentEngagementView = Utils.findRequiredViewAsType(source, R.id.content_engagement, "field 'mContentEngagementView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommentCoverCardHolder target = this.target;
    // A second unbind finds target already null and throws, so each binding can be cleared only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    this.target = null;

    // Nulling the fields releases the holder's references to the item's views.
    target.mProfileView = null;
    target.mCertificationIconView = null;
    target.mAuthorNameView = null;
    target.mPublishDateView = null;
    target.mTitleView = null;
    target.mDescriptionView = null;
    target.mContentEngagementView = null;
  }
}
