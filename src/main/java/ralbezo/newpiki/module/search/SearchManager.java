/*
 * Gathers the search module's shared constants: result and recent-keyword limits, the storage key
 * for recent searches, the story column count, the editor limit, query types, result list types
 * and sort values.
 */
package ralbezo.newpiki.module.search;

public class SearchManager {

    public static final int SEARCH_LIMIT = 20;
    public static final int RECENT_SEARCH_KEYWORD_LIMIT = 5;
    /**
     * key
     * */
    public static final String KEY_SEARCH_RECENT_LIST = "key_search_recent_list";
    /**
     * Story 표시를 위한 column count
     * */
    public static final int STORY_COLUMN_COUNT = 2;
    /**
     * 에디터 표시를 할 제한 개수
     * */
    public static final int EDITOR_LIMIT = 8;

    /**
     * type
     * */
    public static final String QUERY_TYPE_MANUAL = "manual";
    /**
     * These three query types are the values that the presenter's searchKeyword takes as its
     * queryType argument.
     */
    public static final String QUERY_TYPE_AUTO = "auto";
    public static final String QUERY_TYPE_HISTORY = "history";

    /**
     * result list 의 type
     * */
    public static final String TYPE_RESULT_AUTO = "type_result_auto";
    public static final String TYPE_RESULT_HISTORY = "type_result_history";


    public static final String TAG = SearchManager.class.getSimpleName();

    public static final String TYPE_SORT_CORRECT = "relevant";
    public static final String TYPE_SORT_RECENT = "recent";

}
