package ralbezo.newpiki.module.common;

/**
 * {@link View.OnClickListener#onClick(View)} 와 비슷하며 공통 onClick 처리에 사용됩니다.
 */
public interface Clickable {
    /**
     * Click callback that passes no View, for shared click handling.
     */
    void onClick();
}
