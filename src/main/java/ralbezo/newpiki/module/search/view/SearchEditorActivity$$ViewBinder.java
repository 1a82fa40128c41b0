/*
 * Connects a SearchEditorActivity to its layout: bind fills the toolbar, subtitle and recycler
 * view fields and reads the editor row height as a float into dividerLeftPadding, and the returned
 * unbinder nulls the three view fields.
 */
package ralbezo.newpiki.module.search.view;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import ralbezo.newpiki.R;

public class SearchEditorActivity$$ViewBinder<T extends SearchEditorActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // Each required lookup throws, naming the field, when the layout lacks that id.
    view = finder.findRequiredView(source, R.id.searchEditorToolbar, "field 'searchEditorToolbar'");
    target.searchEditorToolbar = finder.castView(view, R.id.searchEditorToolbar, "field 'searchEditorToolbar'");
    view = finder.findRequiredView(source, R.id.searchEditorSubtitle, "field 'searchEditorSubtitle'");
    target.searchEditorSubtitle = finder.castView(view, R.id.searchEditorSubtitle, "field 'searchEditorSubtitle'");
    view = finder.findRequiredView(source, R.id.searchRecyclerView, "field 'searchRecyclerView'");
    target.searchRecyclerView = finder.castView(view, R.id.searchRecyclerView, "field 'searchRecyclerView'");
    Context context = finder.getContext(source);
    // getDimension keeps the fractional pixel value, and the activity casts it to int when it
    // builds the divider margin.
    target.dividerLeftPadding = context.getResources().getDimension(R.dimen.search_result_editor_height);
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends SearchEditorActivity> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // Unbinding twice throws, because the first call drops the target reference.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Only the view fields are cleared; dividerLeftPadding keeps its value after unbinding.
     */
    protected void unbind(T target) {
      target.searchEditorToolbar = null;
      target.searchEditorSubtitle = null;
      target.searchRecyclerView = null;
    }
  }
}
