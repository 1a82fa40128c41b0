/*
 * Holds one reading-history entry as plain serializable fields: which content it is, how to show
 * it (title, uploader, thumbnail), and the reading position as a card number out of a total card
 * count. Every field is read and written through a getter and setter pair with no checks.
 */
package ralbezo.newpiki.model;

import java.io.Serializable;

/**
 * One entry of the reading history: the content, the card read last and when.
 */
public class Record implements Serializable {
    /**
     * Integer, so an entry without a content id is null rather than 0; unboxing it into an int
     * would throw.
     */
    private Integer contentsId;
    private String contentsType;
    private String title;
    private String uploaderName;
    private String thumbnailImageUrl;
    private String recordType;
    /**
     * Kept as the raw string given; no date parsing or format check happens here.
     */
    private String recordDate;
    /**
     * With totalCardCount it gives reading progress, for example card 3 of 10; nothing here keeps
     * the number above zero or within the total.
     */
    private int recordCardNumber;
    private int totalCardCount;

    public Integer getContentsId() {
        return contentsId;
    }

    public void setContentsId(Integer contentsId) {
        this.contentsId = contentsId;
    }

    public String getContentsType() {
        return contentsType;
    }

    public void setContentsType(String contentsType) {
        this.contentsType = contentsType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUploaderName() {
        return uploaderName;
    }

    public void setUploaderName(String uploaderName) {
        this.uploaderName = uploaderName;
    }

    public String getThumbnailImageUrl() {
        return thumbnailImageUrl;
    }

    public void setThumbnailImageUrl(String thumbnailImageUrl) {
        this.thumbnailImageUrl = thumbnailImageUrl;
    }

    public String getRecordType() {
        return recordType;
    }

    public void setRecordType(String recordType) {
        this.recordType = recordType;
    }

    public String getRecordDate() {
        return recordDate;
    }

    public void setRecordDate(String recordDate) {
        this.recordDate = recordDate;
    }

    public int getRecordCardNumber() {
        return recordCardNumber;
    }

    public void setRecordCardNumber(int recordCardNumber) {
        this.recordCardNumber = recordCardNumber;
    }

    public int getTotalCardCount() {
        return totalCardCount;
    }

    public void setTotalCardCount(int totalCardCount) {
        this.totalCardCount = totalCardCount;
    }
}
