package ralbezo.newpiki.module.util.rx.event.sync;

import ralbezo.newpiki.module.component.curationcard.model.ReplyComment;
import ralbezo.newpiki.module.util.rx.event.RxEventParam2;

/**
 * Rx Event : 대댓글 작성 및 상태를 전달하는 Event
 * first : 댓글 아이디
 * second : 대댓글 객체
 */
public class ReplyCommentStateEvent extends RxEventParam2<Integer, ReplyComment> {
    /**
     * first is the parent comment id the reply belongs to, not the reply's own id.
     */
    public ReplyCommentStateEvent(final Integer commentId, final ReplyComment replyComment) {
        super(commentId, replyComment);
    }
}
