/*
 * Pairs one Card with ad data and a type string that names the kind of entry, plus an optional
 * position. Both constructors store their arguments through init and differ only in whether a
 * position is passed. All fields are also public and have setters, so any part can be replaced
 * later.
 */
package ralbezo.newpiki.model;

import java.io.Serializable;

import ralbezo.newpiki.module.ads.model.NitmusAdsInfo;

public class ContentsDetailInfo implements Serializable {

	/**
	 * -1 means no position; the four-argument constructor leaves it at -1.
	 */
	public int position = -1;
	public Card card;
	public NitmusAdsInfo nitmusAdsInfo;
	public AdDisplayList adDisplayList;
	public String type;

	/**
	 * Values for the type field; fields of an interface are implicitly public static final, so the
	 * constants without the public keyword are just as visible.
	 */
	public interface TYPE {
		public String CONTENTS = "contents";
		public String AD = "ad";
		public String RECOMMEND = "recommend";
		public String COVER = "cover";
		public String TABOOLA_RECOMMEND = "taboola_recommend";
		String ADX_COVER = "adx_cover";
		String ADX_MIDDLE = "adx_middle";
		String ADX_ACTION = "adx_action";
		public String ACTION_PAGE = "action_page";
	}

	/**
	 * The one place where constructor arguments are stored, so a new field must be added here and
	 * to both constructors.
	 */
	private void init(Card card, NitmusAdsInfo nitmusAdsInfo, AdDisplayList adDisplayList, String type, int position) {
		this.card = card;
		this.nitmusAdsInfo = nitmusAdsInfo;
		this.adDisplayList = adDisplayList;
		this.type = type;
		this.position = position;
	}

	public ContentsDetailInfo(Card card, NitmusAdsInfo nitmusAdsInfo, AdDisplayList adDisplayList, String type) {
		init(card, nitmusAdsInfo, adDisplayList, type, -1);
	}

	public ContentsDetailInfo(Card card, NitmusAdsInfo nitmusAdsInfo, AdDisplayList adDisplayList, String type, int position) {
		init(card, nitmusAdsInfo, adDisplayList, type, position);
	}

	public AdDisplayList getAdDisplayList() {
		return adDisplayList;
	}

	public Card getCard() {
		return card;
	}

	public NitmusAdsInfo getNitmusAdsInfo() {
		return nitmusAdsInfo;
	}

	public int getPosition() {
		return position;
	}

	public String getType() {
		return type;
	}

	public void setAdDisplayList(AdDisplayList adDisplayList) {
		this.adDisplayList = adDisplayList;
	}

	public void setCard(Card card) {
		this.card = card;
	}

	public void setNitmusAdsInfo(NitmusAdsInfo nitmusAdsInfo) {
		this.nitmusAdsInfo = nitmusAdsInfo;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public void setType(String type) {
		this.type = type;
	}
}
