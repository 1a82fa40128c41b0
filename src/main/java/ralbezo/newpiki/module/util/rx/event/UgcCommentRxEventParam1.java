package ralbezo.newpiki.module.util.rx.event;

import ralbezo.newpiki.model.Comment;

/**
 * Rx Event: a comment was added to a UGC card.
 */
public class UgcCommentRxEventParam1 extends RxEventParam1<Comment> {

    public UgcCommentRxEventParam1(Comment value) {
        super(value);
    }
}
