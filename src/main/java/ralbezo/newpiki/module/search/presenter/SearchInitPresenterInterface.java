package ralbezo.newpiki.module.search.presenter;

import android.content.Context;

import com.trello.rxlifecycle.FragmentEvent;

import rx.Observable;

import java.util.List;

import ralbezo.newpiki.model.User;

/**
 * Contract for the search start page. The View half gets data, errors and a refresh after a recent
 * keyword is removed.
 */
public interface SearchInitPresenterInterface {

    /**
     * 검색 디폴트 데이터 로딩
     * */
    void loadSearchPageData(List<User> autoQueryList);

    /**
     * recent keyword list 에서 삭제
     * @param position : 삭제할 아이템의 position
     * */
    void removeRecentKeyword(int position);

    /**
     * setSearchInitData receives editors and recent keywords together in one call.
     */
    interface View {
        /**
         * 검색 디폴트 데이터 표시
         * @param editList : editor list
         * @param recentList : recent keyword list
         * */
        void setSearchInitData(List<User> editList, List<String> recentList);

        /**
         * 에러 표시
         * @param err : err
         * */
        void error(String err);

        /**
         * 리스트의 검색어 삭제 후 표시
         * */
        void refreshRecentKeywordList();

        Context getContext();

        Observable<FragmentEvent> lifecycle();
    }
}
