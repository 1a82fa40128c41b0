/*
 * Serializable bean holding one card's rich-comment settings: the accepted type, a maximum
 * duration, a maximum upload count and two flags, set and read through plain accessors with no
 * checks. The three string constants are the same literals that UserRichCommentCard maps to
 * Card.RichCommentType.
 */
package ralbezo.newpiki.model.richcomment;

import java.io.Serializable;

public class CardRichCommentMeta implements Serializable {

	/**
	 * Expected values for richCommentType; UserRichCommentCard compares against the same literals,
	 * so changing one here alone leaves the two out of step.
	 */
	public final static String RICH_COMMENT_TEXT = "TEXT";
	public final static String RICH_COMMENT_VIDEO = "VIDEO";
	public final static String RICH_COMMENT_IMAGE = "IMAGE";
	
	/**
	 * Fixed so that serialized instances stay readable; changing it makes earlier serialized forms
	 * fail to deserialize.
	 */
	private static final long serialVersionUID = 6081767301462744279L;
	
	private Integer cardId;
	private String richCommentType;
	/**
	 * Boxed Integer, so it is null until set, unlike the boolean flags, which default to false.
	 */
	private Integer maxDuration;
	private boolean textFlag;
	private Integer maxUploadCount;
	private boolean expiryFlag;

	public Integer getCardId() {
		return cardId;
	}
	public Integer getMaxDuration() {
		return maxDuration;
	}
	public Integer getMaxUploadCount() {
		return maxUploadCount;
	}
	public String getRichCommentType() {
		return richCommentType;
	}
	public boolean isExpiryFlag() {
		return expiryFlag;
	}
	public boolean isTextFlag() {
		return textFlag;
	}
	public void setCardId(Integer cardId) {
		this.cardId = cardId;
	}
	public void setExpiryFlag(boolean expiryFlag) {
		this.expiryFlag = expiryFlag;
	}
	public void setMaxDuration(Integer maxDuration) {
		this.maxDuration = maxDuration;
	}
	public void setMaxUploadCount(Integer maxUploadCount) {
		this.maxUploadCount = maxUploadCount;
	}
	public void setRichCommentType(String richCommentType) {
		this.richCommentType = richCommentType;
	}
	public void setTextFlag(boolean textFlag) {
		this.textFlag = textFlag;
	}

	
	
}
