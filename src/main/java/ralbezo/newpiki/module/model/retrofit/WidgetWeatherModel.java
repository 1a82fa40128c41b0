/*
 * Carries one weather reading for a location, with temperatures as floats and the sky and
 * precipitation states as int codes whose meanings are the constants declared at the top. It is
 * passed between Android components as a Parcelable, so the write order and the Parcel
 * constructor's read order must stay identical.
 */
package ralbezo.newpiki.module.model.retrofit;

import android.os.Parcel;
import android.os.Parcelable;

public class WidgetWeatherModel implements Parcelable {

    /**
     * Sky codes run from 1 to 4, so a freshly constructed object has skyStatus 0, which matches
     * none of them.
     */
    public static final int SKY_STATUS_CLEAR = 1;
    public static final int SKY_STATUS_FEW_CLOUD = 2;
    public static final int SKY_STATUS_MORE_CLOUD = 3;
    public static final int SKY_STATUS_CLOUDY = 4;

    /**
     * Precipitation codes run from 0 to 3, so the default field value 0 reads as no precipitation.
     */
    public static final int PRECIPITATION_TYPE_NONE = 0;
    public static final int PRECIPITATION_TYPE_RAIN = 1;
    public static final int PRECIPITATION_TYPE_MIXED_RAIN_SNOW = 2;
    public static final int PRECIPITATION_TYPE_SNOW = 3;

    public String loc1;
    public String loc2;
    public float temperatureMin;
    public float temperatureMax;
    public float temperature;
    public int precipitationType;
    public float rainfall;
    public int skyStatus;

    /**
     * loc1 and loc2 are returned as stored, and either may be null when unset.
     */
    public String getLocation() {
        return loc1;
    }

    public String getLocationDetail() {
        return loc2;
    }

    public float getMinTemperature() {
        return temperatureMin;
    }

    public float getMaxTemperature() {
        return temperatureMax;
    }

    public float getCurrentTemperature() {
        return temperature;
    }

    public int getPrecipitationType() {
        return precipitationType;
    }

    /**
     * Returns the rainfall field unchanged; no scaling to a percentage happens here.
     */
    public float getPrecipitationPercent() {
        return rainfall;
    }

    public int getSkyStatus() {
        return skyStatus;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes strings, floats and ints in the same sequence that the Parcel constructor reads
        // them.
        dest.writeString(this.loc1);
        dest.writeString(this.loc2);
        dest.writeFloat(this.temperatureMin);
        dest.writeFloat(this.temperatureMax);
        dest.writeFloat(this.temperature);
        dest.writeInt(this.precipitationType);
        dest.writeFloat(this.rainfall);
        dest.writeInt(this.skyStatus);
    }

    public WidgetWeatherModel() {
    }

    public WidgetWeatherModel(Parcel in) {
        this.loc1 = in.readString();
        this.loc2 = in.readString();
        this.temperatureMin = in.readFloat();
        this.temperatureMax = in.readFloat();
        this.temperature = in.readFloat();
        this.precipitationType = in.readInt();
        this.rainfall = in.readFloat();
        this.skyStatus = in.readInt();
    }

    public static final Creator<WidgetWeatherModel> CREATOR = new Creator<WidgetWeatherModel>() {
        @Override
        public WidgetWeatherModel createFromParcel(Parcel source) {
            return new WidgetWeatherModel(source);
        }

        @Override
        public WidgetWeatherModel[] newArray(int size) {
            return new WidgetWeatherModel[size];
        }
    };
}
