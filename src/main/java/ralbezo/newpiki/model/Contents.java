/*
 * Holds one content item as a plain data model: its id and type string, cover, thumbnail and
 * headline media, series data, uploader and editor details, counters, ad placement and some
 * per-item screen state. The Gson annotations on the nested lists map JSON keys onto fields, and a
 * few Integer getters turn null into 0 so callers can compare without unboxing a null. Type
 * strings are classified in two ways: the nested enums match by prefix, while several
 * is-predicates compare contentsType exactly or by a literal prefix. getLightContents builds on
 * clone to produce a copy without the nested comment and contents lists.
 */
package ralbezo.newpiki.model;

import android.text.TextUtils;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Serializable covers the whole object graph, so every non-null nested object (cards, comments,
 * child contents, ad entries, paid contents) must also be serializable or Java serialization fails
 * with NotSerializableException. Cloneable lets clone rely on super.clone.
 */
public class Contents extends HomeItem implements Serializable, Cloneable, MultiItemEntity {

  /**
   * Delegates to ContentsType.find, which calls startsWith on the argument, so a null argument
   * throws NullPointerException rather than returning false. For example, "STRY_01" returns true
   * because it starts with "STRY".
   */
  public static boolean isLegacyContentsType(String contentsType) {
    return ContentsType.find(contentsType) != null;
  }

  /**
   * Unlike the legacy check, null or "" returns false, because NewContentsType.find tests
   * TextUtils.isEmpty before matching. For example, "VTOON_2" returns true and "STRY" returns
   * false.
   */
  public static boolean isNewContentsType(String contentsType) {
    return NewContentsType.find(contentsType) != null;
  }

  @Override
  public Contents clone() throws CloneNotSupportedException {
    Contents c = null;
    try {
      c = (Contents) super.clone();
    } catch (CloneNotSupportedException e) {
      e.printStackTrace();
    }
    return c;
  }

  public Contents() {
  }

  /**
   * Only the id and type are set; title stays "", Integer fields stay null and booleans stay
   * false.
   */
  public Contents(Integer contentsId, String contentsType) {
    this.contentsId = contentsId;
    this.contentsType = contentsType;
  }

  @Override
  public int getItemType() {
    return type;
  }

  /**
   * Keeping this value fixed lets previously serialized instances still be read after compatible
   * field changes; changing it makes them fail to deserialize.
   */
  private static final long serialVersionUID = 2587785162310065273L;

  private String contentsType;
  private Integer contentsId;
  private int type;
  private int viewType;

  private String deepLink;

  public String getDeepLink() {
    return deepLink;
  }

  private String urlInfo;

  public String getUrlInfo() {
    return urlInfo;
  }

  public void setUrlInfo(String urlInfo) {
    this.urlInfo = urlInfo;
  }

  private Integer variation;

  public Integer getVariation() {
    return variation;
  }

  public void setVariation(Integer variation) {
    this.variation = variation;
  }

  private Integer parentContentsId;

  public Integer getParentContentsId() {
    return parentContentsId;
  }

  private String status;

  public String getStatus() {
    return status;
  }

  public void setStatus(String status) {
    this.status = status;
  }

  private String seriesTitle;

  private int position;

  /**
   * Starts as an empty string, so getTitle on a freshly constructed object is non-null until
   * setTitle or deserialization stores something else.
   */
  private String title = "";

  private String description;

  private String sharedThumbnailUrl;

  public String getSharedThumbnailUrl() {
    return sharedThumbnailUrl;
  }

  public void setSharedThumbnailUrl(String sharedThumbnailUrl) {
    this.sharedThumbnailUrl = sharedThumbnailUrl;
  }

  private Integer ordering;

  public Integer getOrdering() {
    return ordering;
  }

  public void setOrdering(Integer ordering) {
    this.ordering = ordering;
  }

  private String coverUrl;

  private String coverSourceText;

  private String coverSourceUrl;

  private String coverVideoUrl;

  private long coverVideoSize;

  private Integer coverVideoRepeatCount;

  public String getCoverVideoUrl() {
    return coverVideoUrl;
  }

  public long getCoverVideoSize() {
    return coverVideoSize;
  }

