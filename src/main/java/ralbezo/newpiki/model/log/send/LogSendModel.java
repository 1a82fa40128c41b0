/*
 * Holds the id objects attached to one outgoing log, one for each kind of target. Each field
 * starts null and is filled only through its setter, so a log can carry any subset of them.
 */
package ralbezo.newpiki.model.log.send;

public class LogSendModel {
  /**
   * User, comment, contents and snap all share the LogSendId type, so only the field name tells
   * them apart.
   */
  private LogSendId user; // uid
  private LogSendId comment; // coid
  private LogSendId contents; // cid
  private LogSendId snap; // crid
  private LogSendChannelId channel; // chid
  /**
   * Carries the ads_id and creative_id pair defined by LogSendAd.
   */
  private LogSendAd ad;
  private LogSendStringId push; // pushid (String)
  private LogSendWidgetId widget; // widget

  public LogSendAd getAd() {
    return ad;
  }

  public LogSendChannelId getChannel() {
    return channel;
  }

  public LogSendId getComment() {
    return comment;
  }

  public LogSendId getContents() {
    return contents;
  }

  public LogSendStringId getPush() {
    return push;
  }

  public LogSendId getSnap() {
    return snap;
  }

  public LogSendId getUser() {
    return user;
  }

  public LogSendWidgetId getWidget() {
    return widget;
  }

  public void setAd(LogSendAd ad) {
    this.ad = ad;
  }

  public void setChannel(LogSendChannelId channel) {
    this.channel = channel;
  }

  public void setComment(LogSendId comment) {
    this.comment = comment;
  }

  public void setContents(LogSendId contents) {
    this.contents = contents;
  }

  public void setPush(LogSendStringId push) {
    this.push = push;
  }

  public void setSnap(LogSendId snap) {
    this.snap = snap;
  }

  public void setUser(LogSendId user) {
    this.user = user;
  }

  public void setWidget(LogSendWidgetId widget) {
    this.widget = widget;
  }
}
