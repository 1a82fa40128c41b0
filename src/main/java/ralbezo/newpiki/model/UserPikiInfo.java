/*
 * Carries three String fields and three Integer counters for one user through paired getters and
 * setters. Each setter overwrites its own field directly, with no validation and no link between
 * fields.
 */
package ralbezo.newpiki.model;

public class UserPikiInfo {
    private String myCoupon;
    private String myShoppingCart;
    private String myStore;
    /**
     * Like the strings above, these Integer counters stay null until they are set. Code that adds
     * or compares them must check for null first rather than assume zero.
     */
    private Integer pik;
    private Integer point;
    private Integer savedContentsCount;

    public String getMyCoupon() {
        return this.myCoupon;
    }

    public String getMyShoppingCart() {
        return this.myShoppingCart;
    }

    public String getMyStore() {
        return this.myStore;
    }

    public Integer getPik() {
        return this.pik;
    }

    public Integer getPoint() {
        return this.point;
    }

    public Integer getSavedContentsCount() {
        return this.savedContentsCount;
    }

    public void setMyCoupon(String myCoupon) {
        this.myCoupon = myCoupon;
    }

    public void setMyShoppingCart(String myShoppingCart) {
        this.myShoppingCart = myShoppingCart;
    }

    public void setMyStore(String myStore) {
        this.myStore = myStore;
    }

    public void setPik(Integer pik) {
        this.pik = pik;
    }

    public void setPoint(Integer point) {
        this.point = point;
    }

    public void setSavedContentsCount(Integer savedContentsCount) {
        this.savedContentsCount = savedContentsCount;
    }
}
