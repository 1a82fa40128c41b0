/*
 * Keeps one category's home feed data and turns it into the single ordered list the feed shows.
 * Pages of feed items arrive through addHomeItemList and wait in a pending list, while rows such
 * as packs, ads, goods or creator rows, and full-width Contents, collect in extraFeedList, sorted
 * by the display index each carries. arrangeData appends the pending page to totalDataList,
 * splices in every extra whose index now fits, and logs a LOAD event holding a JSON snapshot of
 * the ids in the header and feed. The row setters and addHomeItemList must run before arrangeData
 * for their items to be placed, and clearTotalDataList restarts the arrangement without forgetting
 * received pages. Instances are kept per name in a static registry reached through getInstance.
 */
package ralbezo.newpiki.module.component.home;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ralbezo.newpiki.MainApplication;
import ralbezo.newpiki.livekit.model.GoodsBean;
import ralbezo.newpiki.model.Container;
import ralbezo.newpiki.model.Contents;
import ralbezo.newpiki.model.FutureLiveInfo;
import ralbezo.newpiki.model.HomeBestCommunity;
import ralbezo.newpiki.model.HomeBlankItem;
import ralbezo.newpiki.model.HomeDailyShort;
import ralbezo.newpiki.model.HomeGoodsItem;
import ralbezo.newpiki.model.HomeHashContents;
import ralbezo.newpiki.model.HomeHorizontalItem;
import ralbezo.newpiki.model.HomeItem;
import ralbezo.newpiki.model.HomeKeyListItem;
import ralbezo.newpiki.model.HomeLiveItem;
import ralbezo.newpiki.model.HomeSuggestCreator;
import ralbezo.newpiki.model.HomeTagItem;
import ralbezo.newpiki.model.HomeVerticalItem;
import ralbezo.newpiki.model.Pack;
import ralbezo.newpiki.model.User;
import ralbezo.newpiki.model.log.LogModel;
import ralbezo.newpiki.module.ads.model.NitmusAdsInfo;
import ralbezo.newpiki.module.component.home.cauly.CaulyAdItem;
import ralbezo.newpiki.module.component.home.coocha.ShoppingBoxResponse;
import ralbezo.newpiki.module.component.home.model.ADXCell;
import ralbezo.newpiki.module.model.Community;
import ralbezo.newpiki.module.model.KeyParent;
import ralbezo.newpiki.utils.LoggingThread;
import ralbezo.newpiki.utils.Utils;

public class HomeDataController implements Serializable {
    private static final long serialVersionUID = -1530062627675218130L;

    /**
     * Static registry of instances keyed by the name passed to getInstance. Only the isNew path
     * writes to it, and being static it is not part of any instance's serialized state.
     */
    private static volatile Map<String, HomeDataController> homeDataControllerMap = new HashMap<>();

    /**
     * Every feed item received so far, across pages, in arrival order. addHomeItemList checks new
     * Contents against it for duplicate ids and uses its size as the base for positions.
     */
    private List<HomeItem> homeItemDataList = new ArrayList<>();
    /**
     * Items of received pages not yet moved into totalDataList. Full-screen Contents are taken out
     * of it and placed by index instead, and arrangeData empties it.
     */
    private List<HomeItem> tempHomeItemDataList = new ArrayList<>();
    private List<HomeItem> headerDataList = new ArrayList<>();
    private List<FutureLiveInfo> liveDataList = new ArrayList<>();
    private List<Contents> pullDataList = new ArrayList<>();
    private List<Contents> suggestContentsList = new ArrayList<>();
    private List<Contents> topContentsList = new ArrayList<>();
    private List<GoodsBean> goodsBeanList = new ArrayList<>();
    private List<KeyParent.KeywordListBean> keywordListBeanList = new ArrayList<>();
    private List<Community> bestCommunityList = new ArrayList<>();
    private List<User> suggestCreators = new ArrayList<>();
    private List<Contents> contentsDailyShortcutList = new ArrayList<>();
    private List<KeyParent.KeywordListBean> tagList = new ArrayList<>();
    private List<Contents> hashTagContentsList = new ArrayList<>();

    /**
     * The arranged feed as shown, mixing HomeItem pages with extra rows and ads, so it holds plain
     * Objects and every reader branches on instanceof.
     */
    private List<Object> totalDataList = new ArrayList<>();

    private List<ADXCell> adFeedList = new ArrayList<>();
    /**
     * Items placed into totalDataList at their own display index. Each setter re-sorts it
     * ascending so insertExtraContents can walk it from front to back.
     */
    private List<Object> extraFeedList = new ArrayList<>();
    private Container packInfo;

    private int loadedPage = 0;
    private String categoryId;
    private String categoryName;
    /**
     * How many entries of extraFeedList are already placed, which is also the index of the next
     * one to place. Items from that index on wait until the list is long enough.
     */
    private int insertExtraContentsCount = 0;

