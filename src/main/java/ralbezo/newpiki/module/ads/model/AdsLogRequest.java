/*
 * Collects the ad event logs for one creative into arr. addLog sorts each incoming log by its
 * event: STAY logs are merged into one entry by summing their durations, and click logs are always
 * appended. Every other event is appended unless isAlreadyAdded is set and an entry with the same
 * event already exists.
 */
package ralbezo.newpiki.module.ads.model;

import android.content.Context;

import java.util.ArrayList;

import lombok.Getter;
import lombok.Setter;
import ralbezo.newpiki.utils.Logger;
import ralbezo.newpiki.utils.LoggerFactory;

public class AdsLogRequest extends AdsBaseRequest {

    private final Logger logger = LoggerFactory.getLogger("NitmusLog", getClass());

    public enum EventLogType {
        IMP, START, QUARTER, HALF, TQUARTER, COMPLETE, FULLSCREEN, SEC15, SEC30, SKIP, STAY
    }

    private static final String BUTTON_CLICK_LOG_EVENT = "BTNCLK";
    private static final String CREATIVE_CLICK_LOG_EVENT = "CLK";

    @Getter @Setter
    private ArrayList<AdsLog> arr;

    public AdsLogRequest(Context context, Integer creative_id, Integer video_play_time) {
        super(context, creative_id, video_play_time);
        this.arr = new ArrayList<>();
    }

    /**
     * Assigns a fresh list instead of clearing the old one, so a list fetched earlier through
     * getArr keeps its entries.
     */
    public void resetArr() {
        this.arr = new ArrayList<>();
    }

    public void addLog(AdsLog adsLog, boolean isAlreadyAdded) {

        // isAlreadyAdded check에서 필터링 되지 않도록...
        if (EventLogType.STAY.toString().equals(adsLog.getEvent())) {

            // Only the first STAY entry is kept; a later STAY with duration 5 added to a stored 3
            // leaves one entry with 8.
            for (AdsLog addedAdsLog : arr) {
                if (addedAdsLog.getEvent().equals(adsLog.getEvent())) {
                    logger.d("AdsLogRequest -> addLog : beforeDuration = %d, nowDuration = %d", addedAdsLog.getDuration_time(), adsLog.getDuration_time());
                    addedAdsLog.setDuration_time(addedAdsLog.getDuration_time() + adsLog.getDuration_time());
                    logger.d("AdsLogRequest -> addLog : totalDuration = %d", addedAdsLog.getDuration_time());
                    return;
                }
            }

            arr.add(adsLog);

            logger.d("AdsLogRequest -> addLog : adsLog = " + adsLog);
            return;
        }

        // Click events are always added, without a duplicate check
        if (BUTTON_CLICK_LOG_EVENT.equals(adsLog.getEvent()) || CREATIVE_CLICK_LOG_EVENT.equals(adsLog.getEvent())) {
            arr.add(adsLog);

            logger.d("AdsLogRequest -> addLog : adsLog = " + adsLog);
            return;
        }

        // When isAlreadyAdded is false no lookup happens, so the same event, for example IMP, can
        // be appended repeatedly.
        if (isAlreadyAdded) {
            for (AdsLog addedAdsLog : arr) {
                if (addedAdsLog.getEvent().equals(adsLog.getEvent())) {
                    return;
                }
            }
        }

        arr.add(adsLog);

        logger.d("AdsLogRequest -> addLog : adsLog = " + adsLog);
    }

    @Override
    public String toString() {
        return "AdsLogRequest{arr=" + arr + "}";
    }
}
