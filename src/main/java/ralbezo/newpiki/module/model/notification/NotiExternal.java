/*
 * Carries a notification's deep link and image URL as public string fields; it is Serializable, so
 * it can travel inside a serialized NotificationModel.
 */
package ralbezo.newpiki.module.model.notification;

import java.io.Serializable;

public class NotiExternal implements Serializable {

    public String deepLink;
    public String imageUrl;

    public String getDeepLink() {
        return deepLink;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    @Override
    public String toString() {
        return "NotiExternal{" +
                "deepLink='" + deepLink + '\'' +
                ", imageUrl='" + imageUrl + '\'' +
                '}';
    }
}
