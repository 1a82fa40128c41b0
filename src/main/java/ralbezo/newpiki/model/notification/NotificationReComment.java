/*
 * Serializable re-comment notification that pairs a reply comment with its parent comment and a
 * creation date string. It presents itself to list code through NotificationListable with a fixed
 * type.
 */
package ralbezo.newpiki.model.notification;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import ralbezo.newpiki.model.Comment;

/**
 * 코멘트 작성의 경우 나 - 에디터 - feeder 간 소개
 */

public class NotificationReComment implements Serializable, NotificationListable {

  /**
   * A fixed version id lets Java serialization read stored instances back as long as the field
   * layout stays compatible.
   */
  private static final long serialVersionUID = 6738075069391011602L;

  private String cdate;
  @SerializedName("comment")
  private Comment comment;
  @SerializedName("parentComment")
  private Comment parentComment;
  /**
   * Starts as RE_COMMENT, and none of the methods reassigns it.
   */
  private String notificationType = "RE_COMMENT";

  // Getter and Setter

  @Override
  public String getCdate() {
    return null;
  }

  public Comment getComment() {
    return comment;
  }

  @Override
  public String getNotificationType() {
    return notificationType;
  }

  public Comment getParentComment() {
    return parentComment;
  }


  public void setCdate(String cdate) {
    this.cdate = cdate;
  }

  public void setComment(Comment comment) {
    this.comment = comment;
  }

  // The notification type is fixed; the value passed in is ignored.
  public void setNotificationType(String notificationType) {
  }

  public void setParentComment(Comment parentComment) {
    this.parentComment = parentComment;
  }

  @Override
  public String toString() {
    // Lists parentComment before comment, then cdate and the type, using each comment's own
    // toString.
    return "NotificationReComment [parentComment=" + parentComment + ", comment=" + comment + ", " +
        "" +
        "cdate=" + cdate + ", " +
        "" +
        "notificationType=" + notificationType + "]";
  }
}
