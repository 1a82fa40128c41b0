/*
 * Assigns LiveMoreActivity's toolbar and recyclerView from the views with ids toolbar and
 * recycler_view under a root view, which defaults to the window's decor view, and sets both back
 * to null on unbind. A second unbind throws because the activity reference is already cleared.
 */
package ralbezo.newpiki.livekit.stream;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ralbezo.newpiki.livekit.R;
import ralbezo.newpiki.livekit.widget.CommonTitleBar;

public class LiveMoreActivity_ViewBinding implements Unbinder {
  private LiveMoreActivity target;

  @UiThread
  public LiveMoreActivity_ViewBinding(LiveMoreActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LiveMoreActivity_ViewBinding(LiveMoreActivity target, View source) {
    this.target = target;

    // Fails with the quoted field name if either id is missing or the view has another type.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", CommonTitleBar.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LiveMoreActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.recyclerView = null;
  }
}