    /**
     * Counts the entries before positionLimit that take a whole row, clamping the limit to the
     * list size, so positionLimit minus the result is the number of half-width cells before it.
     * Its type set is wider than isBannerContents: it also counts HomeVerticalItem, HomeBlankItem,
     * HomeTagItem, HomeHashContents and ShoppingBoxResponse.
     */
    private int getBannerContentsCountBefore(int positionLimit) {
        int bannerCount = 0;
        if (positionLimit >= totalDataList.size()) positionLimit = totalDataList.size();
        for (int i = 0; i < positionLimit; i++) {
            // && binds tighter than ||, so each cast is reached only after its own instanceof test
            // passes. An ADXCell counts only when its ad type equals the BANNER value.
            if (totalDataList.get(i) instanceof Contents && isFullScreenContents((Contents) totalDataList.get(i)) ||
                    totalDataList.get(i) instanceof Pack ||
                    totalDataList.get(i) instanceof HomeHorizontalItem ||
                    totalDataList.get(i) instanceof HomeVerticalItem ||
                    totalDataList.get(i) instanceof HomeGoodsItem ||
                    totalDataList.get(i) instanceof HomeKeyListItem ||
                    totalDataList.get(i) instanceof HomeBestCommunity ||
                    totalDataList.get(i) instanceof HomeSuggestCreator ||
                    totalDataList.get(i) instanceof HomeBlankItem ||
                    totalDataList.get(i) instanceof HomeDailyShort ||
                    totalDataList.get(i) instanceof HomeTagItem ||
                    totalDataList.get(i) instanceof HomeHashContents ||
                    totalDataList.get(i) instanceof HomeLiveItem ||
                    totalDataList.get(i) instanceof ShoppingBoxResponse ||
                    totalDataList.get(i) instanceof ADXCell && ((ADXCell) totalDataList.get(i)).getAdType().equals(ADXCell.AdType.BANNER.getValue())
                    ) {
                bannerCount++;
            }
        }

        return bannerCount;
    }

    /**
     * Returns the index an item asks to be placed at: getPosition for Contents, getAdPosition for
     * ADXCell, and getDisplayIndex for the row types. Null and any other type give 0. The mapping
     * matches the key used by sort.
     */
    private int getDisplayIndex(Object object) {
        if (object == null) return 0;
        int displayIndex = 0;
        if (object instanceof Contents) {
            displayIndex = ((Contents) object).getPosition();
        } else if (object instanceof Pack) {
            displayIndex = ((Pack) object).getDisplayIndex();
        } else if (object instanceof ADXCell) {
            displayIndex = ((ADXCell) object).getAdPosition();
        } else if (object instanceof HomeHorizontalItem) {
            displayIndex = ((HomeHorizontalItem) object).getDisplayIndex();
        } else if (object instanceof HomeVerticalItem) {
            displayIndex = ((HomeVerticalItem) object).getDisplayIndex();
        } else if (object instanceof HomeLiveItem) {
            displayIndex = ((HomeLiveItem) object).getDisplayIndex();
        } else if (object instanceof HomeGoodsItem) {
            displayIndex = ((HomeGoodsItem) object).getDisplayIndex();
        } else if (object instanceof HomeKeyListItem) {
            displayIndex = ((HomeKeyListItem) object).getDisplayIndex();
        } else if (object instanceof HomeBestCommunity) {
            displayIndex = ((HomeBestCommunity) object).getDisplayIndex();
        } else if (object instanceof HomeSuggestCreator) {
            displayIndex = ((HomeSuggestCreator) object).getDisplayIndex();
        } else if (object instanceof HomeBlankItem) {
            displayIndex = ((HomeBlankItem) object).getDisplayIndex();
        } else if (object instanceof HomeDailyShort) {
            displayIndex = ((HomeDailyShort) object).getDisplayIndex();
        } else if (object instanceof HomeTagItem) {
            displayIndex = ((HomeTagItem) object).getDisplayIndex();
        } else if (object instanceof HomeHashContents) {
            displayIndex = ((HomeHashContents) object).getDisplayIndex();
        }
        return displayIndex;
    }

    /**
     * With isNew true, builds a fresh instance, stamps instanceName as its categoryId and
     * registers it, replacing any instance under that name. With isNew false, returns the
     * registered one. The method is synchronized on the class, so callers do not interleave their
     * reads and writes of the registry.
     */
    synchronized public static HomeDataController getInstance(String instanceName, boolean isNew) {
        HomeDataController instance;
        if (isNew) {
            instance = new HomeDataController();
            instance.categoryId = instanceName;
            homeDataControllerMap.put(instanceName, instance);
        } else {
            instance = homeDataControllerMap.get(instanceName);
            // When nothing is registered, the new instance is returned without being stored and
            // its categoryId stays null, so a later lookup of the same name again finds none.
            if (instance == null) {
                synchronized (HomeDataController.class) {
                    instance = new HomeDataController();
                }
            }
        }
        return instance;
    }

    /**
     * Older callers: the instance of the main feed, which is registered under no category.
     */
    public static HomeDataController getInstance(boolean isNew, android.content.Context context) {
        // HashMap accepts a null key, so the main feed's instance is registered and looked up
        // under null.
        return getInstance(null, isNew);
    }

