/*
 * Serializable bean for one user's rich comment on a card, holding the post (type, url, size,
 * status, description, date), its author and its like and comment counts. All members are plain
 * accessors except getCardRichCommentType, which turns the stored type string into a
 * Card.RichCommentType value.
 */
package ralbezo.newpiki.model.richcomment;

import java.io.Serializable;

import ralbezo.newpiki.model.Card;

public class UserRichCommentCard implements Serializable {
	/**
	 * Post data: identifiers, the type string, the media url with its width and height, and the
	 * date kept as an unparsed string.
	 */
	private Integer cardId;
	private Integer richCommentId;
	private String richCommentType;
	private Integer uid;
	private String status;
	private String url;
	private Integer width;
	private Integer height;
	private String description;
	private String cdate;
	
	/**
	 * Display extras: title, author name and photo, plus a content id and a parent comment id.
	 */
	private String title;
	private String userName;
	private String userPhoto;
	private Integer contentsId;
	private Integer parentRichCommentId;
	
	/**
	 * Counters are boxed and stay null until set; isLiked defaults to false.
	 */
	private Integer likes;
	private Integer commentCount;
	private boolean isLiked;
	
	public Integer getCardId() {
		return cardId;
	}
	
	/**
	 * Matches are exact and case-sensitive: "VIDEO" gives RICH_COMMENT_VIDEO, "IMAGE" gives
	 * RICH_COMMENT_PHOTO rather than a value named IMAGE, and any other non-null string, such as
	 * "video" or "AUDIO", falls through to NOT_POSTING.
	 */
	public Card.RichCommentType getCardRichCommentType() {
		if (richCommentType != null) {
			if ("TEXT".equals(richCommentType)) {
				return Card.RichCommentType.RICH_COMMENT_TEXT;
			} else if ("VIDEO".equals(richCommentType)) {
				return Card.RichCommentType.RICH_COMMENT_VIDEO;
			} else if ("IMAGE".equals(richCommentType)) {
				return Card.RichCommentType.RICH_COMMENT_PHOTO;
			} else {
				return Card.RichCommentType.NOT_POSTING;
			}	
		} else {
			// A missing type counts as EXPIRY, not NOT_POSTING, so a null and an unknown string
			// give different results.
			return Card.RichCommentType.EXPIRY;
		}
		
	}
	public String getCdate() {
		return cdate;
	}
	public Integer getCommentCount() {
		return commentCount;
	}
	public Integer getContentsId() {
		return contentsId;
	}
	public String getDescription() {
		return description;
	}
	public Integer getHeight() {
		return height;
	}
	public Integer getLikes() {
		return likes;
	}
	public Integer getParentRichCommentId() {
		return parentRichCommentId;
	}
	public Integer getRichCommentId() {
		return richCommentId;
	}
	public String getRichCommentType() {
		return richCommentType;
	}
	public String getStatus() {
		return status;
	}
	public String getTitle() {
		return title;
	}
	public Integer getUid() {
		return uid;
	}
	
	public String getUrl() {
		return url;
	}
	public String getUserName() {
		return userName;
	}
	public String getUserPhoto() {
		return userPhoto;
	}
	public Integer getWidth() {
		return width;
	}
	public boolean isLiked() {
		return isLiked;
	}
	public void setCardId(Integer cardId) {
		this.cardId = cardId;
	}
	public void setCdate(String cdate) {
		this.cdate = cdate;
	}
	public void setCommentCount(Integer commentCount) {
		this.commentCount = commentCount;
	}
	public void setContentsId(Integer contentsId) {
		this.contentsId = contentsId;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public void setHeight(Integer height) {
		this.height = height;
	}
	/**
	 * Writes the isLiked field, which isLiked() reads back.
	 */
	public void setLiked(boolean isLiked) {
		this.isLiked = isLiked;
	}
	public void setLikes(Integer likes) {
		this.likes = likes;
	}
	public void setParentRichCommentId(Integer parentRichCommentId) {
		this.parentRichCommentId = parentRichCommentId;
	}
	public void setRichCommentId(Integer richCommentId) {
		this.richCommentId = richCommentId;
	}
	public void setRichCommentType(String richCommentType) {
		this.richCommentType = richCommentType;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public void setUid(Integer uid) {
		this.uid = uid;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public void setUserPhoto(String userPhoto) {
		this.userPhoto = userPhoto;
	}
	public void setWidth(Integer width) {
		this.width = width;
	}
	

}
