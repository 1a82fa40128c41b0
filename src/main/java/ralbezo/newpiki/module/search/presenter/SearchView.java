package ralbezo.newpiki.module.search.presenter;

import android.content.Context;

import h.e0.a.a_2;

import java.util.List;

import s.f_2;

import ralbezo.newpiki.module.search.model.AutoQuery;

/**
 * View contract for search while typing. getCurrentKeyword lets the presenter discard suggestions
 * for text no longer shown.
 */
public interface SearchView {
    interface Presenter {
        void autoQueryInput(String keyword);
        void searchKeyword(String keyword, String source);
    }

    void setAutoQueryResult(List<AutoQuery> autoQueryList);
    void setSearchResultPage(String keyword);
    Context getContext();
    String getCurrentKeyword();
    f_2<a_2> lifecycle();
    void error(String message);
}