    public String getCategoryId() {
        return categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    /**
     * Builds the JSON logged on each load: an object with a contents array and an ad array, each
     * present only when non-empty. Contents ids are grouped under short keys: h for header items,
     * m for each run of feed Contents, and a pack-type key for each pack's items. Ads keep ads_id
     * and creative_id, or cauly_ads_id.
     */
    private JSONObject getSnapshot() {
        JSONObject snapshot = new JSONObject();
        JSONArray contentsSnapshotArray = new JSONArray();
        JSONArray adSnapshotArray = new JSONArray();

        // Header items form one h entry even if none of them is Contents, so the contents array
        // can hold an empty h list. Header ads go into a separate h entry under ad.
        if (Utils.size(headerDataList) > 0) {
            JSONObject jsonObject = new JSONObject();
            JSONArray jsonArray = new JSONArray();
            JSONArray adJsonArray = null;

            for (HomeItem homeItem : headerDataList) {
                try {
                    if (homeItem instanceof Contents) {
                        jsonArray.put(((Contents) homeItem).getContentsId());
                    } else if (homeItem instanceof NitmusAdsInfo) {
                        NitmusAdsInfo info = (NitmusAdsInfo) homeItem;
                        JSONObject adJsonObject = new JSONObject();
                        if (adJsonArray == null) {
                            adJsonArray = new JSONArray();
                        }
                        try {
                            adJsonObject.put("ads_id", info.getAds_id());
                            adJsonObject.put("creative_id", info.getCreative_id());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        adJsonArray.put(adJsonObject);
                    }
                } catch (Exception ignored) {
                    ignored.printStackTrace();
                }
            }

            try {
                jsonObject.put("h", jsonArray);
            } catch (Exception ignored) {
                ignored.printStackTrace();
            }
            contentsSnapshotArray.put(jsonObject);

            if (adJsonArray != null && adJsonArray.length() > 0) {
                try {
                    jsonObject = new JSONObject();
                    jsonObject.put("h", adJsonArray);
                    adSnapshotArray.put(jsonObject);
                } catch (Exception ignored) {
                    ignored.printStackTrace();
                }
            }
        }

        // jsonArray collects a run of consecutive Contents ids. Ads do not end a run, but a Pack
        // does, so the feed is recorded as m runs and pack entries in list order. Example: [C1,
        // C2, Pack BBC1 of C3 and C4, C5] gives contents [{m:[1,2]}, {r1:[3,4]}, {m:[5]}].
        if (Utils.size(totalDataList) > 0) {
            JSONArray jsonArray = null;
            JSONArray adJsonArray = null;
            JSONArray bannerAdJsonArray = null;
            JSONArray bannerCaulyAdJsonArray = null;

            for (Object object : totalDataList) {
                if (object instanceof Contents) {
                    if (jsonArray == null) {
                        jsonArray = new JSONArray();
                    }

                    try {
                        jsonArray.put(((Contents) object).getContentsId());
                    } catch (Exception ignored) {
                        ignored.printStackTrace();
                    }
                } else if (object instanceof Pack) {
                    // Flushes the current run before the pack, so the pack entry lands after the
                    // Contents that precede it. Setting jsonArray to null makes the next Contents
                    // start a fresh run.
                    if (jsonArray != null) {
                        try {
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("m", jsonArray);
                            contentsSnapshotArray.put(jsonObject);
                            jsonArray = null;
                        } catch (Exception ignored) {
                            ignored.printStackTrace();
                        }
                    }

                    Pack item = (Pack) object;
                    String packType;

                    // 팩타입이 다 다릅니다.
                    if (Pack.PackType.BBC1.getValue().equals(item.getPackType())) {
                        packType = "r1";
                    } else if (Pack.PackType.BBC2.getValue().equals(item.getPackType())) {
                        packType = "pb";
                    } else if (Pack.PackType.TUMBLR.getValue().equals(item.getPackType())) {
                        packType = "pt";
                    } else if (Pack.PackType.VC.getValue().equals(item.getPackType())) {
                        packType = "vc";
                    } else {
                        packType = null;
                    }

                    // A pack with no items adds nothing, and neither does one whose items all fail
                    // to yield an id.
                    List<Contents> contentsList = item.getPackItems();
                    if (contentsList != null && contentsList.size() > 0) {
                        JSONArray packArray = new JSONArray();
                        for (int i = 0, s = contentsList.size(); i < s; i++) {
                            try {
                                packArray.put(contentsList.get(i).getContentsId());
                            } catch (Exception ignored) {
                                ignored.printStackTrace();
                            }
                        }

                        if (packArray.length() > 0) {
                            try {
                                JSONObject jsonObject = new JSONObject();
                                // packType is null for any type other than the four mapped.
                                // org.json rejects a null key, so this put throws, the catch
                                // prints it, and that pack is left out of the snapshot.
                                jsonObject.put(packType, packArray);
                                contentsSnapshotArray.put(jsonObject);
                            } catch (Exception ignored) {
                                ignored.printStackTrace();
                            }
                        }
                    }

                } else if (object instanceof NitmusAdsInfo) {
                    // Both Nitmus arrays are created on the first Nitmus ad, so one of them may
                    // stay empty. The length checks below keep empty arrays out of the output.
                    NitmusAdsInfo info = (NitmusAdsInfo) object;
                    JSONObject adJsonObject = new JSONObject();

                    if (adJsonArray == null) {
                        adJsonArray = new JSONArray();
                    }

                    if (bannerAdJsonArray == null) {
                        bannerAdJsonArray = new JSONArray();
                    }
                    try {
                        adJsonObject.put("ads_id", info.getAds_id());
                        adJsonObject.put("creative_id", info.getCreative_id());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // 닛머스는 배너타입과 피드타입이 있다.
                    if (info.getAdType() == 1) {
                        bannerAdJsonArray.put(adJsonObject);
                    } else {
                        adJsonArray.put(adJsonObject);
                    }
                } else if (object instanceof CaulyAdItem) {
                    // Cauly ads carry only an id and all go to their own ban entry, apart from the
                    // Nitmus banner one.
                    CaulyAdItem info = (CaulyAdItem) object;
                    JSONObject adJsonObject = new JSONObject();

                    if (bannerCaulyAdJsonArray == null) {
                        bannerCaulyAdJsonArray = new JSONArray();
                    }
                    try {
                        adJsonObject.put("cauly_ads_id", info.getId());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    bannerCaulyAdJsonArray.put(adJsonObject);
                }
            }

            // Flushes the last Contents run, which no later Pack closed.
            if (jsonArray != null && jsonArray.length() > 0) {
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("m", jsonArray);
                    contentsSnapshotArray.put(jsonObject);
                } catch (Exception ignored) {
                    ignored.printStackTrace();
                }
            }

            if (adJsonArray != null && adJsonArray.length() > 0) {
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("m", adJsonArray);
                    adSnapshotArray.put(jsonObject);
                } catch (Exception ignored) {
                    ignored.printStackTrace();
                }
            }

            // Ad entries are appended in a fixed order: feed m first, then Nitmus ban, then Cauly
            // ban. The ad array can therefore hold two ban objects.
            if (bannerAdJsonArray != null && bannerAdJsonArray.length() > 0) {
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("ban", bannerAdJsonArray);
                    adSnapshotArray.put(jsonObject);
                } catch (Exception ignored) {
                    ignored.printStackTrace();
                }
            }

            if (bannerCaulyAdJsonArray != null && bannerCaulyAdJsonArray.length() > 0) {
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("ban", bannerCaulyAdJsonArray);
                    adSnapshotArray.put(jsonObject);
                } catch (Exception ignored) {
                    ignored.printStackTrace();
                }
            }
        }

        // An empty feed and empty header yield an empty object, never null.
        try {
            if (contentsSnapshotArray.length() > 0) snapshot.put("contents", contentsSnapshotArray);
            if (adSnapshotArray.length() > 0) snapshot.put("ad", adSnapshotArray);
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }

        return snapshot;
    }

