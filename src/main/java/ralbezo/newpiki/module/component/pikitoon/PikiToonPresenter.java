/*
 * Fetches pages of the toon index from the server and hands them to the view on the main thread. A
 * first load asks for page 0 with 5 items, and loading more asks for the given page with 10. When
 * a request fails, null is passed to the same view method. Each request ends when the view's
 * lifecycle emits DESTROY, and it is also tracked in mSubscriptions, which onDestroyed
 * unsubscribes.
 */
package ralbezo.newpiki.module.component.pikitoon;

import android.content.Context;

import com.trello.rxlifecycle.RxLifecycle;

import com.trello.rxlifecycle.FragmentEvent;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;

import ralbezo.newpiki.model.ToonIndex;
import ralbezo.newpiki.utils.network.PikiServerApi;
import ralbezo.newpiki.utils.network.RetrofitManager;

public class PikiToonPresenter implements PikiToonView.Presenter {
    private static final int FIRST_LOAD_COUNT = 5;
    public static final int LOAD_MORE_COUNT = 10;
    public PikiToonView mView;
    public CompositeSubscription mSubscriptions;

    public PikiToonPresenter(PikiToonView view) {
        this.mView = view;
        mSubscriptions = new CompositeSubscription();
    }

    @Override
    public void updateContents(Context context, String list) {
        Subscription subscription = getContents(list, 0, FIRST_LOAD_COUNT)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(mView::updateContents, e->onUpdateContentsError(e));
        mSubscriptions.add(subscription);
    }

    @Override
    public void loadMoreContents(Context context, String list, int page) {

        Subscription subscription = getContents(list, page, LOAD_MORE_COUNT)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(mView::addContents, e->onAddContentsError(e));
        mSubscriptions.add(subscription);
    }

    private Observable<ToonIndex> getContents(String service, int page, int pageSize) {
        // Reads mView, so it must be called before onDestroyed clears it.
        return RetrofitManager.getRestAdapter()
                .create(PikiServerApi.class)
                .getToonIndex(service, page, pageSize)
                .compose(RxLifecycle.bindUntilEvent(mView.lifecycle(), FragmentEvent.DESTROY));
    }

    private void onUpdateContentsError(Throwable throwable){
        // null tells the view the first load failed.
        mView.updateContents(null);
    }

    private void onAddContentsError(Throwable throwable){
        mView.addContents(null);
    }

    @Override
    public void onDestroyed() {
        mView = null;
        // After this, RxJava unsubscribes any subscription added to the composite at once.
        mSubscriptions.unsubscribe();
    }
}
