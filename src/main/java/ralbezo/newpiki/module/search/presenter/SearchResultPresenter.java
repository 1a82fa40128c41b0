/*
 * Fetches one page of search results and routes it to the view. loadSearchPageData URL-encodes the
 * query and requests twenty items for the given page on an io thread. The reply is handled on the
 * main thread until the fragment reaches STOP. Page 0 supplies both editor and content results for
 * a fresh screen, while later pages pass only the content list for appending. A null reply is
 * reported as an empty result, and failures become either a server message or a message that
 * depends on network availability.
 */
package ralbezo.newpiki.module.search.presenter;

import com.trello.rxlifecycle.FragmentEvent;
import com.trello.rxlifecycle.RxLifecycle;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import rx.android.schedulers.AndroidSchedulers;

import ralbezo.newpiki.R;
import ralbezo.newpiki.exception.FailureException;
import ralbezo.newpiki.model.search.SearchResult;
import ralbezo.newpiki.utils.NetworkUtil;
import ralbezo.newpiki.utils.network.PikiServerApi;
import ralbezo.newpiki.utils.network.RetrofitManager;

public class SearchResultPresenter implements SearchResultView.Presenter {

    private static final String TAG = SearchResultPresenter.class.getSimpleName();

    public SearchResultView searchResultView;

    public SearchResultPresenter(SearchResultView searchResultView) { this.searchResultView = searchResultView; }

    /**
     * page comes from the request, so the reply is split by it; for example, page 2 hands only
     * result.getContents().getContent() to setLoadMoreResultData.
     */
    private void handleSearchResult(int page, SearchResult result) {
        if (result != null) {
            if (page == 0) {
                searchResultView.setSearchResultData(result.getEditors(), result.getContents());
            } else {
                searchResultView.setLoadMoreResultData(result.getContents().getContent());
            }
        }
        else {
            // An absent reply is shown as an error with the empty-result text rather than as an
            // empty list.
            searchResultView.error( searchResultView.getContext().getString(R.string.search_result_empty) );
        }
    }

    private void handleSearchError(Throwable e) {
        e.printStackTrace();
        // Server failures show their own message; otherwise nothing is reported when the view has
        // no Context.
        if (e instanceof FailureException) {
            searchResultView.error( ((FailureException) e).getErrorMessage() );
        } else if (searchResultView.getContext() != null) {
            if (NetworkUtil.isNetworkAvailable(searchResultView.getContext())) {
                error( searchResultView.getContext().getString(R.string.WALK_ERROR_TITLE) );
            } else {
                error( searchResultView.getContext().getString(R.string.NETWORK_NO_CONNECTION) );
            }
        }
    }

    private void error(String errorMsg) {
        if (searchResultView != null) {
            searchResultView.error(errorMsg);
        }
    }

    @Override
    public void loadSearchPageData(String query, String exqueries, String modifier, int page) {
        try {
            RetrofitManager.getRestAdapter().create(PikiServerApi.class)
                    .getSearchResult(
                            URLEncoder.encode(query, "utf-8"),
                            exqueries,
                            modifier,
                            page,
                            20)
                    .compose(RxLifecycle.bindUntilEvent(searchResultView.lifecycle(), FragmentEvent.STOP))
                    .subscribeOn(rx.schedulers.Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(searchResult -> handleSearchResult(page, searchResult),
                            e -> handleSearchError(e));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }
}
