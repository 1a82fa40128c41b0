/*
 * Holds counters for one piece of content: likes, views, shares, comments overall and per card,
 * and a support total. Three getters give 0 in place of null. Two of them do so by writing 0 back
 * into the field, so after their first call toString shows 0 instead of null.
 */
package ralbezo.newpiki.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ContentsCommonExtraInfo implements Serializable {
	private Integer contentsId;
	private Integer likeCount;
	private Integer coverCommentCount;
	private Integer viewCount;
	private Integer shareCount;
	private Integer allCommentCount;
	private Integer supportContentPik;

	/**
	 * Gson fills this from the key of the same name; the getter hands back the stored list itself,
	 * which may be null.
	 */
	@SerializedName("cardCommentCountList")
	private List<Integer> cardCommentCountList;
	private List<Integer> cardRichCommentCountList;

	public Integer getAllCommentCount() {
		return allCommentCount;
	}

	public List<Integer> getCardCommentCountList() {
		return cardCommentCountList;
	}

	public List<Integer> getCardRichCommentCountList() {
		return cardRichCommentCountList;
	}

	public Integer getContentsId() {
		return contentsId;
	}

	public Integer getCoverCommentCount() {
		return coverCommentCount;
	}

	public Integer getLikeCount() {
		return likeCount;
	}

	public Integer getShareCount() {
		// Replaces null with 0 in the field itself, so the first call changes the object's state.
		if (shareCount == null) {
			shareCount = 0;
		}
		return shareCount;
	}

	public Integer getSupportContentPik() {
		// Substitutes 0 without changing the stored null, unlike getShareCount and getViewCount.
		return  (supportContentPik == null) ? 0 : supportContentPik;
	}

	public Integer getViewCount() {
		// Same lazy default as getShareCount: a null count is stored as 0 before it is returned.
		if (viewCount == null) {
			viewCount = 0;
		}
		return viewCount;
	}

	public void setAllCommentCount(Integer allCommentCount) {
		this.allCommentCount = allCommentCount;
	}

	public void setCardCommentCountList(List<Integer> cardCommentCountList) {
		this.cardCommentCountList = cardCommentCountList;
	}

	public void setCardRichCommentCountList(List<Integer> cardRichCommentCountList) {
		this.cardRichCommentCountList = cardRichCommentCountList;
	}

	public void setContentsId(Integer contentsId) {
		this.contentsId = contentsId;
	}

	public void setCoverCommentCount(Integer coverCommentCount) {
		this.coverCommentCount = coverCommentCount;
	}

	public void setLikeCount(Integer likeCount) {
		this.likeCount = likeCount;
	}

	public void setSupportContentPik(Integer supportContentPik) {
		this.supportContentPik = supportContentPik;
	}

	public void setViewCount(Integer viewCount) {
		this.viewCount = viewCount;
	}

	@Override
	public String toString() {
		// Omits supportContentPik and cardRichCommentCountList; shareCount and viewCount print as
		// null until their getters have run.
		return "ContentsCommonExtraInfo [contentsId=" + contentsId
				+ ", likeCount=" + likeCount + ", coverCommentCount="
				+ coverCommentCount + ", viewCount=" + viewCount
				+ ", shareCount=" + shareCount + ", allCommentCount="
				+ allCommentCount + ", cardCommentCountList="
				+ cardCommentCountList + "]";
	}

	public void setShareCount(Integer shareCount) {}
}
