/*
 * Extends the base binding with the image view of BodyImageFragment. The header views are bound by
 * the parent constructor, and unbinding clears the image first and then lets the parent clear the
 * header.
 */
package ralbezo.newpiki.module.component.discover.detail;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;

import ralbezo.newpiki.R;

public class BodyImageFragment_ViewBinding extends BodyFragment_ViewBinding {

    private BodyImageFragment target;

    @UiThread
    public BodyImageFragment_ViewBinding(BodyImageFragment target, View source) {
        // The base constructor binds the header views before the image view is looked up.
        super(target, source);
        this.target = target;

        target.mDraweeView = Utils.findRequiredViewAsType(source, R.id.discover_extend_image, "field 'mDraweeView'", SimpleDraweeView.class);
    }

    @Override
    public void unbind() {
        BodyImageFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mDraweeView = null;

        // The parent then clears the header fields and throws on a repeated unbind of its own.
        super.unbind();
    }
}