    /**
     * Places extraFeedList items into totalDataList one at a time, in sorted order, recursing
     * after each insert until an item cannot be placed yet. Each insert shifts every later entry,
     * and since the extras are sorted ascending, each later index is read against the
     * already-shifted list. Recursion depth equals the number of items placed in one call.
     */
    private void insertExtraContents() {
        // All extras are placed, so there is nothing to do until new ones are added.
        if (insertExtraContentsCount >= extraFeedList.size()) return;

        Object contents = extraFeedList.get(insertExtraContentsCount);
        if (contents == null) return;

        int contentsPosition = getDisplayIndex(contents);
        // An index at or past the last slot waits, and the counter is not advanced, so the same
        // item is tried again after a later page makes the list longer. Example: with 30 entries,
        // an index of 29 or more waits.
        if (contentsPosition >= totalDataList.size() - 1) return;

        // For a full-width item, its index minus the full-width entries before it gives the number
        // of half-width cells before the slot. With cells two to a row, an even count puts the
        // slot at a row start, while an odd count puts it inside a pair, so the item goes one slot
        // later. Example: index 6 with one full-width entry before gives 5, odd, so the item goes
        // to 7. Index 5 with one before gives 4, even, so it stays at 5.
        if (isBannerContents(contents)) {
            int bannerCount = getBannerContentsCountBefore(contentsPosition);
            if ((contentsPosition - bannerCount) % 2 == 0) {
                totalDataList.add(contentsPosition, contents);
                ++insertExtraContentsCount;
                insertExtraContents();
            } else if (contentsPosition + 1 <= totalDataList.size()) {
                totalDataList.add(contentsPosition + 1, contents);
                ++insertExtraContentsCount;
                insertExtraContents();
            }
        } else if (isBannerContentsInPosition(contentsPosition)) {
            // A half-width item whose slot already holds a full-width entry goes just after it,
            // leaving that entry where it is.
            if (contentsPosition + 1 <= totalDataList.size()) {
                totalDataList.add(contentsPosition + 1, contents);
                ++insertExtraContentsCount;
                insertExtraContents();
            }
        } else {
            // Otherwise the half-width item takes its slot directly.
            totalDataList.add(contentsPosition, contents);
            ++insertExtraContentsCount;
            insertExtraContents();
        }
    }

