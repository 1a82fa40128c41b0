/*
 * Same shape as the other id wrappers: a single string id, given at construction or set later.
 */
package ralbezo.newpiki.model.log.send;

/**
 * An id in a LogSendModel.
 */
public class LogSendWidgetId {
  private String id;

  public LogSendWidgetId() {
  }

  public LogSendWidgetId(String id) {
    this.id = id;
  }

  public String getId() {
    return id;
  }

  public void setId(String id) {
    this.id = id;
  }
}
