/*
 * Holds one purchasable Pik offering as a mutable bean: an amount of Pik, its price and a
 * description. All three are boxed or reference types, so any of them can be null. It is
 * Serializable, so instances can travel wherever Java serialization is used, and toString prints
 * every field for logging.
 */
package ralbezo.newpiki.model;

import java.io.Serializable;

public class PikDetails implements Serializable {
	private static final long serialVersionUID = -607643111009602108L;
	private Integer pikAmount;
    private Integer price;
    private String description;

    /**
     * The no-arg constructor leaves all three fields null until the setters fill them.
     */
    public PikDetails() {
    }

    public PikDetails( final Integer pikAmount, final Integer price, final String description ) {
        this.pikAmount = pikAmount;
        this.price = price;
        this.description = description;
    }

    public String getDescription() {
        return this.description;
    }

    public Integer getPikAmount() {
        return this.pikAmount;
    }

    public Integer getPrice() {
        return this.price;
    }

    public void setDescription( final String description ) {
        this.description = description;
    }

    public void setPikAmount( final Integer pikAmount ) {
        this.pikAmount = pikAmount;
    }

    public void setPrice( final Integer price ) {
        this.price = price;
    }

    @Override
    public String toString() {
        return "PikDetails{"
                + "pikAmount=" + this.pikAmount
                + ", price=" + this.price
                + ", description='" + this.description + '\''
                + '}';
    }
}
