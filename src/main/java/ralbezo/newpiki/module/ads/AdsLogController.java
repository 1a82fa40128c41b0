/*
 * Collects the ad tracking events of one viewing session into an AdsLogRequestContainer, stores it
 * in Realm through AdsLogDAO_ and uploads it to the ad server. initAdsLog or reset must run first,
 * because every add method returns early while the container is null. Playback events arrive
 * through checkPlayTime, which needs initVideoPlayTime for its quartile durations. Stay time needs
 * setAdsImpTime before addAdsLogStay. The key string, taken from the clock at init, ties the
 * in-memory container to its Realm row in saveAdsLog, loadSavedAdsLog and sendAdsLog.
 */
package ralbezo.newpiki.module.ads;

import android.content.Context;
import android.text.TextUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import ralbezo.newpiki.model.Success;
import ralbezo.newpiki.module.ads.model.AdsLogRequestContainer;
import ralbezo.newpiki.module.ads.model.AdsLogRequestContainerWrapper;
import ralbezo.newpiki.module.ads.model.NitmusAdsInfo;
import ralbezo.newpiki.module.ads.model.NitmusTrackingLog;
import ralbezo.newpiki.module.util.LogTransporter;
import ralbezo.newpiki.utils.Logger;
import ralbezo.newpiki.utils.LoggerFactory;
import ralbezo.newpiki.utils.callback.PikiCallback;
import ralbezo.newpiki.utils.network.PikiServerApi;
import ralbezo.newpiki.utils.network.RetrofitManager;

public class AdsLogController {

  private final Logger logger = LoggerFactory.getLogger("NitmusLog", getClass());
  /**
   * The Context is held weakly and read at each use, so the controller does not keep it alive.
   */
  private final WeakReference<Context> contextWeakRef;

  /**
   * Set by initVideoPlayTime, in the unit of the duration passed there, and logged by
   * checkPlayTime as the duration of the QUARTER, HALF and TQUARTER events.
   */
  private int halfOfVideoPlayTime;
  private int quarterOfVideoPlayTime;
  private int tquarterOfVideoPlayTime;
  /**
   * A milestone fires only when the new value differs from these. Both start at 0, so a first call
   * with 0 triggers nothing.
   */
  private int lastProgress;
  private int lastPercent;
  public int timeSpentViewing;
  /**
   * Impression start in epoch milliseconds. A value of 0 means not started, which
   * setAdsImpTimeIfNeed relies on.
   */
  private long adsImpTime;

  private String adsLogRequestKey;
  private AdsLogRequestContainer adsLogRequestContainer;

  private LogTransporter logTransporter;

  private PikiCallback sendCallback;

  public AdsLogController(Context context) {
    contextWeakRef = new WeakReference<>(context);
    logTransporter = new LogTransporter();
  }

  /**
   * Copies the shared tracking fields and stamps the copy with the current time in whole seconds,
   * plus the click's event and id.
   */
  private NitmusTrackingLog makeAdLog(NitmusTrackingLog trackingLog, NitmusAdsInfo.ClickLog clickLog) {
    NitmusTrackingLog adsLog = new NitmusTrackingLog(trackingLog);
    adsLog.setTime(System.currentTimeMillis() / 1000);
    adsLog.setEvent(clickLog.getEvent());
    adsLog.setClick_id(clickLog.getClick_id());
    return adsLog;
  }

  /**
   * durationTime is in milliseconds and is truncated to seconds, e.g. 15,400 becomes 15.
   */
  private NitmusTrackingLog makeAdLog(NitmusTrackingLog trackingLog, AdsLogRequestContainer.EventLogType eventLogType, Integer durationTime) {
    NitmusTrackingLog adsLog = new NitmusTrackingLog(trackingLog);
    adsLog.setTime(System.currentTimeMillis() / 1000);
    adsLog.setEvent(eventLogType.toString());
    adsLog.setDuration_time(durationTime / 1000);
    return adsLog;
  }

  /**
   * Click logs pass false to addLog, as addAdsLogAllowRepetition does, while addAdsLog and
   * addAdsLogStay pass true. What the flag does is decided inside AdsLogRequestContainer.addLog.
   */
  public void addAdsClickLog(NitmusTrackingLog trackingLog, NitmusAdsInfo.ClickLog clickLog) {
    if(adsLogRequestContainer == null || trackingLog == null || clickLog == null) {
      return;
    }
    logger.d("addAdsClickLog > adsLogRequestKey = %s", adsLogRequestKey);
    adsLogRequestContainer.addLog(makeAdLog(trackingLog, clickLog), false);
  }

