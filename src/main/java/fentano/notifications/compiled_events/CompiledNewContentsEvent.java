/*
 * Event record for new contents, tagged by both constructors with the type NEW_CONTENTS. It holds
 * the title, the uploader's name, uid and photo, the contents id and a thumbnail URL. The XStream
 * alias names its XML element, and the Morphia annotations map it as a stored entity. Equality,
 * hashing and toString all work by reflection over the fields.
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

@XStreamAlias("CompiledNewContentsEvent")
@Entity
public class CompiledNewContentsEvent extends CompiledEvent implements Serializable, Cloneable {

    /**
     * A fixed id keeps serialized instances readable while the field layout stays compatible.
     */
    private static final long serialVersionUID = -6316986012093168475L;

    private String contentsTitle;
    private String contentsUploaderName;
    /**
     * Ascending non-unique index built in the background, so many events may share one contents
     * id; contentsUploaderUid below uses the same settings.
     */
    @Indexed(background = true, dropDups = false, unique = false, value = IndexDirection.ASC)
    private Integer contentsId;
    @Indexed(background = true, dropDups = false, unique = false, value = IndexDirection.ASC)
    private Integer contentsUploaderUid;
    private String contentsThumbnailUrl;
    private String contentsUploaderPhoto;

    /**
     * Sets only the type; every content field stays null until its setter is called.
     */
    public CompiledNewContentsEvent() {
        setType("NEW_CONTENTS");
    }

    public CompiledNewContentsEvent(
        String contentsTitle,
        String contentsUploaderName,
        Integer contentsId,
        Integer contentsUploaderUid,
        String contentsThumbnailUrl,
        String contentsUploaderPhoto
    ) {
        setType("NEW_CONTENTS");
        this.contentsTitle = contentsTitle;
        this.contentsUploaderName = contentsUploaderName;
        this.contentsId = contentsId;
        this.contentsUploaderUid = contentsUploaderUid;
        this.contentsThumbnailUrl = contentsThumbnailUrl;
        this.contentsUploaderPhoto = contentsUploaderPhoto;
    }

    /**
     * super.clone copies the fields one by one; the fields declared here are immutable Strings and
     * Integers, so setters called on the clone leave the original's values unchanged.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    /**
     * Compares every non-static, non-transient field, inherited ones included, so two events are
     * equal only if the type and all content fields match.
     */
    @Override
    public boolean equals(Object obj) {
        return EqualsBuilder.reflectionEquals(this, obj);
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

    /**
     * Reflection over the same fields keeps the hash consistent with equals.
     */
    @Override
    public int hashCode() {
        return HashCodeBuilder.reflectionHashCode(this);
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

    @Override
    public String toString() {
        return ToStringBuilder.reflectionToString(this);
    }
}
