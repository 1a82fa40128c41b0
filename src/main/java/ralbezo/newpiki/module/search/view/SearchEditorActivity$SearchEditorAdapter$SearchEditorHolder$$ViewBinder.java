/*
 * Connects each editor row holder to its item view: bind fills the profile image, name text and
 * badge image fields, and the returned unbinder nulls them.
 */
package ralbezo.newpiki.module.search.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.facebook.drawee.view.SimpleDraweeView;

import ralbezo.newpiki.R;

public class SearchEditorActivity$SearchEditorAdapter$SearchEditorHolder$$ViewBinder<T extends SearchEditorActivity.SearchEditorAdapter.SearchEditorHolder> implements ViewBinder<T> {
  /**
   * The source is the row's item view passed by the holder constructor, so lookups search only
   * within that row.
   */
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // The id is editorImage while the field is editorImg; the quoted field name is what appears in
    // the exception if the row layout lacks the view.
    view = finder.findRequiredView(source, R.id.editorImage, "field 'editorImg'");
    target.editorImg = finder.castView(view, R.id.editorImage, "field 'editorImg'");
    view = finder.findRequiredView(source, R.id.editorName, "field 'editorName'");
    target.editorName = finder.castView(view, R.id.editorName, "field 'editorName'");
    view = finder.findRequiredView(source, R.id.editorBadge, "field 'editorBadge'");
    target.editorBadge = finder.castView(view, R.id.editorBadge, "field 'editorBadge'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends SearchEditorActivity.SearchEditorAdapter.SearchEditorHolder> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // Calling unbind a second time throws, since the first call set target to null after
      // clearing the fields.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.editorImg = null;
      target.editorName = null;
      target.editorBadge = null;
    }
  }
}
