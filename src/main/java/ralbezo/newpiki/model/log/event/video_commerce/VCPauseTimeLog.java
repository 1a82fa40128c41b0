/*
 * Video log that adds a float pause time to the type and video id held by VCVideoLog.
 */
package ralbezo.newpiki.model.log.event.video_commerce;

/**
 * 비디오 컨텐츠 상세에서의 로그
 */
public class VCPauseTimeLog extends VCVideoLog {
  private float pauseTime;

  public VCPauseTimeLog(int type, String videoId, float pauseTime) {
    super(type, videoId);
    this.pauseTime = pauseTime;
  }

  public float getPauseTime() {
    return pauseTime;
  }

  public void setPauseTime(float pauseTime) {
    this.pauseTime = pauseTime;
  }
}
