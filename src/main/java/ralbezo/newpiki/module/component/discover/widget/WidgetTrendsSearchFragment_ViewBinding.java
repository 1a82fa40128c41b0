/*
 * Binds the trends fragment's title, sponsor image and list views from its root view after the
 * base widget bindings, and on unbind clears them before the base bindings are released. A missing
 * id or a wrong view type throws during binding.
 */
package ralbezo.newpiki.module.component.discover.widget;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;

import ralbezo.newpiki.R;

public class WidgetTrendsSearchFragment_ViewBinding extends WidgetFragment_ViewBinding {
  private WidgetTrendsSearchFragment target;

  @UiThread
  public WidgetTrendsSearchFragment_ViewBinding(WidgetTrendsSearchFragment target, View source) {
    super(target, source);

    this.target = target;

    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.widget_title, "field 'mTitleView'", TextView.class);
    target.mSponsorDraweeView = Utils.findRequiredViewAsType(source, R.id.widget_sponsor_drawee, "field 'mSponsorDraweeView'", SimpleDraweeView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.trends_recycler_view, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    WidgetTrendsSearchFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleView = null;
    target.mSponsorDraweeView = null;
    target.mRecyclerView = null;

    // Base fields are cleared last, after this class's own, mirroring the constructor, which binds
    // the base first.
    super.unbind();
  }
}