    /**
     * Decides whether an item takes a whole row: the listed row types, an ADXCell with the BANNER
     * ad type, and Contents that isFullScreenContents accepts. Anything else, null included, is a
     * half-width cell.
     */
    private boolean isBannerContents(Object object) {
        if (object instanceof Pack ||
                object instanceof HomeGoodsItem ||
                object instanceof HomeBestCommunity ||
                object instanceof HomeKeyListItem ||
                object instanceof HomeHorizontalItem ||
                object instanceof HomeSuggestCreator ||
                object instanceof HomeDailyShort ||
                object instanceof HomeLiveItem) {
            return true;
        }
        else if (object instanceof ADXCell) {
            return ((ADXCell) object).getAdType().equals(ADXCell.AdType.BANNER.getValue());
        }

        return object instanceof Contents && isFullScreenContents((Contents) object);
    }

    /**
     * An index at or beyond the end holds nothing, so it counts as not holding a full-width entry.
     */
    private boolean isBannerContentsInPosition(int position) {
        if (position < totalDataList.size()) {
            return isBannerContents(totalDataList.get(position));
        } else {
            return false;
        }
    }

    /**
     * Orders items by the same key as getDisplayIndex, so unknown types are keyed 0 and come
     * first. Collections.sort is stable, so items with equal keys keep the order they were added
     * in, and that decides their placement order.
     */
    private void sort(List<Object> list) {
        Collections.sort(list, (o1, o2) -> {
            int compare1 = 0;
            int compare2 = 0;
            if (o1 instanceof Contents) {
                compare1 = ((Contents) o1).getPosition();
            } else if (o1 instanceof Pack) {
                compare1 = ((Pack) o1).getDisplayIndex();
            } else if (o1 instanceof ADXCell) {
                compare1 = ((ADXCell) o1).getAdPosition();
            } else if (o1 instanceof HomeHorizontalItem) {
                compare1 = ((HomeHorizontalItem) o1).getDisplayIndex();
            } else if (o1 instanceof HomeLiveItem) {
                compare1 = ((HomeLiveItem) o1).getDisplayIndex();
            } else if (o1 instanceof HomeVerticalItem) {
                compare1 = ((HomeVerticalItem) o1).getDisplayIndex();
            } else if (o1 instanceof HomeGoodsItem) {
                compare1 = ((HomeGoodsItem) o1).getDisplayIndex();
            } else if (o1 instanceof HomeKeyListItem) {
                compare1 = ((HomeKeyListItem) o1).getDisplayIndex();
            } else if (o1 instanceof HomeBestCommunity) {
                compare1 = ((HomeBestCommunity) o1).getDisplayIndex();
            } else if (o1 instanceof HomeSuggestCreator) {
                compare1 = ((HomeSuggestCreator) o1).getDisplayIndex();
            } else if (o1 instanceof HomeBlankItem) {
                compare1 = ((HomeBlankItem) o1).getDisplayIndex();
            } else if (o1 instanceof HomeDailyShort) {
                compare1 = ((HomeDailyShort) o1).getDisplayIndex();
            } else if (o1 instanceof HomeTagItem) {
                compare1 = ((HomeTagItem) o1).getDisplayIndex();
            } else if (o1 instanceof HomeHashContents) {
                compare1 = ((HomeHashContents) o1).getDisplayIndex();
            }

            if (o2 instanceof Contents) {
                compare2 = ((Contents) o2).getPosition();
            } else if (o2 instanceof Pack) {
                compare2 = ((Pack) o2).getDisplayIndex();
            } else if (o2 instanceof ADXCell) {
                compare2 = ((ADXCell) o2).getAdPosition();
            } else if (o2 instanceof HomeHorizontalItem) {
                compare2 = ((HomeHorizontalItem) o2).getDisplayIndex();
            } else if (o2 instanceof HomeLiveItem) {
                compare2 = ((HomeLiveItem) o2).getDisplayIndex();
            } else if (o2 instanceof HomeVerticalItem) {
                compare2 = ((HomeVerticalItem) o2).getDisplayIndex();
            } else if (o2 instanceof HomeGoodsItem) {
                compare2 = ((HomeGoodsItem) o2).getDisplayIndex();
            } else if (o2 instanceof HomeKeyListItem) {
                compare2 = ((HomeKeyListItem) o2).getDisplayIndex();
            } else if (o2 instanceof HomeBestCommunity) {
                compare2 = ((HomeBestCommunity) o2).getDisplayIndex();
            } else if (o2 instanceof HomeSuggestCreator) {
                compare2 = ((HomeSuggestCreator) o2).getDisplayIndex();
            } else if (o2 instanceof HomeBlankItem) {
                compare2 = ((HomeBlankItem) o2).getDisplayIndex();
            } else if (o2 instanceof HomeDailyShort) {
                compare2 = ((HomeDailyShort) o2).getDisplayIndex();
            } else if (o2 instanceof HomeTagItem) {
                compare2 = ((HomeTagItem) o2).getDisplayIndex();
            } else if (o2 instanceof HomeHashContents) {
                compare2 = ((HomeHashContents) o2).getDisplayIndex();
            }

            // Integer.compare avoids the overflow that subtracting one key from the other could
            // hit.
            return Integer.compare(compare1, compare2);
        });
    }

