package ralbezo.newpiki.module.util.rx.event.sync;

import ralbezo.newpiki.module.util.rx.event.RxEventParam2;

/**
 * Rx Event : 댓글 Like 상태를 전달하는 Event
 * second : 토글 상태
 */
public class CommentLikeStateEvent extends RxEventParam2<Integer, Boolean> {
    /**
     * first is the comment's like count, not an id; second is the like toggle.
     */
    public CommentLikeStateEvent(final Integer likeCount, final Boolean isLike) {
        super(likeCount, isLike);
    }
}
