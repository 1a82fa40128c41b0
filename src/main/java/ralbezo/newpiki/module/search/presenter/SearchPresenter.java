/*
 * Handles typing and submitting on the search screen. Each autoQueryInput restarts a one-shot
 * timer, so a suggestion request goes out only once input pauses for the configured interval.
 * getAutoQueryResult merges the reply with matching recent keywords and drops it if the user has
 * typed on. searchKeyword opens the result page, moves the keyword to the front of the stored
 * recent list (capped at five entries), and logs the query. Because the recent list is re-read
 * from preferences before each use, the field is only a working copy.
 */
package ralbezo.newpiki.module.search.presenter;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.schedulers.Schedulers;

import ralbezo.newpiki.MainApplication;
import ralbezo.newpiki.R;
import ralbezo.newpiki.exception.FailureException;
import ralbezo.newpiki.model.search.SearchAutoQuery;
import ralbezo.newpiki.model.search.SearchQuery;
import ralbezo.newpiki.module.search.model.AutoQuery;
import ralbezo.newpiki.module.util.LogTransporter;
import ralbezo.newpiki.persistence.SimplePreferences;
import ralbezo.newpiki.utils.Const;
import ralbezo.newpiki.utils.NetworkUtil;
import ralbezo.newpiki.utils.network.PikiServerApi;
import ralbezo.newpiki.utils.network.RetrofitManager;

public class SearchPresenter implements SearchView.Presenter {
    private static final String TAG = SearchPresenter.class.getSimpleName();

    public SearchView searchView;
    public SimplePreferences pref;
    public List<String> recentSearchList;
    /**
     * Reused across calls: each current reply clears and refills this same instance, which is then
     * handed to the view.
     */
    public List<AutoQuery> autoQueryList;
    public LogTransporter logTransporter;
    /**
     * One-shot timer that emits once after the delay; each subscription in autoQueryInput starts a
     * fresh countdown.
     */
    public Observable<Long> timerObservable;
    public Subscription timerSubscription;
    public static final int RESOURCES_ID_NONE = -1;

    public SearchPresenter(SearchView searchView) {
        this.searchView = searchView;
        this.pref = new SimplePreferences(searchView.getContext(), Const.Search.TAG);
        this.logTransporter = new LogTransporter();
        // The delay falls back to 400 ms when no interval is configured, and it is read only once,
        // when the presenter is built.
        this.timerObservable = Observable.timer(
                (MainApplication.autoCompleteInterval != null) ? MainApplication.autoCompleteInterval : 400,
                TimeUnit.MILLISECONDS,
                Schedulers.io());
    }



    /**
     * The emitted value is ignored; the tick only sends the request for the keyword captured when
     * the timer started.
     */
    private void onAutoQueryTick(String keyword, Long aLong) {
        getSearchAutoQuery(keyword);
    }

    private List<AutoQuery> mapAutoQueryResult(String keyword, SearchAutoQuery autoQuery) {
        return getAutoQueryResult(keyword, autoQuery);
    }

    /**
     * A null list means the reply was stale, so the view is left unchanged.
     */
    private void showAutoQueryResult(List<AutoQuery> autoQueries) {
        if (autoQueries != null) {
            searchView.setAutoQueryResult(autoQueries);
        }
    }

    private void handleAutoQueryError(Throwable e) {
        e.printStackTrace();
        if (e instanceof FailureException) {
            searchView.error( ((FailureException) e).getErrorMessage() );
        } else if (NetworkUtil.isNetworkAvailable(searchView.getContext())) {
            searchView.error( searchView.getContext().getString(R.string.WALK_ERROR_TITLE) );
        } else {
            searchView.error( searchView.getContext().getString(R.string.NETWORK_NO_CONNECTION) );
        }
    }

