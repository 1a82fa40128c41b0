package ralbezo.newpiki.module.common;

/**
 * 목록에서 아이템을 새로고침하기 위해 활용합니다.
 */
public interface Refreshable<T> {
    /**
     * data is the item to refresh in place within the list.
     */
    void onRefresh(T data);
}
