/*
 * Event log that keeps the list of content ids passed to its constructor; it stores that list
 * reference as given, so later changes to the caller's list show in the log.
 */
package ralbezo.newpiki.model.log.event.curation_card;

import java.util.List;

import ralbezo.newpiki.model.log.event.EventLog;

/**
 * 에디터의 다른 컨텐츠 로드 로그: 불러온 컨텐츠 아이디 목록
 */
public class LoadEditorOtherContentsLog implements EventLog {

  public LoadEditorOtherContentsLog(List<Integer> contentsIds) {
    this.contentsIds = contentsIds;
  }

  public List<Integer> getContentsIds() {
    return contentsIds;
  }

  public void setContentsIds(List<Integer> contentsIds) {
    this.contentsIds = contentsIds;
  }

  public List<Integer> contentsIds;
}
