/*
 * Looks up the fragment's chat input, chat list, list container and list background by id in its
 * root view and assigns them to its fields. unbind clears the same four fields and may run only
 * once, as a second call throws.
 */
package ralbezo.newpiki.module.component.content.live;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ralbezo.newpiki.R;
import ralbezo.newpiki.view.NotTouchableRecyclerView;

public class LiveChatViewFragment_ViewBinding implements Unbinder {
  private LiveChatViewFragment target;

  @UiThread
  public LiveChatViewFragment_ViewBinding(LiveChatViewFragment target, View source) {
    this.target = target;

    target.mChatInput = Utils.findRequiredViewAsType(source, R.id.chat_input, "field 'mChatInput'", TextView.class);
    target.mChatRecyclerView = Utils.findRequiredViewAsType(source, R.id.chat_list, "field 'mChatRecyclerView'", NotTouchableRecyclerView.class);
    // Container and background are only needed as plain views, so they are looked up without a
    // type check.
    target.mChatListContainer = Utils.findRequiredView(source, R.id.chat_list_container, "field 'mChatListContainer'");
    target.mChatListBackgroundView = Utils.findRequiredView(source, R.id.chat_list_background, "field 'mChatListBackgroundView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    LiveChatViewFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mChatInput = null;
    target.mChatRecyclerView = null;
    target.mChatListContainer = null;
    target.mChatListBackgroundView = null;
  }
}
