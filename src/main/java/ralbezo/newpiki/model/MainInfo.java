/*
 * Aggregate of content, community, user, keyword, live and deal lists, mapped by Gson from the
 * JSON keys named in the SerializedName annotations, plus a last-modified date string. Nine list
 * getters return a new empty ArrayList when Utils.isEmpty reports the field empty, so callers can
 * iterate without null checks. That replacement list is not stored, so items added to it are lost.
 * getHeadlineList, getContentsDailyShortcutList and getSuggestCreatorList return the field as is
 * and may yield null.
 */
package ralbezo.newpiki.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import ralbezo.newpiki.livekit.model.GoodsBean;
import ralbezo.newpiki.module.model.Community;
import ralbezo.newpiki.module.model.KeyParent;
import ralbezo.newpiki.utils.Utils;

public class MainInfo implements Serializable {

    /**
     * The JSON keys HeadlineList and MainList are capitalised; the annotations carry that exact
     * spelling, so the Java field names need not match it.
     */
    @SerializedName("HeadlineList")
    private List<Contents> HeadlineList;

    @SerializedName("MainList")
    private List<Contents> mainList;

    @SerializedName("bestCommunityList")
    private List<Community> bestCommunityList;

    @SerializedName("contentsDailyShortcutList")
    private List<Contents> contentsDailyShortcutList;

    @SerializedName("hashTagContentsList")
    private List<Contents> hashTagContentsList;

    @SerializedName("suggestContentsList")
    private List<Contents> suggestContentsList;

    @SerializedName("topContentsList")
    private List<Contents> topContentsList;

    @SerializedName("suggestCreatorList")
    private List<User> suggestCreatorList;

    @SerializedName("tagList")
    private List<KeyParent.KeywordListBean> tagList;

    @SerializedName("keywordList")
    private List<KeyParent.KeywordListBean> keywordList;

    @SerializedName("liveList")
    private List<FutureLiveInfo> liveList;

    @SerializedName("dealList")
    private List<GoodsBean> dealList;

    /**
     * Has no annotation, so Gson matches the field name itself; it is the only field with a
     * setter.
     */
    private String lastModifiedDate;

    public List<Community> getBestCommunityList(){return Utils.isEmpty(bestCommunityList)?new ArrayList<>():bestCommunityList;}

    public List<Contents> getContentsDailyShortcutList(){return contentsDailyShortcutList;}

    public List<GoodsBean> getDealList() {
        return Utils.isEmpty(dealList)?new ArrayList<>():dealList;
    }

    public List<Contents> getHashTagContentsList(){return Utils.isEmpty(hashTagContentsList)?new ArrayList<>():hashTagContentsList;}

    public List<Contents> getHeadlineList() {
        return HeadlineList;
    }

    public List<KeyParent.KeywordListBean> getKeywordList(){
        return Utils.isEmpty(keywordList)?new ArrayList<>():keywordList;
    }

    public String getLastModifiedDate() {
        return lastModifiedDate;
    }

    public List<FutureLiveInfo> getLiveList() {
        return Utils.isEmpty(liveList)?new ArrayList<>():liveList;
    }

    public List<Contents> getMainList() {
        return Utils.isEmpty(mainList)?new ArrayList<>():mainList;
    }

    public List<Contents> getSuggestContentsList(){
        return Utils.isEmpty(suggestContentsList)?new ArrayList<>():suggestContentsList;
    }

    public List<User> getSuggestCreatorList(){ return suggestCreatorList;}

    public List<KeyParent.KeywordListBean> getTagList(){
        return Utils.isEmpty(tagList)?new ArrayList<>():tagList;

    }

    public List<Contents> getTopContentsList(){
        return Utils.isEmpty(topContentsList)?new ArrayList<>():topContentsList;
    }

    public void setLastModifiedDate(String lastModifiedDate) {
        this.lastModifiedDate = lastModifiedDate;
    }

    @Override
    public String toString() {
        // Prints only HeadlineList, mainList and lastModifiedDate, reading the fields directly, so
        // a null mainList shows as null.
        return "MainInfo [HeadlineList=" + HeadlineList + ", MainList=" + mainList + ", lastModifiedDate=" + lastModifiedDate + "]";
    }

}
