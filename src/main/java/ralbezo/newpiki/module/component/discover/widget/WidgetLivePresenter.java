/*
 * Loads live widget data for one contents id through the server API and passes it to the view on
 * the main thread. The request is bound to the fragment lifecycle until DESTROY_VIEW, so responses
 * arriving after that are dropped. Errors are printed. A FailureException with code EC0404 also
 * posts a WidgetLiveRemoveEvent carrying the contents id on the event bus.
 */
package ralbezo.newpiki.module.component.discover.widget;

import com.trello.rxlifecycle.FragmentEvent;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

import ralbezo.newpiki.exception.FailureException;
import ralbezo.newpiki.module.model.retrofit.WidgetLiveModel;
import ralbezo.newpiki.module.util.rx.RxEventBus_;
import ralbezo.newpiki.module.util.rx.event.WidgetLiveRemoveEvent;
import ralbezo.newpiki.utils.network.PikiServerApi;
import ralbezo.newpiki.utils.network.RetrofitManager;

public class WidgetLivePresenter implements WidgetLiveContract.Presenter {

    public WidgetLiveContract.View mView;
    /**
     * Lifecycle stream of the owning fragment, used only to end requests at DESTROY_VIEW.
     */
    public Observable<FragmentEvent> mLifecycle;
    public long mContentsId;
    public RxEventBus_ mRxEventBus;

    public WidgetLivePresenter(WidgetLiveContract.View view,
                               Observable<FragmentEvent> lifecycle,
                               long contentsId,
                               RxEventBus_ rxEventBus) {
        mView = view;
        mLifecycle = lifecycle;
        mContentsId = contentsId;
        mRxEventBus = rxEventBus;
    }

    private void handleError(Throwable throwable) {
        throwable.printStackTrace();

        if (throwable instanceof FailureException) {
            // Other error codes and other throwable types are only printed.
            switch (((FailureException) throwable).getErrorCode()) {
                case "EC0404":
                    mRxEventBus.post(new WidgetLiveRemoveEvent(mContentsId));
                    break;
            }
        }
    }

    private void viewUpdate(WidgetLiveModel model) {
        mView.update(model);
    }

    @Override
    public void refresh() {
        // Each call starts a new request; earlier ones are not cancelled and run until they finish
        // or the view is destroyed.
        RetrofitManager.getRestAdapter()
                .create(PikiServerApi.class)
                .getLive(mContentsId)
                .compose(com.trello.rxlifecycle.RxLifecycle.bindUntilEvent(mLifecycle, FragmentEvent.DESTROY_VIEW))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        this::viewUpdate,
                        this::handleError
                );
    }
}
