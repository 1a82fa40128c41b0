/*
 * Contract for notification list entries that exposes a creation date string and a type string.
 */
package ralbezo.newpiki.model.notification;

public interface NotificationListable {
  String getCdate();

  String getNotificationType();
}
