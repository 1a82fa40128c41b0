package ralbezo.newpiki.model;

import java.io.Serializable;
import java.util.List;

/**
 * 계절 효과에 대한 응답 모델.
 */
public class SeasonalItem implements Serializable {

	/**
	 * 계절 효과아이디
	 */
	private int seasonalId;
	/**
	 * 계절 효과 시작일
	 */
	private String startDate;
	/**
	 * 계절 효과 종료일
	 */
	private String endDate;
	/**
	 * 계절 효과 로딩 시간
	 */
	private float loadingTime;
	/**
	 * 계절 효과 다이나믹 이미지 사용 여부
	 */
	private boolean isDynamicImaged;
	/**
	 * 계절 효과 타입
	 */
	private String seasonalType;
	/**
	 * 계절 효과 마지막 수정 시간
	 */
	private String lastModifiedDate;
	/**
	 * 계절 효과 이미지 리스트
	 */
	private List<SeasonalImage> imageList;

	/**
	 * startDate, endDate and lastModifiedDate are kept as raw strings; nothing here parses or
	 * compares them.
	 */
	public String getEndDate() {
		return endDate;
	}

	public List<SeasonalImage> getImageList() {
		return imageList;
	}

	public String getLastModifiedDate() {
		return lastModifiedDate;
	}

	/**
	 * A float here, unlike the long in SeasonalActivatedInfo.
	 */
	public float getLoadingTime() {
		return loadingTime;
	}

	public int getSeasonalId() {
		return seasonalId;
	}

	public String getSeasonalType() {
		return seasonalType;
	}

	public String getStartDate() {
		return startDate;
	}

	public boolean isDynamicImaged() {
		return isDynamicImaged;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	public void setImageList(List<SeasonalImage> imageList) {
		this.imageList = imageList;
	}

	/**
	 * Named setIsDynamicImaged while the getter is isDynamicImaged; renaming either changes its
	 * bean property name.
	 */
	public void setIsDynamicImaged(boolean isDynamicImaged) {
		this.isDynamicImaged = isDynamicImaged;
	}

	public void setLastModifiedDate(String lastModifiedDate) {
		this.lastModifiedDate = lastModifiedDate;
	}

	public void setLoadingTime(float loadingTime) {
		this.loadingTime = loadingTime;
	}

	public void setSeasonalId(int seasonalId) {
		this.seasonalId = seasonalId;
	}

	public void setSeasonalType(String seasonalType) {
		this.seasonalType = seasonalType;
	}

	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}
}
