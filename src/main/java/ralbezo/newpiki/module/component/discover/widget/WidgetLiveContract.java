/*
 * Pairs the live widget view, which renders a WidgetLiveModel, with a presenter that reloads it.
 */
package ralbezo.newpiki.module.component.discover.widget;

import ralbezo.newpiki.module.model.retrofit.WidgetLiveModel;

public interface WidgetLiveContract {
    interface View {
        void update(WidgetLiveModel model);
    }

    interface Presenter {
        void refresh();
    }
}
