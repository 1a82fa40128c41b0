/*
 * Gathers a live room's sprint state in one serializable object: the participating user, the
 * sprint info, that user's Channel and a list of top supporters. Java serialization writes every
 * referenced object as well.
 */
package ralbezo.newpiki.livekit.model;

import java.io.Serializable;
import java.util.List;

/**
 * 直播间赛事信息
 */
public class EnterInfo implements Serializable {

    /**
     * Serializing an instance also serializes each referenced object, so every type referenced
     * here has to be Serializable as well; Channel declares that it is.
     */
    private static final long serialVersionUID = -5925897618520587313L;

    /**
     * 当前参与赛事的用户信息
     */
    private SpringUserInfo userInfo;
    /**
     * 赛事信息
     */
    private SprintInfo sprintInfo;
    /**
     * 用户的频道信息
     */
    private Channel userChannelInfo;
    /**
     * 最高支持者列表
     */
    private List<LiveUserInfo> topSupporterList;

    public SprintInfo getSprintInfo() {
        return sprintInfo;
    }

    public List<LiveUserInfo> getTopSupporterList() {
        return topSupporterList;
    }

    public Channel getUserChannelInfo() {
        return userChannelInfo;
    }

    public SpringUserInfo getUserInfo() {
        return userInfo;
    }

    public void setSprintInfo(SprintInfo sprintInfo) {
        this.sprintInfo = sprintInfo;
    }

    public void setTopSupporterList(List<LiveUserInfo> topSupporterList) {
        this.topSupporterList = topSupporterList;
    }

    public void setUserChannelInfo(Channel userChannelInfo){
        this.userChannelInfo = userChannelInfo;
    }

    public void setUserInfo(SpringUserInfo userInfo) {
        this.userInfo = userInfo;
    }

    @Override
    public String toString() {
        // toString prints only userInfo and topSupporterList and leaves out sprintInfo and
        // userChannelInfo.
        return "EnterInfo{" +
                "userInfo=" + userInfo +
                ", topSupporterList=" + topSupporterList +
                '}';
    }
}
