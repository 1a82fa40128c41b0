/*
 * Holds one ranked entry: ids, display text and images, and amounts kept both as BigDecimal and as
 * separate text. The coin and share getters, and their text getters, replace null with zero or an
 * empty string, so display code can use them without null checks; every other getter returns the
 * raw field. getShortTime derives a short local date from the cdate string through
 * DateUtils.utc2Local and falls back to the raw string when the conversion result is too short.
 */
package ralbezo.newpiki.model;

import android.text.TextUtils;

import java.io.Serializable;
import java.math.BigDecimal;

import ralbezo.newpiki.utils.DateUtils;

public class Support implements Serializable{

    /** rank */
    private int rank;

    /** user sequence */
    private Integer uid;

    /** editor user sequence */
    private Integer editorUid;

    /** user name */
    private String name;

    /** user photo url */
    private String photo;

    private String badgeUrl;

    /** support coin */
    private BigDecimal coin;

    /**
     * Text form kept separately from coin; nothing here keeps the two in step, so setting one does
     * not update the other. The same holds for shareStr and share.
     */
    private String coinStr;

    /** support share */
    private BigDecimal share;

    private String shareStr;

    private String introMessage;

    private Integer pik;

    private Integer levelSupportPik;

    private String description;

    private String subDescription;

    private String crownBadgeUrl;

    private String cdate;

    private int userLevel;

    /**
     * Unlike coin and share, its getter returns the field as stored, so it can be null.
     */
    private BigDecimal editorSupportCoinSum;

    public String getBadgeUrl() {
        return badgeUrl;
    }

    public String getCdate() {
        return cdate;
    }

    public BigDecimal getCoin() {
        // Null becomes BigDecimal zero, so a call like getCoin().add(x) works on an unset value.
        return coin == null ? BigDecimal.valueOf(0) : coin;
    }

    public String getCoinStr() {
        // Null becomes the empty string here, whereas SupportSuccess.getCoinStr gives "0.00".
        return coinStr == null ? "" : coinStr;
    }

    public String getCrownBadgeUrl() {
        return crownBadgeUrl;
    }

    public String getDescription() {
        return description;
    }

    public BigDecimal getEditorSupportCoinSum() {
        return editorSupportCoinSum;
    }

    public Integer getEditorUid() {
        return editorUid;
    }

    public String getIntroMessage() {
        return introMessage;
    }

    public Integer getLevelSupportPik() {
        return levelSupportPik;
    }

    public String getName() {
        return name;
    }

    public String getPhoto() {
        return photo;
    }

    public Integer getPik() {
        return pik;
    }

    public int getRank() {
        return rank;
    }

    public BigDecimal getShare() {
        return share == null ? BigDecimal.valueOf(0) : share;
    }

    public String getShareStr() {
        return shareStr == null ? "" : shareStr;
    }

    public String getShortTime() {
        // A null or empty cdate returns an empty string without calling DateUtils.
        if(TextUtils.isEmpty(cdate)) {
            return "";
        }

        // The format of the converted text is decided by DateUtils.utc2Local.
        String utc = DateUtils.utc2Local(cdate);
        // Keeps the first ten characters when the converted text has at least ten; for example, a
        // 19-character result "abcdefghijklmnopqrs" becomes "abcdefghij".
        if(!TextUtils.isEmpty(utc) && utc.length() >= 10) {
            return utc.substring(0, 10);
        }
        // Reached when the conversion gives empty text or fewer than ten characters; the
        // unconverted cdate is returned unchanged.
        return cdate;
    }

    public String getSubDescription() {
        return subDescription;
    }

    public Integer getUid() {
        return uid;
    }

    public int getUserLevel() {
        return userLevel;
    }

    public void setBadgeUrl(String badgeUrl) {
        this.badgeUrl = badgeUrl;
    }

    public void setCdate(String cdate) {
        this.cdate = cdate;
    }

    public void setCoin(BigDecimal coin) {
        this.coin = coin;
    }

    public void setCoinStr(String coinStr) {
        this.coinStr = coinStr;
    }

    public void setCrownBadgeUrl(String crownBadgeUrl) {
        this.crownBadgeUrl = crownBadgeUrl;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setEditorSupportCoinSum(BigDecimal editorSupportCoinSum) {
        this.editorSupportCoinSum = editorSupportCoinSum;
    }

    public void setEditorUid(Integer editorUid) {
        this.editorUid = editorUid;
    }

    public void setIntroMessage(String introMessage) {
        this.introMessage = introMessage;
    }

    public void setLevelSupportPik(Integer levelSupportPik) {
        this.levelSupportPik = levelSupportPik;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public void setPik(Integer pik) {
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

    public void setSubDescription(String subDescription) {
        this.subDescription = subDescription;
    }

    public void setUid(Integer uid) {
        this.uid = uid;
    }

    public void setUserLevel(int userLevel) {
        this.userLevel = userLevel;
    }

    @Override
    public String toString() {
        // Leaves out coinStr, shareStr, the badges, cdate, the levels and the sum. coin and share
        // print the raw fields, so an unset value shows as null rather than the zero the getters
        // return.
        return "Support{" +
                "rank=" + rank +
                ", uid=" + uid +
                ", editorUid=" + editorUid +
                ", name='" + name + '\'' +
                ", photo='" + photo + '\'' +
                ", badgeUrl='" + badgeUrl + '\'' +
                ", coin=" + coin +
                ", share=" + share +
                ", introMessage='" + introMessage + '\'' +
                ", pik=" + pik +
                ", description='" + description + '\'' +
                '}';
    }
}
