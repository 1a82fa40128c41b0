/*
 * Records one user's outcome in a sprint: the sprint ID, whether that user won, and the points
 * earned as an exact BigDecimal.
 */
package ralbezo.newpiki.livekit.model;

import java.math.BigDecimal;

/**
 * 赛事结果类
 */

public class EndingResult {
    /**
     * 用户id
     */
    private String userId;
    /**
     * 赛事id
     */
    private Integer sprintId;
    /**
     * 是否为冠军
     */
    private boolean isWinner;
    /**
     * 本次赛事获得的分数
     */
    private BigDecimal point;

    public BigDecimal getPoint() {
        return point;
    }

    /**
     * sprintId is a boxed Integer and may be null; unboxing it into an int would then throw.
     */
    public Integer getSprintId() {
        return sprintId;
    }

    public String getUserId() {
        return userId;
    }

    public boolean isWinner() {
        return isWinner;
    }

    public void setPoint(BigDecimal point) {
        this.point = point;
    }

    public void setSprintId(Integer sprintId) {
        this.sprintId = sprintId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setWinner(boolean winner) {
        isWinner = winner;
    }

    @Override
    public String toString() {
        // toString labels the object ResultEntity rather than with its class name, so searching
        // logs for EndingResult will not find these lines.
        return "ResultEntity{" +
                "userId='" + userId + '\'' +
                ", sprintId=" + sprintId +
                ", isWinner=" + isWinner +
                ", point=" + point +
                '}';
    }
}
