/*
 * Pairs a channel's sprint info with one user's info through plain accessors; the fields are
 * declared after the methods, which does not change behavior.
 */
package ralbezo.newpiki.livekit.model;

public class ChannelSprintInfo {

    public SprintInfo getSprintInfo() {
        return sprintInfo;
    }

    public LiveUserInfo getUserInfo() {
        return userInfo;
    }

    public void setSprintInfo(SprintInfo sprintInfo) {
        this.sprintInfo = sprintInfo;
    }

    public void setUserInfo(LiveUserInfo userInfo) {
        this.userInfo = userInfo;
    }

    @Override
    public String toString() {
        return "ChannelSprintInfo{" +
                "sprintInfo=" + sprintInfo +
                ", userInfo=" + userInfo +
                '}';
    }

    /**
     * 直播间赛事信息
     */
    private SprintInfo sprintInfo;
    /**
     * 用户信息
     */
    private LiveUserInfo userInfo;
}
