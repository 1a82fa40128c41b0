/*
 * Wraps one int id; the no-argument constructor leaves it at 0.
 */
package ralbezo.newpiki.model.log.send;

/**
 * An id in a LogSendModel.
 */
public class LogSendId {
  private int id;

  public LogSendId() {
  }

  public LogSendId(int id) {
    this.id = id;
  }

  public int getId() {
    return id;
  }

  public void setId(int id) {
    this.id = id;
  }
}
