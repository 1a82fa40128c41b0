/*
 * Fills an AutoQueryHolder's icon and keyword view fields from its item view, and reads its text
 * color from resources with the context's theme; the returned unbinder nulls the two view fields
 * once and throws if called again.
 */
package ralbezo.newpiki.module.search.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.Utils;
import butterknife.internal.ViewBinder;

import ralbezo.newpiki.R;

public class SearchPageActivity$AutoQueryAdapter$AutoQueryHolder$$ViewBinder<T extends SearchPageActivity.AutoQueryAdapter.AutoQueryHolder> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.searchIconImg, "field 'searchIconImg'");
    target.searchIconImg = (ImageView) finder.castView(view, R.id.searchIconImg, "field 'searchIconImg'");
    view = finder.findRequiredView(source, R.id.searchKeyword, "field 'searchKeyword'");
    target.searchKeyword = (TextView) finder.castView(view, R.id.searchKeyword, "field 'searchKeyword'");
    Context context = finder.getContext(source);
    // The two-argument getColor resolves the color resource against the given theme.
    target.autoQueryTxtColor = context.getResources().getColor(R.color.search_autoquery_txt, context.getTheme());
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends SearchPageActivity.AutoQueryAdapter.AutoQueryHolder> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // After the first unbind target is null, so a repeat call throws here.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);

      target = null;
    }

    /**
     * Only the two view fields are cleared; autoQueryTxtColor is a plain int and is left as is.
     */
    protected void unbind(final T target) {
      target.searchIconImg = null;
      target.searchKeyword = null;
    }
  }
}
