/*
 * Carries the settings used to create a live broadcast as public strings, and can be passed
 * through Android Parcels. writeToParcel and the Parcel constructor must keep the same field
 * order, because a Parcel gives values back by position.
 */
package ralbezo.newpiki.livekit.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 创建直播时设置直播信息所用的参数
 */
public class LiveChannelParam implements Parcelable {

    /**
     * 直播标题
     */
    public String title;
    /**
     * 直播内容描述
     */
    public String description;
    /**
     * 直播类型
     */
    public String sprintType;
    /**
     * 欢迎信息
     */
    public String welcomeMsg;
    /**
     * 公告内容
     */
    public String notificationMsg;
    /**
     * 背景图url
     */
    public String backgroundUrl;

    /**
     * Empty constructor for filling the public fields one at a time before the object is parceled.
     */
    public LiveChannelParam(){

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes title, description, sprintType, welcomeMsg, notificationMsg, backgroundUrl in
        // that order; a new field must go into the same position here and in the Parcel
        // constructor.
        dest.writeString(this.title);
        dest.writeString(this.description);
        dest.writeString(this.sprintType);
        dest.writeString(this.welcomeMsg);
        dest.writeString(this.notificationMsg);
        dest.writeString(this.backgroundUrl);
    }

    public LiveChannelParam(Parcel in) {
        // writeString accepts null and readString returns it, so unset fields come back as null.
        this.title = in.readString();
        this.description = in.readString();
        this.sprintType = in.readString();
        this.welcomeMsg = in.readString();
        this.notificationMsg = in.readString();
        this.backgroundUrl = in.readString();
    }

    /**
     * Android finds this static field by the exact name CREATOR when it rebuilds instances from a
     * Parcel.
     */
    public static final Parcelable.Creator<LiveChannelParam> CREATOR = new Parcelable.Creator<LiveChannelParam>() {
        @Override
        public LiveChannelParam createFromParcel(Parcel source) {
            return new LiveChannelParam(source);
        }

        @Override
        public LiveChannelParam[] newArray(int size) {
            return new LiveChannelParam[size];
        }
    };
}
