/*
 * Holds a list of packs together with spacing and position numbers that place ad cells, banners, a
 * shopping box and another cell among them. Two visibility checks and one position getter compute
 * from those numbers. The other getters return raw values that may be null.
 */
package ralbezo.newpiki.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Container implements Serializable {

	private static final long serialVersionUID = 651437233784076127L;

	@SerializedName("packs")
	private List<Pack> packs;

	@SerializedName("adCellSpacing")
	private List<Integer> adCellSpacing;

	@SerializedName("adBannerSpacing")
	private List<Integer> adBannerSpacing;

	/**
	 * Spacing and position values are boxed, so a key missing from the JSON leaves them null.
	 */
	private Integer b1PackSpacing;
	private Integer b2PackSpacing;
	private Integer tPackSpacing;

	private Integer adBannerCount;
	private Integer shoppingBoxCellPosition;
	private Integer yelloCellPosition;

	public Integer getAdBannerCount() {
		return adBannerCount;
	}

	public List<Integer> getAdBannerSpacing() {
		return adBannerSpacing;
	}

	public List<Integer> getAdCellSpacing() {
		return adCellSpacing;
	}

	public Integer getB1PackSpacing() {
		return b1PackSpacing;
	}

	public Integer getB2PackSpacing() {
		return b2PackSpacing;
	}

	public List<Pack> getPackList() {
		return packs;
	}

	public Integer getShoppingBoxCellPosition() {
		// Returns an even position: odd values round up, so 3 becomes 4 while 4 stays 4; null
		// passes through unchanged.
		if(shoppingBoxCellPosition == null) return null;

		return  (shoppingBoxCellPosition % 2 == 0) ? shoppingBoxCellPosition : shoppingBoxCellPosition + 1;
	}

	public Integer getYelloCellPosition() {
		return yelloCellPosition;
	}

	public Integer gettPackSpacing() {
		return tPackSpacing;
	}

	public boolean isBannerVisible() {
		// Needs a spacing list and a positive count; the list itself may still be empty.
		return  (adBannerSpacing != null) &&
				(adBannerCount != null) && (adBannerCount > 0) ;
	}

	public boolean isShoppingBoxVisible() {
		return shoppingBoxCellPosition != null;
	}

	public void setPackList(List<Pack> packs) {
		this.packs = packs;
	}

}
