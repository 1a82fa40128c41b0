/*
 * Holds one shopping box (box number, screen id, box key, times and year strings plus its list of
 * items) and carries it between Android components as a Parcelable. Values are only read through
 * getters and are filled by the Parcel constructor. That constructor must read the fields in the
 * order writeToParcel writes them (screenId, boxNo, shopboxkey, times, year, then items) because a
 * Parcel is read back by position.
 */
package ralbezo.newpiki.module.component.home.coocha;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class ShoppingBox implements Parcelable {

    private String boxNo;
    private List<ShoppingItem> items;
    private String screenId;
    private String shopboxkey;
    private String times;
    private String year;

    public ShoppingBox() {
    }

    public String getBoxNo() {
        return boxNo;
    }

    public List<ShoppingItem> getItems() {
        return items;
    }

    public String getScreenId() {
        return screenId;
    }

    public String getShopboxkey() {
        return shopboxkey;
    }

    public String getTimes() {
        return times;
    }

    public String getYear() {
        return year;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.screenId);
        dest.writeString(this.boxNo);
        dest.writeString(this.shopboxkey);
        dest.writeString(this.times);
        dest.writeString(this.year);
        // The items go in as a generic list, so each ShoppingItem is flattened through its own
        // Parcelable code.
        dest.writeList(this.items);
    }

    public ShoppingBox(Parcel in) {
        this.screenId = in.readString();
        this.boxNo = in.readString();
        this.shopboxkey = in.readString();
        this.times = in.readString();
        this.year = in.readString();
        // readList fills an existing list, so one is created first; the ShoppingItem class loader
        // lets it rebuild items through their CREATOR.
        this.items = new ArrayList<ShoppingItem>();
        in.readList(this.items, ShoppingItem.class.getClassLoader());
    }

    public static final Creator<ShoppingBox> CREATOR = new Creator<ShoppingBox>() {
        @Override
        public ShoppingBox createFromParcel(Parcel source) {
            return new ShoppingBox(source);
        }

        @Override
        public ShoppingBox[] newArray(int size) {
            return new ShoppingBox[size];
        }
    };
}
