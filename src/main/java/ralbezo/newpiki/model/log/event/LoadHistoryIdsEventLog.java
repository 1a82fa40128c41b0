/*
 * Event log payload that carries a list of content ids together with one sub tab category.
 */
package ralbezo.newpiki.model.log.event;

import java.util.List;

/**
 * 코멘트 보기 이벤트 로그
 */
public class LoadHistoryIdsEventLog implements EventLog {
  private List<Integer> cids; //content ids
  private int category; // sub tab id

  public LoadHistoryIdsEventLog(List<Integer> cids, int category) {
    // Keeps the caller's list reference as it is, so later changes to that list show up in this
    // log.
    this.cids = cids;
    this.category = category;
  }

  public int getCategory() {
    return category;
  }

  public List<Integer> getCids() {
    return cids;
  }

  public void setCategory(int category) {
    this.category = category;
  }

  public void setCids(List<Integer> cids) {
    this.cids = cids;
  }
}