  public Integer getCoverVideoRepeatCount() {
    // Null becomes 0, so the boxed result is never null and can be unboxed directly.
    return coverVideoRepeatCount == null ? 0 : coverVideoRepeatCount;
  }

  private String thumbnailColor;

  private String thumbnailUrl;

  private String thumbnailVideoUrl;

  private String firstCardLength;

  private long thumbnailVideoFileSize;

  private Integer thumbnailVideoRepeatCount;

  private String thumbnailSourceText;

  private String thumbnailSourceUrl;

  public long getThumbnailVideoFileSize() {
    return thumbnailVideoFileSize;
  }

  public Integer getThumbnailVideoRepeatCount() {
    return thumbnailVideoRepeatCount == null ? 0 : thumbnailVideoRepeatCount;
  }

  public String getThumbnailSourceText() {
    return thumbnailSourceText;
  }

  public String getThumbnailSourceUrl() {
    return thumbnailSourceUrl;
  }

  public String imageUrl;

  public String imageUrlTiny;

  public String getImageUrl() {
    return imageUrl;
  }

  private String cdate;

  private String udate;

  private String originalUrl;

  private String originalText;

  public void setOriginalText(String originalText) {
    this.originalText = originalText;
  }

  private String bgmSource;

  private String bgmText;

  public String getBgmText() {
    return bgmText;
  }

  public void setBgmText(String bgmText) {
    this.bgmText = bgmText;
  }

  private String useHeadlineTitle;

  public String getUseHeadlineTitle() {
    return useHeadlineTitle;
  }

  public void setUseHeadlineTitle(String useHeadlineTitle) {
    this.useHeadlineTitle = useHeadlineTitle;
  }

  private String shortcutLink;

  private String shortcutLinkTitle;

  private String seriesOrderingTitle;

  private String seriesType;

  public String getSeriesType() {
    return seriesType;
  }

  public void setSeriesType(String seriesType) {
    this.seriesType = seriesType;
  }

  public boolean isFlickingSeriesType() {
    // Exact, case-sensitive match on "FLICK"; putting the literal first makes a null seriesType
    // return false instead of throwing.
    return "FLICK".equals(seriesType);
  }

  private String seriesFirstContentsType;

  public void setSeriesFirstContentsType(String seriesFirstContentsType) {
    this.seriesFirstContentsType = seriesFirstContentsType;
  }

  private String hashTags;

  private String curationType;

  public void setCurationType(String curationType) {
    this.curationType = curationType;
  }

  private String level;

  public String getLevel() {
    return level;
  }

  public void setLevel(String level) {
    this.level = level;
  }

  private String theme;

  public String getTheme() {
    return theme;
  }

  public void setTheme(String theme) {
    this.theme = theme;
  }

  private String seriesColor;

  public String getSeriesColor() {
    return seriesColor;
  }

  /**
   * Nested Contents of the same class; getLightContents replaces this list with an empty one in
   * its copy.
   */
  @SerializedName("childContentsList")
  private List<Contents> childContentsList;

  @SerializedName("bestCommentList")
  private List<Comment> bestCommentList;

  @SerializedName("cardList")
  private List<Card> cardList;

  public List<Card> getCardList() {
    return cardList;
  }

  public void setCardList(List<Card> cardList) {
    this.cardList = cardList;
  }

  public List<Comment> getBestCommentList() {
    return bestCommentList;
  }

  public void setBestCommentList(List<Comment> bestCommentList) {
    this.bestCommentList = bestCommentList;
  }

  public List<Contents> getChildContentsList() {
    return childContentsList;
  }

  public void setChildContentsList(List<Contents> childContentsList) {
    this.childContentsList = childContentsList;
  }

  public List<Contents> getSeriesContentsList() {
    return seriesContentsList;
  }

  public void setSeriesContentsList(List<Contents> seriesContentsList) {
    this.seriesContentsList = seriesContentsList;
  }

  public void setType(int type) {
    this.type = type;
  }

  public void setContentsId(Integer contentsId) {
    this.contentsId = contentsId;
  }

  public void setContentsType(String contentsType) {
    this.contentsType = contentsType;
  }

  public void setParentContentsId(Integer parentContentsId) {
    this.parentContentsId = parentContentsId;
  }

  @SerializedName("seriesContentsList")
  private List<Contents> seriesContentsList;

