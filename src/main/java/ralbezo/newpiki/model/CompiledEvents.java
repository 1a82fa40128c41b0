/*
 * Extends CompiledEvent with details about a piece of content and a comment on it. For the content
 * it holds the title, thumbnail and uploader. For the comment it holds the headline, author, ids
 * and a sibling count. Each field is a plain value with a matching getter and setter and no logic,
 * so nothing is checked or derived on the way in or out. toString prints only the fields declared
 * here, not those of CompiledEvent.
 */
package ralbezo.newpiki.model;

import fentano.notifications.compiled_events.CompiledEvent;

public class CompiledEvents extends CompiledEvent {
    /**
     * Describes the content the event points at; contentsId and contentsUploaderUid are boxed so
     * an absent value stays null.
     */
    private String contentsTitle;
    private String contentsUploaderName;
    private Integer contentsId;
    private Integer contentsUploaderUid;
    private String contentsThumbnailUrl;
    private String contentsUploaderPhoto;

    /**
     * Describes the comment in the event and the person who wrote it.
     */
    private String commentHeadline;
    private String commenterName;
    private Integer commenterUid;
    private Integer commentId;
    /**
     * Boxed ids here are null when never set, so callers must check them before unboxing or
     * comparing as int, or a NullPointerException follows.
     */
    private Integer parentCommentId;
    private Integer parentContentsId;
    private String commenterPhotoUrl;
    /**
     * Stored as given; the class never computes it from the other fields, so keep it in step with
     * them when setting it by hand.
     */
    private Integer siblingsCount;

    public String getCommentHeadline() {
        return commentHeadline;
    }

    /**
     * Returns the boxed value as stored; null means the id was never set.
     */
    public Integer getCommentId() {
        return commentId;
    }

    public String getCommenterName() {
        return commenterName;
    }

    public String getCommenterPhotoUrl() {
        return commenterPhotoUrl;
    }

    public Integer getCommenterUid() {
        return commenterUid;
    }

    public Integer getContentsId() {
        return contentsId;
    }

    public String getContentsThumbnailUrl() {
        return contentsThumbnailUrl;
    }

    public String getContentsTitle() {
        return contentsTitle;
    }

    public String getContentsUploaderName() {
        return contentsUploaderName;
    }

    public String getContentsUploaderPhoto() {
        return contentsUploaderPhoto;
    }

    public Integer getContentsUploaderUid() {
        return contentsUploaderUid;
    }

    public Integer getParentCommentId() {
        return parentCommentId;
    }

    public Integer getParentContentsId() {
        return parentContentsId;
    }

    public Integer getSiblingsCount() {
        return siblingsCount;
    }

    public void setCommentHeadline(String commentHeadline) {
        this.commentHeadline = commentHeadline;
    }

    public void setCommentId(Integer commentId) {
        this.commentId = commentId;
    }

    public void setCommenterName(String commenterName) {
        this.commenterName = commenterName;
    }

    public void setCommenterPhotoUrl(String commenterPhotoUrl) {
        this.commenterPhotoUrl = commenterPhotoUrl;
    }

    public void setCommenterUid(Integer commenterUid) {
        this.commenterUid = commenterUid;
    }

    public void setContentsId(Integer contentsId) {
        this.contentsId = contentsId;
    }

    public void setContentsThumbnailUrl(String contentsThumbnailUrl) {
        this.contentsThumbnailUrl = contentsThumbnailUrl;
    }

    public void setContentsTitle(String contentsTitle) {
        this.contentsTitle = contentsTitle;
    }

    public void setContentsUploaderName(String contentsUploaderName) {
        this.contentsUploaderName = contentsUploaderName;
    }

    public void setContentsUploaderPhoto(String contentsUploaderPhoto) {
        this.contentsUploaderPhoto = contentsUploaderPhoto;
    }

    public void setContentsUploaderUid(Integer contentsUploaderUid) {
        this.contentsUploaderUid = contentsUploaderUid;
    }

    public void setParentCommentId(Integer parentCommentId) {
        this.parentCommentId = parentCommentId;
    }

    public void setParentContentsId(Integer parentContentsId) {
        this.parentContentsId = parentContentsId;
    }

    public void setSiblingsCount(Integer siblingsCount) {
        this.siblingsCount = siblingsCount;
    }

    @Override
    public String toString() {
        return "CompiledEvents{" +
                "contentsTitle='" + contentsTitle + '\'' +
                ", contentsUploaderName='" + contentsUploaderName + '\'' +
                ", contentsId=" + contentsId +
                ", contentsUploaderUid=" + contentsUploaderUid +
                ", contentsThumbnailUrl='" + contentsThumbnailUrl + '\'' +
                ", contentsUploaderPhoto='" + contentsUploaderPhoto + '\'' +
                ", commentHeadline='" + commentHeadline + '\'' +
                ", commenterName='" + commenterName + '\'' +
                ", commenterUid=" + commenterUid +
                ", commentId=" + commentId +
                ", parentCommentId=" + parentCommentId +
                ", parentContentsId=" + parentContentsId +
                ", commenterPhotoUrl='" + commenterPhotoUrl + '\'' +
                ", siblingsCount=" + siblingsCount +
                '}';
    }
}
