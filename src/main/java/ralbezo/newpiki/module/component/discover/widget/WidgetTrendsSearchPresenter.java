/*
 * Fetches the trend list from the server and passes it to the view's update on the main thread.
 * The request is dropped at DESTROY_VIEW, so a response that arrives after the view is gone is not
 * delivered; errors are only printed, leaving the view unchanged.
 */
package ralbezo.newpiki.module.component.discover.widget;

import com.trello.rxlifecycle.FragmentEvent;
import com.trello.rxlifecycle.RxLifecycle;

import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

import ralbezo.newpiki.module.model.retrofit.TrendModel;
import ralbezo.newpiki.utils.network.PikiServerApi;
import ralbezo.newpiki.utils.network.RetrofitManager;

public class WidgetTrendsSearchPresenter implements WidgetTrendsSearchContract.Presenter {

    public WidgetTrendsSearchContract.View mView;

    public Observable<FragmentEvent> mLifecycle;

    public WidgetTrendsSearchPresenter(WidgetTrendsSearchContract.View view, Observable<FragmentEvent> lifecycle) {
        mView = view;
        mLifecycle = lifecycle;
    }

    @Override
    public void refresh() {
        // A new API proxy is built on each refresh.
        final PikiServerApi serverApi = RetrofitManager.getRestAdapter().create(PikiServerApi.class);
        serverApi.getTrends()
                .compose(RxLifecycle.bindUntilEvent(mLifecycle, FragmentEvent.DESTROY_VIEW))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        this::deliverTrends,
                        Throwable::printStackTrace);
    }

    private void deliverTrends(List<TrendModel> trendModels) {
        mView.update(trendModels);
    }
}
