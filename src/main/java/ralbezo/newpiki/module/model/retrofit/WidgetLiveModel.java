/*
 * Parcelable content record with a title, a type and two thumbnail sets, one video and one image,
 * each with width, height and size stored as longs. URL getters expand the stored paths, the image
 * one through ImageBaseService and the video one through VideoBaseUrl. A "Y" flag says whether the
 * video thumbnail is used. writeToParcel and the Parcel constructor share one field order.
 */
package ralbezo.newpiki.module.model.retrofit;

import android.os.Parcel;
import android.os.Parcelable;

import ralbezo.newpiki.service.ImageBaseService;
import ralbezo.newpiki.utils.VideoBaseUrl;

public class WidgetLiveModel implements Parcelable {


    public long contentsId;
    public String title;
    public String contentsType;
    public String useVideoThumbnail;
    public String videoThumbnailUrl;
    /**
     * Dimensions and sizes are longs and are parcelled with writeLong, matching the readLong
     * calls.
     */
    public long videoThumbnailWidth;
    public long videoThumbnailHeight;
    public long videoThumbnailSize;
    public String thumbnailUrl;
    public long thumbnailWidth;
    public long thumbnailHeight;
    public long thumbnailSize;

    public WidgetLiveModel() {

    }

    public long getContentsId() {
        return contentsId;
    }

    public String getContentsType() {
        return contentsType;
    }

    public long getThumbnailHeight() {
        return thumbnailHeight;
    }

    public long getThumbnailSize() {
        return thumbnailSize;
    }

    public String getThumbnailUrl() {
        // Returns the URL expanded by ImageBaseService, not the stored path; the field itself
        // still holds the raw value.
        return ImageBaseService.getInstance().getFullImageUrl(thumbnailUrl);
    }

    public long getThumbnailWidth() {
        return thumbnailWidth;
    }

    public String getTitle() {
        return title;
    }

    public long getVideoThumbnailHeight() {
        return videoThumbnailHeight;
    }

    public long getVideoThumbnailSize() {
        return videoThumbnailSize;
    }

    public String getVideoThumbnailUrl() {
        // Goes through VideoBaseUrl rather than ImageBaseService, unlike getThumbnailUrl.
        return VideoBaseUrl.getVideoUrl(videoThumbnailUrl);
    }

    public long getVideoThumbnailWidth() {
        return videoThumbnailWidth;
    }

    public boolean isUseVideoThumbnail() {
        // Exact, case-sensitive match: only "Y" is true, while "y", "N", empty or null give false.
        return ("Y".equals(useVideoThumbnail)) ? true : false;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order matters: the Parcel constructor reads a long, four strings, three longs, a string
        // and three longs in this sequence, and reordering one side alone shifts every later
        // value.
        dest.writeLong(this.contentsId);
        dest.writeString(this.title);
        dest.writeString(this.contentsType);
        dest.writeString(this.useVideoThumbnail);
        dest.writeString(this.videoThumbnailUrl);
        dest.writeLong(this.videoThumbnailWidth);
        dest.writeLong(this.videoThumbnailHeight);
        dest.writeLong(this.videoThumbnailSize);
        dest.writeString(this.thumbnailUrl);
        dest.writeLong(this.thumbnailWidth);
        dest.writeLong(this.thumbnailHeight);
        dest.writeLong(this.thumbnailSize);
    }

    public WidgetLiveModel(Parcel in) {
        this.contentsId = in.readLong();
        this.title = in.readString();
        this.contentsType = in.readString();
        this.useVideoThumbnail = in.readString();
        this.videoThumbnailUrl = in.readString();
        this.videoThumbnailWidth = in.readLong();
        this.videoThumbnailHeight = in.readLong();
        this.videoThumbnailSize = in.readLong();
        this.thumbnailUrl = in.readString();
        this.thumbnailWidth = in.readLong();
        this.thumbnailHeight = in.readLong();
        this.thumbnailSize = in.readLong();
    }

    public static final Parcelable.Creator<WidgetLiveModel> CREATOR = new Parcelable.Creator<WidgetLiveModel>() {
        @Override
        public WidgetLiveModel createFromParcel(Parcel source) {
            return new WidgetLiveModel(source);
        }

        @Override
        public WidgetLiveModel[] newArray(int size) {
            return new WidgetLiveModel[size];
        }
    };

    /**
     * Inner rather than static, so an instance needs an enclosing WidgetLiveModel; it is not
     * Parcelable and writeToParcel does not write it.
     */
    public class ExtraValue {

        public long contentsId;

        public long getContentsId() {
            return contentsId;

        }
    }
}
