/*
 * Drives the search start screen, filling the view with recommended editors and the recent-keyword
 * list, and lets the user delete recent keywords. loadSearchPageData first reads the recent list
 * from preferences. It then either reuses editors the caller already has or fetches them on an io
 * thread, and delivers the result or the error on the main thread. The success and error handlers
 * both end in setSearchInitData, so the view receives the recent list even when the fetch fails.
 * removeRecentKeyword edits the shared recent list in place and writes it back, so
 * loadSearchPageData must run first to fill it.
 */
package ralbezo.newpiki.module.search.presenter;

import com.trello.rxlifecycle.FragmentEvent;
import com.trello.rxlifecycle.RxLifecycle;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

import ralbezo.newpiki.R;
import ralbezo.newpiki.exception.FailureException;
import ralbezo.newpiki.model.User;
import ralbezo.newpiki.model.search.SearchRecommendedEditor;
import ralbezo.newpiki.module.util.LogTransporter;
import ralbezo.newpiki.persistence.SimplePreferences;
import ralbezo.newpiki.utils.Const;
import ralbezo.newpiki.utils.NetworkUtil;
import ralbezo.newpiki.utils.network.PikiServerApi;
import ralbezo.newpiki.utils.network.RetrofitManager;

public class SearchInitPresenter implements SearchInitView.Presenter {

    public SearchInitView searchView;
    /**
     * Kept between fetches, so a null server response leaves the previous value, which is null
     * before any success.
     */
    public List<User> recommendEditorList;
    /**
     * Replaced on each loadSearchPageData; stored under the same key that SearchPresenter writes,
     * newest keyword first.
     */
    public List<String> recentSearchList;
    public SimplePreferences pref;

    public LogTransporter logTransporter;

    public SearchInitPresenter(SearchInitView searchView) {
        this.searchView = searchView;
        this.pref = new SimplePreferences(searchView.getContext(), Const.Search.TAG);
        this.recentSearchList = new ArrayList<>();
        this.logTransporter = new LogTransporter();
    }

    private void handleRecommendedEditors(SearchRecommendedEditor recommendedEditors) {
        if (recommendedEditors != null
                && recommendedEditors.getEditors() != null) {
            // Caps the list at eight, so twelve editors become a new list of the first eight;
            // copying detaches it from the subList view of the server's list.
            if (recommendedEditors.getEditors().size() > 8 ) {
                recommendEditorList = new ArrayList<>(recommendedEditors.getEditors().subList(0, 8));
            }
            else {
                recommendEditorList = recommendedEditors.getEditors();
            }
        }
        // Runs even when the response or its editor list is null, so the view still gets the
        // recent keywords.
        searchView.setSearchInitData(recommendEditorList, recentSearchList);
    }

    private void handleLoadError(Throwable e) {
        e.printStackTrace();
        if (e instanceof FailureException) {
            searchView.error( ((FailureException) e).getErrorMessage() );
        } else if (searchView.getContext() != null) {
            if (NetworkUtil.isNetworkAvailable(searchView.getContext())) {
                error( searchView.getContext().getString(R.string.WALK_ERROR_TITLE) );
            } else {
                error( searchView.getContext().getString(R.string.NETWORK_NO_CONNECTION) );
            }
        }
        if (searchView != null) {
            // Editors are passed as null, so after a failure the view gets only the recent
            // keywords.
            searchView.setSearchInitData(null, recentSearchList);
        }
    }

    private void error(String errorMsg) {
        if (searchView != null) {
            searchView.error(errorMsg);
        }
    }

    @Override
    public void loadSearchPageData(List<User> recommendEditorList) {
        // Re-read on each load so keywords saved by later searches appear; a missing entry becomes
        // an empty list.
        this.recentSearchList = (List<String>) pref.getObject("key_search_recent_list", List.class);
        if (this.recentSearchList == null) {
            this.recentSearchList = new ArrayList<>();
        }

        // A non-empty list from the caller skips the network call entirely.
        if (recommendEditorList != null
                && !recommendEditorList.isEmpty()) {
            searchView.setSearchInitData(recommendEditorList, recentSearchList);
        } else {
            // The request is dropped once the fragment reaches STOP, so neither handler runs after
            // that.
            RetrofitManager.getRestAdapter().create(PikiServerApi.class)
                    .getRecommendEditorList()
                    .compose(RxLifecycle.bindUntilEvent(searchView.lifecycle(), FragmentEvent.STOP))
                    .subscribeOn(rx.schedulers.Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(editors -> handleRecommendedEditors(editors),
                            e -> handleLoadError(e));
        }
    }

    @Override
    public void removeRecentKeyword(int position) {
        if (recentSearchList != null
                && !recentSearchList.isEmpty()) {
            // The keyword at position is read for the log before it is removed.
            logTransporter.searchDeleteHistoryLog(searchView.getContext(), recentSearchList.get(position), "ss_home");
            recentSearchList.remove(position);
            // Persisted at once, so SearchPresenter reads the shortened list on its next update.
            pref.putObject("key_search_recent_list", recentSearchList, true);
            searchView.refreshRecentKeywordList();
        }
    }


}
