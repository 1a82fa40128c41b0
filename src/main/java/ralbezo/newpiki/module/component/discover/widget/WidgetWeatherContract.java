/*
 * Pairs the weather widget's presenter, which refreshes and reacts to resume, with a view that
 * shows weather and a background drawable.
 */
package ralbezo.newpiki.module.component.discover.widget;

import androidx.annotation.DrawableRes;

import ralbezo.newpiki.module.model.retrofit.WidgetWeatherModel;

public interface WidgetWeatherContract {

    interface Presenter {

        void refresh();

        void onResume();
    }

    interface View {

        void update(WidgetWeatherModel weather);

        void setBackground(@DrawableRes int backgroundRes);
    }
}
