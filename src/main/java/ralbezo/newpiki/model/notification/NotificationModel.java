/*
 * Gson-mapped notification list entry that holds an id, a user id, an update time, exposed and
 * clicked flags and a nested per-user model. toString renders all six fields on one line.
 */
package ralbezo.newpiki.model.notification;

import com.google.gson.annotations.SerializedName;

import ralbezo.newpiki.model.NotificationPerUserModel;

/**
 * 알림 목록에 사용하기 위한 Model입니다.
 */

public class NotificationModel {

  /**
   * The boxed Integer and Long fields stay null when the JSON lacks them, while the two boolean
   * flags default to false.
   */
  private Integer id;
  private Integer uid;
  private Long udate;
  private boolean exposed;
  private boolean clicked;

  /**
   * The annotation names the same key as the field, so the JSON key is notificationPerUserModel
   * either way.
   */
  @SerializedName("notificationPerUserModel")
  private NotificationPerUserModel notificationPerUserModel;

  // Getter and Setter

  public Integer getId() {
    return id;
  }

  public NotificationPerUserModel getNotificationPerUserModel() {
    return notificationPerUserModel;
  }

  public Long getUdate() {
    return udate;
  }

  public Integer getUid() {
    return uid;
  }

  public boolean isClicked() {
    return clicked;
  }

  public boolean isExposed() {
    return exposed;
  }

  public void setClicked(boolean clicked) {
    this.clicked = clicked;
  }

  public void setExposed(boolean exposed) {
    this.exposed = exposed;
  }

  public void setId(Integer id) {
    this.id = id;
  }

  public void setNotificationPerUserModel(NotificationPerUserModel notificationPerUserModel) {
    this.notificationPerUserModel = notificationPerUserModel;
  }

  public void setUdate(Long udate) {
    this.udate = udate;
  }

  public void setUid(Integer uid) {
    this.uid = uid;
  }

  @Override
  public String toString() {
    // String concatenation prints null for unset boxed fields and uses the nested model's own
    // toString.
    return "NotificationModel [id=" + id + ", uid=" + uid + ", udate=" + udate + ", exposed=" + exposed + ", clicked=" + clicked + ", notificationPerUserModel=" + notificationPerUserModel + "]";
  }

}
