/*
 * Connects a BaseSearchFramgent to its layout: bind looks up the recycler view and reads the
 * keyboard hide threshold into the target, and the returned unbinder later clears the view field.
 */
package ralbezo.newpiki.module.search.view;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import ralbezo.newpiki.R;

public class BaseSearchFramgent$$ViewBinder<T extends BaseSearchFramgent> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // If the layout has no view with this id, findRequiredView fails with an exception that names
    // the field.
    view = finder.findRequiredView(source, R.id.searchRecyclerView, "field 'searchRecyclerView'");
    target.searchRecyclerView = finder.castView(view, R.id.searchRecyclerView, "field 'searchRecyclerView'");
    Context context = finder.getContext(source);
    // The threshold is read as whole pixels, so it compares directly against the touch distance.
    target.keyboardHideThreshold = context.getResources().getDimensionPixelSize(R.dimen.search_keyboard_hide_threshold);
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends BaseSearchFramgent> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // A second call to unbind throws, because the first call set target to null.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.searchRecyclerView = null;
    }
  }
}
