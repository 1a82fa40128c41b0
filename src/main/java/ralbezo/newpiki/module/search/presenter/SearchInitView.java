/*
 * Contract between the search start screen and SearchInitPresenter: the presenter supplies editors
 * and recent keywords to render, and the view gives a Context and the fragment lifecycle events
 * that end requests.
 */
package ralbezo.newpiki.module.search.presenter;

import android.content.Context;

import com.trello.rxlifecycle.FragmentEvent;

import java.util.List;

import rx.Observable;

import ralbezo.newpiki.model.User;

public interface SearchInitView {

    interface Presenter {
        void loadSearchPageData(List<User> recommendEditorList);
        void removeRecentKeyword(int position);
    }

    void setSearchInitData(List<User> recommendEditorList, List<String> recentSearchList);
    void refreshRecentKeywordList();
    Context getContext();
    Observable<FragmentEvent> lifecycle();
    void error(String message);
}
