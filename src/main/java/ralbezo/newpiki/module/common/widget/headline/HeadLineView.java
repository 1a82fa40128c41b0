/*
 * Picks and builds the headline view for a home item. getType maps the item to a Type, and
 * newInstance switches on that Type to call the matching build method with the arguments each view
 * takes. Contents items become image, video or Dailymotion headlines, and NitmusAdsInfo items
 * become ad image or ad video headlines. Any other item raises IllegalArgumentException.
 */
package ralbezo.newpiki.module.common.widget.headline;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import ralbezo.newpiki.model.Contents;
import ralbezo.newpiki.model.HomeItem;
import ralbezo.newpiki.module.ads.model.NitmusAdsInfo;
import ralbezo.newpiki.module.common.Action;
import ralbezo.newpiki.module.common.Attachable;
import ralbezo.newpiki.module.common.RollingTrigger;
import ralbezo.newpiki.module.common.Selectable;
import ralbezo.newpiki.module.component.HomeActivity;

public interface HeadLineView extends Selectable, Attachable {

	enum Type {
		IMAGE,
		VIDEO,
		DA_IMAGE,
		DAILY_VIDEO,
		DA_VIDEO
	}

	class Factory {

		public static Type getType(final HomeItem item) {
			if (item instanceof Contents) {
				Contents headline = (Contents) item;
				// The Dailymotion URL is checked first, so an item with both a Dailymotion URL and
				// a video URL yields DAILY_VIDEO, and an item with neither yields IMAGE.
				if (!TextUtils.isEmpty(headline.getHeadlineDailymotionUrl())) {
					return Type.DAILY_VIDEO;
				}
				if (TextUtils.isEmpty(headline.getHeadlineVideoUrl())) {
					return Type.IMAGE;
				} else {
					return Type.VIDEO;
				}
			} else if (item instanceof NitmusAdsInfo) {
				switch (((NitmusAdsInfo) item).getCardType()) {
					case ADS_FULL_IMAGE:
					case ADS_IMAGE:
						return Type.DA_IMAGE;
					case ADS_VERTICAL_VIDEO:
					case ADS_VIDEO:
						return Type.DA_VIDEO;
					case UNKNOWN:
						throw new IllegalArgumentException("not supported type");
				}
			}
			// Reached for items that are neither Contents nor NitmusAdsInfo, and for any card type
			// the switch above does not return on.
			throw new IllegalArgumentException("not supported type");
		}

		public static HeadLineView newInstance(@NonNull final HomeActivity activity, @NonNull final HomeItem item, final int index, final RollingTrigger trigger, final int selectedIndex, final int headlineType) {
			Type type = getType(item);
			switch (type) {
				case IMAGE:
					return ImageHeadlineView_.build(activity, (Contents) item, index, trigger, headlineType);
				case VIDEO:
					// Only the video headline uses selectedIndex, as a flag that is true when it
					// equals 1, and it takes no headlineType.
					return VideoHeadlineView_.build(activity, (Contents) item, index, trigger, selectedIndex == 1);
				case DA_IMAGE:
					return AdsImageHeadlineView_.build(activity, (NitmusAdsInfo) item, trigger, index, headlineType);
				case DA_VIDEO:
					return AdsVideoHeadlineView_.build(activity, (NitmusAdsInfo) item, index);
				case DAILY_VIDEO:
					return DailyHeadlineView_.build(activity, (Contents) item, index, trigger, headlineType);
			}
			throw new IllegalArgumentException("not supported type");
		}
	}

	void onClick(Action action);
}
