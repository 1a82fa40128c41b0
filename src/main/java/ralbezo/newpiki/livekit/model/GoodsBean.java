package ralbezo.newpiki.livekit.model;

import java.io.Serializable;

/**
 * A product shown with a live or in the shop lists: its name, image, seller, badge, current price,
 * previous (struck-through) price and the shop page it opens.
 */
public class GoodsBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long goodsId;
    private String name;
    private String imageUrl;
    private String sellerName;
    private String badge;
    /**
     * Current price.
     */
    private Double price;
    /**
     * Previous price, shown struck through; null or 0 when there is none.
     */
    private Double dprice;
    private String goodsShopUrl;

    public Long getGoodsId() {
        return goodsId;
    }

    public String getName() {
        return name;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getSellerName() {
        return sellerName;
    }

    public String getBadge() {
        return badge;
    }

    public Double getPrice() {
        return price;
    }

    public Double getDprice() {
        return dprice;
    }

    public String getGoodsShopUrl() {
        return goodsShopUrl;
    }

    public void setGoodsId(Long goodsId) {
        this.goodsId = goodsId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setSellerName(String sellerName) {
        this.sellerName = sellerName;
    }

    public void setBadge(String badge) {
        this.badge = badge;
    }

    public void setPrice(Double price) {
        this.price = price;
    }

    public void setDprice(Double dprice) {
        this.dprice = dprice;
    }

    public void setGoodsShopUrl(String goodsShopUrl) {
        this.goodsShopUrl = goodsShopUrl;
    }
}
