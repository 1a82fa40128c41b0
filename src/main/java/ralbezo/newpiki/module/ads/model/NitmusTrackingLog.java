/*
 * Holds one tracking event for an ad: a time, an event code, an optional duration, and ids placing
 * it by company, campaign, ad, creative, click, site, section, page and location. The two declared
 * constructors either copy another log or take a subset of fields from an AdsLog; there is no
 * no-arg constructor. AdsLogRequestContainer matches these by event and ads_id and sums
 * duration_time for STAY events. NitmusAdsInfo pushes its adsType and categoryId into its own log.
 */
package ralbezo.newpiki.module.ads.model;

import java.io.Serializable;

// nitmus 에 전달할 로그 ( 광고 시청 상태, 광고 클릭 등 ) 모델
public class NitmusTrackingLog implements Serializable {

    /**
     * A primitive, so it reads 0 rather than null when never set.
     */
    private long time;
    private String event;               // 이벤트 구분
    /**
     * Nullable. AdsLogRequestContainer unboxes two of these when merging STAY events, so a null
     * there throws.
     */
    private Integer duration_time;      // 광고 running 시간
    private Integer company_id;         // 광고회사 id
    private Integer campaign_id;        // 광고 캠페인 id
    private Integer ads_id;             // 광고 id
    private Integer creative_id;        // 광고 소재 id
    private Integer click_id;           // 클릭 이벤트 id
    private Integer site_id;            // 사이트 id
    private Integer section_id;         // 광고 섹션 id
    private Integer page_id;            // 페이지 id
    private Integer location_id;        // 로케이션 id
    private Integer house;
    /**
     * transient, so Java serialization skips it and a deserialized log has adsType null; the copy
     * constructor still carries it across.
     */
    private transient AdsType adsType;
    private Integer categoryId;

    /**
     * Copies every field one by one, the transient adsType included. The shared Integer and String
     * objects are immutable, so later setters on either log never affect the other. A null
     * argument throws NullPointerException.
     */
    public NitmusTrackingLog(NitmusTrackingLog trackingLog){
        this.time = trackingLog.getTime();
        this.event = trackingLog.getEvent();
        this.duration_time = trackingLog.getDuration_time();
        this.company_id = trackingLog.getCompany_id();
        this.campaign_id = trackingLog.getCampaign_id();
        this.ads_id = trackingLog.getAds_id();
        this.creative_id = trackingLog.getCreative_id();
        this.click_id = trackingLog.getClick_id();
        this.site_id = trackingLog.getSite_id();
        this.section_id = trackingLog.getSection_id();
        this.page_id = trackingLog.getPage_id();
        this.location_id = trackingLog.getLocation_id();
        this.house = trackingLog.getHouse();
        this.adsType = trackingLog.getAdsType();
        this.categoryId = trackingLog.getCategoryId();
    }

    /**
     * The fields an older AdsLog carries: time, event, duration, ad and creative. A null argument
     * throws NullPointerException.
     */
    public NitmusTrackingLog(AdsLog adsLog){
        // The other fields keep their defaults: company, campaign, click, site, section, page and
        // location ids, house, adsType and categoryId all stay null.
        this.time = adsLog.getTime();
        this.event = adsLog.getEvent();
        this.duration_time = adsLog.getDuration_time();
        this.ads_id = adsLog.getAds_id();
        this.creative_id = adsLog.getCreative_id();
    }

    public AdsType getAdsType() {
        return adsType;
    }

    /**
     * Also called by NitmusAdsInfo.setAdsType, which keeps an ad and its log in step.
     */
    public void setAdsType(AdsType adsType) {
        this.adsType = adsType;
    }

    public Integer getAds_id() {
        return ads_id;
    }

    public void setAds_id(Integer ads_id) {
        this.ads_id = ads_id;
    }

    public Integer getCampaign_id() {
        return campaign_id;
    }

    public void setCampaign_id(Integer campaign_id) {
        this.campaign_id = campaign_id;
    }

    public Integer getCategoryId() {
        return categoryId;
    }

    /**
     * Also called by NitmusAdsInfo.setCategoryId.
     */
    public void setCategoryId(Integer categoryId) {
        this.categoryId = categoryId;
    }

    public Integer getClick_id() {
        return click_id;
    }

    public void setClick_id(Integer click_id) {
        this.click_id = click_id;
    }

    public Integer getCompany_id() {
        return company_id;
    }

    public void setCompany_id(Integer company_id) {
        this.company_id = company_id;
    }

    public Integer getCreative_id() {
        return creative_id;
    }

    public void setCreative_id(Integer creative_id) {
        this.creative_id = creative_id;
    }

    public Integer getDuration_time() {
        return duration_time;
    }

    public void setDuration_time(Integer duration_time) {
        this.duration_time = duration_time;
    }

    public String getEvent() {
        return event;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public Integer getHouse() {
        return house;
    }

    public void setHouse(Integer house) {
        this.house = house;
    }

    public Integer getLocation_id() {
        return location_id;
    }

    public void setLocation_id(Integer location_id) {
        this.location_id = location_id;
    }

    public Integer getPage_id() {
        return page_id;
    }

    public void setPage_id(Integer page_id) {
        this.page_id = page_id;
    }

    public Integer getSection_id() {
        return section_id;
    }

    public void setSection_id(Integer section_id) {
        this.section_id = section_id;
    }

    public Integer getSite_id() {
        return site_id;
    }

    public void setSite_id(Integer site_id) {
        this.site_id = site_id;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    /**
     * Prints every field, including the transient adsType.
     */
    @Override
    public String toString() {
        return "AdsLog{" +
                "time=" + time +
                ", event='" + event + '\'' +
                ", duration_time=" + duration_time +
                ", company_id=" + company_id +
                ", campaign_id=" + campaign_id +
                ", ads_id=" + ads_id +
                ", creative_id=" + creative_id +
                ", click_id=" + click_id +
                ", site_id=" + site_id +
                ", section_id=" + section_id +
                ", page_id=" + page_id +
                ", location_id=" + location_id +
                ", house=" + house +
                ", adsType=" + adsType +
                ", categoryId=" + categoryId +
                '}';
    }
}
