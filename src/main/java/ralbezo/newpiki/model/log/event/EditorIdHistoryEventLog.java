/*
 * Event log payload that pairs an editor's long id with the sub tab category where the event
 * happened. Both values are set through the constructor or the setters.
 */
package ralbezo.newpiki.model.log.event;

/**
 * 글보기 이벤트 로그
 */
public class EditorIdHistoryEventLog implements EventLog {
  private long uid; // editor id
  private int category; // sub tab id

  public EditorIdHistoryEventLog(long uid, int category) {
    this.uid = uid;
    this.category = category;
  }

  public int getCategory() {
    return category;
  }

  public long getUid() {
    return uid;
  }

  public void setCategory(int category) {
    this.category = category;
  }

  public void setUid(long uid) {
    this.uid = uid;
  }
}
