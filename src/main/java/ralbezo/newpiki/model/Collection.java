/*
 * Serializable collection record read from JSON, holding uploader details, texts, image URLs,
 * counts and flags. It also carries its entries and a list of recommended collections of the same
 * class. The class only stores values. Getters return the stored objects as they are, and any
 * object-typed field may be null.
 */
package ralbezo.newpiki.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Collection implements Serializable {

	private static final long serialVersionUID = -3208839356357390079L;

	private String uploaderPhoto;

	private String uploaderName;

	/**
	 * Integer fields such as this one stay null when their value is absent, so callers that unbox
	 * them must check first.
	 */
	private Integer colId;

	private String title;

	private String description;

	private String collectionType;

	private String headlineUrl;

	private String thumbnailUrl;

	private String coverUrl;

	private String udate;

	private Integer ordering;

	private Integer commentCount;

	/**
	 * The boolean fields keep the is prefix in their names, while the setters drop it, as in
	 * setMarked and setDelete.
	 */
	private boolean isMarked;

	private boolean isVertical;

	private Integer markedEntryCount;

	private Integer totalEntryCount;

	/**
	 * Bound to the JSON key EntryList; the field name is capitalised the same way.
	 */
	@SerializedName("EntryList")
	private List<Entry> EntryList;

	/**
	 * Nested collections of this same class, each able to hold its own recommendations, so the
	 * data can nest several levels deep.
	 */
	@SerializedName("recommendedCollection")
	private List<Collection> recommendedCollection;

	private boolean isDelete;

	public Integer getColId() {
		return colId;
	}

	public String getCollectionType() {
		return collectionType;
	}

	public Integer getCommentCount() {
		return commentCount;
	}

	public String getCoverUrl() {
		return coverUrl;
	}

	public String getDescription() {
		return description;
	}

	/**
	 * Returns the stored list itself, so changes made through it reach this object.
	 */
	public List<Entry> getEntryList() {
		return EntryList;
	}

	public String getHeadlineUrl() {
		return headlineUrl;
	}

	public Integer getMarkedEntryCount() {
		return markedEntryCount;
	}

	public Integer getOrdering() {
		return ordering;
	}

	public List<Collection> getRecommendedCollection() {
		return recommendedCollection;
	}

	public String getThumbnailUrl() {
		return thumbnailUrl;
	}

	public String getTitle() {
		return title;
	}

	public Integer getTotalEntryCount() {
		return totalEntryCount;
	}

	public String getUdate() {
		return udate;
	}

	public String getUploaderName() {
		return uploaderName;
	}

	public String getUploaderPhoto() {
		return uploaderPhoto;
	}

	/**
	 * Getter for the isDelete field; setDelete writes it.
	 */
	public boolean isDelete() {
		return isDelete;
	}

	public boolean isMarked() {
		return isMarked;
	}

	public boolean isVertical() {
		return isVertical;
	}

	public void setColId(Integer colId) {
		this.colId = colId;
	}

	public void setCollectionType(String collectionType) {
		this.collectionType = collectionType;
	}

	public void setCommentCount(Integer commentCount) {
		this.commentCount = commentCount;
	}

	public void setCoverUrl(String coverUrl) {
		this.coverUrl = coverUrl;
	}

	public void setDelete(boolean isDelete) {
		this.isDelete = isDelete;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setEntryList(List<Entry> entryList) {
		EntryList = entryList;
	}

	public void setHeadlineUrl(String headlineUrl) {
		this.headlineUrl = headlineUrl;
	}

	public void setMarked(boolean isMarked) {
		this.isMarked = isMarked;
	}

	public void setMarkedEntryCount(Integer markedEntryCount) {
		this.markedEntryCount = markedEntryCount;
	}

	public void setOrdering(Integer ordering) {
		this.ordering = ordering;
	}

	public void setRecommendedCollection(List<Collection> recommendedCollection) {
		this.recommendedCollection = recommendedCollection;
	}

	public void setThumbnailUrl(String thumbnailUrl) {
		this.thumbnailUrl = thumbnailUrl;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTotalEntryCount(Integer totalEntryCount) {
		this.totalEntryCount = totalEntryCount;
	}

	public void setUdate(String udate) {
		this.udate = udate;
	}

	public void setUploaderName(String uploaderName) {
		this.uploaderName = uploaderName;
	}

	public void setUploaderPhoto(String uploaderPhoto) {
		this.uploaderPhoto = uploaderPhoto;
	}

	/**
	 * The parameter name lacks the is prefix, but the setter writes isVertical.
	 */
	public void setVertical(boolean vertical) {
		this.isVertical = vertical;
	}

	/**
	 * Includes the entry list and the recommended collections, whose own toString runs for each
	 * element, so the output grows with the nested data.
	 */
	@Override
	public String toString() {
		return "Collection [uploaderPhoto=" + uploaderPhoto + ", uploaderName=" + uploaderName + ", colId=" + colId
						+ ", title=" + title + ", description=" + description + ", collectionType=" + collectionType
						+ ", headlineUrl=" + headlineUrl + ", thumbnailUrl=" + thumbnailUrl + ", coverUrl=" + coverUrl
						+ ", udate=" + udate + ", ordering=" + ordering + ", commentCount=" + commentCount + ", isMarked="
						+ isMarked + ", isVertical=" + isVertical + ", markedEntryCount=" + markedEntryCount
						+ ", totalEntryCount=" + totalEntryCount + ", EntryList=" + EntryList + ", recommendedCollection="
						+ recommendedCollection + ", isDelete=" + isDelete + "]";
	}
}
