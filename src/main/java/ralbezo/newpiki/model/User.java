/*
 * Holds one user's profile, counters, flags and shop links, plus a few checks derived from them.
 * The follower, upload and support counters read null as 0. hasFollower and hasStory test those
 * counts. The level and status strings decide isNormalLevel, isEditorLevel, isCashOutLevel and
 * needEmailVerification. getLastFlagItem builds an otherwise blank instance with lastFlagItem set,
 * checkIntroMessage rewrites introMessage in place, and toString masks password and authToken.
 */
package ralbezo.newpiki.model;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

import ralbezo.newpiki.utils.Const;

public class User implements Serializable, Cloneable {
    /**
     * A fixed serialVersionUID lets Java serialization read instances written before compatible
     * class changes.
     */
    private static final long serialVersionUID = -7247218132153005141L;

    private Integer uid;
    private String name;
    private String password;
    private String email;
    private String phone;
    private String photo;
    private String photoBackground;
    private String sex;
    private String locale;
    private String birthday;
    private String level;
    private String introMessage;
    private String profileUrls;
    private Integer uploadContentsCount;
    private Integer followCount;
    private boolean followUser;
    private Integer followerCount;
    private List<UserSns> userSnsList;
    private String keywords;
    private String badgeUrl;
    private String status;
    private String shopManageUrl;
    private String shopUrl;
    private String shopOrderListUrl;

    private int startPos;
    private int endPos;
    /**
     * pik and point are primitive ints, but their getters and setters use Integer, so setPik(null)
     * or setPoint(null) throws NullPointerException on unboxing, and the getters never return
     * null.
     */
    private int pik;

    /**
     * True only on instances from getLastFlagItem or after setLastFlagItem(true); ordinary
     * instances keep false.
     */
    private boolean lastFlagItem = false;
    /**
     * Boxed, so an unset value can be told apart from false in the field, although
     * getIsConfigurableP reports null as FALSE.
     */
    private Boolean isConfigurableP;

    /**
     * Its setter is named setNew and its getter isNew.
     */
    private boolean isNew;

    private String authToken;

    private boolean isSeriesUploadContents;
    private EditorLevel editorLevelModel;

    private int userLevel;
    private int point;
    private boolean blocked;

    /**
     * Each call returns a fresh User with only lastFlagItem set to true, so every other field is
     * null, 0 or false.
     */
    public static User getLastFlagItem() {
        User user = new User();
        user.setLastFlagItem(true);
        return user;
    }

    /**
     * Rewrites the field in place, turning only &lt; and &gt; back into angle brackets; for
     * example "a &lt;b&gt;" becomes "a <b>". Other entities stay as they are, and null or empty
     * text is left untouched.
     */
    public void checkIntroMessage() {
        if(introMessage != null && introMessage.length() > 0) {
            // The two replacements run independently, so an unpaired &lt; or &gt; is rewritten
            // too.
            introMessage = introMessage.replace("&lt;", "<");
            introMessage = introMessage.replace("&gt;", ">");
        }
    }

    public String getAuthToken() {
        return authToken;
    }

    public String getBadgeUrl() {
        return badgeUrl;
    }

    public String getBirthday() {
        return birthday;
    }

    public EditorLevel getEditorLevelModel() {
        return editorLevelModel;
    }

    public String getEmail() {
        return email;
    }

    public int getEndPos() {
        return endPos;
    }

    public Integer getFollowCount() {
        return followCount;
    }

    public boolean getFollowUser() {
        return followUser;
    }

    public Integer getFollowerCount() {
        // An unset follower count reads as 0, so hasFollower() gives false for it.
        if (followerCount == null) {
            return 0;
        } else {
            return followerCount;
        }
    }

    public String getIntroMessage() {
        return introMessage;
    }

    public Boolean getIsConfigurableP() {
        // Null reads as Boolean.FALSE, so this getter never returns null.
        return isConfigurableP == null ? Boolean.FALSE : isConfigurableP;
    }

    public String getKeywords() {
        return keywords;
    }

    public String getLevel() {
        return level;
    }

    public String getLocale() {
        return locale;
    }

    public String getName() {
        return name;
    }

    public String getPassword() {
        return password;
    }

    public String getPhone() {
        return phone;
    }

    public String getPhoto() {
        return photo;
    }

    public String getPhotoBackground() {
        return photoBackground;
    }

    public Integer getPik() {
        // Boxes the int field; an unset value reads as 0.
        return pik;
    }
    public Integer getPoint() {
        return point;
    }

    public String getProfileUrls() {
        return profileUrls;
    }

    public String getSex() {
        return sex;
    }

    public String getShopManageUrl() {
        return shopManageUrl;
    }

    public String getShopOrderListUrl() {
        return shopOrderListUrl;
    }

    public String getShopUrl() {
        return shopUrl;
    }

    public int getStartPos() {
        return startPos;
    }

    public String getStatus() {
        return status;
    }

    public Integer getSupportCount() {
        // supportCount is declared further down, among the methods; null reads as 0.
        if(supportCount == null) {
            return 0;
        }else {
            return supportCount;
        }
    }

    public Integer getUid() {
        return uid;
    }

    public Integer getUploadContentsCount() {
        if(uploadContentsCount == null) {
            return 0;
        } else {
            return uploadContentsCount;
        }
    }

    public int getUserLevel() {
        return userLevel;
    }

    public List<UserSns> getUserSnsList() {
        return userSnsList;
    }

    public boolean hasBadge() {
        return !TextUtils.isEmpty(badgeUrl);
    }

    public boolean hasFollower() {
        // True only when the follower count, with null taken as 0, is above 0.
        return getFollowerCount() > 0? true: false;
    }

