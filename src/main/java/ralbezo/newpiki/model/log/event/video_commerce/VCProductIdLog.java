/*
 * Video log that adds a float time point and a product id string to the type and video id held by
 * VCVideoLog.
 */
package ralbezo.newpiki.model.log.event.video_commerce;

/**
 * 비디오 컨텐츠 상세에서의 로그
 */
public class VCProductIdLog extends VCVideoLog {
  private float pauseTime;
  private String productId;

  public VCProductIdLog(int type, String videoId, float videoTime, String productId) {
    super(type, videoId);
    // The constructor's videoTime argument is stored in the pauseTime field.
    this.pauseTime = videoTime;
    this.productId = productId;
  }

  public float getPauseTime() {
    return pauseTime;
  }

  public String getProductId() {
    return productId;
  }

  public void setPauseTime(float pauseTime) {
    this.pauseTime = pauseTime;
  }

  public void setProductId(String productId) {
    this.productId = productId;
  }
}
