/*
 * Pairs an ad payload with a feed position and a priority value, and sorts such cells by position,
 * breaking ties by priority.
 */
package ralbezo.newpiki.module.component.home.model;

import java.util.Collections;
import java.util.List;

import ralbezo.newpiki.module.ads.model.NitmusAdsInfo;

public class FeedAdCell {

	/**
	 * A lower nice sorts earlier among cells that share a position, so NICE_HIGH (-10) comes
	 * before NICE_MID (0), which comes before NICE_LOW (10).
	 */
	public static final int NICE_HIGH = -10;
	public static final int NICE_LOW = 10;
	public static final int NICE_MID = 0;

	private NitmusAdsInfo nitmusAdsInfo;
	private int position;
	private int nice;

	public FeedAdCell(NitmusAdsInfo info, int position, int nice) {
		this.nitmusAdsInfo = info;
		this.position = position;
		this.nice = nice;
	}

	public static void sort(List<FeedAdCell> adInfo) {
		Collections.sort(adInfo, (obj1, obj2) -> {

			int ret = obj1.position < obj2.position ? -1 : obj1.position > obj2.position ? 1 : 0;

			if (ret == 0) {
				ret = obj1.nice < obj2.nice ? -1 : obj1.nice > obj2.nice ? 1 : 0;
			}

			return ret;
		});
	}

	public NitmusAdsInfo getNitmusAdsInfo() {
		return nitmusAdsInfo;
	}

	public int getPosition() {
		return position;
	}
}
