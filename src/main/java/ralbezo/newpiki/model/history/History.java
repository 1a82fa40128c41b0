/*
 * A serializable entry in a history list: an event type, a message, a date and month, and the
 * content, comment or posting info the event concerns. makeSectionHeader builds a header row that
 * carries only a type and a month. Equality and hashing look only at type and cdate.
 */
package ralbezo.newpiki.model.history;

import java.io.Serializable;

import ralbezo.newpiki.model.Comment;
import ralbezo.newpiki.model.Contents;
import ralbezo.newpiki.model.posting.PostingInfo;

public class History implements Serializable {
    private HistoryType type;
    private HistoryMessage message;
    private String cdate;
    private String cmonth;
    private Contents content;
    private Comment comment;
    private PostingInfo postingInfo;

    /**
     * Every field except type and cmonth stays null, so a header has no cdate. Any two headers are
     * therefore equal, whatever their months.
     */
    public static History makeSectionHeader(String month) {
        History history = new History();
        history.setType(HistoryType.SECTION_HEADER);
        history.setCmonth(month);
        return history;
    }

    /**
     * Two entries with the same type and cdate are equal even if their message, content, comment
     * or posting info differ. A HashSet keeps only the first of them.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        History history = (History) o;

        if (type != history.type) return false;
        return cdate != null ? cdate.equals(history.cdate) : history.cdate == null;

    }

    public String getCdate() {
        return cdate;
    }

    public String getCmonth() {
        return cmonth;
    }

    public Comment getComment() {
        return comment;
    }

    public Contents getContent() {
        return content;
    }

    public HistoryMessage getMessage() {
        return message;
    }

    public PostingInfo getPostingInfo() {
        return postingInfo;
    }

    public HistoryType getType() {
        return type;
    }

    /**
     * Uses the same two fields as equals: 31 times the type hash, plus the cdate hash, with null
     * counting as 0.
     */
    @Override
    public int hashCode() {
        int result = type != null ? type.hashCode() : 0;
        result = 31 * result + (cdate != null ? cdate.hashCode() : 0);
        return result;
    }

    public void setCdate(String cdate) {
        this.cdate = cdate;
    }

    public void setCmonth(String cmonth) {
        this.cmonth = cmonth;
    }

    public void setComment(Comment comment) {
        this.comment = comment;
    }

    public void setContent(Contents content) {
        this.content = content;
    }

    public void setMessage(HistoryMessage message) {
        this.message = message;
    }

    public void setPostingInfo(PostingInfo postingInfo) {
        this.postingInfo = postingInfo;
    }

    public void setType(HistoryType type) {
        this.type = type;
    }
}