    private void getSearchAutoQuery(String keyword) {
        try {
            // The keyword is URL-encoded as UTF-8 before the call, and the request is dropped when
            // the activity reaches STOP.
            RetrofitManager.getRestAdapter().create(PikiServerApi.class)
                    .getSearchAutoQuery(URLEncoder.encode(keyword, "utf-8"))
                    .compose(com.trello.rxlifecycle.RxLifecycle.bindUntilEvent(searchView.lifecycle(), com.trello.rxlifecycle.ActivityEvent.STOP))
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .map(searchAutoQuery -> mapAutoQueryResult(keyword, searchAutoQuery))
                    .subscribe(autoQueryList -> showAutoQueryResult(autoQueryList),
                            autoQueryError -> handleAutoQueryError(autoQueryError));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Re-reads the stored list so that changes saved elsewhere, such as a deletion on the start
     * screen, form the base.
     */
    private void updateRecentSearchList(String keyword) {
        this.recentSearchList = (List<String>) pref.getObject("key_search_recent_list", List.class);
        if (this.recentSearchList == null) {
            this.recentSearchList = new ArrayList<>();
        }

        // Removing an existing copy first keeps each keyword once and moves it to the front.
        if (this.recentSearchList.contains(keyword)) {
            this.recentSearchList.remove(keyword);
        }

        // The list is capped at five. With [a,b,c,d,e], searching f drops e and gives [f,a,b,c,d].
        // Searching c gives [c,a,b,d,e] with no drop, since removing c left four entries.
        if (this.recentSearchList.size() == 5) {
            this.recentSearchList.remove(this.recentSearchList.size() - 1 );
        }
        this.recentSearchList.add(0, keyword);

        pref.putObject("key_search_recent_list", this.recentSearchList, true );
    }

    @Override
    public void autoQueryInput(String keyword) {
        // make sure the previous subscription is not still in effect
        if (timerSubscription != null) {
            // Cancelling the pending timer means that rapid keystrokes, for example three within
            // 400 ms, send only one request, for the last keyword.
            timerSubscription.unsubscribe();
        }
        // create new subscription and store the reference for it
        timerSubscription =
                timerObservable
                        .subscribeOn(Schedulers.io())
                        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(aLong -> onAutoQueryTick(keyword, aLong),
                                e -> e.printStackTrace());
    }

    /**
     * Stored recent keywords that contain the typed text come first, with the history icon,
     * followed by server queries not already listed, with the search icon. Both matches are
     * case-sensitive. For example, typing "ca" with recent [cat, dog] and server [cat, car] gives
     * cat (history), then car (auto).
     */
    public List<AutoQuery> getAutoQueryResult(String keyword, SearchAutoQuery autoQuery) {
        if (keyword.equals(searchView.getCurrentKeyword())) {
            if (autoQueryList == null) {
                autoQueryList = new ArrayList<>();
            }
            autoQueryList.clear();

            recentSearchList = (List<String>) pref.getObject("key_search_recent_list", List.class);
            if (recentSearchList != null) {
                for (String recentSearch : recentSearchList) {
                    if (recentSearch.contains(keyword)) {
                        AutoQuery autoQueryItem = new AutoQuery();
                        autoQueryItem.setIconResId(R.drawable.ic_recent_b_16);
                        autoQueryItem.setKeyword(recentSearch);
                        autoQueryItem.setType("type_result_history");
                        autoQueryList.add(autoQueryItem);
                    }
                }
            }
            if (autoQuery != null
                    && autoQuery.getQueries() != null) {
                for (SearchQuery autoQueryItem : autoQuery.getQueries()) {
                    boolean isRedundant = false;
                    for (AutoQuery redundantItem : autoQueryList) {
                        if (redundantItem.getKeyword().equals(autoQueryItem.getQuery())) {
                            isRedundant = true;
                            break;
                        }
                    }
                    if (!isRedundant) {
                        AutoQuery item = new AutoQuery();
                        item.setIconResId(R.drawable.ic_search_b_16);
                        item.setKeyword(autoQueryItem.getQuery());
                        item.setType("type_result_auto");
                        autoQueryList.add(item);
                    }
                }
            }
            return autoQueryList;
        } else {
            // Drop this result because of latency.
            return null;
        }
    }

    @Override
    public void searchKeyword(String keyword, String source) {
        // The page is switched first, and the history update is delivered to the main thread
        // through an observable rather than run inline.
        searchView.setSearchResultPage(keyword);
        Observable.just(keyword)
                .subscribeOn(Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(s -> updateRecentSearchList(s),
                        e -> e.printStackTrace());
        logTransporter.searchQueryLog(searchView.getContext(), keyword, source);
    }


}
