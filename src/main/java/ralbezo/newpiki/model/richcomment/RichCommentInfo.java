/*
 * Serializable holder of a card id and the current user's rich-comment flag and upload count for
 * that card.
 */
package ralbezo.newpiki.model.richcomment;

import java.io.Serializable;

public class RichCommentInfo implements Serializable {
	private static final long serialVersionUID = 656404912093200040L;
	
	public Integer cardId;
	public boolean isUserRichCommentFlag;
	public Integer userUploadCount;
	
	/**
	 * Unboxes the Integer field, so it throws NullPointerException if cardId was never set.
	 */
	public int getCardId() {
		return cardId;
	}
	public Integer getUserUploadCount() {
		return userUploadCount;
	}
	
	public boolean isUserRichCommentFlag() {
		return isUserRichCommentFlag;
	}
	public void setCardId(Integer cardId) {
		this.cardId = cardId;
	}
	public void setUserRichCommentFlag(boolean isUserRichCommentFlag) {
		this.isUserRichCommentFlag = isUserRichCommentFlag;
	}
	public void setUserUploadCount(Integer userUploadCount) {
		this.userUploadCount = userUploadCount;
	}
	/**
	 * Both setCardId overloads write the same field: an int argument selects this one and is
	 * boxed, while an Integer or null selects the other.
	 */
	public void setCardId(int cardId) {
		this.cardId = cardId;
	}
}
