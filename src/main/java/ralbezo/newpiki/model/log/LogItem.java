/*
 * Realm-persisted entry that holds one serialized log string and the send index attached to it.
 */
package ralbezo.newpiki.model.log;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * Log 전송용으로 DB에 보관되는 개별 로그
 */
public class LogItem extends RealmObject {

  /**
   * Serves as the primary key, so each stored item needs distinct data text.
   */
  @PrimaryKey
  private String data;
  private int sendIndex;

  public LogItem() {
  }

  public String getData() {
    return data;
  }

  public int getSendIndex() {
    return sendIndex;
  }

  public void setData(String data) {
    this.data = data;
  }

  public void setSendIndex(int sendIndex) {
    this.sendIndex = sendIndex;
  }

}
