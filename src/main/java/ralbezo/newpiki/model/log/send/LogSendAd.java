/*
 * Ad identifier pair sent with a log, which Gson serializes under the JSON keys ads_id and
 * creative_id.
 */
package ralbezo.newpiki.model.log.send;

import com.google.gson.annotations.SerializedName;

/**
 * ads_id, creative_id
 */
public class LogSendAd {
  /**
   * Both ids are primitives, so an unset id serializes as 0.
   */
  @SerializedName("ads_id") private int adId;
  @SerializedName("creative_id") private int creativeId;

  public int getAdId() {
    return adId;
  }

  public int getCreativeId() {
    return creativeId;
  }

  public void setAdId(int adId) {
    this.adId = adId;
  }

  public void setCreativeId(int creativeId) {
    this.creativeId = creativeId;
  }
}
