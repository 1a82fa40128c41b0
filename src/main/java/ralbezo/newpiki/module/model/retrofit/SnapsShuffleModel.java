/*
 * Parcelable wrapper around a list of SnapModel entries, written and read as a typed list through
 * SnapModel.CREATOR. The nested ExtraValue carries a background kind, background and icon URLs,
 * and size values. It expands URLs according to its BackgroundType: images through
 * ImageBaseService and videos through VideoBaseUrl.
 */
package ralbezo.newpiki.module.model.retrofit;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.List;

import ralbezo.newpiki.service.ImageBaseService;
import ralbezo.newpiki.utils.VideoBaseUrl;

public class SnapsShuffleModel implements Parcelable {

    public List<SnapModel> todaySnapList;

    public SnapsShuffleModel() {

    }

    /**
     * Returns the stored list itself, not a copy, so changes made by the caller affect this model.
     */
    public List<SnapModel> getSnapList() {
        return todaySnapList;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The list is the only parcelled state of the outer class; the Parcel constructor rebuilds
        // it with createTypedArrayList.
        dest.writeTypedList(this.todaySnapList);
    }

    public SnapsShuffleModel(Parcel in) {
        this.todaySnapList = in.createTypedArrayList(SnapModel.CREATOR);
    }

    public static final Parcelable.Creator<SnapsShuffleModel> CREATOR = new Parcelable.Creator<SnapsShuffleModel>() {
        @Override
        public SnapsShuffleModel createFromParcel(Parcel source) {
            return new SnapsShuffleModel(source);
        }

        @Override
        public SnapsShuffleModel[] newArray(int size) {
            return new SnapsShuffleModel[size];
        }
    };

    /**
     * Static nested, so it can be created and parcelled without a SnapsShuffleModel instance; it
     * has its own CREATOR.
     */
    public static class ExtraValue implements Parcelable {

        public String bgType;
        public String bgUrl;
        public String iconUrl;
        public int bgWidth;
        public int bgHeight;
        public int bgFileSize;

        public ExtraValue() {
        }

        public int getBgFileSize() {
            return bgFileSize;
        }

        public int getBgHeight() {
            return bgHeight;
        }

        public BackgroundType getBgType() {
            // Null or empty text gives null, and so does any text that BackgroundType.get does not
            // know.
            return TextUtils.isEmpty(bgType) ? null : BackgroundType.get(bgType);
        }

        public String getBgUrl() {
            // Chooses the URL builder from the background kind: for example, bgType "VIDEO" sends
            // bgUrl through VideoBaseUrl, while "IMAGE" sends it through ImageBaseService.
            switch (getBgType()) {
                case IMAGE:
                    return ImageBaseService.getInstance().getFullImageUrl(bgUrl);
                case VIDEO:
                    return VideoBaseUrl.getVideoUrl(bgUrl);
                default:
                    return "";
            }
        }

        public int getBgWidth() {
            return bgWidth;
        }

        public String getIconUrl() {
            return ImageBaseService.getInstance().getFullImageUrl(iconUrl);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Field order is shared with the Parcel constructor below; changing one side alone
            // misaligns every later read.
            dest.writeString(this.bgType);
            dest.writeString(this.bgUrl);
            dest.writeString(this.iconUrl);
            dest.writeInt(this.bgWidth);
            dest.writeInt(this.bgHeight);
            dest.writeInt(this.bgFileSize);
        }

        public ExtraValue(Parcel in) {
            this.bgType = in.readString();
            this.bgUrl = in.readString();
            this.iconUrl = in.readString();
            this.bgWidth = in.readInt();
            this.bgHeight = in.readInt();
            this.bgFileSize = in.readInt();
        }

        public static final Creator<ExtraValue> CREATOR = new Creator<ExtraValue>() {
            @Override
            public ExtraValue createFromParcel(Parcel source) {
                return new ExtraValue(source);
            }

            @Override
            public ExtraValue[] newArray(int size) {
                return new ExtraValue[size];
            }
        };

        /**
         * String-backed kinds whose value equals the constant name; lookups through get are exact
         * and case-sensitive.
         */
        public enum BackgroundType {
            IMAGE("IMAGE"),
            VIDEO("VIDEO");

            public String value;

            BackgroundType(String value) {
                this.value = value;
            }

            public static boolean contains(BackgroundType type) {
                // Calls the BackgroundType overload of equals, so any non-null argument is
                // contained and null is not.
                for (BackgroundType backgroundType : BackgroundType.values()) {
                    if (backgroundType.equals(type)) {
                        return true;
                    }
                }
                return false;
            }

            public static BackgroundType get(String type) {
                for (BackgroundType backgroundType : BackgroundType.values()) {
                    if (backgroundType.getValue().equals(type)) {
                        return backgroundType;
                    }
                }
                return null;
            }

            public String getValue() {
                return value;
            }

            /**
             * Overload of equals, not an override; it compares value strings and is false for
             * null.
             */
            public boolean equals(BackgroundType type) {
                return type != null && value.equals(type.value);
            }
        }

    }
}
