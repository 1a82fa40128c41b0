/*
 * ButterKnife-style binding that sets the activity's mRecyclerView from the view with id
 * recylcerview, and clears it again on unbind.
 */
package ralbezo.newpiki.module.component.curationcard.videocommerce;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ralbezo.newpiki.R;

public class VideoTagProductActivity_ViewBinding implements Unbinder {
    private VideoTagProductActivity target;

    @UiThread
    public VideoTagProductActivity_ViewBinding(VideoTagProductActivity target) {
        // Searches the window's decor view, which holds the whole activity layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public VideoTagProductActivity_ViewBinding(VideoTagProductActivity target, View source) {
        this.target = target;

        // The lookup throws if the view is missing or is not a RecyclerView.
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recylcerview, "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        VideoTagProductActivity target = this.target;
        // A second unbind throws, because target is cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;
    }
}
