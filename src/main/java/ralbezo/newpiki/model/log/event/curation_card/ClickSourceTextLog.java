/*
 * Event log for a source text click with the same shape as the photo and video log: a content id
 * and a card id given to the constructor and held as public ints.
 */
package ralbezo.newpiki.model.log.event.curation_card;

import ralbezo.newpiki.model.log.event.EventLog;

/**
 * 출처 텍스트 클릭 로그
 */
public class ClickSourceTextLog implements EventLog {

  public ClickSourceTextLog(int contentsId, int cardId) {
    this.contentsId = contentsId;
    this.cardId = cardId;
  }

  public int getContentsId() {
    return contentsId;
  }

  public void setContentsId(int contentsId) {
    this.contentsId = contentsId;
  }

  public int getCardId() {
    return cardId;
  }

  public void setCardId(int cardId) {
    this.cardId = cardId;
  }

  public int contentsId;
  public int cardId;
}
