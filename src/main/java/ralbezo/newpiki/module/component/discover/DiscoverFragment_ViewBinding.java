/*
 * Binds the discover fragment's list, toolbar and refresh layout from its root view on
 * construction, and clears all three on unbind.
 */
package ralbezo.newpiki.module.component.discover;

import android.support.v4.widget.PikiSwipeRefreshLayout;
import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ralbezo.newpiki.R;

public class DiscoverFragment_ViewBinding implements Unbinder {
  private DiscoverFragment target;

  @UiThread
  public DiscoverFragment_ViewBinding(DiscoverFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when an id is absent or holds a view of another type, and names
    // the field in its message.
    target.mDiscoverRecyclerView = Utils.findRequiredViewAsType(source, R.id.discover_list, "field 'mDiscoverRecyclerView'", RecyclerView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mSwipeRefreshLayout'", PikiSwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DiscoverFragment target = this.target;
    // A second unbind throws, since target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDiscoverRecyclerView = null;
    target.mToolbar = null;
    target.mSwipeRefreshLayout = null;
  }
}
