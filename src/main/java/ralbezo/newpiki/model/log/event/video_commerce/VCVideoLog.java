/*
 * Holds an int named type and a video id string, both set by the constructor and kept in public
 * fields with matching getters and setters.
 */
package ralbezo.newpiki.model.log.event.video_commerce;

/**
 * 비디오 커머스 영상 로그: 컨텐츠 아이디(type)와 비디오 아이디
 */
public class VCVideoLog {

  public VCVideoLog(int type, String videoId) {
    this.type = type;
    this.videoId = videoId;
  }

  public int getType() {
    return type;
  }

  public void setType(int type) {
    this.type = type;
  }

  public String getVideoId() {
    return videoId;
  }

  public void setVideoId(String videoId) {
    this.videoId = videoId;
  }

  public int type;
  public String videoId;
}
