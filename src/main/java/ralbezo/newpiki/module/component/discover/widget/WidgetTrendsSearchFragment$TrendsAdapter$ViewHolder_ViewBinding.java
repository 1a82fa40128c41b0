/*
 * Looks up the five views of one trend row inside the row's root view, assigns them to the
 * holder's fields, and clears those fields again on unbind. Binding throws if any id is absent
 * from the row layout or if a view has the wrong type.
 */
package ralbezo.newpiki.module.component.discover.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ralbezo.newpiki.R;

public class WidgetTrendsSearchFragment$TrendsAdapter$ViewHolder_ViewBinding implements Unbinder {
  private WidgetTrendsSearchFragment.TrendsAdapter.ViewHolder target;

  @UiThread
  public WidgetTrendsSearchFragment$TrendsAdapter$ViewHolder_ViewBinding(WidgetTrendsSearchFragment.TrendsAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // The quoted field name is used only in the exception raised when the id is missing or the
    // view type does not match.
    target.rank = Utils.findRequiredViewAsType(source, R.id.trend_rank, "field 'rank'", TextView.class);
    target.keyword = Utils.findRequiredViewAsType(source, R.id.trend_keyword, "field 'keyword'", TextView.class);
    target.newIcon = Utils.findRequiredViewAsType(source, R.id.trend_rank_new, "field 'newIcon'", ImageView.class);
    target.valueContainer = Utils.findRequiredView(source, R.id.trend_rank_value_container, "field 'valueContainer'");
    target.value = Utils.findRequiredViewAsType(source, R.id.trend_rank_value, "field 'value'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WidgetTrendsSearchFragment.TrendsAdapter.ViewHolder target = this.target;
    // A second unbind finds the target already cleared and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rank = null;
    target.keyword = null;
    target.newIcon = null;
    target.valueContainer = null;
    target.value = null;
  }
}
