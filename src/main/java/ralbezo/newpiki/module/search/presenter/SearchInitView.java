package ralbezo.newpiki.module.search.presenter;

import android.content.Context;

import h.e0.a.c;

import java.util.List;

import s.f_2;

import ralbezo.newpiki.model.User;

/**
 * Contract between the search landing screen and its presenter. lifecycle() supplies the events
 * that end pending requests at STOP.
 */
public interface SearchInitView {

    interface Presenter {
        void loadSearchPageData(List<User> recommendEditorList);
        void removeRecentKeyword(int position);
    }

    void setSearchInitData(List<User> recommendEditorList, List<String> recentSearchList);
    void refreshRecentKeywordList();
    Context getContext();
    f_2<c> lifecycle();
    void error(String message);
}
