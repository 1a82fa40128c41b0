/*
 * Records a list click as content id, content type and position in the list, all given to the
 * constructor and held in public fields with getters and setters.
 */
package ralbezo.newpiki.model.log.event.video_commerce;

/**
 * 비디오 커머스 목록 클릭 로그
 */
public class VCListLog {

  public VCListLog(int contentsId, String contentsType, int position) {
    this.contentsId = contentsId;
    this.contentsType = contentsType;
    this.position = position;
  }

  public int getContentsId() {
    return contentsId;
  }

  public void setContentsId(int contentsId) {
    this.contentsId = contentsId;
  }

  public String getContentsType() {
    return contentsType;
  }

  public void setContentsType(String contentsType) {
    this.contentsType = contentsType;
  }

  public int getPosition() {
    return position;
  }

  public void setPosition(int position) {
    this.position = position;
  }

  public int contentsId;
  public String contentsType;
  /**
   * Stored as given; nothing here says whether counting starts at 0 or 1, or checks the range.
   */
  public int position;
}