    /**
     * Deduplicates by contentsId, but only against items already held, so the first batch and
     * repeats within one batch are kept as they are. Incoming items that are not Contents are
     * never treated as duplicates.
     */
    public void addHomeItemList(List<HomeItem> itemList) {
        // Each incoming item is checked against every held one, so the cost grows with held size
        // times batch size.
        List<HomeItem> distinctList = new ArrayList<>();
        if (!Utils.isEmpty(homeItemDataList)) {
            for (HomeItem item : itemList) {
                boolean containsContents = false;
                for (HomeItem homeItem : homeItemDataList) {
                    if (item instanceof Contents && homeItem instanceof Contents && ((Contents) item).getContentsId().equals(((Contents) homeItem).getContentsId())) {
                        containsContents = true;
                        break;
                    }
                }

                if (!containsContents) {
                    distinctList.add(item);
                }
            }

            itemList = distinctList;
        }

        // Positions are numbered in homeItemDataList, with the size taken before the append, so a
        // full-screen item's position is its index among all received items. Example: with 20
        // items held and a single video at index 3 of the new batch, its position becomes 23.
        int baseIndex = homeItemDataList.size();
        homeItemDataList.addAll(itemList);
        tempHomeItemDataList.addAll(itemList);
        List<Contents> fullScreenContentsList = new ArrayList<>();

        for (int i = 0; i < itemList.size(); i++) {
            HomeItem homeItem = itemList.get(i);

            if (homeItem instanceof Contents && isFullScreenContents((Contents) homeItem)) {
                Contents fullScreenContents = (Contents) homeItem;
                fullScreenContents.setPosition(baseIndex + i);
                fullScreenContentsList.add(fullScreenContents);
            }
        }

        // Full-screen Contents are pulled from the pending list and handed to extraFeedList.
        // arrangeData then places them by position through insertExtraContents instead of
        // appending them in page order.
        if (!Utils.isEmpty(fullScreenContentsList)) {
            tempHomeItemDataList.removeAll(fullScreenContentsList);
            extraFeedList.addAll(fullScreenContentsList);
            sort(extraFeedList);
        }
    }

    /**
     * Appends the pending page to the end of totalDataList and then splices in every extra whose
     * index now fits. Items added through setters or addHomeItemList after this call wait for the
     * next one.
     */
    public void arrangeData() {
        if (totalDataList == null) {
            totalDataList = new ArrayList<>();
        }

        // Extras are placed only when a page is pending, so setters called with no new page take
        // effect on the next call that has one.
        if (Utils.size(tempHomeItemDataList) > 0) {
            totalDataList.addAll(tempHomeItemDataList);
            tempHomeItemDataList.clear();
            insertExtraContents();
        }

        // A LOAD event is logged on every call, even when nothing new was arranged. It carries m
        // in field1 and the snapshot of header and feed in field2.
        LogModel model = new LogModel(MainApplication.getContext());
        model.setCategoryType("COMMON");
        model.setEventType("LOAD");
        model.setEventTime(Utils.getCurrentTimeStamp());
        // The event time is also stored as the application's load time in a static field on
        // MainApplication.
        MainApplication.loadTime = model.getEventTime();
        model.setField1("m");

        JSONObject jsonObject = getSnapshot();
        if (jsonObject != null) {
            model.setField2(jsonObject.toString());
        }

        LoggingThread.getLoggingThread().addLog(model);
    }

    /**
     * Starts a fresh arrangement: empties totalDataList, rewinds each pack's current item to 0,
     * and drops every extra so placement starts over. homeItemDataList, the pending list and the
     * stored row lists are kept, so duplicate checks still see earlier pages, and rows must be set
     * again before arrangeData to reappear.
     */
    public void clearTotalDataList() {
        try {
            totalDataList = new ArrayList<>();

            if (packInfo != null) {
                List<Pack> packList = packInfo.getPackList();

                if (Utils.size(packList) > 0) {
                    for (Pack item : packList) {
                        item.setCurrentPackItemPosition(0);
                    }
                }
            }
        } catch (NullPointerException ignored) {
            ignored.printStackTrace();
        }

        extraFeedList.clear();
        insertExtraContentsCount = 0;
    }

