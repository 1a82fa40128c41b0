/*
 * Builds the ordered page list for a pager that shows one content item: a cover, one page per
 * card, an action page, optional taboola_recommend and recommend pages, and ad pages spliced in at
 * positions taken from the content's ad display list. The constructor runs generateDataList once.
 * That call fills cardDataWithAdList and works out the ad, action-page and last-page indices that
 * callers read through the getters. instantiateItem maps each entry's type string to a view
 * supplied by the weakly held ContentActivity. destroyItem releases resources according to the
 * view's class before removing it.
 */
package ralbezo.newpiki.adapter;

import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import ralbezo.newpiki.activity.ContentActivity;
import ralbezo.newpiki.model.AdDisplayList;
import ralbezo.newpiki.model.Card;
import ralbezo.newpiki.model.Contents;
import ralbezo.newpiki.model.ContentsDetailInfo;
import ralbezo.newpiki.module.ads.model.NitmusAdsInfo;
import ralbezo.newpiki.utils.Logger;
import ralbezo.newpiki.utils.LoggerFactory;
import ralbezo.newpiki.utils.Utils;
import ralbezo.newpiki.view.ADXCardView;
import ralbezo.newpiki.view.ContentView;
import ralbezo.newpiki.view.ContentsAdsPhotoView;
import ralbezo.newpiki.view.ContentsAdsVideoView;
import ralbezo.newpiki.view.ContentsAdsView;

public class CardAdapter extends PagerAdapter {
	private Logger logger = LoggerFactory.getLogger("foobar", getClass());
	/**
	 * Held weakly so the adapter does not keep the activity reachable; each view lookup in
	 * instantiateItem dereferences it.
	 */
	private WeakReference<ContentActivity> contextWeakReference;
	private Contents contents;
	private boolean mAddTaboolaPage;
	private boolean mAddRecommendPage;

	public static final String VIEW_PREFIX = "item";
	/**
	 * One entry per pager page, in display order; getCount is its size, so every pager position
	 * indexes into this list.
	 */
	public List<ContentsDetailInfo> cardDataWithAdList = new ArrayList<ContentsDetailInfo>();
	private ArrayList<NitmusAdsInfo> nitmusAdsInfoList;

	/**
	 * Stays 0; nothing in this class reassigns it.
	 */
	private int coverViewIndex = 0;
	private int recommendViewIndex = 0;
	private int actionPageViewIndex = 0;
	private ArrayList<Integer> adsViewIndexList = new ArrayList<>();

	/**
	 * Distance from the end of the list to the action page before ads are inserted: 1, plus one
	 * per optional page appended after it. With both flags set it is 3, so with 10 pages the
	 * search in generateDataList starts at index 7.
	 */
	private int defaultActionPageIndex;

	public CardAdapter(ContentActivity context, Contents contents, boolean addTaboola, boolean addRecommendPage) {
		this.contextWeakReference = new WeakReference<ContentActivity>(context);
		this.contents = contents;
		this.mAddRecommendPage = addRecommendPage;
		this.mAddTaboolaPage = addTaboola;

		defaultActionPageIndex = 1;
		if (addTaboola) {
			defaultActionPageIndex++;
		}
		if (addRecommendPage) {
			defaultActionPageIndex++;
		}

		generateDataList();
	}

	public CardAdapter(ContentActivity context, Contents contents, ArrayList<NitmusAdsInfo> nitmusAdsInfoList) {
		this.contextWeakReference = new WeakReference<ContentActivity>(context);
		this.nitmusAdsInfoList = nitmusAdsInfoList;
		this.contents = contents;
		// Both optional-page flags stay false here, so nothing follows the action page and the
		// offset is 1.
		defaultActionPageIndex = 1;

		generateDataList();
	}

