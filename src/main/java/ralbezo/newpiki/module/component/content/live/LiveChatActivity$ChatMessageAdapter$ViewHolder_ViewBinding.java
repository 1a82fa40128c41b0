/*
 * Copies four child views of a live chat row out of the row view into the matching fields of its
 * view holder, looking each up by resource id and checking its type. unbind() sets those fields
 * back to null and clears the stored holder, so a binding can be released only once.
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

public class LiveChatActivity$ChatMessageAdapter$ViewHolder_ViewBinding implements Unbinder {
  private LiveChatActivity.ChatMessageAdapter.ViewHolder target;

  @UiThread
  public LiveChatActivity$ChatMessageAdapter$ViewHolder_ViewBinding(LiveChatActivity.ChatMessageAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup fails at construction if the id is missing from the row layout or the view is
    // not of the requested type, rather than leaving the field null.
    target.profile = Utils.findRequiredViewAsType(source, R.id.chat_profile, "field 'profile'", ImageView.class);
    target.nickname = Utils.findRequiredViewAsType(source, R.id.chat_nickname, "field 'nickname'", TextView.class);
    target.message = Utils.findRequiredViewAsType(source, R.id.chat_message, "field 'message'", TextView.class);
    target.badge = Utils.findRequiredViewAsType(source, R.id.chat_badge, "field 'badge'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LiveChatActivity.ChatMessageAdapter.ViewHolder target = this.target;
    // The holder is cleared before its fields, so a second unbind() throws here instead of nulling
    // the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.profile = null;
    target.nickname = null;
    target.message = null;
    target.badge = null;
  }
}