    /**
     * The null check guards the value setAdFeedList may store. The empty list returned in that
     * case is not kept, so adding to it changes nothing here.
     */
    public List<ADXCell> getAdFeedList() {
        if (adFeedList == null) {
            return new ArrayList<>();
        }
        return adFeedList;
    }

    public List<Community> getBestCommunityList() {
        if (bestCommunityList == null) {
            return new ArrayList<>();
        }
        return bestCommunityList;
    }

    public List<Contents> getContentsDailyShortcutList() {
        if (contentsDailyShortcutList == null) {
            return new ArrayList<>();
        }
        return contentsDailyShortcutList;
    }

    public List<GoodsBean> getGoodsList() {
        if (goodsBeanList == null) {
            return new ArrayList<>();
        }
        return goodsBeanList;
    }

    public List<Contents> getHashTagContentsList() {
        if (hashTagContentsList == null) {
            return new ArrayList<>();
        }
        return hashTagContentsList;
    }

    /**
     * Returned without a null check, since setHeaderDataList stores whatever it is given.
     */
    public List<HomeItem> getHeaderDataList() {
        return headerDataList;
    }

    public List<HomeItem> getHomeItemDataList() {
        return homeItemDataList;
    }

    public List<KeyParent.KeywordListBean> getKeywordListBeanList() {
        if (keywordListBeanList == null) {
            return new ArrayList<>();
        }
        return keywordListBeanList;
    }

    public List<FutureLiveInfo> getLiveDataList() {
        return liveDataList;
    }

    public int getLoadedPage() {
        return loadedPage;
    }

    public Container getPackInfo() {
        return packInfo;
    }

    public List<Contents> getPullDataList() {
        if (pullDataList == null) {
            return new ArrayList<>();
        }
        return pullDataList;
    }

    public List<Contents> getSuggestContentsList() {
        if (suggestContentsList == null) {
            return new ArrayList<>();
        }
        return suggestContentsList;
    }

    public List<User> getSuggestCreators() {
        if (suggestCreators == null) {
            return new ArrayList<>();
        }
        return suggestCreators;
    }

    public List<KeyParent.KeywordListBean> getTagList() {
        if (tagList == null) {
            return new ArrayList<>();
        }
        return tagList;
    }

    public List<Contents> getTopContentsList() {
        if (topContentsList == null) {
            return new ArrayList<>();
        }
        return topContentsList;
    }

    /**
     * Returns the live list, not a copy, so callers see later inserts from arrangeData.
     * clearTotalDataList swaps in a new list, which leaves an earlier reference holding the old
     * entries.
     */
    public List<Object> getTotalDataList() {
        return totalDataList;
    }

    /**
     * A Contents is full width when it is a single video or spans two columns. addHomeItemList,
     * isBannerContents and getBannerContentsCountBefore all rely on this test.
     */
    public boolean isFullScreenContents(Contents contents) {
        return Contents.NewContentsType.SINGLE_VIDEO.getValue().equals(contents.getContentsType()) || contents.getDisplayColSpan() == 2;
    }

    /**
     * Stores the list as given, null included, and appends its cells to the extras. Each call
     * appends again, so cells given twice are placed twice.
     */
    public void setAdFeedList(List<ADXCell> adFeedList) {
        this.adFeedList = adFeedList;
        if (!Utils.isEmpty(adFeedList)) {
            extraFeedList.addAll(this.adFeedList);
            sort(extraFeedList);
        }
    }

    /**
     * Wraps the whole list into one row item at displayIndex and queues it as an extra. Like the
     * other row setters, each non-empty call adds one more row rather than replacing the last one,
     * and an empty or null list only resets the stored list.
     */
    public void setBestCommunityList(List<Community> bestCommunityList, int displayIndex) {
        if (bestCommunityList == null) {
            bestCommunityList = new ArrayList<>();
        }

        this.bestCommunityList = bestCommunityList;
        if (!Utils.isEmpty(bestCommunityList)) {
            HomeBestCommunity homeItemData = new HomeBestCommunity(displayIndex, this.bestCommunityList);
            extraFeedList.add(homeItemData);
            sort(extraFeedList);
        }
    }

    public void setContentsDailyShortcutList(List<Contents> itemList, int displayIndex) {
        if (itemList == null) {
            itemList = new ArrayList<>();
        }

        this.contentsDailyShortcutList = itemList;
        if (!Utils.isEmpty(itemList)) {
            HomeDailyShort homeItemData = new HomeDailyShort(displayIndex, this.contentsDailyShortcutList);
            extraFeedList.add(homeItemData);
            sort(extraFeedList);
        }
    }

    public void setGoodsDataList(List<GoodsBean> itemList, int displayIndex) {
        if (itemList == null) {
            itemList = new ArrayList<>();
        }

        this.goodsBeanList = itemList;
        if (!Utils.isEmpty(itemList)) {
            HomeGoodsItem homeItemData = new HomeGoodsItem(displayIndex, this.goodsBeanList);
            extraFeedList.add(homeItemData);
            sort(extraFeedList);
        }
    }

