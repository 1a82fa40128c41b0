/*
 * Holds one comment as mapped by Gson, with its author details, like and reply state, and its card
 * placement, and implements Serializable so it can be written out whole. Comments nest through
 * childCommentList, so a thread is a tree of this same type. isReplyComment tells a reply from a
 * top-level comment by whether parentCommentId is set. Equality and hashing rest on commentId
 * alone. A few getters turn missing values into defaults so callers can skip null checks.
 */
package ralbezo.newpiki.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Comment implements Serializable {

    /**
     * Fixed so that serialized instances still read back after compatible field changes; changing
     * the number makes data written with the old value fail with InvalidClassException.
     */
    private static final long serialVersionUID = 1234565191516384226L;

    /**
     * Boxed Integer fields stay null when the JSON omits the key, which lets callers tell a
     * missing value from zero.
     */
    private Integer commentId;
    private Integer pik;
    /**
     * Null for a top-level comment; any value, even 0, makes isReplyComment return true.
     */
    private Integer parentCommentId;
    private String status;
    private Integer contentsId;
    private Integer cardId;
    private String text;
    private Integer uid;

    private String cardType;

    /**
     * Gson maps the JSON key of the same name here; each element is another Comment, so replies
     * can carry their own children.
     */
    @SerializedName("childCommentList")
    private List<Comment> childCommentList;
    private String userName;
    private String userPhoto;
    private String userlevel;
    private String cdate;
    private Integer likeCount;

    /**
     * Kept separately from childCommentList and childCommentCount; setting one of them does not
     * update the others.
     */
    private boolean hasChild;

    /**
     * Primitive flags read false when the JSON leaves them out.
     */
    private boolean liked;
    private boolean replied;
    private boolean isBest;
    private Integer childCommentCount;

    private Pik pikModel;
    private String userStatus;
    private boolean hiddenDate;
    private String sortType;
    private String badgeUrl;
    private Integer creatorUid;
    private String crownBadgeUrl;

    //카드/카드코멘트 관련
    private String cardThumbnailImageUrl;
    
    /**
     * Primitive, so it reads 0 rather than null when unset.
     */
    private int cardIndex;
	/**
	 * These three are public and have only getters, so they are filled by Gson or by direct
	 * assignment; recommentId reads 0 until set.
	 */
	public String commentText;
    public long recommentId;
	public String recommentText;

    public boolean isReplyComment() {
        return  (parentCommentId != null);
    }

    /**
     * TextUtils.isEmpty treats null and the empty string alike, so either gives false.
     */
    public boolean hasBadge() {
        return !(TextUtils.isEmpty(getBadgeUrl()));
    }

    /**
     * Compares only commentId, so two objects for the same comment are equal even if their text or
     * like count differ; commentId must be non-null on this object or the call throws
     * NullPointerException.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if ((o == null) || (getClass() != o.getClass())) {
            return false;
        }

        Comment comment = (Comment) o;

        return commentId.equals(comment.commentId);
    }

    /**
     * Matches equals by hashing commentId alone; it throws if commentId is null, so set the id
     * before putting a Comment in a HashSet or HashMap.
     */
    @Override
    public int hashCode() {
        return commentId.hashCode();
    }

    @Override
    public String toString() {
        return "Comment{" +
                "commentId=" + commentId + "pik=" + pik +
                ", parentCommentId=" + parentCommentId +
                ", status='" + status + '\'' +
                ", contentsId=" + contentsId +
                ", cardId=" + cardId +
                ", text='" + text + '\'' +
                ", hasChild=" + hasChild +
                ", uid=" + uid +
                ", userName='" + userName + '\'' +
                ", userPhoto='" + userPhoto + '\'' +
                ", userlevel='" + userlevel + '\'' +
                ", userStatus='" + userStatus + '\'' +
                ", badgeUrl='" + badgeUrl + '\'' +
                ", cdate='" + cdate + '\'' +
                ", likeCount=" + likeCount +
                ", liked=" + liked +
                ", replied=" + replied +
                ", isBest=" + isBest +
                ", childCommentCount=" + childCommentCount +
                ", creatorUid=" + creatorUid +
                ", sortType='" + sortType + '\'' +
                ", cardType='" + cardType + '\'' +
                ", cardThumbnailImageUrl='" + cardThumbnailImageUrl + '\'' +
                ", cardIndex=" + cardIndex +
                ", commentText='" + commentText + '\'' +
                ", recommentId=" + recommentId +
                ", recommentText='" + recommentText + '\'' +
                '}';
    }

    public Integer getCommentId() {
        return commentId;
    }

    public Integer getPik() {
        return pik;
    }

    public Integer getParentCommentId() {
        return parentCommentId;
    }

    public String getStatus() {
        return status;
    }

    public Integer getContentsId() {
        return contentsId;
    }

    public String getText() {
        return text;
    }

    public Integer getUid() {
        return uid;
    }

    public List<Comment> getChildCommentList() {
        return childCommentList;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserPhoto() {
        return userPhoto;
    }

    public String getCdate() {
        return cdate;
    }

    /**
     * Turns a missing count into 0 for display; the field itself stays null, so toString still
     * prints null.
     */
    public Integer getLikeCount() {
        return (likeCount == null) ? 0 : likeCount;
    }

    public boolean isLiked() {
        return liked;
    }

    public boolean isReplied() {
        return replied;
    }

    public boolean isBest() {
        return isBest;
    }

    public boolean isHiddenDate() {
        return hiddenDate;
    }

    public boolean isHasChild() {
        return hasChild;
    }

    public Integer getChildCommentCount() {
        return childCommentCount;
    }

    public Pik getPikModel() {
        return pikModel;
    }

    public String getUserStatus() {
        return userStatus;
    }

    public String getBadgeUrl() {
        return badgeUrl;
    }

    public Integer getCreatorUid() {
        return creatorUid;
    }

    public String getCrownBadgeUrl() {
        return crownBadgeUrl;
    }

    /**
     * Falls back to "NORMAL" when no sort type was set; the default is not written back to the
     * field.
     */
    public String getSortType() {
        return (sortType == null) ? "NORMAL" : sortType;
    }

    public void setBadgeUrl(String badgeUrl) {
        this.badgeUrl = badgeUrl;
    }

    public void setUserStatus(String userStatus) {
        this.userStatus = userStatus;
    }

    public void setChildCommentCount(Integer childCommentCount) {
        this.childCommentCount = childCommentCount;
    }

    public void setHasChild(boolean hasChild) {
        this.hasChild = hasChild;
    }

    public void setCommentId(Integer commentId) {
        this.commentId = commentId;
    }

    public void setPik(Integer pik) {
        this.pik = pik;
    }

    public void setParentCommentId(Integer parentCommentId) {
        this.parentCommentId = parentCommentId;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setContentsId(Integer contentsId) {
        this.contentsId = contentsId;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setUid(Integer uid) {
        this.uid = uid;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserPhoto(String userPhoto) {
        this.userPhoto = userPhoto;
    }

    public void setCdate(String cdate) {
        this.cdate = cdate;
    }

    public void setLiked(boolean liked) {
        this.liked = liked;
    }

    public void setLikeCount(Integer likeCount) {
        this.likeCount = likeCount;
    }

    /**
     * Gson fills fields by reflection, so this setter's name matters only to Java callers.
     */
    public void setIsBest(boolean best) {
        isBest = best;
    }

    public void setPikModel(Pik pikModel) {
        this.pikModel = pikModel;
    }

    public void setHiddenDate(boolean hiddenDate) {
        this.hiddenDate = hiddenDate;
    }

    public void setReplied(boolean replied) {
        this.replied = replied;
    }

    public void setChildCommentList(List<Comment> childCommentList) {
        this.childCommentList = childCommentList;
    }

    public void setSortType(String sortType) {
        this.sortType = sortType;
    }

    public void setCreatorUid(Integer creatorUid) {
        this.creatorUid = creatorUid;
    }

    public void setCrownBadgeUrl(String crownBadgeUrl) {
        this.crownBadgeUrl = crownBadgeUrl;
    }

    public String getCardType() {
		return cardType;
	}

	public void setCardType(String cardType) {
		this.cardType = cardType;
	}

	public String getCardThumbnailImageUrl() {
		return cardThumbnailImageUrl;
	}

	public void setCardThumbnailImageUrl(String cardTumbnailImageUrl) {
		this.cardThumbnailImageUrl = cardTumbnailImageUrl;
	}

	public int getCardIndex() {
		return cardIndex;
	}

	public void setCardIndex(int cardIndex) {
		this.cardIndex = cardIndex;
	}

	public Integer getCardId() {
		return cardId;
	}

	public void setCardId(Integer cardId) {
		this.cardId = cardId;
	}

	public long getRecommentId() {
		return recommentId;
	}
	
	public String getCommentText() {
		return commentText;
	}

	public String getRecommentText() {
		return recommentText;
	}
}
