/*
 * Pairs a seasonal image type with its image URL as a Serializable holder, so it can be stored
 * inside serialized seasonal data such as SeasonalItem's image list.
 */
package ralbezo.newpiki.model;

import java.io.Serializable;

public class SeasonalImage implements Serializable {
	/**
	 * 이미지 타입
	 */
	private String seasonalImageType;
	/**
	 * 이미지 경로
	 */
	private String seasonalImageUrl;

	public String getSeasonalImageType() {
		return seasonalImageType;
	}

	public String getSeasonalImageUrl() {
		return seasonalImageUrl;
	}

	public void setSeasonalImageType(String seasonalImageType) {
		this.seasonalImageType = seasonalImageType;
	}

	public void setSeasonalImageUrl(String seasonalImageUrl) {
		this.seasonalImageUrl = seasonalImageUrl;
	}
}
