/*
 * Serializable bean recording, for one card, whether the user has posted and how many uploads the
 * user has made.
 */
package ralbezo.newpiki.model.posting;

import java.io.Serializable;

public class PostingInfo implements Serializable {
    public Integer cardId;
    public boolean isUserPostingFlag;
    public Integer userUploadCount;

    /**
     * This unboxes cardId, so calling it before cardId is set throws NullPointerException.
     */
    public int getCardId() {
        return this.cardId.intValue();
    }

    public Integer getUserUploadCount() {
        return this.userUploadCount;
    }

    public boolean isUserPostingFlag() {
        return this.isUserPostingFlag;
    }

    /**
     * The int is autoboxed into the Integer field.
     */
    public void setCardId(int cardId) {
        this.cardId = cardId;
    }

    public void setUserPostingFlag(boolean isUserPostingFlag) {
        this.isUserPostingFlag = isUserPostingFlag;
    }

    public void setUserUploadCount(Integer userUploadCount) {
        this.userUploadCount = userUploadCount;
    }
}
