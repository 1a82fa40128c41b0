/*
 * Describes one winner with a user id, name, avatar and two BigDecimal point values, all filled
 * through setters; WinnerResult holds a list of these.
 */
package ralbezo.newpiki.livekit.model;

import java.math.BigDecimal;

/**
 * 라이브 당첨자
 */
public class Winner {

    /**
     * A String here, while the sprint model classes keep user ids as Integer, so comparing the two
     * needs a conversion.
     */
    private String userId;
    private String name;
    private String avatar;
    /**
     * Compare these amounts with compareTo, because BigDecimal equals also checks scale.
     */
    private BigDecimal point;
    private BigDecimal totalPoint;

    public String getAvatar() {
        return avatar;
    }

    public String getName() {
        return name;
    }

    public BigDecimal getPoint() {
        return point;
    }

    public BigDecimal getTotalPoint() {
        return totalPoint;
    }

    public String getUserId() {
        return userId;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPoint(BigDecimal point) {
        this.point = point;
    }

    public void setTotalPoint(BigDecimal totalPoint) {
        this.totalPoint = totalPoint;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public String toString() {
        return "Winner{" +
                "userId='" + userId + '\'' +
                ", name='" + name + '\'' +
                ", avatar='" + avatar + '\'' +
                ", point=" + point +
                ", totalPoint=" + totalPoint +
                '}';
    }
}
