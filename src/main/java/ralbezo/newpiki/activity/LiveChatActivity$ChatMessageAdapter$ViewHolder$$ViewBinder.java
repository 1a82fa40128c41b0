/*
 * Binds the four views of one chat row (profile image, nickname, message and badge) onto a row
 * holder's fields by resource id. bind attaches no listeners, so the returned unbinder only has to
 * null those fields. Like the activity's unbinder, it refuses a second unbind.
 */
package ralbezo.newpiki.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import ralbezo.newpiki.R;

public class LiveChatActivity$ChatMessageAdapter$ViewHolder$$ViewBinder<T extends LiveChatActivity.ChatMessageAdapter.ViewHolder> implements ViewBinder<T> {
  /**
   * Each required view is found and cast in the same way. A missing view or a wrong type is
   * reported with the field name given in the description.
   */
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> viewBinding = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.chat_profile, "field 'profile'");
    target.profile = finder.castView(view, R.id.chat_profile, "field 'profile'");
    view = finder.findRequiredView(source, R.id.chat_nickname, "field 'nickname'");
    target.nickname = finder.castView(view, R.id.chat_nickname, "field 'nickname'");
    view = finder.findRequiredView(source, R.id.chat_message, "field 'message'");
    target.message = finder.castView(view, R.id.chat_message, "field 'message'");
    view = finder.findRequiredView(source, R.id.chat_badge, "field 'badge'");
    target.badge = finder.castView(view, R.id.chat_badge, "field 'badge'");
    return viewBinding;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends LiveChatActivity.ChatMessageAdapter.ViewHolder> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target is set to null after the first unbind, so a repeated call throws
      // IllegalStateException.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.profile = null;
      target.nickname = null;
      target.message = null;
      target.badge = null;
    }
  }
}
