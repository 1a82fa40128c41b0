/*
 * Product entry with an id, a name, a pik amount and a URL; PikShopInfo holds a list of these, and
 * toString prints all four fields.
 */
package ralbezo.newpiki.livekit.model;

public class PikProduct {

    private int productId;

    private String productName;

    /**
     * Pik amount as an int; it defaults to 0 when never set, which cannot be told apart from a
     * product worth zero.
     */
    private int productPik;

    private String productUrl;

    public int getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    public int getProductPik() {
        return productPik;
    }

    public String getProductUrl() {
        return productUrl;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setProductPik(int productPik) {
        this.productPik = productPik;
    }

    public void setProductUrl(String productUrl) {
        this.productUrl = productUrl;
    }

    @Override
    public String toString() {
        return "PikProduct{" +
                "productId=" + productId +
                ", productName='" + productName + '\'' +
                ", productPik=" + productPik +
                ", productUrl='" + productUrl + '\'' +
                '}';
    }
}
