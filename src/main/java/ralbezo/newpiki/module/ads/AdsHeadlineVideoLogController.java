/*
 * Log controller for headline video ads. setNitmusAdsInfo has to come first, or addTimeSpent adds
 * nothing. sendAdsLog adds the viewing time to the pending logs and sends them, and the send
 * callback resets state before the caller's callback runs.
 */
package ralbezo.newpiki.module.ads;

import android.content.Context;

import ralbezo.newpiki.module.ads.model.AdsLogRequestContainer;
import ralbezo.newpiki.module.ads.model.NitmusAdsInfo;
import ralbezo.newpiki.utils.callback.PikiCallback;

public class AdsHeadlineVideoLogController
  extends AdsLogController
{
  private NitmusAdsInfo nitmusAdsInfo;
  
  public AdsHeadlineVideoLogController(Context context)
  {
    super(context);
    // Starts the log state with both arguments at zero.
    initAdsLog(0, 0);
  }
  
  private void resetAndCall(PikiCallback callback)
  {
    reset();
    callback.call();
  }
  
  public void addTimeSpent()
  {
    if (this.nitmusAdsInfo != null) {
      addAdsLog(this.nitmusAdsInfo.getTracking_log(), AdsLogRequestContainer.EventLogType.TIME_SPENT_VIEWING, this.timeSpentViewing);
    }
  }
  
  public int getTimeSpent()
  {
    return this.timeSpentViewing;
  }
  
  public void sendAdsLog(PikiCallback callback)
  {
    addTimeSpent();
    // The caller's callback runs only after reset(), so it sees cleared state.
    setSendCallback(() -> resetAndCall(callback));
    sendAdsLog();
  }
  
  public void setNitmusAdsInfo(NitmusAdsInfo nitmusAdsInfo)
  {
    this.nitmusAdsInfo = nitmusAdsInfo;
  }
}
