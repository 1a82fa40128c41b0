/*
 * Carries two public reply flags for a comment, set together in the constructor and changeable
 * through setters.
 */
package ralbezo.newpiki.module.component.curationcard.model;

public class ReplyComment {
    public boolean replyState;
    public boolean isReplied;

    public ReplyComment(boolean replyState, boolean isReplied){
        this.replyState = replyState;
        this.isReplied = isReplied;
    }

    public boolean isReplied() {
        return isReplied;
    }

    public boolean isReplyState() {
        return replyState;
    }

    public void setReplied(boolean replied) {
        isReplied = replied;
    }

    public void setReplyState(boolean replyState) {
        this.replyState = replyState;
    }
}