  public void addAdsLog(NitmusTrackingLog trackingLog, AdsLogRequestContainer.EventLogType eventLogType, int durationTime) {
    if(adsLogRequestContainer == null){
      return;
    }
    logger.d("addAdsLog > adsLogRequestKey = %s, eventLogType = %s", adsLogRequestKey, eventLogType.toString());
    adsLogRequestContainer.addLog(makeAdLog(trackingLog, eventLogType, durationTime), true);
  }

  public void addAdsLogAllowRepetition(NitmusTrackingLog trackingLog, AdsLogRequestContainer.EventLogType eventLogType, int durationTime) {
    if(adsLogRequestContainer == null){
      return;
    }
    logger.d("addAdsLogAllowRepetition > adsLogRequestKey = %s, eventLogType = %s", adsLogRequestKey, eventLogType.toString());
    adsLogRequestContainer.addLog(makeAdLog(trackingLog, eventLogType, durationTime), false);
  }

  public void addAdsLogStay(NitmusTrackingLog trackingLog) {
    if(adsLogRequestContainer == null){
      return;
    }
    logger.d("addAdsLogStay > adsLogRequestKey = %s", adsLogRequestKey);
    // Milliseconds since setAdsImpTime, e.g. 1,012,500 - 1,000,000 = 12,500, which is logged as 12
    // seconds. Clearing the start afterwards lets setAdsImpTimeIfNeed begin a new period.
    int stayTime = (int) (System.currentTimeMillis() - adsImpTime);
    adsLogRequestContainer.addLog(makeAdLog(trackingLog, AdsLogRequestContainer.EventLogType.STAY, stayTime), true);
    adsImpTime = 0;
  }

  /**
   * progress is in milliseconds. Each new value from 15,000 to 15,999 logs SEC15, and each from
   * 30,000 to 30,999 logs SEC30, so several values inside one window can each reach addLog.
   */
  public void checkPlayTime(NitmusAdsInfo detailAdsInfo, int progress, int percent) {
    if(timeSpentViewing < progress){
      timeSpentViewing = progress;
    }

    if(lastProgress != progress) {
      lastProgress = progress;

      if(progress/1000 == 15){ //15초 재생시 로그
        addAdsLog(detailAdsInfo.getTracking_log(), AdsLogRequestContainer.EventLogType.SEC15, progress);
      }else if(progress/1000 == 30){ //30초 재생시 로그
        addAdsLog(detailAdsInfo.getTracking_log(), AdsLogRequestContainer.EventLogType.SEC30, progress);
      }
    }
    if(lastPercent != percent) {
      lastPercent = percent;

      // Only the exact percents 25, 50 and 75 log, and they report the precomputed quartile time
      // rather than the current progress.
      if(percent == 25){ //25% 재생시 로그
        addAdsLog(detailAdsInfo.getTracking_log(), AdsLogRequestContainer.EventLogType.QUARTER, quarterOfVideoPlayTime);
      } else if(percent == 50){ //50% 재생시 로그
        addAdsLog(detailAdsInfo.getTracking_log(), AdsLogRequestContainer.EventLogType.HALF, halfOfVideoPlayTime);
      }else if(percent == 75){ //75% 재생시 로그
        addAdsLog(detailAdsInfo.getTracking_log(), AdsLogRequestContainer.EventLogType.TQUARTER, tquarterOfVideoPlayTime);
      }

      // Each new multiple of ten, 100 included, reports progress in tenths, e.g. 70 sends 7.
      if(percent%10 == 0){
        logTransporter.sendMainfeedAdsVideoProgress(contextWeakRef.get(), detailAdsInfo, percent/10);
      }
    }
  }

  public String getAdsLogRequestKey() {
    return adsLogRequestKey;
  }

  /**
   * Replaces any container in memory without saving it. The new key is the current time in
   * milliseconds as text.
   */
  public void initAdsLog(Integer pageId, Integer galleryId) {
    adsLogRequestContainer = new AdsLogRequestContainer(contextWeakRef.get(), pageId, galleryId);
    adsLogRequestKey = String.valueOf(System.currentTimeMillis());
    logger.d("AdsLogController -> initAdsLog : adsLogRequestKey : %s", adsLogRequestKey);
  }

  public void initVideoPlayTime(int duration) {
    // Example: duration 1,002 gives quarter 250, half 501 and three-quarter 750, because the
    // three-quarter value is built from the already truncated quarter.
    quarterOfVideoPlayTime = duration / 4;
    halfOfVideoPlayTime = duration / 2;
    tquarterOfVideoPlayTime = quarterOfVideoPlayTime * 3;
  }

