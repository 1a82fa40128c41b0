package ralbezo.newpiki.module.common;

/**
 * 단순히 맨위로 스크롤 이동합니다.
 */
public interface ScrollToTop {
    /**
     * No target position or animation is passed; the implementer decides both.
     */
    void scrollToTop();
}
