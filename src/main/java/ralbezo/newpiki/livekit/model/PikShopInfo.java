/*
 * Groups the shop's product list with a list of SupportRole display entries. Both lists are stored
 * by reference exactly as given and may be null.
 */
package ralbezo.newpiki.livekit.model;

import java.util.List;

public class PikShopInfo {
    private List<PikProduct> product;

    private List<SupportRole> display;

    public List<SupportRole> getDisplay() {
        return display;
    }

    public List<PikProduct> getProduct() {
        return product;
    }

    public void setDisplay(List<SupportRole> display) {
        this.display = display;
    }

    public void setProduct(List<PikProduct> product) {
        this.product = product;
    }


    /**
     * Prints both lists through their own toString; a list that was never set prints as null.
     */
    @Override
    public String toString() {
        return "PikShopInfo{" +
                "product=" + product +
                ", display=" + display +
                '}';
    }
}
