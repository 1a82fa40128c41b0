/*
 * Wraps one string id; the no-argument constructor leaves it null until setId fills it.
 */
package ralbezo.newpiki.model.log.send;

/**
 * An id in a LogSendModel.
 */
public class LogSendChannelId {
  private String id;

  public LogSendChannelId() {
  }

  public LogSendChannelId(String id) {
    this.id = id;
  }

  public String getId() {
    return id;
  }

  public void setId(String id) {
    this.id = id;
  }
}
