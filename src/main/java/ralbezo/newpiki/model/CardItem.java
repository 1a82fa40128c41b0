/*
 * Holds one item tagged on a card as a serializable bean: identity, type strings, image URL,
 * names, description, prices, link and two float marker axes. It has only getters and setters,
 * with no checks or derived values. Both prices are strings, so this class does no arithmetic or
 * formatting on them, and a missing discount is simply null.
 */
package ralbezo.newpiki.model;

import java.io.Serializable;

/**
 * A product tagged on a shopping card; the axes place its marker, in percent of the image.
 */
public class CardItem implements Serializable {
    /**
     * Boxed, so the id can be null, while the two float axes default to 0 when never set.
     */
    private Integer cardItemId;
    private String itemType;
    private String imageType;
    private String imageUrl;
    private String itemName;
    private String shopName;
    private String description;
    /**
     * Kept as text; any comparison between price and discountPrice means parsing them first.
     */
    private String price;
    private String discountPrice;
    private String link;
    /**
     * Floats, so fractional positions such as 33.5 are kept as given.
     */
    private float axisHorizontal;
    private float axisVertical;

    public Integer getCardItemId() {
        return cardItemId;
    }

    public void setCardItemId(Integer cardItemId) {
        this.cardItemId = cardItemId;
    }

    public String getItemType() {
        return itemType;
    }

    public void setItemType(String itemType) {
        this.itemType = itemType;
    }

    public String getImageType() {
        return imageType;
    }

    public void setImageType(String imageType) {
        this.imageType = imageType;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getDiscountPrice() {
        return discountPrice;
    }

    public void setDiscountPrice(String discountPrice) {
        this.discountPrice = discountPrice;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public float getAxisHorizontal() {
        return axisHorizontal;
    }

    public void setAxisHorizontal(float axisHorizontal) {
        this.axisHorizontal = axisHorizontal;
    }

    public float getAxisVertical() {
        return axisVertical;
    }

    public void setAxisVertical(float axisVertical) {
        this.axisVertical = axisVertical;
    }
}
