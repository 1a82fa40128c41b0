/*
 * Event log that records a landing card click as a content id and the url it led to, set in the
 * constructor and kept in public fields that also have getters and setters.
 */
package ralbezo.newpiki.model.log.event.curation_card;

import ralbezo.newpiki.model.log.event.EventLog;

/**
 * 랜딩 카드 클릭 로그: 컨텐츠 아이디와 이동한 URL
 */
public class ClickLandingTypeLog implements EventLog {

  public ClickLandingTypeLog(int contentsId, String url) {
    this.contentsId = contentsId;
    this.url = url;
  }

  public int getContentsId() {
    return contentsId;
  }

  public void setContentsId(int contentsId) {
    this.contentsId = contentsId;
  }

  public String getUrl() {
    return url;
  }

  public void setUrl(String url) {
    this.url = url;
  }

  public int contentsId;
  public String url;
}
