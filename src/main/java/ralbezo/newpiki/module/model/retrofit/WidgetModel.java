/*
 * Holds one widget entry as raw strings and numbers, and turns them into typed values only when
 * read: the status and type strings become enum constants, the sponsor image path becomes a full
 * URL, and the two date strings become Date objects. The object moves between Android components
 * as a Parcelable, so the write side and the read side must list the same fields in the same
 * order. WidgetType maps each constant to the string value that appears in the type field.
 */
package ralbezo.newpiki.module.model.retrofit;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import ralbezo.newpiki.service.ImageBaseService;
import ralbezo.newpiki.utils.Const;

public class WidgetModel implements Parcelable {

    /**
     * Each constant carries the string found in the type field, and that string need not match the
     * constant name: TRENDS is matched by "SEARCH" and SHUFFLE by "SHUPPLE".
     */
    public enum WidgetType {
        LIVE("LIVE"),
        TRENDS("SEARCH"),
        SHUFFLE("SHUPPLE");

        public String value;

        private WidgetType(String value) {
            this.value = value;
        }

        public static boolean contains(WidgetType find) {
            for (WidgetType wt : values()) {
                if(wt.equals(find)) {
                    return true;
                }
            }

            return false;
        }

        /**
         * Does a linear scan by value string and returns null when nothing matches, so passing the
         * constant name "TRENDS" itself yields null.
         */
        public static WidgetType get(String type) {
            for (WidgetType wt : values()) {
                if(wt.value.equals(type)) {
                    return wt;
                }
            }
            return null;
        }

        /**
         * Overloads Object.equals rather than overriding it, comparing value strings and returning
         * false for null; contains resolves to this overload because its argument is typed
         * WidgetType.
         */
        public boolean equals(WidgetType type) {
            return type != null && this.value.equals(type.value);
        }

        public String getValue() {
            return value;
        }
    }

    public long widgetId;
    public String status;
    public String type;
    public String title;
    public String sponsorImageUrl;
    public String value;
    public String sdate;
    public String edate;
    public int ordering;

    public long loadTimestamp; // 방금 로딩한 시간.

    public long getWidgetId() {
        return widgetId;
    }

    public Const.Status getStatus() {
        return TextUtils.isEmpty(status) ? null : Const.Status.get(status);
    }

    /**
     * An empty or null type gives null without a lookup, and an unknown string also gives null
     * through WidgetType.get.
     */
    public WidgetType getType() {
        return TextUtils.isEmpty(type) ? null : WidgetType.get(type);
    }

    public String getTitle() {
        return title;
    }

    public String getSponsorImageUrl() {
        return ImageBaseService.getInstance().getFullImageUrl(sponsorImageUrl);
    }

    public String getValue() {
        return value;
    }

    /**
     * The string must carry a date, a time, a fraction of a second and a zone name laid out as in
     * the pattern, read in the default locale. A null field or any parse failure returns null
     * rather than throwing.
     */
    public Date getStartdate() {
        try {
            return sdate != null ? new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.S z", Locale.getDefault()).parse(sdate) : null;
        } catch (ParseException e) {
        }
        return null;
    }

    public Date getEnddate() {
        try {
            return edate != null ? new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.S z", Locale.getDefault()).parse(edate) : null;
        } catch (ParseException e) {
        }
        return null;
    }

    public int getOrdering() {
        return ordering;
    }

    public long getLoadTimestamp() {
        return loadTimestamp;
    }

    public void setLoadTimestamp(long loadTimestamp) {
        this.loadTimestamp = loadTimestamp;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Field order here must match the Parcel constructor exactly, so a new field has to be
        // added at the same position in both.
        dest.writeLong(this.widgetId);
        dest.writeString(this.status);
        dest.writeString(this.type);
        dest.writeString(this.title);
        dest.writeString(this.sponsorImageUrl);
        dest.writeString(this.value);
        dest.writeString(this.sdate);
        dest.writeString(this.edate);
        dest.writeInt(this.ordering);
        dest.writeLong(this.loadTimestamp);
    }

    public WidgetModel() {
    }

    public WidgetModel(Parcel in) {
        this.widgetId = in.readLong();
        this.status = in.readString();
        this.type = in.readString();
        this.title = in.readString();
        this.sponsorImageUrl = in.readString();
        this.value = in.readString();
        this.sdate = in.readString();
        this.edate = in.readString();
        this.ordering = in.readInt();
        this.loadTimestamp = in.readLong();
    }

    public static final Creator<WidgetModel> CREATOR = new Creator<WidgetModel>() {
        @Override
        public WidgetModel createFromParcel(Parcel source) {
            return new WidgetModel(source);
        }

        @Override
        public WidgetModel[] newArray(int size) {
            return new WidgetModel[size];
        }
    };
}