  public void setSeriesTitle(String seriesTitle) {
    this.seriesTitle = seriesTitle;
  }

  public void setPosition(int position) {
    this.position = position;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public void setDescription(String description) {
    this.description = description;
  }

  public void setCoverUrl(String coverUrl) {
    this.coverUrl = coverUrl;
  }

  public void setThumbnailColor(String thumbnailColor) {
    this.thumbnailColor = thumbnailColor;
  }

  public void setThumbnailUrl(String thumbnailUrl) {
    this.thumbnailUrl = thumbnailUrl;
  }

  public void setCdate(String cdate) {
    this.cdate = cdate;
  }

  public void setUdate(String udate) {
    this.udate = udate;
  }

  public void setOriginalUrl(String originalUrl) {
    this.originalUrl = originalUrl;
  }

  public void setBgmSource(String bgmSource) {
    this.bgmSource = bgmSource;
  }

  public void setShortcutLink(String shortcutLink) {
    this.shortcutLink = shortcutLink;
  }

  public void setShortcutLinkTitle(String shortcutLinkTitle) {
    this.shortcutLinkTitle = shortcutLinkTitle;
  }

  public void setSeriesOrderingTitle(String seriesOrderingTitle) {
    this.seriesOrderingTitle = seriesOrderingTitle;
  }

  public void setHashTags(String hashTags) {
    this.hashTags = hashTags;
  }

  public void setSeriesColor(String seriesColor) {
    this.seriesColor = seriesColor;
  }

  private boolean isSeriesOrderingDisplayed;

  public void setIsSeriesOrderingDisplayed(boolean isSeriesOrderingDisplayed) {
    this.isSeriesOrderingDisplayed = isSeriesOrderingDisplayed;
  }

  public boolean isSeriesOrderingDisplayed() {
    return isSeriesOrderingDisplayed;
  }

  public Integer getContentsId() {
    return contentsId;
  }

  public String getContentsType() {
    return contentsType;
  }

  public String getSeriesTitle() {
    return seriesTitle;
  }

  public int getPosition() {
    return position;
  }

  public String getTitle() {
    return title;
  }

  public String getDescription() {
    return description;
  }

  public String getCoverUrl() {
    return coverUrl;
  }

  public String getCoverSourceText() {
    return coverSourceText;
  }

  public String getCoverSourceUrl() {
    return coverSourceUrl;
  }

  public String getThumbnailColor() {
    return thumbnailColor;
  }

  public String getThumbnailUrl() {
    return thumbnailUrl;
  }

  public String getThumbnailVideoUrl() {
    return thumbnailVideoUrl;
  }

  public String getFirstCardLength() {
    return firstCardLength;
  }

  public String getImageUrlTiny() {
    return imageUrlTiny;
  }

  public String getCdate() {
    return cdate;
  }

  public String getUdate() {
    return udate;
  }

  public String getOriginalUrl() {
    return originalUrl;
  }

  public String getOriginalText() {
    return originalText;
  }

  public String getShortcutLink() {
    return shortcutLink;
  }

  public String getShortcutLinkTitle() {
    return shortcutLinkTitle;
  }

  public String getSeriesOrderingTitle() {
    return seriesOrderingTitle;
  }

  public String getHashTags() {
    return hashTags;
  }

  public String getCurationType() {
    return curationType;
  }

  private String uploaderName;

  public String getUploaderName() {
    return uploaderName;
  }

  public void setUploaderName(String uploaderName) {
    this.uploaderName = uploaderName;
  }

  private String uploaderLevel;

  public String getUploaderLevel() {
    return uploaderLevel;
  }

  public void setUploaderLevel(String uploaderLevel) {
    this.uploaderLevel = uploaderLevel;
  }

  private String uploaderPhoto;

  public String getUploaderPhoto() {
    return uploaderPhoto;
  }

  public void setUploaderPhoto(String uploaderPhoto) {
    this.uploaderPhoto = uploaderPhoto;
  }

  private String uploaderIntroMessage;

  public String getUploaderIntroMessage() {
    return uploaderIntroMessage;
  }

  public void setUploaderIntroMessage(String uploaderIntroMessage) {
    this.uploaderIntroMessage = uploaderIntroMessage;
  }

  public boolean hasAdDisplayLocation() {
    // True only for a non-null, non-empty location; TextUtils.isEmpty treats null and "" alike.
    return !TextUtils.isEmpty(adDisplayLocation);
  }

  public String getAdDisplayLocation() {
    return adDisplayLocation;
  }

  private String adDisplayLocation;

  public enum DisplayLocation {

    BF_COVER,
    AF_COVER,
    BF_ACTION,
    AF_ACTION,
    IN_CARD,
    MIDDLE;

    /**
     * Matches the constant name exactly, so "IN_CARD" gives IN_CARD, while "in_card", null or an
     * unknown name gives null, and callers must handle that.
     */
    public static DisplayLocation find(String displayLocation) {
      for(DisplayLocation location: DisplayLocation.values()) {
        if(location.toString().equals(displayLocation)) {
          return location;
        }
      }
      return null;
    }
  }

  public boolean hasAsdType(String asdType) {
    // adDisplayList is iterated without a null check, so a null list throws NullPointerException;
    // hasAds can be checked first.
    for (AdDisplayList adDisplayModel : adDisplayList) {
      // Entries without a location are skipped so the equals call below never runs on null.
      if(TextUtils.isEmpty(adDisplayModel.getAdDisplayLocation())) {
        continue;
      }

      // Exact string comparison, so the first entry whose location equals asdType ends the search;
      // an empty list returns false.
      if(adDisplayModel.getAdDisplayLocation().equals(asdType)){
        return true;
      }
    }
    return false;
  }

  public boolean isCoverVideoSound() {
    return coverVideoSound;
  }

  public void setCoverVideoSound(boolean coverVideoSound) {
    this.coverVideoSound = coverVideoSound;
  }

  private boolean coverVideoSound;

  private boolean isCoverAD;

  public boolean isCoverAD() {
    return isCoverAD;
  }

  public void setCoverAD(boolean coverAD) {
    isCoverAD = coverAD;
  }

  private List<AdDisplayList> adDisplayList;

  public List<AdDisplayList> getAdDisplayList() {
    return adDisplayList;
  }

  public boolean hasAds() {
    // Null-safe: a missing list and an empty list both count as having no ads.
    return adDisplayList != null && !adDisplayList.isEmpty();
  }

  public void setAdDisplayList(List<AdDisplayList> adDisplayList) {
    this.adDisplayList = adDisplayList;
  }

  private Integer adDisplayOrdering;

  public Integer getAdDisplayOrdering() {
    return adDisplayOrdering;
  }

  private boolean isParticular;

  public void setAdDisplayLocation(String adDisplayLocation) {
    this.adDisplayLocation = adDisplayLocation;
  }

  public void setParticular(boolean particular) {
    isParticular = particular;
  }

  public void setAdDisplayOrdering(Integer adDisplayOrdering) {
    this.adDisplayOrdering = adDisplayOrdering;
  }

  public boolean isParticular() {
    return isParticular;
  }

  private boolean isOpenpiki;

  public void setOpenpiki(boolean openpiki) {
    isOpenpiki = openpiki;
  }

  public boolean isOpenpiki() {
    return isOpenpiki;
  }

  private boolean vertical;

  public void setVertical(boolean vertical) {
    this.vertical = vertical;
  }

  public boolean isVertical() {
    return vertical;
  }

  private boolean marked;

  public void setMarked(boolean marked) {
    this.marked = marked;
  }

  public boolean isMarked() {
    return marked;
  }

  private boolean liked;

  public void setLiked(boolean liked) {
    this.liked = liked;
  }

  public boolean isLiked() {
    return liked;
  }

  private boolean isDelete;


  public void setDelete(boolean delete) {
    isDelete = delete;
  }

  public boolean isDelete() {
    return isDelete;
  }

  private Integer likeCount;

  public Integer getLikeCount() {
    return likeCount;
  }

  public void setLikeCount(Integer likeCount) {
    this.likeCount = likeCount;
  }

  private Integer commentCount;

  public Integer getCommentCount() {
    return commentCount;
  }

  public void setCommentCount(Integer commentCount) {
    this.commentCount = commentCount;
  }

  private Integer viewCount;

  public Integer getViewCount() {
    return viewCount;
  }

  public void setViewCount(Integer viewCount) {
    this.viewCount = viewCount;
  }

  public Integer getUid() {
    // When uid is null, this falls back to editorUid narrowed from long to int. That returns 0
    // when neither was set, and keeps only the low 32 bits of a larger value, so 4294967297L
    // becomes 1.
    if(uid != null){
      return uid;
    }else{
      return (int)editorUid;
    }
  }

  private Integer uid;

  public void setUid(Integer uid) {
    this.uid = uid;
  }


  //------ HeadlineModel ------//

  private String headlineUrl;

  private String headlineVideoUrl;

  private String headlineDailymotionUrl;

  private String videoLength;

  public String getVideoLength() {
    return videoLength;
  }

  public void setVideoLength(String videoLength) {
    this.videoLength = videoLength;
  }

  public boolean getHeadlineVideoSound() {
    return headlineVideoSound;
  }

  private boolean headlineVideoSound;

  private long headlineVideoFileSize;

  private Integer headlineVideoRepeatCount;

  public Integer getHeadlineVideoRepeatCount() {
    // Same null-to-0 rule as the cover and thumbnail repeat counts.
    return headlineVideoRepeatCount == null ? 0 : headlineVideoRepeatCount;
  }

  public String getHeadlineUrl() {
    return headlineUrl;
  }

  public long getHeadlineVideoFileSize() {
    return headlineVideoFileSize;
  }

  public String getHeadlineVideoUrl() {
    return headlineVideoUrl;
  }

  public String getHeadlineDailymotionUrl() {
    return headlineDailymotionUrl;
  }

  public void setHeadlineUrl(String headlineUrl) {
    this.headlineUrl = headlineUrl;
  }

  public void setHeadlineVideoUrl(String headlineVideoUrl) {
    this.headlineVideoUrl = headlineVideoUrl;
  }


  public void setHeadlineDailymotionUrl(String headlineDailymotionUrl) {
    this.headlineDailymotionUrl = headlineDailymotionUrl;
  }

  public void setHeadlineVideoSound(boolean headlineVideoSound) {
    this.headlineVideoSound = headlineVideoSound;
  }

  public void setHeadlineVideoFileSize(long headlineVideoFileSize) {
    this.headlineVideoFileSize = headlineVideoFileSize;
  }

  public void setHeadlineVideoRepeatCount(Integer headlineVideoRepeatCount) {
    this.headlineVideoRepeatCount = headlineVideoRepeatCount;
  }


  //------ EditorDataModel ------//

  public long editorUid;

  public String editorName;

  public String editorBadgeUrl;

  private String badgeUrl;

  public String getBadgeUrl() {
    return badgeUrl;
  }

  public void setBadgeUrl(String badgeUrl) {
    this.badgeUrl = badgeUrl;
  }

  public String editorImageUrl;

  public String getEditorBadgeUrl() {
    return editorBadgeUrl;
  }

  public long getEditorUid() {
    return editorUid;
  }

  public String getEditorImageUrl() {
    return editorImageUrl;
  }

  public String getEditorName() {
    return editorName;
  }

  //------ contents edit ------//

  private boolean isCheckedForEdit;

  private boolean isScaleAnimationForEdit;

  public boolean isCheckedForEdit() {
    return isCheckedForEdit;
  }

  public boolean isScaleAnimationForEdit() {
    return isScaleAnimationForEdit;
  }
  public void setCheckedForEdit(boolean checkedForEdit) {
    isCheckedForEdit = checkedForEdit;
  }

  public void setScaleAnimationForEdit(boolean scaleAnimationForEdit) {
    isScaleAnimationForEdit = scaleAnimationForEdit;
  }


  //------ PackList Adapter current item ------//

  public int currentPackItemPixel;
  public int currentOffset;

  // card pager 에 현재 보여지는 item의 position을 가지고 있는다.
  private int currentPackItemPosition;

  public int getCurrentPackItemPosition() {
    return currentPackItemPosition;
  }

  public void setCurrentPackItemPosition(int currentPackItemPosition) {
    this.currentPackItemPosition = currentPackItemPosition;
  }

  //------ others ------//

  public boolean isEmptySeries() {
    // Relies on getSeriesCount, so a null count counts as empty; only exactly 0 matches, and a
    // negative count would not.
    return getSeriesCount() == 0;
  }


  private String seriesShortTitle;

  public void setSeriesShortTitle(String seriesShortTitle) {
    this.seriesShortTitle = seriesShortTitle;
  }

  public String getSeriesShortTitle() {
    // This getter writes back "" when the field is null, so from then on the stored field itself
    // is non-null, not only the returned value.
    if (seriesShortTitle == null) {
      seriesShortTitle = "";
    }
    return seriesShortTitle;
  }

  public String getSeriesFirstContentsType() {
    return seriesFirstContentsType;
  }

  private int displayColSpan;

  public int getDisplayColSpan() {
    return displayColSpan;
  }

  public void setDisplayColSpan(int displayColSpan) {
    this.displayColSpan = displayColSpan;
  }

  public String getDisplayType() {
    return displayType;
  }



  private PaidContents paidContentModel;

  public PaidContents getPaidContent() {
    return paidContentModel;
  }

  public void setPaidContent(PaidContents paidContentModel) {
    this.paidContentModel = paidContentModel;
  }

  /**
   * These constants are static but not final, so reassigning SINGLE_VIDEO changes what
   * isSingleVideo compares against everywhere. The field displayColSpan defaults to 0, which
   * equals neither constant.
   */
  public static class DisplayColSpan {

    public static int NORMAL = 1;
    public static int SINGLE_VIDEO = 2;

  }

  private Integer seriesCount;

  public Integer getSeriesCount() {
    // Null becomes 0, which isEmptySeries depends on.
    return seriesCount == null ? 0 : seriesCount;
  }

  public void setSeriesCount(Integer seriesCount) {
    this.seriesCount = seriesCount;
  }

  private Integer recommendType;

  public Integer getRecommendType() {
    return recommendType;
  }

  public void setRecommendType(Integer recommendType) {
    this.recommendType = recommendType;
  }

  public void setDisplayType(String displayType) {
    this.displayType = displayType;
  }

  public boolean isUseHeadlinetitle() {
    // Only the exact string "Y" returns true; "y", "N", "" and null all return false.
    return "Y".equals(useHeadlineTitle);
  }

  private String displayType;

  private String sponsoredText;

  private String dmSyndication;

  public String getDmSyndication() {
    return dmSyndication;
  }

  public void setDmSyndication(String dmSyndication) {
    this.dmSyndication = dmSyndication;
  }

  private String comboBox;

  private String liveChannelUrl;

  private Integer supportContentPik;

  public Integer getSupportContentPik() {
    // Null becomes 0, so the boxed result can be unboxed safely.
    return supportContentPik == null ? 0 : supportContentPik;
  }

  public void setSupportContentPik(Integer supportContentPik) {
    this.supportContentPik = supportContentPik;
  }

  public void setCoverSourceText(String coverSourceText) {
    this.coverSourceText = coverSourceText;
  }

  public void setCoverSourceUrl(String coverSourceUrl) {
    this.coverSourceUrl = coverSourceUrl;
  }

  public void setCoverVideoUrl(String coverVideoUrl) {
    this.coverVideoUrl = coverVideoUrl;
  }

  public void setCoverVideoSize(long coverVideoSize) {
    this.coverVideoSize = coverVideoSize;
  }

  public void setCoverVideoRepeatCount(Integer coverVideoRepeatCount) {
    this.coverVideoRepeatCount = coverVideoRepeatCount;
  }

  public void setThumbnailVideoUrl(String thumbnailVideoUrl) {
    this.thumbnailVideoUrl = thumbnailVideoUrl;
  }

  public void setThumbnailVideoFileSize(long thumbnailVideoFileSize) {
    this.thumbnailVideoFileSize = thumbnailVideoFileSize;
  }

  public void setThumbnailVideoRepeatCount(Integer thumbnailVideoRepeatCount) {
    this.thumbnailVideoRepeatCount = thumbnailVideoRepeatCount;
  }

  public void setFirstCardLength(String firstCardLength) {
    this.firstCardLength = firstCardLength;
  }

  public String getLiveChannelUrl() {
    return liveChannelUrl;
  }

  public void setThumbnailSourceText(String thumbnailSourceText) {
    this.thumbnailSourceText = thumbnailSourceText;
  }

  public void setThumbnailSourceUrl(String thumbnailSourceUrl) {
    this.thumbnailSourceUrl = thumbnailSourceUrl;
  }

  public void setSponsoredText(String sponsoredText) {
    this.sponsoredText = sponsoredText;
  }

  /**
   * Each constant holds a prefix, and find returns the first constant in declaration order whose
   * value starts the argument, so if two values ever overlap, the earlier constant wins.
   */
  public enum ContentsType {
    AUTH(".A"),
    ALBUM("ALBUM"),
    STRY("STRY"),
    CHST("CHST"),
    TOON("TOON"),
    PAST("PAST"),
    INTR("INTR");

    private String value;

    ContentsType(String value) {
      this.value = value;
    }

    public static ContentsType find(String type) {
      for (ContentsType enumType : ContentsType.values()) {
        // No null guard: a null type throws NullPointerException here. An empty string matches no
        // prefix, so find returns null.
        if (type.startsWith(enumType.getValue())) {
          return enumType;
        }
      }

      return null;
    }

    public String getValue() {
      return value;
    }
  }

  /**
   * Uses the same first-prefix-wins lookup as ContentsType, but with an emptiness guard.
   */
  public enum NewContentsType {
    NEW_AUTH("_A"),
    UGC_CARD("CMMTCARD"),
    LIVE("LIVE"),
    CURATION("CURATION"),
    VTOON("VTOON"),
    SINGLE_VIDEO("SINGLEVIDEO"),
    RICH("RICH");

    private String value;

    NewContentsType(String value) {
      this.value = value;
    }

    public static NewContentsType find(String type) {
      // Skipping the loop for null or "" makes find return null instead of throwing, which
      // isNewContentsType depends on.
      if (!TextUtils.isEmpty(type)) {
        for (NewContentsType enumType : NewContentsType.values()) {
          if (type.startsWith(enumType.getValue())) {
            return enumType;
          }
        }
      }


      return null;
    }

    public String getValue() {
      return value;
    }
  }

  private Integer cardCount;

  public void setComboBox(String comboBox) {
    this.comboBox = comboBox;
  }

  public void setCardCount(Integer cardCount) {
    this.cardCount = cardCount;
  }

  public String getComboBox() {
    return comboBox;
  }

  public String getSponsoredText() {
    return sponsoredText;
  }

  public Integer getCardCount() {
    return cardCount;
  }

  //------ piki mil ------//
  public Long inTime;
  public Long outTime;

  public Integer getSeriesFirstContentsId() {
    return seriesFirstContentsId;
  }

  public void setSeriesFirstContentsId(Integer seriesFirstContentsId) {
    this.seriesFirstContentsId = seriesFirstContentsId;
  }

  public Integer getSeriesLastContentsId() {
    return seriesLastContentsId;
  }

  public void setSeriesLastContentsId(Integer seriesLastContentsId) {
    this.seriesLastContentsId = seriesLastContentsId;
  }

  private Integer seriesFirstContentsId;
  private Integer seriesLastContentsId;
  private boolean logDetail;

  public boolean getLogDetail() {
    return logDetail;
  }

  public void setLogDetail(boolean logDetail) {
    this.logDetail = logDetail;
  }

  public enum DisplayType {
    A("A"),
    B("B"),
    C("C")
    ;

    private String value;

    DisplayType(String value) {
      this.value = value;
    }

    /**
     * Prefix match in declaration order, so "B2" gives B and "AB" gives A. A null type throws
     * NullPointerException, as in ContentsType.find.
     */
    public static DisplayType find(String type) {
      for (DisplayType enumType : DisplayType.values()) {
        if (type.startsWith(enumType.getValue())) {
          return enumType;
        }
      }

      return null;
    }

    public String getValue() {
      return value;
    }
  }


  /**
   * Returns a copy whose comment, child and series lists are empty, while cardList, adDisplayList
   * and every other field keep the clone's values. The result is null when clone returns null.
   */
  public Contents getLightContents() {
    Contents contents = null;
    try {
      contents = this.clone();
      // The guard is needed because clone returns null rather than throwing when copying fails.
      if (contents != null) {
        // 복제본의 댓글, 하위 콘텐츠, 시리즈 콘텐츠 목록을 비운다.
        contents.setBestCommentList(new ArrayList<Comment>());
        // Assigning new lists to the copy, rather than clearing the existing ones, leaves the
        // original's lists intact when the copy shares references with it.
        contents.setChildContentsList(new ArrayList<Contents>());
        contents.setSeriesContentsList(new ArrayList<Contents>());
      }
    } catch (CloneNotSupportedException e) {
      e.printStackTrace();
    } finally {
      // Returning from finally sends back whatever contents holds at that point and discards any
      // exception thrown in the try block, including unchecked ones.
      return contents;
    }
  }

  // 해당 콘텐츠가 동영상 콘텐츠인지 여부
  public boolean hasVideoThumbnail() {
    // Decided only by a non-empty thumbnailVideoUrl; contentsType is not consulted.
    return !TextUtils.isEmpty(thumbnailVideoUrl);
  }

  // 해당 콘텐츠가 데일리 모션 동영상인지 여부
  public boolean hasDaliyVideoThumbnail() {
    // All three conditions must hold. For example, contentsType "CURATION_7" with curationType
    // "DAILYMOTION" and a non-empty coverVideoUrl gives true, while the same item with an empty
    // coverVideoUrl gives false.
    return !TextUtils.isEmpty(contentsType)
      && contentsType.startsWith(NewContentsType.CURATION.getValue())
      && !TextUtils.isEmpty(curationType)
      && "DAILYMOTION".equals(curationType)
      && !TextUtils.isEmpty(coverVideoUrl);
  }

  // 해당 콘텐츠가 싱글 콘텐츠인지 여부
  public boolean isSingleVideo() {
    // Either condition suffices. The type check is exact equality with "SINGLEVIDEO", so
    // "SINGLEVIDEO_X" fails here even though NewContentsType.find would classify it as
    // SINGLE_VIDEO. The column-span check compares against the current
    // DisplayColSpan.SINGLE_VIDEO, which is 2.
    return (!TextUtils.isEmpty(contentsType)
      && NewContentsType.SINGLE_VIDEO.getValue().equals(contentsType))
      || displayColSpan == DisplayColSpan.SINGLE_VIDEO;
  }

  // 해당 콘텐츠가 시리즈 콘텐츠인지 여부
  public boolean isSeriesContent() {
    // Exact equality, so "CHST" matches but "CHST_1" does not, although isLegacyContentsType
    // accepts both.
    return ContentsType.CHST.getValue().equals(contentsType);
  }

  //해당 메뉴가 시리즈 콘텐츠인지 여부
  public boolean isSeriesListContent() {
    // Exact equality with "PAST"; null returns false.
    return ContentsType.PAST.getValue().equals(contentsType);
  }

  // 해당 콘텐츠가 라이브 콘텐츠인지 여부
  public boolean isLiveContent() {
    // Exact equality with "LIVE", unlike the prefix matching in NewContentsType.find.
    return NewContentsType.LIVE.getValue().equals(contentsType);
  }

  // 해당 콘텐츠가 바로가기 콘텐츠인지 여부
  public boolean isShortcut() {
    // Literal prefix check that is separate from both enums, so a shortcut type can also satisfy
    // isLegacyContentsType or isNewContentsType only if it happens to share one of their prefixes.
    return !TextUtils.isEmpty(contentsType)
      && contentsType.startsWith("SC_");
  }

  // 해당 콘텐츠가 라이브 새로운 바로가기 콘텐츠인지 여부
  public boolean isLiveShortcut() {
    // "SC_94" begins with "SC_", so every item for which this returns true also returns true from
    // isShortcut; a caller testing both should test this one first.
    return !TextUtils.isEmpty(contentsType)
      && contentsType.startsWith("SC_94");
  }

  private boolean hiddenDate;

  public boolean isHiddenDate() {
    return hiddenDate;
  }
  public void setHiddenDate(boolean hiddenDate) {
    this.hiddenDate = hiddenDate;
  }

  public void setViewType(int viewType) {
    this.viewType = viewType;
  }

  public int getViewType() {
    return viewType;
  }

  //------ backgroundmusic ------//

  public boolean hasBgmSource() {
    // Reads through getBgmSource, so both null and "" count as having no background music source.
    return !TextUtils.isEmpty(getBgmSource());
  }

  public String getBgmSource() {
    return bgmSource;
  }
}
