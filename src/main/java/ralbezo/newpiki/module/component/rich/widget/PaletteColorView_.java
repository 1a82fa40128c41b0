/*
 * Subclass of PaletteColorView that inflates item_editor_palette_layout into itself and binds the
 * two image fields. A constructor registers this object with a private notifier, onFinishInflate
 * inflates once and fires it, and onViewChanged assigns the fields; a build factory runs that step
 * for views created in code.
 */
package ralbezo.newpiki.module.component.rich.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import ralbezo.newpiki.R;

public final class PaletteColorView_
  extends PaletteColorView
  implements HasViews, OnViewChangedListener
{

  /**
   * Keeps the layout from being inflated twice when both build and the framework call
   * onFinishInflate.
   */
  private boolean alreadyInflated_ = false;

  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  public PaletteColorView_(Context context) {
    super(context);
    init_();
  }

  /**
   * PaletteColorGroup creates swatches here; only after this returns are iv_palette_color and
   * iv_palette_check set, so setColor is safe to call on the result.
   */
  public static PaletteColorView build(Context context) {
    PaletteColorView_ instance = new PaletteColorView_(context);
    instance.onFinishInflate();
    return instance;
  }

  private void init_() {
    // Temporarily makes this instance's notifier the current one so the static register call
    // attaches this view to it, then restores the previous notifier.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    return this.findViewById(id);
  }

  @Override
  public void onFinishInflate() {
    if (!alreadyInflated_) {
      alreadyInflated_ = true;
      // The inflated children are attached to this view itself, which is what lets
      // internalFindViewById locate them.
      RelativeLayout.inflate(getContext(), R.layout.item_editor_palette_layout, this);
      onViewChangedNotifier_.notifyViewChanged(this);
    }
    super.onFinishInflate();
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    // A missing id leaves the field null, and setColor or check would then fail on it.
    iv_palette_color = ((AppCompatImageView) hasViews.internalFindViewById(R.id.iv_palette_color));
    iv_palette_check = ((AppCompatImageView) hasViews.internalFindViewById(R.id.iv_palette_check));
  }

  public static PaletteColorView build(Context context, AttributeSet attrs) {
    PaletteColorView_ instance = new PaletteColorView_(context, attrs);
    instance.onFinishInflate();
    return instance;
  }

  public PaletteColorView_(Context context, AttributeSet attrs) {
    super(context, attrs);
    init_();
  }

  public static PaletteColorView build(Context context, AttributeSet attrs, int defStyleAttr) {
    PaletteColorView_ instance = new PaletteColorView_(context, attrs, defStyleAttr);
    instance.onFinishInflate();
    return instance;
  }

  public PaletteColorView_(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init_();
  }

}
