/*
 * Binds BodyFragment's header image and container from the inflated root, and clears them again on
 * unbind. The required-view lookups throw when an id is absent, so the layout must contain both
 * views.
 */
package ralbezo.newpiki.module.component.discover.detail;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ralbezo.newpiki.R;

public class BodyFragment_ViewBinding implements Unbinder {

    private BodyFragment target;

    @UiThread
    public BodyFragment_ViewBinding(BodyFragment target, View source) {
        this.target = target;

        target.mHeaderImage = Utils.findRequiredViewAsType(source, R.id.discover_extend_header_image, "field 'mHeaderImage'", ImageView.class);
        target.mHeaderContainer = Utils.findRequiredView(source, R.id.discover_extend_header_container, "field 'mHeaderContainer'");
    }

    @CallSuper
    @Override
    public void unbind() {
        BodyFragment target = this.target;
        // A second unbind throws rather than passing silently.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The target is cleared first, so the guard above catches any later call.
        this.target = null;

        target.mHeaderImage = null;
        target.mHeaderContainer = null;
    }
}
