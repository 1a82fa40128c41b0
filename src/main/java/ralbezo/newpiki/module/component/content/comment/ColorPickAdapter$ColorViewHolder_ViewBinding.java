/*
 * Binds a ColorPickAdapter.ColorViewHolder's swatch view and selector ImageView to the views found
 * by id in its item view. unbind nulls both fields and the stored target.
 */
package ralbezo.newpiki.module.component.content.comment;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ralbezo.newpiki.R;

public class ColorPickAdapter$ColorViewHolder_ViewBinding implements Unbinder {
  private ColorPickAdapter.ColorViewHolder target;

  @UiThread
  public ColorPickAdapter$ColorViewHolder_ViewBinding(ColorPickAdapter.ColorViewHolder target,
      View source) {
    this.target = target;

    // findRequiredView throws when the id is missing from the source view, and the message names
    // the field.
    target.bgView = Utils.findRequiredView(source, R.id.bg_color, "field 'bgView'");
    target.selector = Utils.findRequiredViewAsType(source, R.id.bg_selector, "field 'selector'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ColorPickAdapter.ColorViewHolder target = this.target;
    // The target is cleared on the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bgView = null;
    target.selector = null;
  }
}
