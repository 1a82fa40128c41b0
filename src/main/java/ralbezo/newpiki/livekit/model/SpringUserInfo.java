/*
 * Serializable pair of a survive flag and a sprint status string, the same two fields LiveUserInfo
 * carries, with accessors and a toString that prints both.
 */
package ralbezo.newpiki.livekit.model;

import java.io.Serializable;

public class SpringUserInfo implements Serializable {

    /**
     * Fixed stream version id; Java serialization rejects data written under a different value.
     */
    private static final long serialVersionUID = 8153321221442712307L;

    private boolean isSurvive;

    private String userSprintStatus;

    public String getUserSprintStatus() {
        return userSprintStatus;
    }

    public boolean isSurvive() {
        return isSurvive;
    }

    public void setSurvive(boolean survive) {
        isSurvive = survive;
    }

    public void setUserSprintStatus(String userSprintStatus) {
        this.userSprintStatus = userSprintStatus;
    }

    @Override
    public String toString() {
        return "SpringUserInfo{" +
            "isSurvive=" + isSurvive +
            ", userSprintStatus='" + userSprintStatus + '\'' +
            '}';
    }
}
