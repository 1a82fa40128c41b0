/*
 * Parcelable holder for a user's uid, level and badge URL, which can be passed between Android
 * components or turned into JSON. writeToParcel and the Parcel constructor must keep the same
 * field order: int, then string, then string.
 */
package ralbezo.newpiki.model.livechat;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

/**
 * SendBird 관련 사용자 정보를 담고 있다.
 */
public class SendBirdData implements Parcelable {
    /**
     * Android uses CREATOR to rebuild instances from a Parcel; it delegates to the Parcel
     * constructor.
     */
    public static final Parcelable.Creator<SendBirdData> CREATOR = new Parcelable.Creator<SendBirdData>() {
        @Override
        public SendBirdData createFromParcel(Parcel parcel) {
            return new SendBirdData(parcel);
        }

        @Override
        public SendBirdData[] newArray(int i) {
            return new SendBirdData[i];
        }
    };
    private int uid;
    private String level;
    private String badgeUrl;

    public SendBirdData(int uid, String level, String badge) {
        this.uid = uid;
        this.level = level;
        this.badgeUrl = badge;
    }

    public String getBadgeUrl() {
        return badgeUrl;
    }

    public String getLevel() {
        return level;
    }

    public int getUid() {
        return uid;
    }

    /**
     * Gson uses the field names uid, level and badgeUrl as JSON keys. The static CREATOR is left
     * out, because Gson skips static fields by default.
     */
    public String toJson() {
        return new Gson().toJson(this);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(uid);
        parcel.writeString(level);
        parcel.writeString(badgeUrl);
    }

    /**
     * Reads in the same order writeToParcel writes; changing one order without the other would
     * swap or corrupt fields.
     */
    public SendBirdData(Parcel in) {
        uid = in.readInt();
        level = in.readString();
        badgeUrl = in.readString();
    }
}
