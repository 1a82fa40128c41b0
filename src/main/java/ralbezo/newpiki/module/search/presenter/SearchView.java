/*
 * Contract for the search screen: the presenter takes typed text and submitted searches and
 * returns suggestions, the result page or errors, while getCurrentKeyword lets it discard stale
 * replies.
 */
package ralbezo.newpiki.module.search.presenter;

import android.content.Context;

import com.trello.rxlifecycle.ActivityEvent;

import java.util.List;

import rx.Observable;

import ralbezo.newpiki.module.search.model.AutoQuery;

public interface SearchView {
    interface Presenter {
        void autoQueryInput(String keyword);
        void searchKeyword(String keyword, String source);
    }

    void setAutoQueryResult(List<AutoQuery> autoQueryList);
    void setSearchResultPage(String keyword);
    Context getContext();
    String getCurrentKeyword();
    Observable<ActivityEvent> lifecycle();
    void error(String message);
}
