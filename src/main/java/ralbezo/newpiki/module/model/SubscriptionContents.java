/*
 * Mutable feed entry for subscribed content, carrying creator info, like and comment counts, a
 * like flag, comment text with mentions, and a VOD type. increaseLikeCount and reduceLikeCount
 * change the like count in place and treat null as zero. getItemType turns the type string into a
 * view type for a multi-item list and falls back to the public itemType field for any other value.
 */
package ralbezo.newpiki.module.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class SubscriptionContents implements MultiItemEntity {
    /**
     * Every field except itemType is boxed or a String, so getters return null for anything that
     * was never set.
     */
    private Integer id;
    private Long date;
    private String type;
    private String title;
    private String photo;
    private Integer uid;
    private String creatorName;
    private String creatorPhoto;
    private Integer likeCount;
    private Integer commentCount;
    private Long duration;
    private Boolean liked;
    /**
     * Fallback view type, read only when type is null or is not one of the three mapped strings;
     * it is 0 unless assigned.
     */
    public int itemType;

    /* v2 comment */
    private String text;
    private String mentionedUsers;

    /* vod */
    private String vodType;

    public Integer getCommentCount() {
        return commentCount;
    }

    public String getCreatorName() {
        return creatorName;
    }

    public String getCreatorPhoto() {
        return creatorPhoto;
    }

    public Long getDate() {
        return date;
    }

    public Long getDuration() {
        return duration;
    }

    public Integer getId() {
        return id;
    }

    public Integer getLikeCount() {
        return likeCount;
    }

    public Boolean getLiked() {
        return liked;
    }

    public String getMentionedUsers() {
        return mentionedUsers;
    }

    public String getPhoto() {
        return photo;
    }

    public String getText() {
        return text;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public Integer getUid() {
        return uid;
    }

    public String getVodType() {
        return vodType;
    }

    /**
     * A null or zero count becomes 1, and any other value goes up by one, so null gives 1, 0 gives
     * 1 and 4 gives 5. Testing for null first keeps likeCount += 1 from unboxing null.
     */
    public void increaseLikeCount() {
        if (likeCount == null || likeCount.equals(0)) {
            likeCount = 1;
        } else {
            likeCount += 1;
        }
    }

    /**
     * A null or zero count becomes 0, and any other value, including a negative one stored through
     * setLikeCount, drops by one, so 4 gives 3.
     */
    public void reduceLikeCount() {
        if (likeCount == null || likeCount.equals(0)) {
            likeCount = 0;
        } else {
            likeCount -= 1;
        }
    }

    public void setCommentCount(Integer commentCount) {
        this.commentCount = commentCount;
    }

    public void setCreatorName(String creatorName) {
        this.creatorName = creatorName;
    }

    public void setCreatorPhoto(String creatorPhoto) {
        this.creatorPhoto = creatorPhoto;
    }

    public void setDate(Long date) {
        this.date = date;
    }

    public void setDuration(Long duration) {
        this.duration = duration;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setLikeCount(Integer likeCount) {
        this.likeCount = likeCount;
    }

    public void setLiked(Boolean liked) {
        this.liked = liked;
    }

    public void setMentionedUsers(String mentionedUsers) {
        this.mentionedUsers = mentionedUsers;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUid(Integer uid) {
        this.uid = uid;
    }

    public void setVodType(String vodType) {
        this.vodType = vodType;
    }

    /**
     * "CONTENTS" maps to 1, "VOD" to 2 and "COMMUNITY" to 3; matching is case-sensitive, so "vod"
     * reaches the default and returns itemType.
     */
    @Override
    public int getItemType() {
        // A switch on a null String throws NullPointerException, so an unset type falls back to
        // the itemType field first.
        if (type == null) {
            return itemType;
        }
        switch (type) {
            case "CONTENTS":
                return 1;
            case "VOD":
                return 2;
            case "COMMUNITY":
                return 3;
            default:
                return itemType;
        }
    }
}
