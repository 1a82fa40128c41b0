/*
 * Carries one level record for an editor or user: badge and crown image URLs, coin and share
 * amounts as BigDecimal with matching preformatted strings, pik counts, follower counts, rank and
 * a minimum support value. Two fields hold further EditorLevel objects, so one object can carry a
 * user's level and an editor's level together. It feeds a multi-item list adapter through
 * getItemType and can be written with Java serialization.
 */
package ralbezo.newpiki.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;
import java.math.BigDecimal;

public class EditorLevel implements MultiItemEntity, Serializable {
    /**
     * Fixed stream version for Java serialization; changing it makes EditorLevel objects
     * serialized earlier fail to deserialize.
     */
    private static final long serialVersionUID = 709665488126514302L;

    private String badgeUrl;    // 레벨아이콘 URL
    private BigDecimal coin;    // 코인
    /**
     * Text form of the coin amount, kept beside the BigDecimal; the two are set separately and
     * nothing here keeps them in step.
     */
    private String coinStr;
    private int coinPrice;
    private int editorLevel;    // 회원 등급 
    private int userPik;
    private int pik;
    private Integer editorUid;      // 편집자 ID
    private int nextLevelPik;   // 다음 등급 pik
    private int nextLevelFollower;
    private int supportPik;     // 후원 pik 합계
    private String photo;
    private String name;
    private String crownBadgeUrl;    // 왕관 배지 URL
    private int followerCount;
    private int type;
    private int rank;
    /**
     * Nullable like coin; getShare turns null into zero and getShareStr turns a null text form
     * into an empty string.
     */
    private BigDecimal share;
    private String shareStr;
    private int minSupportPik;

    /**
     * Nested levels of the same type; either may be null, and since EditorLevel is Serializable
     * they are written along with the outer object.
     */
    private EditorLevel userLevelModel;
    private EditorLevel editorLevelModel;
    
    public String getBadgeUrl() {
        return badgeUrl;
    }

    /**
     * Returns zero instead of null so callers can compare or add without a null check, e.g.
     * getCoin().add(x) works on an unset coin; the field itself stays null.
     */
    public BigDecimal getCoin() {
        if (coin ==null) {
            return BigDecimal.valueOf(0);
        }
        return coin;
    }

    public int getCoinPrice() {
        return coinPrice;
    }

    /**
     * A null text form becomes an empty string, so the result can be concatenated or measured
     * without a null check.
     */
    public String getCoinStr() {
        return coinStr ==null ? "" : coinStr;
    }

    public String getCrownBadgeUrl() {
        return crownBadgeUrl;
    }

    public int getEditorLevel() {
        return editorLevel;
    }

    public EditorLevel getEditorLevelModel() {
        return editorLevelModel;
    }

    public Integer getEditorUid() {
        return editorUid;
    }

    public int getFollowerCount() {
        return followerCount;
    }

    /**
     * Required by MultiItemEntity; the multi-item adapter uses this value to choose a view type,
     * and it reads the same field as getType, so setType changes both.
     */
    @Override
    public int getItemType() {
        return type;
    }

    public int getMinSupportPik() {
        return minSupportPik;
    }

    public String getName() {
        return name;
    }

    public int getNextLevelFollower() {
        return nextLevelFollower;
    }

    public int getNextLevelPik() {
        return nextLevelPik;
    }

    public String getPhoto() {
        return photo;
    }

    public int getPik() {
        return pik;
    }

    public int getRank() {
        return rank;
    }

    public BigDecimal getShare() {
        if (share ==null) {
            return BigDecimal.valueOf(0);
        }
        return share;
    }

    public String getShareStr() {
        return shareStr ==null ? "" : shareStr;
    }

    public int getSupportPik() {
        return supportPik;
    }

    public int getType() {
        return type;
    }

    public EditorLevel getUserLevelModel() {
        return userLevelModel;
    }

    public int getUserPik() {
        return userPik;
    }

    public void setBadgeUrl(String badgeUrl) {
        this.badgeUrl = badgeUrl;
    }

    public void setCoin(BigDecimal coin) {
        this.coin = coin;
    }

    public void setCoinPrice(int coinPrice) {
        this.coinPrice = coinPrice;
    }

    public void setCoinStr(String coinStr) {
        this.coinStr = coinStr;
    }

    public void setCrownBadgeUrl(String crownBadgeUrl) {
        this.crownBadgeUrl = crownBadgeUrl;
    }

    public void setEditorLevel(int editorLevel) {
        this.editorLevel = editorLevel;
    }

    public void setEditorLevelModel(EditorLevel editorLevelModel) {
        this.editorLevelModel = editorLevelModel;
    }

    public void setEditorUid(Integer editorUid) {
        this.editorUid = editorUid;
    }


    public void setMinSupportPik(int minSupportPik) {
        this.minSupportPik = minSupportPik;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNextLevelPik(int nextLevelPik) {
        this.nextLevelPik = nextLevelPik;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public void setPik(int pik) {
        this.pik = pik;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public void setShare(BigDecimal share) {
        this.share = share;
    }

    public void setShareStr(String shareStr) {
        this.shareStr = shareStr;
    }

    public void setSupportPik(int supportPik) {
        this.supportPik = supportPik;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUserLevelModel(EditorLevel userLevelModel) {
        this.userLevelModel = userLevelModel;
    }

    public void setUserPik(int userPik) {
        this.userPik = userPik;
    }

    /**
     * Prints the raw coin and share fields, so unset values show as null rather than the zero the
     * getters return; badgeUrl, coinStr, crownBadgeUrl, followerCount, nextLevelFollower, shareStr
     * and minSupportPik are left out, and nested models print through their own toString.
     */
    @Override
    public String toString() {
        return "EditorLevel{" +
                "name='" + name + '\'' +
                ", photo='" + photo + '\'' +
                ", editorLevel=" + editorLevel +
                ", coin=" + coin +
                ", coinPrice=" + coinPrice +
                ", userPik=" + userPik +
                ", pik=" + pik +
                ", editorUid=" + editorUid +
                ", nextLevelPik=" + nextLevelPik +
                ", supportPik=" + supportPik +
                ", type=" + type +
                ", rank=" + rank +
                ", share=" + share +
                ", userLevelModel=" + userLevelModel +
                ", editorLevelModel=" + editorLevelModel +
                '}';
    }
}
