/*
 * Binds the LiveChatActivity layout to the activity's fields and handlers. The constructor looks
 * up each required view by id, stores it on the activity, and attaches listeners that forward text
 * changes and clicks to the activity's methods. This object keeps its own references to the views
 * that carry listeners, so unbind() can detach exactly those listeners later. A binding is used
 * once: unbind() clears the activity's fields and the listeners, and a second call throws.
 */
package ralbezo.newpiki.module.component.content.live;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ralbezo.newpiki.R;

public class LiveChatActivity_ViewBinding implements Unbinder {
  private LiveChatActivity target;

  /**
   * Kept together with its watcher so unbind() can remove the same TextWatcher instance that was
   * added.
   */
  private View viewChatInput;

  private TextWatcher viewChatInputTextWatcher;

  /**
   * This view and the views below are held only so unbind() can clear their click listeners.
   */
  private View viewChatSend;

  private View viewChatMoveRecently;

  private View viewChatBroadcastMessage;

  private View viewChatExit;

  @UiThread
  public LiveChatActivity_ViewBinding(LiveChatActivity target) {
    // Searches the window's decor view, so the activity's content view must already be set; a
    // missing id makes findRequiredView throw, using the description string to name the field.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LiveChatActivity_ViewBinding(final LiveChatActivity target, View source) {
    this.target = target;

    View view;
    target.mChatRecyclerView = Utils.findRequiredViewAsType(source, R.id.chat_list, "field 'mChatRecyclerView'", RecyclerView.class);
    // One lookup serves both the mChatInput field and the text-change callback, so the view is
    // found once and then cast to EditText.
    view = Utils.findRequiredView(source, R.id.chat_input, "field 'mChatInput' and method 'onChatInputTextChanged'");
    target.mChatInput = Utils.castView(view, R.id.chat_input, "field 'mChatInput'", EditText.class);
    viewChatInput = view;
    // Only onTextChanged forwards anything, and it passes the whole current text on every edit
    // rather than the changed range.
    viewChatInputTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.onChatInputTextChanged(s);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(viewChatInputTextWatcher);
    view = Utils.findRequiredView(source, R.id.chat_send, "field 'mChatSend' and method 'onClickChatSend'");
    target.mChatSend = Utils.castView(view, R.id.chat_send, "field 'mChatSend'", ImageButton.class);
    viewChatSend = view;
    // DebouncingOnClickListener ignores a click that follows another before the main thread's next
    // loop pass, so a quick double tap reaches onClickChatSend once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickChatSend();
      }
    });
    // No castView here, because mRecentChatView is typed as a plain View.
    view = Utils.findRequiredView(source, R.id.chat_move_recently, "field 'mRecentChatView' and method 'onClickMoveRecently'");
    target.mRecentChatView = view;
    viewChatMoveRecently = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickMoveRecently();
      }
    });
    target.mRecentChatNickname = Utils.findRequiredViewAsType(source, R.id.chat_recent_nickname, "field 'mRecentChatNickname'", TextView.class);
    target.mRecentChatMessage = Utils.findRequiredViewAsType(source, R.id.chat_recent_message, "field 'mRecentChatMessage'", TextView.class);
    view = Utils.findRequiredView(source, R.id.chat_broadcast_message, "field 'mBroadcastMessage' and method 'onClickBroadcast'");
    target.mBroadcastMessage = Utils.castView(view, R.id.chat_broadcast_message, "field 'mBroadcastMessage'", TextView.class);
    viewChatBroadcastMessage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBroadcast();
      }
    });
    target.mProgress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'mProgress'", ProgressBar.class);
    // The exit button has no field on the activity; it is looked up only to receive onClickExit.
    view = Utils.findRequiredView(source, R.id.chat_exit, "method 'onClickExit'");
    viewChatExit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickExit();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The field is copied to a local and nulled before anything else, so a second unbind() fails
    // the null check and throws instead of clearing twice.
    LiveChatActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After these assignments the activity no longer holds its views, and any later use of these
    // fields inside it sees null.
    target.mChatRecyclerView = null;
    target.mChatInput = null;
    target.mChatSend = null;
    target.mRecentChatView = null;
    target.mRecentChatNickname = null;
    target.mRecentChatMessage = null;
    target.mBroadcastMessage = null;
    target.mProgress = null;

    ((TextView) viewChatInput).removeTextChangedListener(viewChatInputTextWatcher);
    viewChatInputTextWatcher = null;
    viewChatInput = null;
    // Listeners are cleared through the views held here, not through the activity, because the
    // activity's fields are already null and the exit button never had a field.
    viewChatSend.setOnClickListener(null);
    viewChatSend = null;
    viewChatMoveRecently.setOnClickListener(null);
    viewChatMoveRecently = null;
    viewChatBroadcastMessage.setOnClickListener(null);
    viewChatBroadcastMessage = null;
    viewChatExit.setOnClickListener(null);
    viewChatExit = null;
  }
}
