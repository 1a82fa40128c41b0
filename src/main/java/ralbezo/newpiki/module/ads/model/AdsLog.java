/*
 * Holds one ad tracking record as fields with getters and setters, and prints them all in
 * toString.
 */
package ralbezo.newpiki.module.ads.model;

import java.io.Serializable;

/**
 * Tracking log of an ad: the event and, for STAY, how long it was shown.
 */
public class AdsLog implements Serializable {
    /**
     * A primitive long, so an unset time reads as 0 rather than null.
     */
    private long time;
    private String event;
    /**
     * Integer, so it stays null for events that carry no duration; unboxing it into an int would
     * throw.
     */
    private Integer duration_time;
    /**
     * ads_id and creative_id are Integer too, so either may be null when unset.
     */
    private Integer ads_id;
    private Integer creative_id;

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getEvent() {
        return event;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public Integer getDuration_time() {
        return duration_time;
    }

    public void setDuration_time(Integer duration_time) {
        this.duration_time = duration_time;
    }

    public Integer getAds_id() {
        return ads_id;
    }

    public void setAds_id(Integer ads_id) {
        this.ads_id = ads_id;
    }

    public Integer getCreative_id() {
        return creative_id;
    }

    public void setCreative_id(Integer creative_id) {
        this.creative_id = creative_id;
    }

    @Override
    public String toString() {
        return "AdsLog{time=" + time + ", event=" + event + ", duration_time=" + duration_time + ", ads_id=" + ads_id + ", creative_id=" + creative_id + '}';
    }
}
