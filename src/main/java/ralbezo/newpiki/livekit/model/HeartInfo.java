/*
 * Holds a user ID and a boxed heart count, which is null until set.
 */
package ralbezo.newpiki.livekit.model;

/**
 * 爱心信息
 */
public class HeartInfo {
    /**
     * 用户ID
     */
    private String userId;
    /**
     * 爱心数量
     */
    private Integer heartNumber;

    public Integer getHeartNumber() {
        return heartNumber;
    }

    public String getUserId() {
        return userId;
    }

    public void setHeartNumber(Integer heartNumber) {
        this.heartNumber = heartNumber;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public String toString() {
        // toString lists heartNumber before userId, the reverse of the declaration order.
        return "HeartInfo{" +
                "heartNumber=" + heartNumber +
                ", userId='" + userId + '\'' +
                '}';
    }
}
