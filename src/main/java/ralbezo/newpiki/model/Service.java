/*
 * Holds a flat set of values, mostly strings, boxed integers and flags, each read and written
 * through its own getter and setter with no checks or conversion. No field is computed from
 * another, and no call order is needed. A fresh object has null in every reference field except
 * slangVersion, which starts at 0, and false or 0 in the primitive fields. toString gathers most
 * fields into one line for logging.
 */
package ralbezo.newpiki.model;

import java.util.List;

public class Service {

    private String profile;
    private String version;
    private String status;
    private String statusMessage;
    private String moved;
    private String appId;
    private String appVersion;
    /**
     * Boxed, so it stays null until set, and unboxing getUuid() into an int while it is unset
     * throws NullPointerException.
     */
    private Integer uuid;
    private String recommend;
    /**
     * The primitive flags default to false when never set, so getters cannot tell an absent value
     * from an explicit false.
     */
    private boolean imageFullUrl;
    private boolean userPhotoFullUrl;
    private boolean forceUpdate;
    private String baseSnsCardUrl;
    /**
     * Starts at 0 instead of null, so getSlangVersion() on a fresh object can be compared as a
     * number; setSlangVersion(null) still stores null over it.
     */
    private Integer slangVersion = 0;
    private String slangLink;
    /**
     * Lists are stored by reference, with no copy on set or get, so a caller that changes a
     * returned list changes this object's state.
     */
    private List<SeasonalItem> seasonalList;
    private Integer autoCompleteInterval;
    private List<MainCategory> mainCategoryList; // 메인 탭 카테고리 리스트, null 가능
    private String newVersionNoticeMessage;
    /**
     * The retry interval and count are kept as text, so any caller that needs numbers must parse
     * them and handle null or non-numeric values itself.
     */
    private String chatRetryInterval;
    private String chatRetryCount;
    private String chatRetryMessage;
    /**
     * Primitive, so an unset value reads as 0.
     */
    private int defaultMenu;
    private boolean displayNaverLogin;
    private boolean displayPikShop;
    private AdConfig adConfig;

