package ralbezo.newpiki.module.search.presenter;

import android.content.Context;

import com.trello.rxlifecycle.ActivityEvent;

import rx.Observable;

import java.util.List;

import ralbezo.newpiki.module.search.model.AutoQuery;

/**
 * Presenter side of the search bar. autoQueryInput takes raw typed text, and searchKeyword takes a
 * final keyword plus its type.
 */
public interface SearchPresenterInterface {

    /**
     * auto query 실행
     * @param inputKeyword : 입력한 검색어
     * */
    void autoQueryInput(String inputKeyword);

    /**
     * 검색 실행
     * @param searchKeyword : 검색어
     * @param queryType : 검색어 type
     * @see ralbezo.newpiki.module.search.SearchManager#QUERY_TYPE_MANUAL
     * @see ralbezo.newpiki.module.search.SearchManager#QUERY_TYPE_AUTO
     * @see ralbezo.newpiki.module.search.SearchManager#QUERY_TYPE_HISTORY
     * */
    void searchKeyword(String searchKeyword, String queryType);


    /**
     * Implemented by the search screen. getCurrentKeyword lets the presenter read the live text of
     * the search bar.
     */
    interface View {
        /**
         * 검색 결과 표시
         * @param keyword : 검색어
         * */
        void setSearchResultPage(String keyword);

        /**
         * 자동 완성 검색 결과 표시
         * @param autoQueryList : list
         * */
        void setAutoQueryResult(List<AutoQuery> autoQueryList);

        /**
         *  error 표시
         * @param err : 에러 메시지
         * */
        void error(String err);

        Context getContext();

        /**
         * context 에 따른 생명주기 관리
         * */
        Observable<ActivityEvent> lifecycle();

        /**
         *  현재 입력된 검색어 가져오기
         * @return 현재 검색바에 입력된 검색어
         * */
        String getCurrentKeyword();
    }
}
