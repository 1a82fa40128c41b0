/*
 * Posting event log that extends the content and card id pair with a file size and a text size,
 * all four set through one constructor.
 */
package ralbezo.newpiki.model.log.event.posting;

/**
 * 포스팅 완료(성공 or 실패) 시 클라이언트에서 발생하는 이벤트 로그
 */
public class PostingFileAndTextSizeEventLog extends PostingContentAndCardIdEventLog {
  /**
   * Held as int, so no size above Integer.MAX_VALUE can be represented.
   */
  private int fileSize;
  private int textSize;

  public PostingFileAndTextSizeEventLog(int cid, int cardId, int fileSize, int textSize) {
    super(cid, cardId);
    this.fileSize = fileSize;
    this.textSize = textSize;
  }

  public int getFileSize() {
    return fileSize;
  }

  public int getTextSize() {
    return textSize;
  }

  public void setFileSize(int fileSize) {
    this.fileSize = fileSize;
  }

  public void setTextSize(int textSize) {
    this.textSize = textSize;
  }
}
