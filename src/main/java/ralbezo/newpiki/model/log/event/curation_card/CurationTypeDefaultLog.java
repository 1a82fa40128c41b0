/*
 * Event log holding only a content id, taken by the constructor and kept in a public int field
 * with a getter and setter.
 */
package ralbezo.newpiki.model.log.event.curation_card;

import ralbezo.newpiki.model.log.event.EventLog;

/**
 * 큐레이션 카드 로그의 기본: 컨텐츠 아이디
 */
public class CurationTypeDefaultLog implements EventLog {

  public CurationTypeDefaultLog(int contentsId) {
    this.contentsId = contentsId;
  }

  public int getContentsId() {
    return contentsId;
  }

  public void setContentsId(int contentsId) {
    this.contentsId = contentsId;
  }

  public int contentsId;
}
