/*
 * Video log that adds a float resume time to the type and video id held by VCVideoLog.
 */
package ralbezo.newpiki.model.log.event.video_commerce;

/**
 * 비디오 컨텐츠 상세에서의 로그
 */
public class VCResumeTimeLog extends VCVideoLog {
  private float resumeTime;

  public VCResumeTimeLog(int type, String videoId, float resumeTime) {
    super(type, videoId);
    this.resumeTime = resumeTime;
  }

  public float getResumeTime() {
    return resumeTime;
  }

  public void setResumeTime(float resumeTime) {
    this.resumeTime = resumeTime;
  }
}
