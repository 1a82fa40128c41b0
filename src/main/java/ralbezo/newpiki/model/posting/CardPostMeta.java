/*
 * Holds the posting limits and options for one card as a serializable bean: which post type it
 * accepts, whether text and expiry apply, and caps on duration and upload count. Values are only
 * stored and returned, and nothing here checks them.
 */
package ralbezo.newpiki.model.posting;

import java.io.Serializable;

public class CardPostMeta implements Serializable {
    /**
     * These are the three post type values offered, but setPostType accepts any string and does
     * not limit input to them.
     */
    public static final String POSTTYPE_IMAGE = "IMAGE";
    public static final String POSTTYPE_TEXT = "TEXT";
    public static final String POSTTYPE_VIDEO = "VIDEO";

    private Integer cardId;
    private boolean expiryFlag;
    /**
     * This field is read and written through getMaxDureation and setMaxDureation, and it stays
     * null until one of them sets it.
     */
    private Integer maxDuration;
    private Integer maxUploadCount;
    private String postType;
    private boolean textFlag;

    public Integer getCardId() {
        return this.cardId;
    }

    public Integer getMaxDureation() {
        return this.maxDuration;
    }

    public Integer getMaxUploadCount() {
        return this.maxUploadCount;
    }

    public String getPostType() {
        return this.postType;
    }

    public boolean isExpiryFlag() {
        return this.expiryFlag;
    }

    public boolean isTextFlag() {
        return this.textFlag;
    }

    public void setCardId(Integer cardId) {
        this.cardId = cardId;
    }

    public void setExpiryFlag(boolean expiryFlag) {
        this.expiryFlag = expiryFlag;
    }

    public void setMaxDureation(Integer maxDuration) {
        this.maxDuration = maxDuration;
    }

    public void setMaxUploadCount(Integer maxUploadCount) {
        this.maxUploadCount = maxUploadCount;
    }

    public void setPostType(String postType) {
        this.postType = postType;
    }

    public void setTextFlag(boolean textFlag) {
        this.textFlag = textFlag;
    }
}