	private void generateDataList() {

		cardDataWithAdList.add(new ContentsDetailInfo(null, null, null, "cover")); // cover view

		if (!Utils.isEmpty(contents.getCardList())) {
			for (int i = 0; i < contents.getCardList().size(); i++) {
				// The trailing i is the card index, read back by getDataRealIndex and
				// getPositionFromCardIndex.
				cardDataWithAdList.add(new ContentsDetailInfo(contents.getCardList().get(i), null, null, "contents", i)); //card
			}
		}


		cardDataWithAdList.add(new ContentsDetailInfo(null, null, null, "action_page")); // action page view


		// Counts pages appended after the action page, so the ad offsets below can locate the
		// action page from the end of the list.
		int extraPage = 0;
		if (mAddTaboolaPage) {
			extraPage++;
			// taboola_recommend타입은 offset로 index를 지정
			cardDataWithAdList.add(new ContentsDetailInfo(null, null, null, "taboola_recommend")); // taboola recommend view
		}
		if (mAddRecommendPage) {
			extraPage++;
			// recommend타입은 offset로 index를 지정
			cardDataWithAdList.add(new ContentsDetailInfo(null, null, null, "recommend")); // recommend view
		}

		// Works on a copy, so the clear() further down empties only this local list.
		List<AdDisplayList> adDisplayList = contents.getAdDisplayList() == null ? new ArrayList<AdDisplayList>() : new ArrayList<AdDisplayList>(contents.getAdDisplayList());
		// ad view
		if (!Utils.isEmpty(contents.getCardList()) && !Utils.isEmpty(adDisplayList)) {
			// cover and action count ads already placed around the cover and the action page.
			// Later IN_CARD offsets shift past cover ads and are capped in front of action ads, so
			// the order of entries in the ad list changes where pages land.
			int offset = 0;
			int cover = 0;
			int action = 0;
			for (AdDisplayList adDisplayInfo : adDisplayList) {
				String type = null;
				Contents.DisplayLocation location = Contents.DisplayLocation.find(adDisplayInfo.getAdDisplayLocation());

				switch (location) {
					case BF_COVER:
						offset = 0;
						cover++;
						type = "adx_cover";
						break;
					case AF_COVER:
						offset = 1;
						cover++;
						type = "adx_cover";
						break;
					case BF_ACTION:
						// count - extraPage - 1 is the action page's current index, so the ad goes
						// just before it; AF_ACTION's count - extraPage puts it just after.
						offset = getCount() - extraPage - 1;
						action++;
						type = "adx_action";
						break;
					case AF_ACTION:
						offset = getCount() - extraPage;
						action++;
						type = "adx_action";
						break;

					case IN_CARD:
						// Ordering counts cards, shifted past the cover and any cover ads. With 3
						// cards, no extra pages and an earlier AF_COVER ad, the list has 6 pages;
						// ordering 2 gives 2 + 1 + 1 = 4, under the cap 6 - 0 - 0 - 1 = 5, so the
						// ad lands between the second and third cards.
						offset = Integer.valueOf(adDisplayInfo.getAdDisplayOrdering());
						offset = offset + 1 + cover;
						if (offset > getCount() - extraPage - action - 1) {
							offset = getCount() - extraPage - action - 1;
						}
						type = "adx_middle";
						break;
				}

				// Locations outside the five cases leave type null and add no page.
				if (!TextUtils.isEmpty(type)) {
					// OFFSET 지정해야 함
					cardDataWithAdList.add(offset, new ContentsDetailInfo(null, null, adDisplayInfo, type));
				}
			}
		}


		// Ad indices are collected only after all insertions, because each insert shifts the
		// entries after it.
		for (int i = 0; i < cardDataWithAdList.size(); i++) {
			ContentsDetailInfo cardInfo = cardDataWithAdList.get(i);
			if ("adx_action".equals(cardInfo.getType()) || "adx_cover".equals(cardInfo.getType()) || "adx_middle".equals(cardInfo.getType())) {
				logger.d("ad position = " + i + ", type = " + cardInfo.getType());
				adsViewIndexList.add(i);
			}
		}

		adDisplayList.clear();

		// Starts where the action page sits if no ad follows it and walks left past AF_ACTION ads.
		// For example, with no extra pages and one AF_ACTION ad, the last index holds the ad and
		// the loop stops one step earlier.
		actionPageViewIndex = getCount() - defaultActionPageIndex;
		while (!"action_page".equals(cardDataWithAdList.get(actionPageViewIndex).getType())) {
			actionPageViewIndex--;
		}
		recommendViewIndex = getCount() - 1;
	}

