/*
 * Mutable, Serializable set of publishing options for a contents item: thumbnail, category id and
 * name, an optional schedule time, hash tags, publish type and an optional series. Plain setters
 * fill it, isFilled tells whether the required subset is present, and toString prints every field
 * for logging.
 */
package ralbezo.newpiki.module.model;

import android.text.TextUtils;

import java.io.Serializable;

public class ContentsOption implements Serializable {
    // contents
    private String thumbnail;
    private int categoryId;
    private String categoryName;
    /**
     * Boxed, so it stays null until set and getScheduleTime may return null; unboxing that result
     * into a long would throw NullPointerException.
     */
    private Long scheduleTime;
    private String hashTags;
    private String publishType;

    // option
    private int seriesId;
    private String seriesName;

    // getter
    public int getCategoryId() {
        return categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getHashTags() {
        return hashTags;
    }

    public String getPublishType() {
        return publishType;
    }

    public Long getScheduleTime() {
        return scheduleTime;
    }

    /**
     * The series id is a primitive int, so an unset series reads as 0 rather than null.
     */
    public int getSeriesId() {
        return seriesId;
    }

    public String getSeriesName() {
        return seriesName;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    /**
     * True only when thumbnail, category name and publish type are each non-null and non-empty.
     * Category id, schedule time, hash tags and series are not checked, so a categoryId of 0 still
     * passes.
     */
    public boolean isFilled() {
        return !TextUtils.isEmpty(thumbnail) && !TextUtils.isEmpty(categoryName) && !TextUtils.isEmpty(publishType);
    }

    // setter
    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public void setHashTags(String hashTags) {
        this.hashTags = hashTags;
    }

    public void setPublishType(String publishType) {
        this.publishType = publishType;
    }

    public void setScheduleTime(Long scheduleTime) {
        this.scheduleTime = scheduleTime;
    }

    public void setSeriesId(int seriesId) {
        this.seriesId = seriesId;
    }

    public void setSeriesName(String seriesName) {
        this.seriesName = seriesName;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    /**
     * Prints all eight fields; scheduleTime is wrapped in quotes even though it is a Long.
     */
    @Override
    public String toString() {
        return "ContentsOption{" + "thumbnail='" + thumbnail + '\'' + ", categoryId=" + categoryId + ", categoryName='" +
                categoryName + '\'' + ", seriesId=" + seriesId + ", seriesName='" + seriesName + '\'' + ", hashTags='" +
                hashTags + '\'' + ", publishType='" + publishType + '\'' + ", scheduleTime='" + scheduleTime + '\'' +
                '}';
    }
}
