/*
 * Holds a user's remaining pik count and a pik shop URL, both set through setters after the
 * no-argument constructor; remainPik starts at 0 and pikShopUrl at null.
 */
package ralbezo.newpiki.livekit.model;

public class UserPik {

    private String pikShopUrl; // 픽샵 URL정보
    private int remainPik;

    public UserPik() {
        super();
    }

    public String getPikShopUrl() {
        return pikShopUrl;
    }

    public int getRemainPik() {
        return remainPik;
    }

    public void setPikShopUrl(String pikShopUrl) {
        this.pikShopUrl = pikShopUrl;
    }

    public void setRemainPik(int remainPik) {
        this.remainPik = remainPik;
    }

    @Override
    public String toString() {
        return "UserPik{" +
                "remainPik=" + remainPik +
                ", pikShopUrl='" + pikShopUrl + '\'' +
                '}';
    }
}
