/*
 * Event log for a comment like click that stores the content id and the comment id as public int
 * fields, set together in the constructor and changeable afterwards through setters or direct
 * access.
 */
package ralbezo.newpiki.model.log.event.curation_card;

import ralbezo.newpiki.model.log.event.EventLog;

/**
 * 댓글 좋아요 클릭 로그
 */
public class ClickLikeCommentLog implements EventLog {

  public ClickLikeCommentLog(int contentsId, int commentId) {
    this.contentsId = contentsId;
    this.commentId = commentId;
  }

  public int getContentsId() {
    return contentsId;
  }

  public void setContentsId(int contentsId) {
    this.contentsId = contentsId;
  }

  public int getCommentId() {
    return commentId;
  }

  public void setCommentId(int commentId) {
    this.commentId = commentId;
  }

  public int contentsId;
  public int commentId;
}
