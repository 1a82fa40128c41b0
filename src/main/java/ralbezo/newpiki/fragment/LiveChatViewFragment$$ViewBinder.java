/*
 * Fills the four view fields of a LiveChatViewFragment from its layout. bind looks each view up by
 * id through the finder, which fails if the id is missing, and casts it when the field's type is
 * narrower than View. It then returns an unbinder that later sets those same four fields back to
 * null.
 */
package ralbezo.newpiki.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import ralbezo.newpiki.R;
import ralbezo.newpiki.view.NotTouchableRecyclerView;

public class LiveChatViewFragment$$ViewBinder<T extends LiveChatViewFragment> implements ViewBinder<T>
{
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    // The unbinder is created before any lookup, and it holds the target until unbind runs.
    Unbinder _inner = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.chat_input, "field 'mChatInput'");
    target.mChatInput = (TextView) finder.castView(view, R.id.chat_input, "field 'mChatInput'");
    view = finder.findRequiredView(source, R.id.chat_list, "field 'mChatRecyclerView'");
    target.mChatRecyclerView = (NotTouchableRecyclerView) finder.castView(view, R.id.chat_list, "field 'mChatRecyclerView'");
    view = finder.findRequiredView(source, R.id.chat_list_container, "field 'mChatListContainer'");
    target.mChatListContainer = view;
    view = finder.findRequiredView(source, R.id.chat_list_background, "field 'mChatListBackgroundView'");
    target.mChatListBackgroundView = view;
    return _inner;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends LiveChatViewFragment> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // The held target also marks whether the fields are still bound: it is cleared only after
      // the fields are nulled, so each bind allows exactly one unbind and a second call throws.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.mChatInput = null;
      target.mChatRecyclerView = null;
      target.mChatListContainer = null;
      target.mChatListBackgroundView = null;
    }
  }
}
