/*
 * Posting event log that adds a posting type to the content and card id pair, stored as the int
 * from Card.PostingType.getValue().
 */
package ralbezo.newpiki.model.log.event.posting;

import ralbezo.newpiki.model.Card;

/**
 * 포스팅 완료(성공 or 실패) 시 클라이언트에서 발생하는 이벤트 로그
 */
public class PostingTypeEventLog extends PostingContentAndCardIdEventLog {
  private int postingType;

  public PostingTypeEventLog(int cid, int cardId, Card.PostingType type) {
    super(cid, cardId);
    // A null type throws NullPointerException here, and the same happens in the setter.
    this.postingType = type.getValue();
  }

  public int getPostingType() {
    return postingType;
  }

  public void setPostingType(Card.PostingType type) {
    postingType = type.getValue();
  }
}
