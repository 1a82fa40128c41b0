/*
 * Describes an upcoming or repeated live broadcast: channel and owner ids, title, description,
 * images, viewer messages, status and display options. Every numeric and flag field is a wrapper
 * type, so anything not supplied stays null rather than 0 or false, and unboxing it, as in int s =
 * getStatus(), throws NullPointerException. The class is Serializable, so any field added must
 * also be of a Serializable type.
 */
package ralbezo.newpiki.model;

import java.io.Serializable;

public class FutureLiveInfo implements Serializable {
    private String backgroundImage;
    private Integer boUserId;
    private Integer channelId;
    /**
     * Kept as text; nothing here parses it, so its format is whatever the source sends.
     */
    private String createDate;
    private String description;
    /**
     * An Integer switch rather than a Boolean, unlike useSpecialThumbnail; null when not supplied.
     */
    private Integer heartOnOff;
    private Integer landscapeView; // 가로모드 사용여부
    /**
     * liveType, sprintType and visibility are plain strings with no enum or check limiting their
     * values in this class.
     */
    private String liveType;
    private Integer lowSpeed; // 저화질모드 사용여부
    /**
     * Long, so it holds values past the int range; null when not supplied.
     */
    private Long nextUpTime; // 다음 방송일(다시 방송)
    private String notificationMsg;
    /**
     * Boxed count; check for null before arithmetic, since readySeconds + 1 on a null field
     * throws.
     */
    private Integer readySeconds;
    private Integer sprintId;
    private String sprintType;
    private Integer status;
    private String thumbnail;
    private String title;
    /**
     * Three-state flag: true, false or null; test it with
     * Boolean.TRUE.equals(getUseSpecialThumbnail()) so a null reads as false instead of throwing
     * on unboxing.
     */
    private Boolean useSpecialThumbnail;
    private String visibility;
    private String welcomeMsg;


    public String getBackgroundImage() {
        return backgroundImage;
    }

    public Integer getBoUserId() {
        return boUserId;
    }

    public Integer getChannelId() {
        return channelId;
    }

    public String getCreateDate() {
        return createDate;
    }

    public String getDescription() {
        return description;
    }

    public Integer getHeartOnOff() {
        return heartOnOff;
    }

    public Integer getLandscapeView() {
        return landscapeView;
    }

    public String getLiveType() {
        return liveType;
    }

    public Integer getLowSpeed() {
        return lowSpeed;
    }

    /**
     * Returns the raw field, possibly null, with no default applied, unlike the zero defaults in
     * EditorLevel.
     */
    public Long getNextUpTime() {
        return nextUpTime;
    }

    public String getNotificationMsg() {
        return notificationMsg;
    }

    public Integer getReadySeconds() {
        return readySeconds;
    }

    public Integer getSprintId() {
        return sprintId;
    }

    public String getSprintType() {
        return sprintType;
    }

    public Integer getStatus() {
        return status;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getTitle() {
        return title;
    }

    public Boolean getUseSpecialThumbnail() {
        return useSpecialThumbnail;
    }

    public String getVisibility() {
        return visibility;
    }

    public String getWelcomeMsg() {
        return welcomeMsg;
    }

    public void setBackgroundImage(String backgroundImage) {
        this.backgroundImage = backgroundImage;
    }

    public void setBoUserId(Integer boUserId) {
        this.boUserId = boUserId;
    }

    public void setChannelId(Integer channelId) {
        this.channelId = channelId;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setHeartOnOff(Integer heartOnOff) {
        this.heartOnOff = heartOnOff;
    }

    public void setLandscapeView(Integer landscapeView) {
        this.landscapeView = landscapeView;
    }

    public void setLiveType(String liveType) {
        this.liveType = liveType;
    }

    public void setLowSpeed(Integer lowSpeed) {
        this.lowSpeed = lowSpeed;
    }

    public void setNextUpTime(Long nextUpTime) {
        this.nextUpTime = nextUpTime;
    }

    public void setNotificationMsg(String notificationMsg) {
        this.notificationMsg = notificationMsg;
    }

    public void setReadySeconds(Integer readySeconds) {
        this.readySeconds = readySeconds;
    }

    public void setSprintId(Integer sprintId) {
        this.sprintId = sprintId;
    }

    public void setSprintType(String sprintType) {
        this.sprintType = sprintType;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUseSpecialThumbnail(Boolean useSpecialThumbnail) {
        this.useSpecialThumbnail = useSpecialThumbnail;
    }

    public void setVisibility(String visibility) {
        this.visibility = visibility;
    }

    public void setWelcomeMsg(String welcomeMsg) {
        this.welcomeMsg = welcomeMsg;
    }
}
