package ralbezo.newpiki.module.util.rx.event.sync;

import ralbezo.newpiki.module.util.rx.event.RxEventParam2;

/**
 * Rx Event : 큐레이션 Like 상태를 전달하는 Event
 * second : 토글 상태
 */
public class LikeStateEvent extends RxEventParam2<Integer, Boolean> {
    /**
     * first is the curation's like count, not an id; second is the like toggle.
     */
    public LikeStateEvent(final Integer likeCount, final Boolean isLike) {
        super(likeCount, isLike);
    }
}
