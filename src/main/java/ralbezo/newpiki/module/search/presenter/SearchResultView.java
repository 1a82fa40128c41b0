package ralbezo.newpiki.module.search.presenter;

import android.content.Context;

import h.e0.a.c;

import java.util.List;

import s.f_2;

import ralbezo.newpiki.model.Contents;
import ralbezo.newpiki.model.search.SearchContentsResult;
import ralbezo.newpiki.model.search.SearchEditorResult;

/**
 * View contract for search results. setSearchResultData fills the first page,
 * setLoadMoreResultData receives later pages, and lifecycle() ends pending requests.
 */
public interface SearchResultView {

    interface Presenter {
        void loadSearchPageData(String query, String exqueries, String modifier, int page);
    }

    void setSearchResultData(SearchEditorResult editors, SearchContentsResult contentResults);
    void setLoadMoreResultData(List<Contents> morePageResults);
    Context getContext();
    f_2<c> lifecycle();
    void error(String message);
}
