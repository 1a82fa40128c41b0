/*
 * Describes one ad as a HomeItem: identifiers, display text, media URLs and size, a tracking log,
 * and click settings. setAdsType and setCategoryId also copy their value into tracking_log, which
 * keeps the ad and its log in step, so that log must be set before either is called. getCardType
 * turns the raw card_type string into an AdsCardType on every call. The inner Click and ClickLog
 * types carry the click target, the button label and the click ids and events. recordAdLog is a
 * flag that starts out true.
 */
package ralbezo.newpiki.module.ads.model;

import java.io.Serializable;

import ralbezo.newpiki.model.HomeItem;

public class NitmusAdsInfo extends HomeItem {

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
    /**
     * getTracking_log returns this same object, and setAdsType and setCategoryId write into it.
     */
    private NitmusTrackingLog tracking_log;
    private Click click;
    // 광고 타입
    private AdsType adsType;

    public AdsType getAdsType() {
        return adsType;
    }

    /**
     * adsType is assigned first. If tracking_log is null the next line then throws
     * NullPointerException, leaving the ad changed but the log untouched.
     */
    public void setAdsType(AdsType adsType) {
        this.adsType = adsType;
        tracking_log.setAdsType(adsType);
    }

    public Integer getAds_id() {
        return ads_id;
    }

    public void setAds_id(Integer ads_id) {
        this.ads_id = ads_id;
    }

    public String getBrand_name() {
        return brand_name;
    }

    public void setBrand_name(String brand_name) {
        this.brand_name = brand_name;
    }

    /**
     * Returns ADS_VIDEO for "VIDEO" but UNKNOWN for "video" or null, because matching is exact and
     * case-sensitive. getCard_type gives the raw string instead.
     */
    public AdsCardType getCardType() {
        return AdsCardType.find(card_type);
    }

    public String getCard_type() {
        return card_type;
    }

    public void setCard_type(String card_type) {
        this.card_type = card_type;
    }

    public Integer getCreative_id() {
        return creative_id;
    }

