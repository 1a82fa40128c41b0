/*
 * Holds a badge-count record of last reset date, user id and push count as public fields with
 * getters; unlike the other notification models it is not Serializable.
 */
package ralbezo.newpiki.module.model.notification;

public class NotiBadgeCount {

    public String lastResetDate;
    public Integer uid;
    public Integer pushCount;

    public String getLastResetDate() {
        return lastResetDate;
    }

    public Integer getUid() {
        return uid;
    }

    public Integer getPushCount() {
        return pushCount;
    }

    @Override
    public String toString() {
        return "NotiBadgeCount{" +
                "lastResetDate='" + lastResetDate + '\'' +
                ", uid=" + uid +
                ", pushCount='" + pushCount + '\'' +
                '}';
    }
}
