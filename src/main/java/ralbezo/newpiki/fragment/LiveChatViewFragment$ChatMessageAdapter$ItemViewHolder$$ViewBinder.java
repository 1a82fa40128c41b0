/*
 * Fills the profile, nickname, message and badge fields of one chat row holder from the row's
 * layout. Each id must exist, and each view is cast to the field's ImageView or TextView type. The
 * returned unbinder nulls the same four fields once, and any later unbind call throws because its
 * stored target is already null.
 */
package ralbezo.newpiki.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import ralbezo.newpiki.R;

public class LiveChatViewFragment$ChatMessageAdapter$ItemViewHolder$$ViewBinder<T extends LiveChatViewFragment.ChatMessageAdapter.ItemViewHolder> implements ViewBinder<T>
{
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    Unbinder _inner = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.chat_profile, "field 'profile'");
    target.profile = (ImageView) finder.castView(view, R.id.chat_profile, "field 'profile'");
    view = finder.findRequiredView(source, R.id.chat_nickname, "field 'nickname'");
    target.nickname = (TextView) finder.castView(view, R.id.chat_nickname, "field 'nickname'");
    view = finder.findRequiredView(source, R.id.chat_message, "field 'message'");
    target.message = (TextView) finder.castView(view, R.id.chat_message, "field 'message'");
    view = finder.findRequiredView(source, R.id.chat_badge, "field 'badge'");
    target.badge = (ImageView) finder.castView(view, R.id.chat_badge, "field 'badge'");
    return _inner;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends LiveChatViewFragment.ChatMessageAdapter.ItemViewHolder> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    /**
     * Nulling target after the fields are cleared turns any repeated call into an
     * IllegalStateException instead of a silent second clear.
     */
    @Override public final void unbind() {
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