    public boolean hasIntroMessage() {
        // Goes through the getter, so both null and empty intro text count as absent.
        return !TextUtils.isEmpty(getIntroMessage());
    }

    public boolean hasPhotoBackground() {
        return !TextUtils.isEmpty(photoBackground);
    }

    /**
     * Returns the same flag as isSeriesUploadContents.
     */
    public boolean hasSeries() {
        return isSeriesUploadContents;
    }

    public boolean hasStory() {
        // Tests the raw field, so null, 0 or a negative count gives false; for example, a count of
        // 3 gives true.
        if(uploadContentsCount != null && uploadContentsCount > 0) {
            return true;
        }

        return false;
    }

    public boolean isBlocked() {
        return blocked;
    }

    public boolean isCashOutLevel() {
        // True only for a non-empty level that Const.cashoutLevelList contains; a null or empty
        // level returns false before the list is checked.
        if(!TextUtils.isEmpty(level) && Const.cashoutLevelList.contains(level)) {
            return true;
        }

        return false;
    }

    public boolean isEditorLevel() {
        // Defined as the opposite of isNormalLevel, so any level other than exactly "NORMAL"
        // counts, including null or a lowercase "normal".
        return !isNormalLevel();
    }

    public boolean isLastFlagItem() {
        return lastFlagItem;
    }

    public boolean isNew() {
        return isNew;
    }

    public boolean isNormalLevel() {
        // Case-sensitive, with the literal on the left, so a null level gives false instead of
        // throwing.
        if("NORMAL".equals(level)) {
            return true;
        } else {
            return false;
        }
    }

    public boolean isSeriesUploadContents() {
        return isSeriesUploadContents;
    }

    /**
     * As an Integer it stays null until set, and getSupportCount maps that null to 0.
     */
    private Integer supportCount;

    public boolean needEmailVerification() {
        // TextUtils.equals returns false for null against "NAUTH", so only a status of exactly
        // "NAUTH" returns true.
        return TextUtils.equals(status, "NAUTH");
    }

    public void setAuthToken(String authToken) {
        this.authToken = authToken;
    }

    public void setBadgeUrl(String badgeUrl) {
        this.badgeUrl = badgeUrl;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setBlocked(boolean blocked) {
        this.blocked = blocked;
    }

    public void setEditorLevelModel(EditorLevel editorLevelModel) {
        this.editorLevelModel = editorLevelModel;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setEndPos(int endPos) {
        this.endPos = endPos;
    }

    public void setFollowCount(Integer followCount) {
        this.followCount = followCount;
    }

    public void setFollowUser(boolean followUser) {
        this.followUser = followUser;
    }

    public void setFollowerCount(Integer followerCount) {
        this.followerCount = followerCount;
    }

    public void setIntroMessage(String introMessage) {
        this.introMessage = introMessage;
    }

    public void setIsConfigurableP(Boolean isConfigurableP) {
        this.isConfigurableP = isConfigurableP;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    public void setLastFlagItem(boolean lastFlagItem) {
        this.lastFlagItem = lastFlagItem;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNew(boolean aNew) {
        isNew = aNew;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public void setPhotoBackground(String photoBackground) {
        this.photoBackground = photoBackground;
    }

    public void setPik(Integer pik) {
        this.pik = pik;
    }
    public void setPoint(Integer point) {
        this.point = point;
    }

    public void setProfileUrls(String profileUrls) {
        this.profileUrls = profileUrls;
    }

    public void setSeriesUploadContents(boolean seriesUploadContents) {
        isSeriesUploadContents = seriesUploadContents;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setShopManageUrl(String shopManageUrl) {
        this.shopManageUrl = shopManageUrl;
    }

    public void setShopOrderListUrl(String shopOrderListUrl) {
        this.shopOrderListUrl = shopOrderListUrl;
    }

    public void setShopUrl(String shopUrl) {
        this.shopUrl = shopUrl;
    }

    public void setStartPos(int startPos) {
        this.startPos = startPos;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setSupportCount(Integer supportCount) {
        this.supportCount = supportCount;
    }

    public void setUid(Integer uid) {
        this.uid = uid;
    }

    public void setUploadContentsCount(Integer uploadContentsCount) {
        this.uploadContentsCount = uploadContentsCount;
    }

    public void setUserLevel(int userLevel) {
        this.userLevel = userLevel;
    }

    public void setUserSnsList(List<UserSns> userSnsList) {
        this.userSnsList = userSnsList;
    }

    @Override
    public String toString() {
        // When set, password and authToken print as ***, and when unset they print as 'null'. The
        // output leaves out phone, keywords, the shop links, the positions, pik, point,
        // supportCount, the levels and blocked.
        return "User{" +
                "uid=" + uid +
                ", name='" + name + '\'' +
                ", password='" + (password == null ? null : "***") + '\'' +
                ", email='" + email + '\'' +
                ", photo='" + photo + '\'' +
                ", sex='" + sex + '\'' +
                ", locale='" + locale + '\'' +
                ", birthday='" + birthday + '\'' +
                ", level='" + level + '\'' +
                ", introMessage='" + introMessage + '\'' +
                ", uploadContentsCount=" + uploadContentsCount +
                ", followCount=" + followCount +
                ", followUser=" + followUser +
                ", followerCount=" + followerCount +
                ", userSnsList=" + userSnsList +
                ", badgeUrl='" + badgeUrl + '\'' +
                ", isConfigurableP=" + isConfigurableP +
                ", authToken='" + (authToken == null ? null : "***") + '\'' +
                ", status='" + status + '\'' +
                ", isSeriesUploadContents=" + isSeriesUploadContents +
                ", lastFlagItem=" + lastFlagItem +
                ", isNew=" + isNew +
                '}';
    }
}
