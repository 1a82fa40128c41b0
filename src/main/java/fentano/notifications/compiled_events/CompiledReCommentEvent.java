/*
 * Event record for a comment made under another comment, tagged by both constructors with the type
 * RE_COMMENT. It holds the commenter's name, uid and photo URL, a headline, the new comment's id,
 * the parent comment's and parent contents' ids, and a siblings count. The XStream alias names its
 * XML element, and Morphia stores it as an entity with ascending background indexes on the four id
 * fields. Equality, hashing and toString all work by reflection.
 */
package fentano.notifications.compiled_events;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.io.Serializable;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.commons.lang3.builder.ToStringBuilder;

import org.mongodb.morphia.annotations.Entity;
import org.mongodb.morphia.annotations.Indexed;
import org.mongodb.morphia.utils.IndexDirection;

@XStreamAlias("CompiledReCommentEvent")
@Entity
public class CompiledReCommentEvent extends CompiledEvent implements Serializable, Cloneable {

    /**
     * A fixed id keeps serialized instances readable while the field layout stays compatible.
     */
    private static final long serialVersionUID = 3431354514961819605L;

    private String commentHeadline;
    private String commenterName;
    /**
     * This index and the three below are non-unique, so many events can carry the same commenter,
     * comment, parent comment or parent contents id.
     */
    @Indexed(background = true, dropDups = false, unique = false, value = IndexDirection.ASC)
    private Integer commenterUid;
    @Indexed(background = true, dropDups = false, unique = false, value = IndexDirection.ASC)
    private Integer commentId;
    @Indexed(background = true, dropDups = false, unique = false, value = IndexDirection.ASC)
    private Integer parentCommentId;
    @Indexed(background = true, dropDups = false, unique = false, value = IndexDirection.ASC)
    private Integer parentContentsId;
    private String commenterPhotoUrl;
    private Integer siblingsCount;

    /**
     * Sets only the type; every other field stays null until its setter is called.
     */
    public CompiledReCommentEvent() {
        setType("RE_COMMENT");
    }

    /**
     * Four Integer ids are passed by position, so swapping commenterUid, commentId,
     * parentCommentId or parentContentsId still compiles but stores the wrong ids.
     */
    public CompiledReCommentEvent(
        String commentHeadline,
        String commenterName,
        Integer commenterUid,
        Integer commentId,
        Integer parentCommentId,
        Integer parentContentsId,
        String commenterPhotoUrl,
        Integer siblingsCount
    ) {
        setType("RE_COMMENT");
        this.commentHeadline = commentHeadline;
        this.commenterName = commenterName;
        this.commenterUid = commenterUid;
        this.commentId = commentId;
        this.parentCommentId = parentCommentId;
        this.parentContentsId = parentContentsId;
        this.commenterPhotoUrl = commenterPhotoUrl;
        this.siblingsCount = siblingsCount;
    }

    /**
     * Field-by-field copy; every field declared here is an immutable String or Integer, so the
     * copy's setters leave the original's values unchanged.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    /**
     * Every non-static, non-transient field is compared, inherited ones included; siblingsCount
     * counts too, so the same comment with a different count is not equal.
     */
    @Override
    public boolean equals(Object obj) {
        return EqualsBuilder.reflectionEquals(this, obj);
    }

    public String getCommentHeadline() {
        return commentHeadline;
    }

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

    public Integer getParentCommentId() {
        return parentCommentId;
    }

    public Integer getParentContentsId() {
        return parentContentsId;
    }

    public Integer getSiblingsCount() {
        return siblingsCount;
    }

    /**
     * Reflection over the same fields keeps the hash consistent with equals.
     */
    @Override
    public int hashCode() {
        return HashCodeBuilder.reflectionHashCode(this);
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
        return ToStringBuilder.reflectionToString(this);
    }
}
