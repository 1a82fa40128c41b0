/*
 * Channel record built from raw string and int fields, exposing typed views. Image paths are
 * expanded by ImageBaseService, status is mapped through Const.Status, dates are parsed on demand,
 * and flags are read from an int or a "Y" value. It is Parcelable: writeToParcel and the Parcel
 * constructor must visit fields in the same order, and the nested SnapModel list relies on
 * SnapModel.CREATOR.
 */
package ralbezo.newpiki.module.model.retrofit;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import ralbezo.newpiki.service.ImageBaseService;
import ralbezo.newpiki.utils.Const;
import ralbezo.newpiki.utils.Utils;

public class ChannelModel implements Parcelable {

    /**
     * In this class it is set only through setLoadTimestamp or the Parcel constructor; it is
     * written last to the parcel and read back last.
     */
    private long loadTimestamp;

    private long channelId;
    private String name;
    private String status;
    private String backgroundImageUrl;
    private String titleImageUrl;
    private int ordering;
    private int age15Plus;
    private String shuffleChannel;
    private String startDate;
    private String endDate;
    private List<SnapModel> todaySnapModelList;

    //constructor
    public ChannelModel() {

    }

    public String getBackgroundImageUrl() {
        return ImageBaseService.getInstance().getFullImageUrl(backgroundImageUrl);
    }

    public long getChannelId() {
        return channelId;
    }

    /**
     * Builds a new SimpleDateFormat on each call, so no formatter state is shared between threads;
     * a null string gives null, and text that does not match the pattern throws ParseException.
     */
    public Date getEndDate() throws ParseException {
        return (endDate == null) ? null :
                new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.S z", Locale.getDefault()).parse(endDate);
    }

    @Nullable
    public SnapModel getFirstSnapModel() {
        // Returns null when Utils.isEmpty reports no snaps, otherwise the first element of the
        // stored list.
        return Utils.isEmpty(todaySnapModelList) ? null : todaySnapModelList.get(0);
    }

    public long getLoadTimestamp() {
        return loadTimestamp;
    }

    public String getName() {
        return name;
    }

    public int getOrdering() {
        return ordering;
    }

    public Date getStartDate() throws ParseException {
        return (startDate == null) ? null :
                new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.S z", Locale.getDefault()).parse(startDate);
    }

    public Const.Status getStatus() {
        // An empty or null status string yields null without consulting Const.Status.
        return TextUtils.isEmpty(status) ? null : Const.Status.get(status);
    }

    public String getTitleImageUrl() {
        return ImageBaseService.getInstance().getFullImageUrl(titleImageUrl);
    }

    public boolean isAge15Plus() {
        // Any nonzero value counts as true, for example 1 or -1; only 0 is false.
        return age15Plus != 0;
    }

    public boolean isShuffleChannel() {
        // Case-sensitive match: only exactly "Y" is true, so "y", "N" or null give false.
        return ("Y".equals(shuffleChannel)) ? true : false;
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
        // Field order here is the wire format, and the Parcel constructor reads the same sequence;
        // adding or reordering a field means changing both in step.
        dest.writeLong(this.channelId);
        dest.writeString(this.name);
        dest.writeString(this.status);
        dest.writeString(this.backgroundImageUrl);
        dest.writeString(this.titleImageUrl);
        dest.writeInt(this.ordering);
        dest.writeInt(this.age15Plus);
        dest.writeString(this.shuffleChannel);
        dest.writeString(this.startDate);
        dest.writeString(this.endDate);
        dest.writeTypedList(this.todaySnapModelList);
        dest.writeLong(this.loadTimestamp);
    }

    public ChannelModel(Parcel in) {
        this.channelId = in.readLong();
        this.name = in.readString();
        this.status = in.readString();
        this.backgroundImageUrl = in.readString();
        this.titleImageUrl = in.readString();
        this.ordering = in.readInt();
        this.age15Plus = in.readInt();
        this.shuffleChannel = in.readString();
        this.startDate = in.readString();
        this.endDate = in.readString();
        this.todaySnapModelList = in.createTypedArrayList(SnapModel.CREATOR);
        this.loadTimestamp = in.readLong();
    }

    public static final Parcelable.Creator<ChannelModel> CREATOR = new Parcelable.Creator<ChannelModel>() {
        @Override
        public ChannelModel createFromParcel(Parcel source) {
            return new ChannelModel(source);
        }

        @Override
        public ChannelModel[] newArray(int size) {
            return new ChannelModel[size];
        }
    };
}
