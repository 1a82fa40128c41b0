/*
 * Holds one user's rating of a content item: the score, a one-line comment, creation and edit
 * times, and the rater's profile details such as name, photo, intro message and level badge icons.
 * Timestamps are kept as raw strings with no parsing here. score is a primitive float that reads 0
 * when unset, whereas contentsId and uid are boxed and may be null. RatingInfo collects these
 * entries in a list beside an average.
 */
package ralbezo.newpiki.model;

public class Rating {

	private String badgeUrl; /* 레벨 아이콘 */
	private String cdate; /* 평점 등록 시간 */
	private String comment; /* 한줄평 */
	private Integer contentsId; /* 콘텐츠 ID */
	private String crownBadgeUrl; /* 왕관 레벨 아이콘 */
	private String introMessage; /* 자기소개 메시지 */
	private String name; /* 이름 */
	private String photo; /* 사진 */
	private float score; /* 평점 */
	private String udate; /* 평가 수정 시간 */
	private Integer uid; /* 사용자 ID */

	public String getBadgeUrl() {
		return badgeUrl;
	}

	public String getCdate() {
		return cdate;
	}

	public String getComment() {
		return comment;
	}

	public Integer getContentsId() {
		return contentsId;
	}

	public String getCrownBadgeUrl() {
		return crownBadgeUrl;
	}

	public String getIntroMessage() {
		return introMessage;
	}

	public String getName() {
		return name;
	}

	public String getPhoto() {
		return photo;
	}

	public float getScore() {
		return score;
	}

	public String getUdate() {
		return udate;
	}

	public Integer getUid() {
		return uid;
	}

	public void setBadgeUrl(String badgeUrl) {
		this.badgeUrl = badgeUrl;
	}

	/**
	 * cdate and udate are stored verbatim, so any time-zone or format conversion has to happen in
	 * the caller.
	 */
	public void setCdate(String cdate) {
		this.cdate = cdate;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public void setContentsId(Integer contentsId) {
		this.contentsId = contentsId;
	}

	public void setCrownBadgeUrl(String crownBadgeUrl) {
		this.crownBadgeUrl = crownBadgeUrl;
	}

	public void setIntroMessage(String introMessage) {
		this.introMessage = introMessage;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	public void setScore(float score) {
		this.score = score;
	}

	public void setUdate(String udate) {
		this.udate = udate;
	}

	public void setUid(Integer uid) {
		this.uid = uid;
	}

}
