/*
 * Describes one advertisement that can sit among home items, holding its creative, media, size and
 * link fields plus a tracking log and click details. AdsCardType maps the card_type string to a
 * known layout kind. The inner Click and ClickLog classes carry where a tap leads and which click
 * events are logged. recordAdLog starts true for every new instance and is left out of toString.
 */
package ralbezo.newpiki.module.ads.model;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;
import ralbezo.newpiki.model.HomeItem;

@Getter @Setter
public class AdsInfo extends HomeItem {

    private Integer ads_id;
    private Integer creative_id;
    private String card_type;
    private String title;
    private String description;
    private String url;
    private String hls_url;
    private Integer width;
    private Integer height;
    private String thumbnail_url;
    private String icon_url;
    private String image_url;
    private String brand_name;
    private Integer file_size;
    private AdsLog tracking_log;
    private Click click;

    /**
     * Starts true, so only an explicit setRecordAdLog(false) turns it off; it never appears in
     * toString.
     */
    private boolean recordAdLog = true;

    @Override
    public String toString() {
        return "AdsInfo{ads_id=" + ads_id + ", creative_id=" + creative_id + ", card_type='" + card_type + "', title='"
                + title + "', description='" + description + "', url='" + url + "', hls_url='" + hls_url + "', width="
                + width + ", height=" + height + ", thumbnail_url='" + thumbnail_url + "', icon_url='" + icon_url
                + "', image_url='" + image_url + "', brand_name='" + brand_name + "', file_size=" + file_size
                + ", tracking_log=" + tracking_log + ", click=" + click + "}";
    }

    public enum AdsCardType {
        ADS_IMAGE("IMAGE"),
        ADS_FULL_IMAGE("FULL_IMAGE"),
        ADS_VIDEO("VIDEO"),
        ADS_VERTICAL_VIDEO("VERTICAL_VIDEO");

        private String value;
        AdsCardType(String value) {
            this.value = value;
        }

        /**
         * Scans the constants in declaration order and compares each wire value exactly. So
         * find("VIDEO") gives ADS_VIDEO, while find("video"), an unknown value or null gives null,
         * and callers must handle that null.
         */
        public static AdsCardType find(String value) {
            for (AdsCardType adsCardType : AdsCardType.values()) {
                if (adsCardType.getValue().equals(value)) {
                    return adsCardType;
                }
            }
            return null;
        }

        public String getValue() {
            return value;
        }
    }

    @Getter @Setter
    public class Click implements Serializable {
        /**
         * Click-type strings; nothing in this class checks type against them.
         */
        public static final String WEB = "WEB";
        public static final String MARKET = "MARKET";
        public static final String DEEPLINK = "DEEPLINK";

        private String type;
        private String url;
        private String button_text;
        private ClickLog button_click_log;
        private ClickLog creative_click_log;

        @Override
        public String toString() {
            return "Click{type='" + type + "', url='" + url + "', button_text='" + button_text + "', button_click_log="
                    + button_click_log + ", creative_click_log=" + creative_click_log + "}";
        }
    }

    @Getter @Setter
    public class ClickLog implements Serializable {
        private Integer click_id;
        private String event;
    }
}
