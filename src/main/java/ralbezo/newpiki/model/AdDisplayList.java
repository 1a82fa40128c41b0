/*
 * Serializable record of one ad placement: location, type, URL, source, syndication value and
 * display order. It also has nested constant sets of known type and source strings.
 */
package ralbezo.newpiki.model;

import android.text.TextUtils;

import java.io.Serializable;

public class AdDisplayList implements Serializable{

    /**
     * Known adType strings; the field is a plain string and is never checked against these.
     */
    public interface AD_TYPE {
        String DEFAULT = "default";
        String FIXING = "fixing";
        String MIDDLE = "middle";
    }

    /**
     * Known adSource strings; their letter case differs, so exact equals comparisons must use them
     * as written.
     */
    public interface AD_SOURCE{
        String ADX = "ADX";
        String ADMOB = "ADMOB";
        String DAILYMOTION = "dailymotion";
        String DEFAULT = "default";
    }

    public String adDisplayLocation;
    public String adType;
    public String adUrl;
    public String adSource;
    public String dmSyndication;
    public int adDisplayOrdering;

    public String getAdDisplayLocation() {
        return adDisplayLocation;
    }

    public int getAdDisplayOrdering() {
        return adDisplayOrdering;
    }

    /**
     * Falls back to ADX when the source is null or empty, so this getter returns neither.
     */
    public String getAdSource() {
        if(TextUtils.isEmpty(adSource)){
            return AD_SOURCE.ADX;
        }
        return adSource;
    }

    public String getAdType() {
        return adType;
    }

    public String getAdUrl() {
        return adUrl;
    }

    public String getDmSyndication() { return dmSyndication; }

    public void setAdDisplayLocation(String adDisplayLocation) {
        this.adDisplayLocation = adDisplayLocation;
    }

    public void setAdDisplayOrdering(int adDisplayOrdering) {
        this.adDisplayOrdering = adDisplayOrdering;
    }

    public void setAdSource(String adSource) {
        this.adSource = adSource;
    }

    public void setAdType(String adType) {
        this.adType = adType;
    }

    public void setAdUrl(String adUrl) {
        this.adUrl = adUrl;
    }

    public void setDmSyndication(String dmSyndication) {
        this.dmSyndication = dmSyndication;
    }

    /**
     * Prints only location, ordering and type; the URL, source and syndication fields are left
     * out.
     */
    @Override
    public String toString() {
        return "AdDisplayList{" +
                "adDisplayLocation='" + adDisplayLocation + '\'' +
                ", adDisplayOrdering=" + adDisplayOrdering +
                ", adType='" + adType + '\'' +
                '}';
    }
}
