/*
 * Event log for a photo or video card click, pairing a content id with a card id; both are public
 * ints filled by the only constructor, so each instance starts with both set.
 */
package ralbezo.newpiki.model.log.event.curation_card;

import ralbezo.newpiki.model.log.event.EventLog;

/**
 * 사진/비디오 카드 클릭 로그
 */
public class ClickPhotoAndVideoTypeLog implements EventLog {

  public ClickPhotoAndVideoTypeLog(int contentsId, int cardId) {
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