	@Override
	public int getCount() {
		return cardDataWithAdList.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	public int getCoverViewIndex() {
		return coverViewIndex;
	}

	public int getRecommendViewIndex() {
		return recommendViewIndex;
	}

	public int getActionPageViewIndex() {
		return actionPageViewIndex;
	}

	public ArrayList<Integer> getAdsViewIndexList() {
		return adsViewIndexList;
	}

	/**
	 * Meaningful for contents entries, whose position is the card index given in generateDataList.
	 */
	public int getDataRealIndex(int index) {
		return cardDataWithAdList.get(index).getPosition();
	}

	public int getTaboolaPageViewIndex() {
		if (mAddTaboolaPage) {
			// The taboola page was appended directly after the action page.
			return getActionPageViewIndex() + 1;
		}
		return -1;
	}

	public int getPositionFromCardIndex(int cardIndex) {
		// Linear scan from pager position 0; returns -1 when no contents entry has that card
		// index.
		for (int dataIndex = 0; dataIndex < cardDataWithAdList.size(); dataIndex++) {
			if (cardDataWithAdList.get(dataIndex).getType().equals("contents") && cardDataWithAdList.get(dataIndex).getPosition() == cardIndex) {
				return dataIndex;
			}
		}
		return -1;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View result = null;

		int realPosition = position;
		// The returned view itself is the page key that isViewFromObject compares by identity. The
		// tag item<position> marks which page a view belongs to. A null view is returned without
		// being added to the container.
		String type = cardDataWithAdList.get(position).getType();
		switch (type) {
			case "cover":
				result = contextWeakReference.get().getCoverView();
				break;
			case "contents":
			case "ad":
				realPosition = getDataRealIndex(position);
				result = contextWeakReference.get().getCardView(realPosition);
				break;
			case "action_page":
				result = contextWeakReference.get().getActionPageView();
				break;
			case "taboola_recommend":
				result = contextWeakReference.get().getTaboolaRecommendView();
				break;
			case "recommend":
				result = contextWeakReference.get().getRecommendView();
				break;
			case "adx_cover":
			case "adx_middle":
			case "adx_action":
				ContentsDetailInfo cardInfo = cardDataWithAdList.get(position);
				result = contextWeakReference.get().getAdXCard(cardInfo);
				break;
		}

		logger.d("card position %d view instantiated!!(card type: %s)", position, cardDataWithAdList.get(position).getType());

		if (result != null) {
			result.setTag(VIEW_PREFIX + position);
			container.addView(result, 0);
		}
		return result;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		logger.d("card position %d view destroyItem!!", position);
		// Each view class gets its own cleanup before the view leaves the container.
		if (object instanceof ContentView) {
			((ContentView) object).removeSuperfluousContent();
		} else if (object instanceof ContentsAdsView) {
			((ContentsAdsView) object).clear();
		} else if (object instanceof ADXCardView) {
			((ADXCardView) object).destroyADX();
		}
		container.removeView((View) object);
	}

	@Override
	public Parcelable saveState() {
		// No adapter state is saved, and restoreState ignores whatever it receives.
		return null;
	}

	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {
	}

	public void clear() {
		// getCount drops to 0, but the stored index fields keep their old values.
		if (cardDataWithAdList != null) {
			cardDataWithAdList.clear();
		}
	}

	public String getAdCardNumberForLog() {
		return null;
	}

	public String getAdCardNumberForLog(AdDisplayList adDisplayList) {
		// IN_CARD ads are identified by their ordering; other locations by the raw location
		// string.
		String location = adDisplayList.getAdDisplayLocation();
		if (Contents.DisplayLocation.IN_CARD == Contents.DisplayLocation.find(location)) {
			return String.valueOf(adDisplayList.getAdDisplayOrdering());
		}
		return location;
	}

	private View getAdsView(ContentsDetailInfo cardInfo, View contentView) {
		View adsView = null;
		// Video card types get a video view and image types a photo view; any other card type
		// returns null.
		NitmusAdsInfo.AdsCardType adsCardType = NitmusAdsInfo.AdsCardType.find(cardInfo.getNitmusAdsInfo().getCard_type());
		switch (adsCardType) {
			case ADS_VIDEO:
			case ADS_VERTICAL_VIDEO:
				adsView = new ContentsAdsVideoView(contextWeakReference.get(), cardInfo.getNitmusAdsInfo(), contents.getContentsId(), getAdCardNumberForLog(cardInfo.getAdDisplayList()));
				break;
			case ADS_IMAGE:
			case ADS_FULL_IMAGE:
				adsView = new ContentsAdsPhotoView(contextWeakReference.get(), cardInfo.getNitmusAdsInfo(), contents.getContentsId(), getAdCardNumberForLog(cardInfo.getAdDisplayList()));
				break;
		}
		return adsView;
	}
}
