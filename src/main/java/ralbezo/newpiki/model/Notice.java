/*
 * Holds one notice with an id, title, description and udate. udate is kept as a raw string and
 * never parsed here, and toString prints every field for logging.
 */
package ralbezo.newpiki.model;

import java.io.Serializable;

public class Notice implements Serializable {
    private Integer noticeId;
    private String title;
    private String description;
    private String udate;

    public Integer getNoticeId() {
        return noticeId;
    }

    public void setNoticeId(Integer noticeId) {
        this.noticeId = noticeId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getUdate() {
        return udate;
    }

    public void setUdate(String udate) {
        this.udate = udate;
    }

    @Override
    public String toString() {
        // String concatenation renders null fields as "null" rather than throwing.
        return "Notice{noticeId=" + noticeId + ", title=" + title + ", description=" + description + ", udate=" + udate + '}';
    }
}
