/*
 * Wraps a list of shopping boxes with a code, datetime and message as a HomeItem, and is
 * parcelable so it can be passed between components. getResultCode turns the string code into an
 * int and falls back to RESULT_ERROR. Parceling writes code, datetime, msg, then the boxes, and
 * the constructor reads them in that order.
 */
package ralbezo.newpiki.module.component.home.coocha;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.List;

import ralbezo.newpiki.model.HomeItem;

public class ShoppingBoxResponse extends HomeItem implements Parcelable {

    public static final int RESULT_OK = 200;
    public static final int RESULT_ERROR = 500;

    private String code;
    private String datetime;
    private String msg;
    private List<ShoppingBox> boxList;

    public ShoppingBoxResponse() {
    }

    /**
     * Two responses are equal when their datetime strings match, whatever their codes or boxes
     * hold.
     */
    @Override
    public boolean equals(Object o) {
        return (o instanceof ShoppingBoxResponse)
                && datetime.equals(((ShoppingBoxResponse) o).datetime);
    }

    public List<ShoppingBox> getBoxList() {
        return boxList;
    }

    public String getCode() {
        return code;
    }

    public String getDatetime() {
        return datetime;
    }

    public String getMsg() {
        return msg;
    }

    public int getResultCode() {
        int resultCode;
        try {
            // Examples: "200" gives 200, null or "" gives 500 without parsing, and "2x" throws
            // NumberFormatException, which is caught below and also gives 500.
            resultCode = TextUtils.isEmpty(code) ? RESULT_ERROR : Integer.parseInt(code);
        } catch (NumberFormatException e) {
            resultCode = RESULT_ERROR;
        }
        return resultCode;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.code);
        dest.writeString(this.datetime);
        dest.writeString(this.msg);
        // The boxes are written as a typed list, which the constructor rebuilds with
        // ShoppingBox.CREATOR.
        dest.writeTypedList(this.boxList);
    }

    public ShoppingBoxResponse(Parcel in) {
        this.code = in.readString();
        this.datetime = in.readString();
        this.msg = in.readString();
        this.boxList = in.createTypedArrayList(ShoppingBox.CREATOR);
    }

    public static final Creator<ShoppingBoxResponse> CREATOR = new Creator<ShoppingBoxResponse>() {
        @Override
        public ShoppingBoxResponse createFromParcel(Parcel source) {
            return new ShoppingBoxResponse(source);
        }

        @Override
        public ShoppingBoxResponse[] newArray(int size) {
            return new ShoppingBoxResponse[size];
        }
    };
}