    /**
     * Whether the row is queued depends on tagList, which setTagList sets, and not on itemList.
     * setTagList must therefore come first for the hashtag row to appear.
     */
    public void setHashTagContentsList(List<Contents> itemList, int displayIndex) {
        if (itemList == null) {
            itemList = new ArrayList<>();
        }

        this.hashTagContentsList = itemList;
        if (!Utils.isEmpty(tagList)) {
            HomeHashContents homeItemData = new HomeHashContents(displayIndex, this.hashTagContentsList);
            extraFeedList.add(homeItemData);
            sort(extraFeedList);
        }
    }

    public void setHeaderDataList(List<HomeItem> headerDataList) {
        this.headerDataList = headerDataList;
    }

    public void setKeyWordList(List<KeyParent.KeywordListBean> itemList, int displayIndex) {
        if (itemList == null) {
            itemList = new ArrayList<>();
        }

        this.keywordListBeanList = itemList;
        if (!Utils.isEmpty(itemList)) {
            HomeKeyListItem homeItemData = new HomeKeyListItem(displayIndex, this.keywordListBeanList);
            extraFeedList.add(homeItemData);
            sort(extraFeedList);
        }
    }

    public void setLiveDataList(List<FutureLiveInfo> itemList, int displayIndex) {
        if (itemList == null) {
            itemList = new ArrayList<>();
        }

        this.liveDataList = itemList;
        if (!Utils.isEmpty(itemList)) {
            HomeLiveItem homeItemData = new HomeLiveItem(displayIndex, this.liveDataList);
            extraFeedList.add(homeItemData);
            sort(extraFeedList);
        }
    }

    public void setLoadedPage(int loadedPage) {
        this.loadedPage = loadedPage;
    }

    /**
     * Packs with no display index get one spaced by the container's pack spacing, counting from i
     * + 1. Example: a spacing of 10 and three unindexed packs give 10, 20, 30. A pack that already
     * has an index keeps it.
     */
    public void setPackInfo(Container packInfo) {
        this.packInfo = packInfo;
        if (packInfo != null && !Utils.isEmpty(packInfo.getPackList())) {
            for (int i = 0; i < packInfo.getPackList().size(); i++) {
                Pack pack = packInfo.getPackList().get(i);
                if (pack.getDisplayIndex() == null) {
                    pack.setDisplayIndex((i + 1) * packInfo.gettPackSpacing());
                }
            }

            // All packs are queued, indexed or not, and re-sorted with the other extras.
            extraFeedList.addAll(packInfo.getPackList());
            sort(extraFeedList);
        }
    }

    /**
     * Unlike the row setters, this queues each pulled Contents on its own, to be placed at its own
     * position.
     */
    public void setPullDataList(List<Contents> pullDataList) {
        if (pullDataList == null) {
            pullDataList = new ArrayList<>();
        }

        this.pullDataList = pullDataList;
        if (!Utils.isEmpty(pullDataList)) {
            extraFeedList.addAll(this.pullDataList);
            sort(extraFeedList);
        }
    }

    public void setSuggestContentsList(List<Contents> itemList, int displayIndex) {
        if (itemList == null) {
            itemList = new ArrayList<>();
        }

        this.suggestContentsList = itemList;
        if (!Utils.isEmpty(itemList)) {
            HomeHorizontalItem homeItemData = new HomeHorizontalItem(displayIndex, this.suggestContentsList);
            extraFeedList.add(homeItemData);
            sort(extraFeedList);
        }
    }

    public void setSuggestCreators(List<User> itemList, int displayIndex) {
        if (itemList == null) {
            itemList = new ArrayList<>();
        }

        this.suggestCreators = itemList;
        if (!Utils.isEmpty(itemList)) {
            HomeSuggestCreator homeItemData = new HomeSuggestCreator(displayIndex, this.suggestCreators);
            extraFeedList.add(homeItemData);
            sort(extraFeedList);
        }
    }

    /**
     * Stores the tags that setHashTagContentsList checks, and queues the tag row itself.
     */
    public void setTagList(List<KeyParent.KeywordListBean> itemList, int displayIndex) {
        if (itemList == null) {
            itemList = new ArrayList<>();
        }

        this.tagList = itemList;
        if (!Utils.isEmpty(itemList)) {
            HomeTagItem homeItemData = new HomeTagItem(displayIndex, this.tagList);
            extraFeedList.add(homeItemData);
            sort(extraFeedList);
        }
    }

    /**
     * Queued as a HomeVerticalItem row. isBannerContents does not list HomeVerticalItem, so
     * insertExtraContents places it as a half-width cell, while getBannerContentsCountBefore
     * counts it as full width.
     */
    public void setTopContentsList(List<Contents> itemList, int displayIndex) {
        if (itemList == null) {
            itemList = new ArrayList<>();
        }

        this.topContentsList = itemList;
        if (!Utils.isEmpty(itemList)) {
            HomeVerticalItem homeItemData = new HomeVerticalItem(displayIndex, this.topContentsList);
            extraFeedList.add(homeItemData);
            sort(extraFeedList);
        }
    }
}
