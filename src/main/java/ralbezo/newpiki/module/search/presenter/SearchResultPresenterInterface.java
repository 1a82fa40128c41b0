/*
 * Defines the contract for a search result screen: the presenter loads results for a keyword, a
 * sort order and a page, and the view receives editor and story results, further content pages or
 * an error message.
 */
package ralbezo.newpiki.module.search.presenter;

import android.content.Context;

import com.trello.rxlifecycle.FragmentEvent;

import rx.Observable;

import java.util.List;

import ralbezo.newpiki.model.Contents;
import ralbezo.newpiki.model.search.SearchContentsResult;
import ralbezo.newpiki.model.search.SearchEditorResult;

public interface SearchResultPresenterInterface {

    void loadSearchPageData(String keyword, boolean isRecentSortType, int nextPage);

    interface View {
        void setSearchResultData(SearchEditorResult editList, SearchContentsResult storyList);

        void setLoadmoreResultData(List<Contents> contentsList);

        void error(String err);

        Context getContext();

        Observable<FragmentEvent> lifecycle();
    }
}
