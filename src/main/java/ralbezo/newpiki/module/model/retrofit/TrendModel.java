/*
 * Parcelable record of a keyword with a search id, rank text, a numeric value, a status code and a
 * link URL; getters return the fields unchanged.
 */
package ralbezo.newpiki.module.model.retrofit;

import android.os.Parcel;
import android.os.Parcelable;

public class TrendModel implements Parcelable {

    /**
     * Named values 1 and 0 for the status field; the field itself is a plain int and can hold any
     * other number.
     */
    public static final int STATUS_UP = 1;
    public static final int STATUS_NEW = 0;
    public long searchId;
    /**
     * Kept as a string rather than a number, so it is parcelled with writeString.
     */
    public String rank;
    public String keyword;
    public int value;
    public int status;
    public String linkUrl;

    public TrendModel() {

    }

    public String getKeyword() {
        return keyword;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public String getRank() {
        return rank;
    }

    public long getSearchId() {
        return searchId;
    }

    public int getStatus() {
        return status;
    }

    public int getValue() {
        return value;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcel order: the Parcel constructor reads a long, two strings, two ints and a string in
        // this same sequence.
        dest.writeLong(this.searchId);
        dest.writeString(this.rank);
        dest.writeString(this.keyword);
        dest.writeInt(this.value);
        dest.writeInt(this.status);
        dest.writeString(this.linkUrl);
    }

    public TrendModel(Parcel in) {
        this.searchId = in.readLong();
        this.rank = in.readString();
        this.keyword = in.readString();
        this.value = in.readInt();
        this.status = in.readInt();
        this.linkUrl = in.readString();
    }

    public static final Parcelable.Creator<TrendModel> CREATOR = new Parcelable.Creator<TrendModel>() {
        @Override
        public TrendModel createFromParcel(Parcel source) {
            return new TrendModel(source);
        }

        @Override
        public TrendModel[] newArray(int size) {
            return new TrendModel[size];
        }
    };
}
