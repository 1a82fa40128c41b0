/*
 * Serializable holder for one rich-text contents item: ids, title, description, thumbnail, parent
 * link, hash tags, category, status, update time and type, plus the rich text body and its version
 * string. Every field is an object reference, so each starts null and every getter may return null
 * until its setter runs. isFilled checks that three of these fields are present, and toString
 * prints a subset for logging.
 */
package ralbezo.newpiki.module.model;

import android.text.TextUtils;

import java.io.Serializable;

public class RichContents implements Serializable {
    // contents
    private Integer contentsId;
    private String title;
    private String description;
    private String thumbnailUrl;
    /**
     * Id and title of a parent contents item; both stay null when none was set.
     */
    private Integer parentContentsId;
    private String parentContentsTitle;
    private String hashTags;
    private Integer categoryId;
    private String categoryName;
    private String status;
    private Long udate;
    private String contentsType;

    // data
    private String richText;
    private String richVersion;

    /**
     * Leaves every field null; callers fill it through the setters.
     */
    public RichContents() {
    }

    /**
     * Sets only title, description and rich text; every other field, including contentsId and
     * richVersion, stays null.
     */
    public RichContents(String title, String description, String richText) {
        this.title = title;
        this.description = description;
        this.richText = richText;
    }

    // getter
    public Integer getCategoryId() {
        return categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    /**
     * Boxed, so an item that has not yet been given an id returns null rather than 0.
     */
    public Integer getContentsId() {
        return contentsId;
    }

    public String getContentsType() {
        return contentsType;
    }

    public String getDescription() {
        return description;
    }

    public String getHashTags() {
        return hashTags;
    }

    public Integer getParentContentsId() {
        return parentContentsId;
    }

    public String getParentContentsTitle() {
        return parentContentsTitle;
    }

    public String getRichText() {
        return richText;
    }

    public String getRichVersion() {
        return richVersion;
    }

    public String getStatus() {
        return status;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public String getTitle() {
        return title;
    }

    public Long getUdate() {
        return udate;
    }

    /**
     * True only when thumbnailUrl and status are both non-null and non-empty and categoryId is
     * non-null. For example, an empty-string status makes it false, while a categoryId of 0 still
     * passes.
     */
    public boolean isFilled() {
        return !TextUtils.isEmpty(thumbnailUrl) && !TextUtils.isEmpty(status) && categoryId != null;
    }

    // setter
    public void setCategoryId(Integer categoryId) {
        this.categoryId = categoryId;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public void setContentsId(Integer contentsId) {
        this.contentsId = contentsId;
    }

    public void setContentsType(String contentsType) {
        this.contentsType = contentsType;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setHashTags(String hashTags) {
        this.hashTags = hashTags;
    }

    public void setParentContentsId(Integer parentContentsId) {
        this.parentContentsId = parentContentsId;
    }

    public void setParentContentsTitle(String parentContentsTitle) {
        this.parentContentsTitle = parentContentsTitle;
    }

    public void setRichText(String richText) {
        this.richText = richText;
    }

    public void setRichVersion(String richVersion) {
        this.richVersion = richVersion;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUdate(Long udate) {
        this.udate = udate;
    }

    /**
     * Leaves out parentContentsTitle, categoryName, contentsType, richText and richVersion.
     */
    @Override
    public String toString() {
        return "RichContents{" + "contentsId=" + contentsId + ", title='" + title + '\'' + ", description='" + description + '\'' + ", thumbnailUrl='" + thumbnailUrl + '\'' + ", parentContentsId=" + parentContentsId + ", hashTags='" + hashTags + '\'' + ", categoryId=" + categoryId + ", status='" + status + '\'' + ", udate=" + udate + '}';
    }
}