    public void setCreative_id(Integer creative_id) {
        this.creative_id = creative_id;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Integer getFile_size() {
        return file_size;
    }

    public void setFile_size(Integer file_size) {
        this.file_size = file_size;
    }

    public String getHls_url() {
        return hls_url;
    }

    public void setHls_url(String hls_url) {
        this.hls_url = hls_url;
    }

    public Integer getHeight() {
        return height;
    }

    public void setHeight(Integer height) {
        this.height = height;
    }

    public Integer getWidth() {
        return width;
    }

    public void setWidth(Integer width) {
        this.width = width;
    }

    public String getIcon_url() {
        return icon_url;
    }

    public void setIcon_url(String icon_url) {
        this.icon_url = icon_url;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public String getThumbnail_url() {
        return thumbnail_url;
    }

    public void setThumbnail_url(String thumbnail_url) {
        this.thumbnail_url = thumbnail_url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public NitmusTrackingLog getTracking_log() {
        return tracking_log;
    }

    public void setTracking_log(NitmusTrackingLog tracking_log) {
        this.tracking_log = tracking_log;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Click getClick() {
        return click;
    }

    public void setClick(Click click) {
        this.click = click;
    }

    public Integer getCategoryId() {
        return categoryId;
    }

    /**
     * Same order as setAdsType: the field is set first, then a null tracking_log makes the copy
     * call throw.
     */
    public void setCategoryId(Integer categoryId) {
        this.categoryId = categoryId;
        tracking_log.setCategoryId(categoryId);
    }

    /**
     * Declared below its accessors but an ordinary instance field, null until setCategoryId runs.
     */
    private Integer categoryId;

    /**
     * Starts as true; only setRecordAdLog changes it.
     */
    private boolean recordAdLog = true;

    public boolean isRecordAdLog() {
        return recordAdLog;
    }

    public void setRecordAdLog(boolean recordAdLog) {
        this.recordAdLog = recordAdLog;
    }

    /**
     * A non-static inner class, so each Click is bound to an enclosing NitmusAdsInfo. It carries
     * the click type, target URL, button label and two ClickLog records, one for the button and
     * one for the creative.
     */
    @SuppressWarnings("SpellCheckingInspection")
    public class Click implements Serializable {
        private String type;
        private String url;
        private String button_text;
        private ClickLog button_click_log;
        private ClickLog creative_click_log;

        // 버튼 클릭 타입
        public static final String WEB = "WEB";
        public static final String DEEPLINK = "DEEPLINK";
        public static final String MARKET = "MARKET";

        public ClickLog getButton_click_log() {
            return button_click_log;
        }

        public void setButton_click_log(ClickLog button_click_log) {
            this.button_click_log = button_click_log;
        }

        public String getButton_text() {
            return button_text;
        }

        public void setButton_text(String button_text) {
            this.button_text = button_text;
        }

        public ClickLog getCreative_click_log() {
            return creative_click_log;
        }

        public void setCreative_click_log(ClickLog creative_click_log) {
            this.creative_click_log = creative_click_log;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        @Override
        public String toString() {
            return "Click{" +
                    "type='" + type + '\'' +
                    ", url='" + url + '\'' +
                    ", button_text='" + button_text + '\'' +
                    ", button_click_log=" + button_click_log +
                    ", creative_click_log=" + creative_click_log +
                    '}';
        }
    }

    /**
     * Also a non-static inner class; it pairs a nullable click id with an event string.
     */
    @SuppressWarnings("SpellCheckingInspection")
    public class ClickLog implements Serializable {
        private Integer click_id;
        private String event;

        public Integer getClick_id() {
            return click_id;
        }

        public void setClick_id(Integer click_id) {
            this.click_id = click_id;
        }

        public String getEvent() {
            return event;
        }

        public void setEvent(String event) {
            this.event = event;
        }
    }

    /**
     * Maps card_type strings to constants; UNKNOWN also serves as the fallback of find.
     */
    public enum AdsCardType{
        ADS_IMAGE("IMAGE"),
        ADS_FULL_IMAGE("FULL_IMAGE"),
        ADS_VIDEO("VIDEO"),
        ADS_VERTICAL_VIDEO("VERTICAL_VIDEO"),
        UNKNOWN("unknown");

        /**
         * Set once per constant by the constructor, and no setter exists.
         */
        private String value;

        AdsCardType(String value) {
            this.value = value;
        }

        public String getValue(){
            return this.value;
        }

        /**
         * Scans the constants in declaration order and returns the first whose value equals the
         * argument. Since no value is null, a null argument matches nothing and falls through to
         * UNKNOWN. find("unknown") also returns UNKNOWN, but through a direct match.
         */
        public static AdsCardType find(String value){
            for(AdsCardType data: AdsCardType.values()){
                if(data.getValue().equals(value))
                    return data;
            }
            return UNKNOWN;
        }
    }

    /**
     * Lists every field, nesting the tracking log and click through their own toString methods.
     */
    @Override
    public String toString() {
        return "NitmusAdsInfo{" +
                "ads_id=" + ads_id +
                ", creative_id=" + creative_id +
                ", card_type='" + card_type + '\'' +
                ", title='" + title + '\'' +
                ", description='" + description + '\'' +
                ", url='" + url + '\'' +
                ", hls_url='" + hls_url + '\'' +
                ", width=" + width +
                ", height=" + height +
                ", thumbnail_url='" + thumbnail_url + '\'' +
                ", icon_url='" + icon_url + '\'' +
                ", image_url='" + image_url + '\'' +
                ", brand_name='" + brand_name + '\'' +
                ", file_size=" + file_size +
                ", tracking_log=" + tracking_log +
                ", click=" + click +
                ", adsType=" + adsType +
                ", recordAdLog=" + recordAdLog +
                ", categoryId=" + categoryId +
                '}';
    }
}
