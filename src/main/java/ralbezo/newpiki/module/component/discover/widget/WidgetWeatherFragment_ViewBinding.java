/*
 * Binds the weather card's six views from its root view after the base widget bindings, and clears
 * them on unbind before releasing the base. The background is fetched as a plain View because only
 * its background resource is set; the others are cast to TextView or ImageView, and any absent id
 * or wrong type throws.
 */
package ralbezo.newpiki.module.component.discover.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import ralbezo.newpiki.R;

public class WidgetWeatherFragment_ViewBinding extends WidgetFragment_ViewBinding {
  private WidgetWeatherFragment target;

  @UiThread
  public WidgetWeatherFragment_ViewBinding(WidgetWeatherFragment target, View source) {
    super(target, source);

    this.target = target;

    target.mBackground = Utils.findRequiredView(source, R.id.background, "field 'mBackground'");
    target.mCurrentTemperature = Utils.findRequiredViewAsType(source, R.id.weather_current_temperature, "field 'mCurrentTemperature'", TextView.class);
    target.mLocation = Utils.findRequiredViewAsType(source, R.id.weather_location, "field 'mLocation'", TextView.class);
    target.mDescription = Utils.findRequiredViewAsType(source, R.id.weather_description, "field 'mDescription'", TextView.class);
    target.mMaxMinTemperature = Utils.findRequiredViewAsType(source, R.id.weather_max_min_temperature, "field 'mMaxMinTemperature'", TextView.class);
    target.mIcon = Utils.findRequiredViewAsType(source, R.id.weather_icon, "field 'mIcon'", ImageView.class);
  }

  @Override
  public void unbind() {
    WidgetWeatherFragment target = this.target;
    // Unbinding twice throws, since the first call clears the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBackground = null;
    target.mCurrentTemperature = null;
    target.mLocation = null;
    target.mDescription = null;
    target.mMaxMinTemperature = null;
    target.mIcon = null;

    // Base bindings are released only after this class's own fields are nulled.
    super.unbind();
  }
}
