/*
 * Serializable album record with a content list read from JSON and two flag fields, first and
 * last. isNormalAlbum is true only when neither flag is set. equals and hashCode depend on aid
 * alone.
 */
package ralbezo.newpiki.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Album implements Serializable {

	private static final long serialVersionUID = 7840131823979498215L;

	private Integer aid;

	private Integer uid;

	private String text;

	private int ordering;

	private String cdate;

	private String albumCover;

	private int albumSize;

	@SerializedName("bookmarkContentsList")
	public List<Contents> bookmarkContentsList;

	private boolean firstFlagItem;

	private boolean lastFlagItem;

	public Album() {}

    /**
     * Sets only lastFlagItem; every other field keeps its default.
     */
    public Album(boolean lastFlagItem) {
		this.lastFlagItem = lastFlagItem;
    }

	/**
	 * Albums are equal only when they share a non-null aid, whatever their other fields; an album
	 * with a null aid equals only itself.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;
		Album album = (Album) o;
		return aid != null && aid.equals(album.aid);
	}

	public Integer getAid() {
		return aid;
	}

	public String getAlbumCover() {
		return albumCover;
	}

	public int getAlbumSize() {
		return albumSize;
	}

	public List<Contents> getBookmarkContentsList() {
		return bookmarkContentsList;
	}

	public String getCdate() {
		return cdate;
	}

	public int getOrdering() {
		return ordering;
	}

	public String getText() {
		return text;
	}

	public Integer getUid() {
		return uid;
	}

	/**
	 * Matches equals: a null aid hashes to 0, any other aid to its own hash.
	 */
	@Override
	public int hashCode() {
		return aid == null ? 0 : aid.hashCode();
	}

	/**
	 * True for a null aid or an aid of -101; aid is unboxed only after the null check.
	 */
	public boolean isDefaultAlbum() {
		return aid == null || aid == -101;
	}

	/**
	 * Reads albumSize, not bookmarkContentsList, so the two may disagree.
	 */
	public boolean isEmptyAlbum() {
		return albumSize == 0;
	}

	public boolean isFirstFlagItem() {
		return firstFlagItem;
	}

	public boolean isLastFlagItem() {
		return lastFlagItem;
	}

	public boolean isNormalAlbum() { return !isFirstFlagItem() && !isLastFlagItem(); }

	public void setAid(Integer aid) {
		this.aid = aid;
	}

	public void setAlbumCover(String albumCover) {
		this.albumCover = albumCover;
	}

	public void setAlbumSize(int albumSize) {
		this.albumSize = albumSize;
	}

	public void setBookmarkContentsList(List<Contents> bookmarkContentsList) {
		this.bookmarkContentsList = bookmarkContentsList;
	}

	public void setCdate(String cdate) {
		this.cdate = cdate;
	}

	public void setFirstFlagItem(boolean firstFlagItem) {
		this.firstFlagItem = firstFlagItem;
	}

	public void setLastFlagItem(boolean lastFlagItem) {
		this.lastFlagItem = lastFlagItem;
	}

	public void setOrdering(int ordering) {
		this.ordering = ordering;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setUid(Integer uid) {
		this.uid = uid;
	}

	/**
	 * The two flag fields are left out.
	 */
	@Override
	public String toString() {
		return "Album [aid=" + aid + ", uid=" + uid + ", text=" + text + ", ordering=" + ordering + ", cdate="
				+ cdate + ", albumCover=" + albumCover + ", albumSize=" + albumSize + ", bookmarkContentsList="
				+ bookmarkContentsList + "]";
	}
}
