/*
 * Assigns the chat row's profile image, nickname, message text and badge views, found by id in the
 * row, to an ItemViewHolder's fields, and clears them again on unbind.
 */
package ralbezo.newpiki.module.component.content.live;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ralbezo.newpiki.R;

public class LiveChatViewFragment$ChatMessageAdapter$ItemViewHolder_ViewBinding implements Unbinder {
  private LiveChatViewFragment.ChatMessageAdapter.ItemViewHolder target;

  @UiThread
  public LiveChatViewFragment$ChatMessageAdapter$ItemViewHolder_ViewBinding(
      final LiveChatViewFragment.ChatMessageAdapter.ItemViewHolder target, View source) {
    this.target = target;

    // Each lookup throws, naming the field in its message, if the row has no view with that id.
    target.profile = Utils.findRequiredViewAsType(source, R.id.chat_profile, "field 'profile'", ImageView.class);
    target.nickname = Utils.findRequiredViewAsType(source, R.id.chat_nickname, "field 'nickname'", TextView.class);
    target.message = Utils.findRequiredViewAsType(source, R.id.chat_message, "field 'message'", TextView.class);
    target.badge = Utils.findRequiredViewAsType(source, R.id.chat_badge, "field 'badge'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LiveChatViewFragment.ChatMessageAdapter.ItemViewHolder target = this.target;
    // The target reference marks a live binding: the first unbind nulls it, so a second call
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.profile = null;
    target.nickname = null;
    target.message = null;
    target.badge = null;
  }
}
