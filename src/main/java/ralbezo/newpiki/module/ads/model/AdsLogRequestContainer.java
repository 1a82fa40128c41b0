/*
 * Gathers NitmusTrackingLog entries into one list, merging or dropping repeats as they arrive;
 * site and page ids go to the AdsBaseRequest constructor. Only addLog applies the merge rules.
 * setArr and resetArr replace the list wholesale, and getArr hands out the live list itself.
 */
package ralbezo.newpiki.module.ads.model;

import android.content.Context;

import java.util.ArrayList;

import ralbezo.newpiki.utils.Logger;
import ralbezo.newpiki.utils.LoggerFactory;

//  nitmus_tracking_log 를 전송할 때 사용하기 위한 Wrapper 클래스
public class AdsLogRequestContainer extends AdsBaseRequest {
    private final Logger logger = LoggerFactory.getLogger("NitmusLog", getClass());

    /**
     * Pending logs. resetArr replaces this list rather than clearing it, so a list taken earlier
     * from getArr keeps its entries.
     */
    private ArrayList<NitmusTrackingLog> arr = new ArrayList<>();
    private static final String CREATIVE_CLICK_LOG_EVENT = "CLK";
    private static final String BUTTON_CLICK_LOG_EVENT = "BTNCLK";
    /**
     * Only STAY is read in this file, matched by its enum name against a log's event string.
     */
    public enum EventLogType{
        IMP,        // 노출
        START,      // 시작
        QUARTER,    // 1/4
        HALF,       // 2/4
        TQUARTER,   // 3/4
        COMPLETE,   // 완료
        FULLSCREEN, // 전체화면
        SEC15,      // 15초
        SEC30,      // 30초
        STAY,
        TIME_SPENT_VIEWING;     //     시청 시간
    }

    public AdsLogRequestContainer(Context context, Integer site_id, Integer page_id) {
        super(context, site_id, page_id);
    }

    /**
     * Handles three cases by event. STAY adds its duration to the first stored log with the same
     * event and ads_id, or is appended if there is none. CLK and BTNCLK are always appended. Any
     * other event is appended unless isForce is set and a log with the same event and ads_id
     * already exists. Example: STAY for ad 10 with durations 3 then 5 leaves one entry with 8, and
     * the second log object is dropped.
     */
    public void addLog(NitmusTrackingLog adsLog, boolean isForce) {
        // 같은 광고의 stay 이벤트에 대해서는 duration 시간을 더한다.

        if(EventLogType.STAY.toString().equals(adsLog.getEvent())){
            for(NitmusTrackingLog nitmusTrackingLog: this.arr){
                // Stored entries need a non-null event and ads_id, or equals throws
                // NullPointerException.
                if(nitmusTrackingLog.getEvent().equals(adsLog.getEvent()) &&
                        nitmusTrackingLog.getAds_id().equals(adsLog.getAds_id())){
                    logger.d("AdsLogRequest -> addLog : beforeDuration = %d, nowDuration = %d", nitmusTrackingLog.getDuration_time(),
                            adsLog.getDuration_time());
                    // Both Integer durations are unboxed, so a null on either side throws. The
                    // stored object is changed in place, so anyone holding it sees the new total.
                    nitmusTrackingLog.setDuration_time(nitmusTrackingLog.getDuration_time() + adsLog.getDuration_time());
                    logger.d("AdsLogRequest -> addLog : totalDuration = %d", nitmusTrackingLog.getDuration_time());
                    // Returning here skips the final debug log.
                    return;
                }
            }
            this.arr.add(adsLog);
        }else if(!(BUTTON_CLICK_LOG_EVENT.equals(adsLog.getEvent()) || CREATIVE_CLICK_LOG_EVENT.equals(adsLog.getEvent()))) {
            // 같은 광고의 같은 이벤트가 이미 있으면 추가하지 않는다.
            if(isForce){
                // Without isForce, a repeat of the same event for the same ad is appended as
                // another entry.
                for(NitmusTrackingLog nitmusTrackingLog: this.arr){
                    if(nitmusTrackingLog.getEvent().equals(adsLog.getEvent()) &&
                            nitmusTrackingLog.getAds_id().equals(adsLog.getAds_id()))
                        return;
                }
            }
            this.arr.add(adsLog);
        }else{
            this.arr.add(adsLog);
        }
        logger.d("AdsLogRequestContainer::" + "AdsLogRequest -> addLog : adsLog = " + adsLog);
    }

    public ArrayList<NitmusTrackingLog> getArr() {
        return arr;
    }

    public void resetArr(){
        this.arr = new ArrayList<>();
    }

    /**
     * Stores the given list itself, so later addLog calls change the caller's list.
     */
    public void setArr(ArrayList<NitmusTrackingLog> arr) {
        this.arr = arr;
    }

    @Override
    public String toString() {
        return "AdsLogRequestContainer::" + "AdsLogRequest{" +
                "arr=" + arr +
                '}';
    }
}
