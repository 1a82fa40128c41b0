package ralbezo.newpiki.module.util.rx.event.sync;

import ralbezo.newpiki.module.util.rx.event.RxEventParam2;

/**
 * Rx Event : 큐레이션 페이지 댓글 상태를 전달하는 Event
 * first : 댓글 개수
 * second : 댓글 작성 및 삭제 전달. ( true : 작성, false : 삭제 )
 */
public class CommentStateEvent extends RxEventParam2<Integer, Boolean> {
    public CommentStateEvent(final Integer commentCount, final Boolean isWritten) {
        super(commentCount, isWritten);
    }

    /**
     * Unboxes second, so a null isWritten throws NullPointerException here.
     */
    public boolean isRemovedComment(){
        return !second;
    }
}
