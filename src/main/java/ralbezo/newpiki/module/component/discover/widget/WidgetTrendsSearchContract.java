/*
 * Pairs a view that receives a list of TrendModel through update with a presenter exposing a
 * no-argument refresh.
 */
package ralbezo.newpiki.module.component.discover.widget;

import java.util.List;

import ralbezo.newpiki.module.model.retrofit.TrendModel;

public interface WidgetTrendsSearchContract {
    interface View {
        void update(List<TrendModel> trends);
    }

    interface Presenter {
        void refresh();
    }
}
