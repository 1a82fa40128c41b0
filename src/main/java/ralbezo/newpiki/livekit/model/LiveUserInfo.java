/*
 * User profile record that serves both as a multi-type list row and as a Serializable object.
 * getItemType returns the same type field that setType and getType use, so the row kind is
 * whatever setType last stored. Most members are plain accessors. The exceptions are
 * getHeartNumber, which reads a missing count as 0; checkPhoto, which rewrites avatar into a full
 * URL through the LiveKit singleton; and toString, which prints only part of the fields and masks
 * chatToken.
 */
package ralbezo.newpiki.livekit.model;

import android.text.TextUtils;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;
import java.math.BigDecimal;

import ralbezo.newpiki.livekit.LiveKit;

public class LiveUserInfo implements MultiItemEntity, Serializable {
    /**
     * Fixed stream version id; changing it makes Java serialization reject instances written under
     * the old value.
     */
    private static final long serialVersionUID = -439715918800104146L;

    private String userId;

    private String name;

    private String tel;

    private String avatar;

    private int supportCount;

    private String level;

    //邀请码
    private String inviteCode;

    private String chatToken;

    private String email;

    /**
     * Boxed so that an absent count can stay null; getHeartNumber turns that null into 0, while
     * heartPercent and supportPik are returned as stored, possibly null.
     */
    private Integer heartNumber;

    private boolean usedInviteCode;

    /**
     * point and totalPoint use BigDecimal, so values keep their exact decimal digits; both stay
     * null until set.
     */
    private BigDecimal point;

    private BigDecimal totalPoint;

    private Integer heartPercent;

    private String userSprintStatus;

    private boolean isSurvive;

    private String rocketChatName;

    private boolean isAnonymous;

    private boolean followUser;

    private String introMessage;

    private Integer supportPik;

    private Channel userChannelInfo;

    private String pikiToken;

    private int userLevel;

    // 크라운뱃지 url
    private String crownBadgeUrl;

    private boolean isSelf;

    private int followerCount;

    /**
     * Row kind for multi-type lists; it is 0 until setType is called.
     */
    private int type;

    private int uploadContentsCount;

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }


    public int getSupportCount() {
        return supportCount;
    }

    public void setSupportCount(int supportCount) {
        this.supportCount = supportCount;
    }

    /**
     * Required by MultiItemEntity and shares the type field with getType, so calling setType
     * changes the row kind the adapter sees.
     */
    @Override
    public int getItemType() {
        return type;
    }


    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getInviteCode() {
        return inviteCode;
    }

    public void setInviteCode(String inviteCode) {
        this.inviteCode = inviteCode;
    }

    public String getChatToken() {
        return chatToken;
    }

    public void setChatToken(String chatToken) {
        this.chatToken = chatToken;
    }


    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    /**
     * A null count comes back as 0, so callers can do arithmetic on the result without a null
     * check, but they cannot tell a missing count from a real zero.
     */
    public Integer getHeartNumber() {
        if (heartNumber == null) {
            return 0;
        }
        return heartNumber;
    }

    public void setHeartNumber(Integer heartNumber) {
        this.heartNumber = heartNumber;
    }

    public boolean isUsedInviteCode() {
        return usedInviteCode;
    }

    public void setUsedInviteCode(boolean usedInviteCode) {
        this.usedInviteCode = usedInviteCode;
    }

    public BigDecimal getPoint() {
        return point;
    }

    public void setPoint(BigDecimal point) {
        this.point = point;
    }

    public BigDecimal getTotalPoint() {
        return totalPoint;
    }

    public void setTotalPoint(BigDecimal totalPoint) {
        this.totalPoint = totalPoint;
    }

    public Integer getHeartPercent() {
        return heartPercent;
    }

    public void setHeartPercent(Integer heartPercent) {
        this.heartPercent = heartPercent;
    }

    public String getUserSprintStatus() {
        return userSprintStatus;
    }

    public void setUserSprintStatus(String userSprintStatus) {
        this.userSprintStatus = userSprintStatus;
    }

    public boolean isSurvive() {
        return isSurvive;
    }

    public void setSurvive(boolean survive) {
        isSurvive = survive;
    }

    public String getRocketChatName() {
        return rocketChatName;
    }

    public void setRocketChatName(String rocketChatName) {
        this.rocketChatName = rocketChatName;
    }

    public boolean isAnonymous() {
        return isAnonymous;
    }

    public void setAnonymous(boolean anonymous) {
        isAnonymous = anonymous;
    }

    public boolean isFollowUser() {
        return followUser;
    }

    public void setFollowUser(boolean followUser) {
        this.followUser = followUser;
    }

    public String getIntroMessage() {
        return introMessage;
    }

    public void setIntroMessage(String introMessage) {
        this.introMessage = introMessage;
    }

    public Integer getSupportPik() {
        return supportPik;
    }

    public void setSupportPik(Integer supportPik) {
        this.supportPik = supportPik;
    }

    public Channel getUserChannelInfo() {
        return userChannelInfo;
    }

    public void setUserChannelInfo(Channel userChannelInfo) {
        this.userChannelInfo = userChannelInfo;
    }

    public String getPikiToken() {
        return pikiToken;
    }

    public void setPikiToken(String pikiToken) {
        this.pikiToken = pikiToken;
    }

    public int getUserLevel() {
        return userLevel;
    }

    public void setUserLevel(int userLevel) {
        this.userLevel = userLevel;
    }

    public String getCrownBadgeUrl() {
        return crownBadgeUrl;
    }

    public void setCrownBadgeUrl(String crownBadgeUrl) {
        this.crownBadgeUrl = crownBadgeUrl;
    }

    public void setSelf(boolean self) {
        isSelf = self;
    }

    public boolean isSelf() {
        return isSelf;
    }

    public int getFollowerCount() {
        return followerCount;
    }

    public void setFollowerCount(int followerCount) {
        this.followerCount = followerCount;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public int getUploadContentsCount() {
        return uploadContentsCount;
    }

    public void setUploadContentsCount(int uploadContentsCount) {
        this.uploadContentsCount = uploadContentsCount;
    }

    /**
     * Prints a subset of the fields. chatToken appears as *** when set and as null otherwise, and
     * fields such as pikiToken, rocketChatName and userLevel are left out.
     */
    @Override
    public String toString() {
        return "LiveUserInfo{" +
                "userId='" + userId + '\'' +
                ", name='" + name + '\'' +
                ", tel='" + tel + '\'' +
                ", avatar='" + avatar + '\'' +
                ", level=" + level +
                ", inviteCode='" + inviteCode + '\'' +
                ", chatToken='" + (chatToken == null ? null : "***") + '\'' +
                ", email='" + email + '\'' +
                ", heartNumber=" + heartNumber +
                ", usedInviteCode=" + usedInviteCode +
                ", point=" + point +
                ", totalPoint=" + totalPoint +
                ", heartPercent=" + heartPercent +
                ", userSprintStatus='" + userSprintStatus + '\'' +
                ", isSurvive=" + isSurvive +
                '}';
    }

    /**
     * Expands the stored avatar path through LiveKit.getFullImageUrl, leaving null or empty values
     * untouched. The field is rewritten in place and read fresh on each call, so a second call
     * feeds the already expanded value through getFullImageUrl again; call it once, after avatar
     * has been set.
     */
    public void checkPhoto() {
        if (!TextUtils.isEmpty(this.avatar)) {
            this.avatar = LiveKit.getInstance().getFullImageUrl(this.avatar);
        }
    }
}