    public AdConfig getAdConfig() {
        return adConfig;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppVersion() {
        return appVersion;
    }

    /**
     * Can return null when never set, unlike getSlangVersion, which starts from 0.
     */
    public Integer getAutoCompleteInterval() {
        return autoCompleteInterval;
    }

    public String getBaseSnsCardUrl() {
        return baseSnsCardUrl;
    }

    public String getChatRetryCount() {
        return chatRetryCount;
    }

    public String getChatRetryInterval() {
        return chatRetryInterval;
    }

    public String getChatRetryMessage() {
        return chatRetryMessage;
    }

    public int getDefaultMenu() {
        return defaultMenu;
    }

    /**
     * A boolean getter named with get rather than is, unlike the four other flag getters in this
     * class.
     */
    public boolean getForceUpdate() {
        return forceUpdate;
    }

    public List<MainCategory> getMainCategoryList() {
        return mainCategoryList;
    }

    public String getMoved() {
        return moved;
    }

    public String getNewVersionNoticeMessage() {
        return newVersionNoticeMessage;
    }

    public String getProfile() {
        return profile;
    }

    public String getRecommend() {
        return recommend;
    }

    public List<SeasonalItem> getSeasonalList() {
        return seasonalList;
    }

    public String getSlangLink() {
        return slangLink;
    }

    /**
     * Returns null only after an explicit setSlangVersion(null), since the field is initialised to
     * 0.
     */
    public Integer getSlangVersion() {
        return slangVersion;
    }

    public String getStatus() {
        return status;
    }

    public String getStatusMessage() {
        return statusMessage;
    }

    public Integer getUuid() {
        return uuid;
    }

    public String getVersion() {
        return version;
    }

    public boolean isDisplayNaverLogin() {
        return displayNaverLogin;
    }

    public boolean isDisplayPikShop() {
        return displayPikShop;
    }

    public boolean isImageFullUrl() {
        return imageFullUrl;
    }

    public boolean isUserPhotoFullUrl() {
        return userPhotoFullUrl;
    }

    public void setAdConfig(AdConfig adConfig) {
        this.adConfig = adConfig;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setAutoCompleteInterval(Integer autoCompleteInterval) {
        this.autoCompleteInterval = autoCompleteInterval;
    }

    public void setBaseSnsCardUrl(String baseSnsCardUrl) {
        this.baseSnsCardUrl = baseSnsCardUrl;
    }

    public void setChatRetryCount(String chatRetryCount) {
        this.chatRetryCount = chatRetryCount;
    }

    public void setChatRetryInterval(String chatRetryInterval) {
        this.chatRetryInterval = chatRetryInterval;
    }

    public void setChatRetryMessage(String chatRetryMessage) {
        this.chatRetryMessage = chatRetryMessage;
    }

    public void setDefaultMenu(int defaultMenu) {
        this.defaultMenu = defaultMenu;
    }

    public void setDisplayPikShop(boolean displayPikShop) {
        this.displayPikShop = displayPikShop;
    }

    public void setForceUpdate(boolean forceUpdate) {
        this.forceUpdate = forceUpdate;
    }

    public void setImageFullUrl(boolean imageFullUrl) {
        this.imageFullUrl = imageFullUrl;
    }

    public void setMainCategoryList(List<MainCategory> mainCategoryList) {
        this.mainCategoryList = mainCategoryList;
    }

    public void setMoved(String moved) {
        this.moved = moved;
    }

    public void setNewVersionNoticeMessage(String newVersionNoticeMessage) {
        this.newVersionNoticeMessage = newVersionNoticeMessage;
    }

    public void setProfile(String profile) {
        this.profile = profile;
    }

    public void setRecommend(String recommend) {
        this.recommend = recommend;
    }

    public void setSeasonalList(List<SeasonalItem> seasonalList) {
        this.seasonalList = seasonalList;
    }

    public void setSlangLink(String slangLink) {
        this.slangLink = slangLink;
    }

    /**
     * Accepts null and replaces the 0 default.
     */
    public void setSlangVersion(Integer slangVersion) {
        this.slangVersion = slangVersion;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setStatusMessage(String statusMessage) {
        this.statusMessage = statusMessage;
    }

    public void setUserPhotoFullUrl(boolean userPhotoFullUrl) {
        this.userPhotoFullUrl = userPhotoFullUrl;
    }

    public void setUuid(Integer uuid) {
        this.uuid = uuid;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    @Override
    public String toString() {
        // String fields are wrapped in quotes even when null, so an unset profile prints as
        // profile='null'. Lists and adConfig print through their own toString. defaultMenu and the
        // two display flags are not included.
        return "Service{" +
                "profile='" + profile + '\'' +
                ", version='" + version + '\'' +
                ", status='" + status + '\'' +
                ", statusMessage='" + statusMessage + '\'' +
                ", moved='" + moved + '\'' +
                ", appId='" + appId + '\'' +
                ", appVersion='" + appVersion + '\'' +
                ", uuid=" + uuid +
                ", recommend='" + recommend + '\'' +
                ", imageFullUrl=" + imageFullUrl +
                ", userPhotoFullUrl=" + userPhotoFullUrl +
                ", forceUpdate=" + forceUpdate +
                ", baseSnsCardUrl='" + baseSnsCardUrl + '\'' +
                ", slangVersion=" + slangVersion +
                ", slangLink='" + slangLink + '\'' +
                ", seasonalList=" + seasonalList +
                ", autoCompleteInterval=" + autoCompleteInterval +
                ", mainCategoryList=" + mainCategoryList +
                ", newVersionNoticeMessage='" + newVersionNoticeMessage + '\'' +
                ", chatRetryInterval='" + chatRetryInterval + '\'' +
                ", chatRetryCount='" + chatRetryCount + '\'' +
                ", chatRetryMessage='" + chatRetryMessage + '\'' +
                ", adConfig=" + adConfig +
                '}';
    }
}
