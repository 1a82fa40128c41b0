/*
 * Contract for the search results screen: the presenter pushes the first page as editor and
 * content results, later pages as content lists to append, and errors; the view supplies a Context
 * and fragment lifecycle events.
 */
package ralbezo.newpiki.module.search.presenter;

import android.content.Context;

import com.trello.rxlifecycle.FragmentEvent;

import java.util.List;

import rx.Observable;

import ralbezo.newpiki.model.Contents;
import ralbezo.newpiki.model.search.SearchContentsResult;
import ralbezo.newpiki.model.search.SearchEditorResult;

public interface SearchResultView {

    interface Presenter {
        void loadSearchPageData(String query, String exqueries, String modifier, int page);
    }

    void setSearchResultData(SearchEditorResult editors, SearchContentsResult contentResults);
    void setLoadMoreResultData(List<Contents> morePageResults);
    Context getContext();
    Observable<FragmentEvent> lifecycle();
    void error(String message);
}
