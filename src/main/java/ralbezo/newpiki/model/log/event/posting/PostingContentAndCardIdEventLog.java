package ralbezo.newpiki.model.log.event.posting;

import ralbezo.newpiki.model.log.event.EventLog;

/**
 * 포스팅 시작시 클라이언트에서 발생된 content id, card id 매핑 정보 로그
 */
public class PostingContentAndCardIdEventLog implements EventLog {
  /**
   * Base for the posting logs; subclasses add fields and pass cid and cardId through this
   * constructor.
   */
  private int cid;
  private int cardId;

  public PostingContentAndCardIdEventLog(int cid, int cardId) {
    this.cid = cid;
    this.cardId = cardId;
  }

  public int getCardId() {
    return cardId;
  }

  public int getCid() {
    return cid;
  }

  public void setCardId(int cardId) {
    this.cardId = cardId;
  }

  public void setCid(int cid) {
    this.cid = cid;
  }
}