  /**
   * Swaps in the container stored under the current key and deletes its row. The in-memory
   * container stays when the key is empty or nothing is stored.
   */
  public void loadSavedAdsLog() {
    if(!TextUtils.isEmpty(adsLogRequestKey)){
      AdsLogRequestContainer tmpAdsLogRequest = AdsLogDAO_.getInstance_(contextWeakRef.get()).loadAndRemoveAdsLogFromRealm(adsLogRequestKey);
      if(tmpAdsLogRequest != null) {
        this.adsLogRequestContainer = tmpAdsLogRequest;
        logger.d("AdsLogController -> loadSavedAdsLog : adsLogRequestKey = %s", adsLogRequestKey);
      }
    }
  }

  /**
   * Clears timing state and the send callback, then starts a fresh container with page and gallery
   * id 0 under a new key.
   */
  public void reset(){
    adsImpTime = 0;
    quarterOfVideoPlayTime = 0;
    halfOfVideoPlayTime = 0;
    tquarterOfVideoPlayTime = 0;
    lastProgress = 0;
    lastPercent = 0;
    timeSpentViewing = 0;
    sendCallback = null;
    initAdsLog(0, 0);
  }

  public void saveAdsLog() {
    if(TextUtils.isEmpty(adsLogRequestKey) || adsLogRequestContainer == null){
      return;
    }

    logger.d("AdsLogController -> saveAdsLog : adsLogRequestKey = %s", adsLogRequestKey);

    // Replaces any row already stored under this key.
    AdsLogDAO_.getInstance_(contextWeakRef.get()).saveAdsLogToRealm(adsLogRequestKey, adsLogRequestContainer);
  }

  public void sendAdsLog() {
    if(adsLogRequestContainer.getArr().size() == 0) {
      return;
    }
    AdsLogRequestContainerWrapper adsLogRequest = new AdsLogRequestContainerWrapper();
    // The wrapper holds just this one container, whereas AdsLogDAO sets max to the number of
    // stored rows it batches.
    adsLogRequest.setMax(1);
    adsLogRequest.addAdsLogRequest(adsLogRequestContainer);
    // The row is written before the upload, so the entries survive if no response ever arrives.
    AdsLogDAO_.getInstance_(contextWeakRef.get()).saveAdsLogToRealm(adsLogRequestKey, adsLogRequestContainer);
    logger.d("AdsLogController -> sendAdsLog : adsLogRequestKey = %s", adsLogRequestKey);
    logger.d("AdsLogController -> sendAdsLog : adsLogRequest = \n" + adsLogRequestContainer);
    // Captured so that a later reset or initAdsLog, which replace these fields, does not change
    // what the success handler deletes and removes.
    final String sentKey = adsLogRequestKey;
    final AdsLogRequestContainer sentContainer = adsLogRequestContainer;
    final ArrayList<NitmusTrackingLog> sentLogs = new ArrayList<>(adsLogRequestContainer.getArr());
    // A failed send keeps the Realm row; AdsLogDAO.findFailAdsLogsForSend sends it again at the next start.
    RetrofitManager.getAdServerRestAdapter().create(PikiServerApi.class).uploadAdsLogs(adsLogRequest, new Callback<Success>() {
      @Override
      public void success(Success success, Response response) {
        AdsLogDAO_.getInstance_(contextWeakRef.get()).deleteAdsLogToRealm(sentKey);
        logger.d("AdsLogController -> sendAdsLog -> success : adsLogRequestKey = %s", sentKey);
        // Only the sent entries are removed, after the Realm row for this key is deleted; entries added
        // meanwhile stay for the next save or send. The callback runs last.
        sentContainer.getArr().removeAll(sentLogs);
        if(sendCallback != null){
          sendCallback.call();
        }
      }

      @Override
      public void failure(RetrofitError error) {
      }
    });
  }

  public void setAdsImpTime() {
    adsImpTime = System.currentTimeMillis();
  }

  /**
   * Unlike setAdsImpTime, this keeps a start time that is already running.
   */
  public void setAdsImpTimeIfNeed() {
    if(adsImpTime == 0) {
      adsImpTime = System.currentTimeMillis();
    }
  }

  public void setAdsLogRequestKey(String adsLogRequestKey) {
    this.adsLogRequestKey = adsLogRequestKey;
  }

  public void setSendCallback(PikiCallback sendCallback) {
    this.sendCallback = sendCallback;
  }
}
