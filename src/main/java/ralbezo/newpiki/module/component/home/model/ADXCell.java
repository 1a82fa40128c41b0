/*
 * Holds one ad slot's type, channel and position as plain fields. A static sort orders a list of
 * slots by ascending position. Three nested enums each map a string to a constant by prefix match.
 * Callers fill the fields through setters, sort the list in place, then read the getters. The
 * enums are separate lookups and share no state with the slot fields.
 */
package ralbezo.newpiki.module.component.home.model;

import java.util.Collections;
import java.util.List;

import ralbezo.newpiki.model.Contents;

public class ADXCell {
    private String adType;
    private String adChannel;
    private int adPosition;

    /**
     * Sorts the given list in place. Collections.sort is stable, so slots with equal adPosition
     * keep their input order: positions [5, 2, 5] become [2, 5, 5], with the two 5s in their
     * original relative order.
     */
    public static void sort(List<ADXCell> adInfo) {
    	Collections.sort(adInfo, (obj1, obj2) -> {
            // The explicit comparison keeps the result to -1, 0 or 1, with no int overflow even
            // for extreme positions.
            int ret = 0;
            if(obj1.adPosition < obj2.adPosition) {
                ret = -1;
            } else if(obj1.adPosition > obj2.adPosition) {
                ret = 1;
            }

            return ret;

    	});
    }

    public String getAdChannel() {
        return adChannel;
    }

    public int getAdPosition() {
        return adPosition;
    }

    public String getAdType() {
        return adType;
    }

    public void setAdChannel(String adChannel) {
        this.adChannel = adChannel;
    }

    public void setAdPosition(int adPosition) {
        this.adPosition = adPosition;
    }

    public void setAdType(String adType) {
        this.adType = adType;
    }

    @Override
    public String toString() {
        return "ADXCell{" +
                "adType='" + adType + '\'' +
                ", adChannel='" + adChannel + '\'' +
                ", adPosition=" + adPosition +
                '}';
    }

    public enum ContentsType {
        AUTH(".A"),
        ALBUM("ALBUM"),
        STRY("STRY"),
        CHST("CHST"),
        TOON("TOON"),
        PAST("PAST"),
        INTR("INTR");


        private String value;
        ContentsType(String value) {
            this.value = value;
        }
        public String getValue() {
            return value;
        }

        /**
         * Scans the Contents.ContentsType constants in declaration order and returns the first
         * whose value is a prefix of typeString. It returns null when none matches, and a null
         * typeString throws NullPointerException from startsWith.
         */
        public static Contents.ContentsType find(String typeString){
            for(Contents.ContentsType contentsType : Contents.ContentsType.values()) {
                if(typeString.startsWith(contentsType.getValue())) {
                    return contentsType;
                }
            }
            return null;
        }

    }

    public enum AdChannel {

        ADX("ADX"),
        TABOOLA("TABOOLA"),
        FAN("FAN"),
        ADMOB("ADMOB");

        private String value;
        AdChannel(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }

        /**
         * Prefix match in declaration order: "ADMOB_NATIVE" yields ADMOB, since only that value is
         * its prefix. An unmatched string yields null, and a null channel throws
         * NullPointerException.
         */
        public static AdChannel find(String channel){
            for(AdChannel adChannel : AdChannel.values()) {
                if(channel.startsWith(adChannel.getValue())) {
                    return adChannel;
                }
            }
            return null;
        }

    }

    public enum AdType {

        THUMBNAIL("THUMBNAIL"),
        BANNER("BANNER");
        private String value;
        AdType(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }

        /**
         * The same prefix lookup for ad types, so "BANNER_TOP" maps to BANNER; callers must handle
         * a null result.
         */
        public static AdType find(String type){
            for(AdType adType : AdType.values()) {
                if(type.startsWith(adType.getValue())) {
                    return adType;
                }
            }
            return null;
        }

    }

}
