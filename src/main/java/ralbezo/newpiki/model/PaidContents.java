/*
 * Serializable price record for a contents id: a paid type string, pik and point amounts, a shop
 * URL and extra info.
 */
package ralbezo.newpiki.model;

import java.io.Serializable;

public class PaidContents implements Serializable {
    /**
     * ContentsPaidType lists the same three names as the String constants below; paidType holds a
     * String, so compare it against the constants or an enum name().
     */
    public enum ContentsPaidType {
        PIK, POINT, ALL
    }

    public static final String ALL = "ALL";
    public static final String PIK = "PIK";
    public static final String POINT = "POINT";

    private static final long serialVersionUID = 7253949047408705644L;
    private Integer contentsId;
    private String paidType;
    private Integer pik;
    private PikPointExtraInfo pikPointExtraInfo;
    private Integer point;
    private String shopUrl;

    public Integer getContentsId() {
        return contentsId;
    }

    public String getPaidType() {
        return paidType;
    }

    /**
     * Returns 0 for a null amount so callers can unbox it; getPoint follows the same rule, while
     * toString prints the raw null.
     */
    public Integer getPik() {
        return pik == null ? 0 : pik;
    }

    public PikPointExtraInfo getPikPointExtraInfo() {
        return pikPointExtraInfo;
    }

    public Integer getPoint() {
        return point == null ? 0 : point;
    }

    public String getShopUrl() {
        return shopUrl;
    }

    public void setContentsId(Integer contentsId) {
        this.contentsId = contentsId;
    }

    public void setPaidType(String paidType) {
        this.paidType = paidType;
    }

    public void setPik(Integer pik) {
        this.pik = pik;
    }

    public void setPikPointExtraInfo(PikPointExtraInfo pikPointExtraInfo) {
        this.pikPointExtraInfo = pikPointExtraInfo;
    }

    public void setPoint(Integer point) {
        this.point = point;
    }

    public void setShopUrl(String shopUrl) {
        this.shopUrl = shopUrl;
    }

    public String toString() {
        return "PaidContent{contentsId=" + this.contentsId + ", paidType='" + this.paidType + '\'' + ", pik=" + this.pik + ", point=" + this.point + ", shopUrl='" + this.shopUrl + '\'' + ", pikPointExtraInfo=" + this.pikPointExtraInfo + '}';
    }
}
