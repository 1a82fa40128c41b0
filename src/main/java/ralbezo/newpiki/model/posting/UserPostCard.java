/*
 * Serializable bean describing one piece of user-posted content: its post type, title and
 * description, media width, height and duration, file size and an upload key. The fields are
 * public, so callers can bypass the accessors, which only copy values in and out.
 */
package ralbezo.newpiki.model.posting;

import java.io.Serializable;

public class UserPostCard implements Serializable {
    public Integer contentsId;
    public String description;
    public Integer duration;
    /**
     * This is a primitive long, so it reads 0 rather than null when unset, unlike the Integer
     * width, height and duration fields.
     */
    public long fileSize;
    public Integer height;
    /**
     * This is a plain string, and nothing here ties it to the POSTTYPE constants in CardPostMeta.
     */
    public String postType;
    public String title;
    /**
     * The upload key is stored and returned unchanged, and no format is checked.
     */
    public String uploadKey;
    public Integer width;

    public Integer getContentsId() {
        return this.contentsId;
    }

    public String getDescription() {
        return this.description;
    }

    public Integer getDuration() {
        return this.duration;
    }

    public long getFileSize() {
        return this.fileSize;
    }

    public Integer getHeight() {
        return this.height;
    }

    public String getPostType() {
        return this.postType;
    }

    public String getTitle() {
        return this.title;
    }

    public String getUploadKey() {
        return this.uploadKey;
    }

    public Integer getWidth() {
        return this.width;
    }

    public void setContentsId(Integer contentsId) {
        this.contentsId = contentsId;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDuration(Integer duration) {
        this.duration = duration;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public void setHeight(Integer height) {
        this.height = height;
    }

    public void setPostType(String postType) {
        this.postType = postType;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUploadKey(String uploadKey) {
        this.uploadKey = uploadKey;
    }

    public void setWidth(Integer width) {
        this.width = width;
    }
}
