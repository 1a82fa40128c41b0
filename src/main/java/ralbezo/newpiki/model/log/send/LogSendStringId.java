/*
 * Wraps one string id, null when built with the no-argument constructor until setId is called.
 */
package ralbezo.newpiki.model.log.send;

/**
 * An id in a LogSendModel.
 */
public class LogSendStringId {
  private String id;

  public LogSendStringId() {
  }

  public LogSendStringId(String id) {
    this.id = id;
  }

  public String getId() {
    return id;
  }

  public void setId(String id) {
    this.id = id;
  }
}
