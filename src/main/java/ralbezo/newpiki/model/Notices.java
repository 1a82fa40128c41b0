/*
 * Wraps a list of Notice for serialization; the reference is stored and returned unchanged and may
 * be null.
 */
package ralbezo.newpiki.model;

import java.io.Serializable;
import java.util.List;

public class Notices implements Serializable {
    private List<Notice> noticeList;

    public List<Notice> getNoticeList() {
        return noticeList;
    }

    public void setNoticeList(List<Notice> noticeList) {
        this.noticeList = noticeList;
    }
}
