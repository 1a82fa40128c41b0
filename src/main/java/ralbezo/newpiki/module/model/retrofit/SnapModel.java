/*
 * Snap record within a channel that stores raw server strings and exposes typed values. Snap and
 * link kinds map to the nested SnapType and LinkType enums. URLs are expanded by ImageBaseService
 * or VideoBaseUrl depending on that kind. isSupport decides whether a snap's kinds are recognized,
 * and identity is the pair of snapId and channelId used by equals and hashCode. It is Parcelable,
 * with writeToParcel and the Parcel constructor sharing one field order.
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
import ralbezo.newpiki.utils.VideoBaseUrl;

public class SnapModel implements Parcelable {

    private long snapId;
    private long channelId;
    private String status;
    private String title;
    private String snapType;
    private String snapUrl;
    private String snapThumbnailUrl;
    private String linkType;
    private String linkUrl;
    private String linkThumbnailUrl;
    private int advertiseYn;
    private int ordering;
    private String startDate;
    private String endDate;
    private int linkVideoWidth;
    private int linkVideoHeight;

    public SnapModel() {

    }

    public int getAdvertiseYn() {
        return advertiseYn;
    }

    public String getLinkThumbnailUrl() {
        return ImageBaseService.getInstance().getFullImageUrl(linkThumbnailUrl);
    }

    public LinkType getLinkType() {
        // Empty or null text gives null, as does any string that LinkType.get does not recognize.
        return TextUtils.isEmpty(linkType) ? null : LinkType.get(linkType);
    }

    public String getLinkUrl() {
        // Only VIDEO links go through VideoBaseUrl; WEB and NONE links are returned as stored.
        switch (getLinkType()) {
            case VIDEO: {
                return VideoBaseUrl.getVideoUrl(linkUrl);
            }
            default: {
                return linkUrl;
            }
        }
    }

    public int getOrdering() {
        return ordering;
    }

    public long getSnapId() {
        return snapId;
    }

    public String getSnapThumbnailUrl() {
        return ImageBaseService.getInstance().getFullImageUrl(snapThumbnailUrl);
    }

    public SnapType getSnapType() {
        return TextUtils.isEmpty(snapType) ? null : SnapType.get(snapType);
    }

    public String getSnapUrl() {
        // IMAGE snaps are expanded through ImageBaseService and VIDEO snaps through VideoBaseUrl;
        // the stored path itself is left unchanged.
        switch (getSnapType()) {
            case IMAGE:
                return ImageBaseService.getInstance().getFullImageUrl(snapUrl);
            case VIDEO:
                return VideoBaseUrl.getVideoUrl(snapUrl);
            default:
                return snapUrl;
        }
    }

    public String getTitle() {
        return title;
    }

    public long getChannelId() {
        return channelId;
    }

    public Const.Status getStatus() {
        return TextUtils.isEmpty(status) ? null :
                Const.Status.get(status);
    }

    /**
     * A fresh SimpleDateFormat on each call keeps no shared formatter state; null gives null, and
     * mismatched text throws ParseException.
     */
    public Date getStartDate() throws ParseException {
        return (startDate == null) ? null :
                new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.S z", Locale.getDefault()).parse(startDate);
    }

    public Date getEndDate() throws ParseException {
        return (endDate == null) ? null :
                new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.S z", Locale.getDefault()).parse(endDate);
    }

    public boolean isHorizontalVideo() {
        // A square video counts as horizontal: 1080 by 1080 gives true, while 720 wide by 1280
        // high gives false.
        return getLinkType() == LinkType.VIDEO && linkVideoWidth >= linkVideoHeight;
    }

    public static boolean isSupport(SnapModel snap) {
        // The raw field is checked for null before mapping: null or "NONE" means only the snap
        // type must be recognized. An empty or unknown link string maps to null, which is not
        // NONE, so it reaches the else branch; there LinkType.contains(null) is false and the snap
        // is unsupported. Example: snapType "IMAGE" with linkType "LANDING_WEB" gives IMAGE and
        // WEB, both contained, so the result is true.
        if(snap.linkType == null || snap.getLinkType() == LinkType.NONE) {
            return SnapType.contains(snap.getSnapType());
        } else {
            return SnapType.contains(snap.getSnapType()) && LinkType.contains(snap.getLinkType());
        }
    }

    /**
     * Two snaps are equal when both snapId and channelId match; every other field is ignored.
     */
    @Override
    public boolean equals(Object object) {
        if(object == null || !(object instanceof SnapModel)) {
            return false;
        } else {
            SnapModel snap = (SnapModel)object;
            return this.snapId == snap.snapId && this.channelId == snap.channelId;
        }
    }

    @Override
    public int hashCode() {
        // Folds each long into an int the way Long.hashCode does, then combines the two with 31,
        // keeping it consistent with equals. Example: snapId 5 and channelId 2 give 5, then 31 * 5
        // + 2 = 157.
        int result = (int) (snapId ^ (snapId >>> 32));
        result = 31 * result + (int) (channelId ^ (channelId >>> 32));
        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcel order: the Parcel constructor must read the same sequence of longs, strings and
        // ints, or every later field shifts.
        dest.writeLong(this.snapId);
        dest.writeLong(this.channelId);
        dest.writeString(this.status);
        dest.writeString(this.title);
        dest.writeString(this.snapType);
        dest.writeString(this.snapUrl);
        dest.writeString(this.snapThumbnailUrl);
        dest.writeString(this.linkType);
        dest.writeString(this.linkUrl);
        dest.writeString(this.linkThumbnailUrl);
        dest.writeInt(this.advertiseYn);
        dest.writeInt(this.ordering);
        dest.writeString(this.startDate);
        dest.writeString(this.endDate);
        dest.writeInt(this.linkVideoWidth);
        dest.writeInt(this.linkVideoHeight);
    }

    public SnapModel(Parcel in) {
        this.snapId = in.readLong();
        this.channelId = in.readLong();
        this.status = in.readString();
        this.title = in.readString();
        this.snapType = in.readString();
        this.snapUrl = in.readString();
        this.snapThumbnailUrl = in.readString();
        this.linkType = in.readString();
        this.linkUrl = in.readString();
        this.linkThumbnailUrl = in.readString();
        this.advertiseYn = in.readInt();
        this.ordering = in.readInt();
        this.startDate = in.readString();
        this.endDate = in.readString();
        this.linkVideoWidth = in.readInt();
        this.linkVideoHeight = in.readInt();
    }

    /**
     * Maps stored link strings to constants; value holds the server text, which differs from the
     * constant name for VIDEO and WEB.
     */
    public enum LinkType {
        NONE("NONE"),
        VIDEO("LANDING_VIDEO"),
        WEB("LANDING_WEB");


        public String value;

        LinkType(String value) {
            this.value = value;
        }

        public static boolean contains(LinkType linkType) {
            // type.equals(linkType) resolves to the LinkType overload below, so this returns true
            // for any non-null argument and false for null, which is what get returns for
            // unrecognized text.
            for(LinkType type : LinkType.values()) {
                if(type.equals(linkType)) {
                    return true;
                }
            }
            return false;
        }

        /**
         * Linear scan comparing value exactly and case-sensitively; returns null when nothing
         * matches, including for a null argument.
         */
        public static LinkType get(String type) {
            for(LinkType linkType : LinkType.values()) {
                if(linkType.getValue().equals(type)) {
                    return linkType;
                }
            }
            return null;
        }

        public String getValue() {
            return value;
        }

        /**
         * Overloads rather than overrides Object.equals, comparing value strings and rejecting
         * null; it is picked only when the argument's static type is LinkType.
         */
        public boolean equals(LinkType linkType) {
            return linkType != null && value.equals(linkType.value);
        }

    }


    public enum SnapType {
        IMAGE("IMAGE"),
        VIDEO("VIDEO");

        public String value;

        SnapType(String value) {
            this.value = value;
        }

        public static boolean contains(SnapType snapType) {
            for(SnapType type : SnapType.values()) {
                if(type.equals(snapType)) {
                    return true;
                }
            }
            return false;
        }
        public static SnapType get(String type) {
            for(SnapType snapType : SnapType.values()) {
                if(snapType.getValue().equals(type)) {
                    return snapType;
                }
            }
            return null;
        }

        public String getValue() {
            return value;
        }

        public boolean equals(SnapType snapType) {
            return snapType != null && value.equals(snapType.value);
        }
    }

    public static final Creator<SnapModel> CREATOR = new Creator<SnapModel>() {
        @Override
        public SnapModel createFromParcel(Parcel source) {
            return new SnapModel(source);
        }

        @Override
        public SnapModel[] newArray(int size) {
            return new SnapModel[size];
        }
    };
}
