/*
 * Describes one deal inside a shopping box: its name, description, image with width and height,
 * shop, link URLs, link kind, and the slot and banner keys that ShoppingBoxLog gathers. Values are
 * only read through getters and are filled by the Parcel constructor. isWebLink reports whether
 * the link kind equals the web code. writeToParcel and the Parcel constructor handle the twelve
 * strings in the same order, so items inside a ShoppingBox come back intact after parceling.
 */
package ralbezo.newpiki.module.component.home.coocha;

import android.os.Parcel;
import android.os.Parcelable;

public class ShoppingItem implements Parcelable {

    /**
     * These are codes that dealLinkGb is compared with; a value of WEB_LINK marks a web link.
     */
    private static final String WEB_LINK = "1";
    private static final String APP_LINK = "2";

    private String dealDescr;
    private String dealImg;
    /**
     * The image height and width are stored as strings exactly as received, not as numbers.
     */
    private String dealImgHeight;
    private String dealImgWidth;
    private String dealLinkGb;
    private String dealName;
    private String linkUrl;
    private String andLinkUrl;
    private String shopId;
    private String shopName;
    private String slotkey;
    private String bannerkey;

    public ShoppingItem() {
    }

    public String getAndLinkUrl() {
        return andLinkUrl;
    }

    public String getBannerkey() {
        return bannerkey;
    }

    public String getDealDescr() {
        return dealDescr;
    }

    public String getDealImg() {
        return dealImg;
    }

    public String getDealImgHeight() {
        return dealImgHeight;
    }

    public String getDealImgWidth() {
        return dealImgWidth;
    }

    public String getDealLinkGb() {
        return dealLinkGb;
    }

    /**
     * The comparison starts from the constant, so a null dealLinkGb gives false instead of
     * throwing. Any value other than "1", including "2", counts as not a web link.
     */
    public boolean isWebLink() {
        return WEB_LINK.equals(dealLinkGb);
    }

    public String getDealName() {
        return dealName;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public String getShopId() {
        return shopId;
    }

    public String getShopName() {
        return shopName;
    }

    public String getSlotkey() {
        return slotkey;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order (width, name, link kind, url, image, description, height, shop id, shop name,
        // slot key, banner key, app link url) is the order the constructor reads. Adding a field
        // means inserting it at the same position in both places.
        dest.writeString(this.dealImgWidth);
        dest.writeString(this.dealName);
        dest.writeString(this.dealLinkGb);
        dest.writeString(this.linkUrl);
        dest.writeString(this.dealImg);
        dest.writeString(this.dealDescr);
        dest.writeString(this.dealImgHeight);
        dest.writeString(this.shopId);
        dest.writeString(this.shopName);
        dest.writeString(this.slotkey);
        dest.writeString(this.bannerkey);
        dest.writeString(this.andLinkUrl);
    }

    public ShoppingItem(Parcel in) {
        this.dealImgWidth = in.readString();
        this.dealName = in.readString();
        this.dealLinkGb = in.readString();
        this.linkUrl = in.readString();
        this.dealImg = in.readString();
        this.dealDescr = in.readString();
        this.dealImgHeight = in.readString();
        this.shopId = in.readString();
        this.shopName = in.readString();
        this.slotkey = in.readString();
        this.bannerkey = in.readString();
        this.andLinkUrl = in.readString();
    }

    /**
     * This is used when a ShoppingBox's item list is read back, and by Android whenever a single
     * item is unparceled.
     */
    public static final Creator<ShoppingItem> CREATOR = new Creator<ShoppingItem>() {
        @Override
        public ShoppingItem createFromParcel(Parcel source) {
            return new ShoppingItem(source);
        }

        @Override
        public ShoppingItem[] newArray(int size) {
            return new ShoppingItem[size];
        }
    };
}
