package ralbezo.newpiki.model.log.event;

/**
 * 코멘트 보기, 글보기 이벤트 로그
 */
public class ContentIdHistoryEventLog implements EventLog {
  private int cid; // content id
  private int category; // sub tab id

  /**
   * Both values are primitives, so neither can be null and both are fixed at construction.
   */
  public ContentIdHistoryEventLog(int cid, int category) {
    this.cid = cid;
    this.category = category;
  }

  public int getCategory() {
    return category;
  }

  public int getCid() {
    return cid;
  }

  public void setCategory(int category) {
    this.category = category;
  }

  public void setCid(int cid) {
    this.cid = cid;
  }
}
