/*
 * Row model for a multi-type list, where getItemType reports which of the four row kinds this
 * object is. That kind is set as a side effect of the typed setters, not passed in. setBannerList,
 * setFeaturedList, setCategoryItem and setNormalItem each overwrite itemType, so the last one
 * called decides the type, while payload fields set by earlier calls stay in place. setSprintInfo,
 * setCateId and setCateName change data only.
 */
package ralbezo.newpiki.livekit.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public class LiveItem implements MultiItemEntity{
    public static final int FEATURED = 1;
    public static final int CATEGORY = 2;
    public static final int CONTENT = 3;
    public static final int BANNER = 4;

    /**
     * Stays 0 until a typed setter runs, and 0 matches none of the four constants above.
     */
    private  int itemType;

    private String cateName;

    private int cateId;

    private int spanCount;

    private List<SprintInfo> featuredList;

    private List<SprintInfo> bannerList;

    private SprintInfo sprintInfo;

    public List<SprintInfo> getBannerList() {
        return bannerList;
    }

    public void setBannerList(List<SprintInfo> bannerList) {
        this.itemType = BANNER;
        this.bannerList = bannerList;
    }

    public int getCateId() {
        return cateId;
    }

    public void setCateId(int cateId) {
        this.cateId = cateId;
    }

    public String getCateName() {
        return cateName;
    }

    public void setCateName(String cateName) {
        this.cateName = cateName;
    }

    public List<SprintInfo> getFeaturedList() {
        return featuredList;
    }

    public void setFeaturedList(List<SprintInfo> featuredList) {
        this.itemType = FEATURED;
        this.featuredList = featuredList;
    }

    @Override
    public int getItemType() {
        return itemType;
    }


    public int getSpanCount() {
        return spanCount;
    }

    public SprintInfo getSprintInfo() {
        return sprintInfo;
    }

    /**
     * Makes this a category header row in one call; this is the only place spanCount is assigned,
     * as it has no setter of its own.
     */
    public void setCategoryItem(int cateId, String cateName, int spanCount){
        this.itemType = CATEGORY;
        this.cateId = cateId;
        this.cateName = cateName;
        this.spanCount = spanCount;
    }

    public void setNormalItem(SprintInfo sprintInfo){
        this.itemType = CONTENT;
        this.sprintInfo = sprintInfo;
    }

    /**
     * Unlike setNormalItem, this leaves itemType unchanged, so the row kind stays whatever an
     * earlier typed setter chose.
     */
    public void setSprintInfo(SprintInfo sprintInfo) {
        this.sprintInfo = sprintInfo;
    }

}
