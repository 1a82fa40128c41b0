/*
 * Binds the live chat screen's views to the activity's fields and connects its input handlers.
 * bind looks up each required view in the source by resource id, casts it and stores it on the
 * target. Where a handler is declared, it attaches a text watcher or debounced click listener that
 * forwards to the target's method. Every view that received a listener is also kept on the
 * returned InnerUnbinder, so unbind can detach exactly those listeners and null the target's
 * fields; unbind can run only once.
 */
package ralbezo.newpiki.activity;

import androidx.recyclerview.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import ralbezo.newpiki.R;

public class LiveChatActivity$$ViewBinder<T extends LiveChatActivity> implements ViewBinder<T> {
  /**
   * Each lookup passes a description naming the field and handler, which the finder uses to report
   * a required view that is missing or of the wrong type.
   */
  @Override public Unbinder bind(Finder finder, final T target, Object source) {
    // createUnbinder is protected so a subclass can supply its own unbinder, and this same object
    // collects the views and listeners that must be released later.
    InnerUnbinder<T> viewBinding = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.chat_list, "field 'mChatRecyclerView'");
    target.mChatRecyclerView = finder.castView(view, R.id.chat_list, "field 'mChatRecyclerView'");
    view = finder.findRequiredView(source, R.id.chat_input, "field 'mChatInput' and method 'onChatInputTextChanged'");
    target.mChatInput = finder.castView(view, R.id.chat_input, "field 'mChatInput'");
    // The view and the exact watcher instance are both kept, because removeTextChangedListener
    // needs the same object that was added.
    viewBinding.chatInputView = view;
    // Only onTextChanged forwards, with the whole current text; the other two callbacks stay
    // empty.
    viewBinding.chatInputTextWatcher = new TextWatcher() {
      @Override public void onTextChanged(CharSequence text, int start, int before, int count) {
        target.onChatInputTextChanged(text);
      }

      @Override public void beforeTextChanged(CharSequence text, int start, int count, int after) {
      }

      @Override public void afterTextChanged(Editable editable) {
      }
    };
    ((TextView) view).addTextChangedListener(viewBinding.chatInputTextWatcher);
    view = finder.findRequiredView(source, R.id.chat_send, "field 'mChatSend' and method 'onClickChatSend'");
    target.mChatSend = finder.castView(view, R.id.chat_send, "field 'mChatSend'");
    viewBinding.chatSendView = view;
    // doClick stands in for onClick, and the debouncing base class drops rapid repeat taps before
    // they reach the target.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickChatSend();
      }
    });
    view = finder.findRequiredView(source, R.id.chat_move_recently, "field 'mRecentChatView' and method 'onClickMoveRecently'");
    // This field is a plain View, so no cast is needed.
    target.mRecentChatView = view;
    viewBinding.chatMoveRecentlyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickMoveRecently();
      }
    });
    view = finder.findRequiredView(source, R.id.chat_recent_nickname, "field 'mRecentChatNickname'");
    target.mRecentChatNickname = finder.castView(view, R.id.chat_recent_nickname, "field 'mRecentChatNickname'");
    view = finder.findRequiredView(source, R.id.chat_recent_message, "field 'mRecentChatMessage'");
    target.mRecentChatMessage = finder.castView(view, R.id.chat_recent_message, "field 'mRecentChatMessage'");
    view = finder.findRequiredView(source, R.id.chat_broadcast_message, "field 'mBroadcastMessage' and method 'onClickBroadcast'");
    target.mBroadcastMessage = finder.castView(view, R.id.chat_broadcast_message, "field 'mBroadcastMessage'");
    viewBinding.chatBroadcastMessageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBroadcast();
      }
    });
    view = finder.findRequiredView(source, R.id.progress, "field 'mProgress'");
    target.mProgress = finder.castView(view, R.id.progress, "field 'mProgress'");
    // chat_exit has a handler but no field, so only the unbinder holds a reference to it.
    view = finder.findRequiredView(source, R.id.chat_exit, "method 'onClickExit'");
    viewBinding.chatExitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickExit();
      }
    });
    return viewBinding;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  /**
   * Holds the target until unbinding, plus every view that got a listener; the view fields are
   * package-visible so bind can fill them in.
   */
  protected static class InnerUnbinder<T extends LiveChatActivity> implements Unbinder {
    private T target;

    View chatInputView;
    TextWatcher chatInputTextWatcher;
    View chatSendView;
    View chatMoveRecentlyView;
    View chatBroadcastMessageView;
    View chatExitView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Clearing target after the first call makes any second call throw instead of touching stale
      // views.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Detaches each listener from its stored view, then nulls the matching target field. chat_exit
     * has no field, so only its listener is cleared.
     */
    protected void unbind(T target) {
      target.mChatRecyclerView = null;

      ((TextView) chatInputView).removeTextChangedListener(chatInputTextWatcher);
      chatInputTextWatcher = null;
      target.mChatInput = null;

      chatSendView.setOnClickListener(null);
      target.mChatSend = null;

      chatMoveRecentlyView.setOnClickListener(null);
      target.mRecentChatView = null;

      target.mRecentChatNickname = null;
      target.mRecentChatMessage = null;

      chatBroadcastMessageView.setOnClickListener(null);
      target.mBroadcastMessage = null;

      target.mProgress = null;

      chatExitView.setOnClickListener(null);
    }
  }
}
