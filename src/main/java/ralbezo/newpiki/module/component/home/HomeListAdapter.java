/*
 * Feeds a RecyclerView home screen from a mixed list of content, pack, ad and section objects.
 * getContentType picks a view type for each object, onCreateViewHolder inflates a matching holder,
 * and onBindViewHolder passes the object to that holder's bindData. When isSendLog is on,
 * attaching a holder builds LogModel entries in logHash, keyed by adapter position. Detaching
 * finishes those entries and queues them on LoggingThread, and onPause flushes whatever is still
 * left in logHash. onResume and refreshForLoadMore walk the visible range through the
 * RecyclerView's layout manager to log or reset ad impressions. The logging paths read dataList at
 * one less than the holder's adapter position, while binding reads it at the position itself.
 */
package ralbezo.newpiki.module.component.home;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.google.gson.JsonObject;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import ralbezo.newpiki.MainApplication;
import ralbezo.newpiki.R;
import ralbezo.newpiki.model.Contents;
import ralbezo.newpiki.model.HomeBestCommunity;
import ralbezo.newpiki.model.HomeBlankItem;
import ralbezo.newpiki.model.HomeDailyShort;
import ralbezo.newpiki.model.HomeGoodsItem;
import ralbezo.newpiki.model.HomeHashContents;
import ralbezo.newpiki.model.HomeHorizontalItem;
import ralbezo.newpiki.model.HomeKeyListItem;
import ralbezo.newpiki.model.HomeLiveItem;
import ralbezo.newpiki.model.HomeSuggestCreator;
import ralbezo.newpiki.model.HomeTagItem;
import ralbezo.newpiki.model.HomeVerticalItem;
import ralbezo.newpiki.model.Pack;
import ralbezo.newpiki.model.log.LogModel;
import ralbezo.newpiki.module.ads.model.AdsLogRequestContainer;
import ralbezo.newpiki.module.ads.model.NitmusAdsInfo;
import ralbezo.newpiki.module.common.Attachable;
import ralbezo.newpiki.module.common.WrapContentGridLayoutManager;
import ralbezo.newpiki.module.component.HomeActivity;
import ralbezo.newpiki.module.component.home.cauly.CaulyAdItem;
import ralbezo.newpiki.module.component.home.coocha.ShoppingBoxResponse;
import ralbezo.newpiki.module.component.home.model.ADXCell;
import ralbezo.newpiki.module.component.home.model.FeedDataModel;
import ralbezo.newpiki.module.component.home.viewholder.BBC1PackViewHolder;
import ralbezo.newpiki.module.component.home.viewholder.CaulyBannerViewHolder;
import ralbezo.newpiki.module.component.home.viewholder.CommunityViewHolder;
import ralbezo.newpiki.module.component.home.viewholder.ContentsViewHolder;
import ralbezo.newpiki.module.component.home.viewholder.DATaboolaViewHolder;
import ralbezo.newpiki.module.component.home.viewholder.DaADXNativeBannerViewHolder;
import ralbezo.newpiki.module.component.home.viewholder.DaADXNativeThumbViewHolder;
import ralbezo.newpiki.module.component.home.viewholder.DaBannerViewHolder;
import ralbezo.newpiki.module.component.home.viewholder.EditorPackViewHolder;
import ralbezo.newpiki.module.component.home.viewholder.FeaturedLiveHolder;
import ralbezo.newpiki.module.component.home.viewholder.FullThumbVideoViewHolder;
import ralbezo.newpiki.module.component.home.viewholder.GoodsListViewHolder;
import ralbezo.newpiki.module.component.home.viewholder.KeyWordViewHolder;
import ralbezo.newpiki.module.component.home.viewholder.ShoppingBoxViewHolder;
import ralbezo.newpiki.module.component.home.viewholder.ShortcutLiveViewHolder;
import ralbezo.newpiki.module.component.home.viewholder.ShortcutViewHolder;
import ralbezo.newpiki.module.component.home.viewholder.SingleVideoViewHolder;
import ralbezo.newpiki.module.component.home.viewholder.SuggestedViewHolder;
import ralbezo.newpiki.module.component.home.viewholder.TagViewHolder;
import ralbezo.newpiki.module.component.home.viewholder.ThumbDayliViewHolder;
import ralbezo.newpiki.module.component.home.viewholder.ThumbGridViewHolder;
import ralbezo.newpiki.module.component.home.viewholder.ThumbListViewHolder;
import ralbezo.newpiki.module.component.home.viewholder.ThumbVideoViewHolder;
import ralbezo.newpiki.module.component.home.viewholder.ThumbViewHolder;
import ralbezo.newpiki.module.component.home.viewholder.TumblrPackViewHolder;
import ralbezo.newpiki.utils.LoggingThread;
import ralbezo.newpiki.utils.Utils;
import ralbezo.newpiki.view.recyclerview.holder.BlankHolder;

/**
 * Adapter over an untyped item list, so each view type is decided by the item's runtime class and
 * fields rather than by a fixed schema.
 */
public class HomeListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final String TAG = "HomeListAdapter";
    /**
     * Every create, bind-time log and impression call reads the activity through this reference,
     * so those paths expect the activity to still be alive while the list is in use.
     */
    private WeakReference<Activity> activityWeakReference;

    /**
     * Gets a holder added on every bind of a PACK_BBC_RECOMMEND or PACK_BBC_POOL item, so the same
     * holder can appear more than once; onPause empties it and pauses each entry's inner adapter.
     */
    public ArrayList<BBC1PackViewHolder> bbcPackArray = new ArrayList<BBC1PackViewHolder>();
    /**
     * Backing list for positions; getItemCount is its size, and the add methods notify insertions
     * while clear and setDataList do not.
     */
    public List<Object> dataList;
    /**
     * Open exposure logs keyed by adapter position as a string, such as "7", or by position plus
     * pack slot, such as "7_1" to "7_3". Entries are removed when sent on detach, or all at once
     * in onPause.
     */
    public HashMap<String, LogModel> logHash = new HashMap<>();
    /**
     * Only handed to ShoppingBoxViewHolder at creation.
     */
    public FragmentManager childFragmentManager;
    /**
     * Passed to most holders and used by HomeDataController.getInstance; onBindViewHolder parses
     * it with Integer.valueOf for ad items, so it must be a numeric string whenever a
     * NitmusAdsInfo is bound on the thumbnail path.
     */
    public String categoryId;

    /**
     * Holders currently attached to the window, added in onViewAttachedToWindow and removed in
     * onViewDetachedFromWindow, so the bulk exposure methods reach only on-screen holders.
     */
    public ArrayList<RecyclerView.ViewHolder> holderArray = new ArrayList<>();

    /**
     * Used by onResume and refreshForLoadMore to find visible positions and their holders.
     */
    private RecyclerView mRecyclerView;


    /**
     * Starts with an empty list and isSendLog left false, so no exposure logs are built until
     * setIsSendLog(true) is called.
     */
    public HomeListAdapter(Activity activity, FragmentManager manager, RecyclerView recyclerView, String categoryId) {
        this.activityWeakReference = new WeakReference(activity);
        this.childFragmentManager = manager;
        this.mRecyclerView = recyclerView;
        dataList = new ArrayList<>();
        this.categoryId = categoryId;
    }

    /**
     * Same as the four-argument constructor, but sets the exposure-logging flag up front so that
     * holders attached from the first layout are already logged.
     */
    public HomeListAdapter(Activity activity, FragmentManager manager, RecyclerView recyclerView, String categoryId, boolean isSendLog) {
        this.activityWeakReference = new WeakReference(activity);
        this.childFragmentManager = manager;
        this.mRecyclerView = recyclerView;
        dataList = new ArrayList<>();
        this.categoryId = categoryId;
        setIsSendLog(isSendLog);
    }

    /**
     * Returns -1 for an empty list, which matches no case in onCreateViewHolder and so would fall
     * to its default blank holder; otherwise the type is derived from the item at that position.
     */
    @Override
    public int getItemViewType(int position) {
        return dataList.isEmpty() ? -1 : getContentType(dataList.get(position));
    }

    /**
     * Maps an item to one of the ViewTypes constants; the checks run top to bottom and the first
     * match wins, so the order of both the class tests and the field tests inside them decides the
     * result.
     */
    public int getContentType(Object object) {
        if(object instanceof Contents) {
            Contents contents = (Contents) object;
            // Shortcut is tested before everything else, so a shortcut that is also a single video
            // or vertical still gets a shortcut type; a live shortcut returns THUMB_SHORTCUT_LIVE
            // (8), any other shortcut THUMB_SHORTCUT (6).
            if (contents.isShortcut()) {
                if(contents.isLiveShortcut()){
                    return ViewTypes.THUMB_SHORTCUT_LIVE;
                }
                return ViewTypes.THUMB_SHORTCUT;
            }
            if (contents.isSingleVideo()) {
                return ViewTypes.THUMB_SINGLE_VIDEO;
            }
            // For example, a non-shortcut, non-single-video Contents that is vertical and has only
            // a daily video thumbnail returns THUMB_VERTICAL_VIDEO (4); without any video
            // thumbnail it returns THUMB_VERTICAL (1).
            if (contents.isVertical()) {
                if (contents.hasVideoThumbnail() || contents.hasDaliyVideoThumbnail()) {
                    return ViewTypes.THUMB_VERTICAL_VIDEO;
                }
                return ViewTypes.THUMB_VERTICAL;
            } else {
                if (contents.hasVideoThumbnail() || contents.hasDaliyVideoThumbnail()) {
                    return ViewTypes.THUMB_DEFALUT_VIDEO;
                }
                return ViewTypes.THUMB_DEFALUT;
            }
        }
        else if(object instanceof Pack){
            Pack pack = (Pack)object;
            // Pack types are compared as strings against the enum values, with the known value on
            // the left, so a null pack type matches none of them.
            if (Pack.PackType.BBC1.getValue().equals(pack.getPackType())) {
                return ViewTypes.PACK_BBC_RECOMMEND;
            }else if (Pack.PackType.BBC2.getValue().equals(pack.getPackType())){
                return ViewTypes.PACK_BBC_POOL;
            }else if(Pack.PackType.VC.getValue().equals(pack.getPackType())){
                return ViewTypes.PACK_VC;
            }else if(Pack.PackType.EDITOR.getValue().equals(pack.getPackType())){
                return ViewTypes.PACK_EDITOR;
            }else {
                return ViewTypes.PACK_TUMBLR;
            }
        }else if(object instanceof NitmusAdsInfo){
            NitmusAdsInfo nitmusAdsInfo = (NitmusAdsInfo) object;
            // ad types 0 and 3 are shown as a regular thumbnail, all others as a banner
            if(nitmusAdsInfo.getAdType() != 0 && nitmusAdsInfo.getAdType() != 3) return ViewTypes.DA_BANNER;
            return ViewTypes.THUMB_DEFALUT;
        }else if(object instanceof ADXCell){
            // A banner-type ADXCell is split by channel: TABOOLA returns DA_TABOOLA_BANNER (52)
            // and any other channel DA_ADX_BANNER (50). A cell of any other ad type returns
            // DA_ADX_THUMB (51).
            ADXCell adxCell = (ADXCell) object;
            if(adxCell.getAdType().equals(ADXCell.AdType.BANNER.getValue())){
                if(adxCell.getAdChannel().equals(ADXCell.AdChannel.TABOOLA.getValue())){
                    return ViewTypes.DA_TABOOLA_BANNER;
                }else{
                    return ViewTypes.DA_ADX_BANNER;
                }
            }else{
                return ViewTypes.DA_ADX_THUMB;
            }
        }else if(object instanceof HomeLiveItem){
            return ViewTypes.FEATURED_LIVE;
        }else if(object instanceof HomeHorizontalItem){
            return ViewTypes.THUMB_HORIZONTAL_SUGGEST;
        }else if( object instanceof HomeGoodsItem){
            return ViewTypes.THUMB_TODAY_DEAL;
        }else if(object instanceof HomeKeyListItem){
            return ViewTypes.KEY_WORD_HORIZONTAL;
        }else if(object instanceof HomeBestCommunity){
            return ViewTypes.THUMB_BEST_COMMUNITY;
        }else if(object instanceof HomeSuggestCreator){
            return ViewTypes.SUGGEST_CREATORS;
        }else if(object instanceof HomeBlankItem){
            return ViewTypes.BLANK;
        }else if(object instanceof HomeVerticalItem){
            return ViewTypes.THUMB_VERTICAL_TOP;
        }else if(object instanceof HomeDailyShort){
            return ViewTypes.CONTENTS_DAYLY;
        }else if(object instanceof HomeTagItem){
            return ViewTypes.TAG_LIST;
        }else if(object instanceof HomeHashContents){
            return ViewTypes.THUMB_HASH_CONTENTS;
        }else if(object instanceof CaulyAdItem){
            return ViewTypes.CAULY_BANNER;
        }else if(object instanceof ShoppingBoxResponse){
            return ViewTypes.SHOPPING_BOX;
        }else {
            // An object of any other class is created and bound on the default thumbnail path.
            return ViewTypes.THUMB_DEFALUT;
        }
    }

    /**
     * Inflates the layout for the view type and wraps it in its holder. The fixed-size thumbnail
     * cases cast the inflated layout params to GridLayoutManager.LayoutParams, which requires the
     * RecyclerView to be run by a GridLayoutManager so that inflating with the parent yields that
     * params class.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        switch (viewType) {
            // THUMB_DEFALUT and THUMB_VERTICAL share one layout and holder class; they differ only
            // in what onBindViewHolder passes in.
            case ViewTypes.THUMB_DEFALUT:
            case ViewTypes.THUMB_VERTICAL: {
                View v = LayoutInflater.from(activityWeakReference.get()).inflate(R.layout.item_home_thumb_default_new, parent, false);
                ThumbViewHolder holder = new ThumbViewHolder(v, activityWeakReference.get(), ContentsViewHolder.HolderInflowPath.HOME, categoryId);
                // Overrides the layout's own size with the app-wide thumbnail dimensions, so every
                // thumbnail-type cell in the grid gets the same width and height.
                GridLayoutManager.LayoutParams params = (GridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
                params.width = (MainApplication.thumbnailViewWidth);
                params.height = (MainApplication.thumbnailViewHeight);
                holder.itemView.setLayoutParams(params);
                return holder;
            }
            case ViewTypes.THUMB_DEFALUT_VIDEO: {
                View v = LayoutInflater.from(activityWeakReference.get()).inflate(R.layout.item_home_thumb_default_video, parent, false);
                ThumbVideoViewHolder holder = new ThumbVideoViewHolder(v, activityWeakReference.get(), ContentsViewHolder.HolderInflowPath.HOME, categoryId);
                GridLayoutManager.LayoutParams params = (GridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
                params.width = (MainApplication.thumbnailViewWidth);
                params.height = (MainApplication.thumbnailViewHeight);
                holder.itemView.setLayoutParams(params);
                return holder;
            }
            case ViewTypes.THUMB_VERTICAL_VIDEO: {
                View v = LayoutInflater.from(activityWeakReference.get()).inflate(R.layout.item_home_thumb_full_video, parent, false);
                FullThumbVideoViewHolder holder = new FullThumbVideoViewHolder(v, activityWeakReference.get(), ContentsViewHolder.HolderInflowPath.HOME, categoryId);
                GridLayoutManager.LayoutParams params = (GridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
                params.width = (MainApplication.thumbnailViewWidth);
                params.height = (MainApplication.thumbnailViewHeight);
                holder.itemView.setLayoutParams(params);
                return holder;
            }
            case ViewTypes.THUMB_SHORTCUT: {
                View v = LayoutInflater.from(activityWeakReference.get()).inflate(R.layout.item_home_shortcut_thumb_full, parent, false);
                ShortcutViewHolder holder = new ShortcutViewHolder(v, activityWeakReference.get(), ContentsViewHolder.HolderInflowPath.HOME, categoryId);
                GridLayoutManager.LayoutParams params = (GridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
                params.width = (MainApplication.thumbnailViewWidth);
                params.height = (MainApplication.thumbnailViewHeight);
                holder.itemView.setLayoutParams(params);
                return holder;
            }
            case ViewTypes.THUMB_SHORTCUT_LIVE: {
                View v = LayoutInflater.from(activityWeakReference.get()).inflate(R.layout.item_home_live_view, parent, false);
                ShortcutLiveViewHolder holder = new ShortcutLiveViewHolder(v, activityWeakReference.get(), ContentsViewHolder.HolderInflowPath.HOME, categoryId);
                GridLayoutManager.LayoutParams params = (GridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
                params.width = (MainApplication.thumbnailViewWidth);
                params.height = (MainApplication.thumbnailViewHeight);
                holder.itemView.setLayoutParams(params);
                return holder;
            }
            // The single-video holder keeps the layout's own size and does not receive categoryId
            // or an inflow path.
            case ViewTypes.THUMB_SINGLE_VIDEO: {
                View v = LayoutInflater.from(activityWeakReference.get()).inflate(R.layout.item_home_single_video, parent, false);
                return new SingleVideoViewHolder(activityWeakReference.get(), v);
            }
            // The three BBC-style pack types share one layout and BBC1PackViewHolder. Only
            // RECOMMEND and POOL holders are later added to bbcPackArray at bind time, so VC
            // holders are not paused by onPause.
            case ViewTypes.PACK_VC:
            case ViewTypes.PACK_BBC_POOL:
            case ViewTypes.PACK_BBC_RECOMMEND:{
                View v = LayoutInflater.from(activityWeakReference.get()).inflate(R.layout.item_pack_layout_bbc, parent, false);
                return new BBC1PackViewHolder(v, activityWeakReference.get(), categoryId);
            }
            case ViewTypes.PACK_TUMBLR: {
                View v = LayoutInflater.from(activityWeakReference.get()).inflate(R.layout.item_pack_layout, parent, false);
                return new TumblrPackViewHolder(v, activityWeakReference.get());
            }

            // DA_BANNER cells span the full width and get a fixed height of 88 dp, converted to
            // pixels for this activity.
            case ViewTypes.DA_BANNER: {
                View v = LayoutInflater.from(activityWeakReference.get()).inflate(R.layout.item_home_banner, parent, false);
                RecyclerView.ViewHolder holder = new DaBannerViewHolder(activityWeakReference.get() , v, categoryId);
                GridLayoutManager.LayoutParams params = (GridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
                params.width = (ViewGroup.LayoutParams.MATCH_PARENT);
                params.height = Utils.convertDIP2PX(activityWeakReference.get(), 88);
                holder.itemView.setLayoutParams(params);
                return holder;
            }
            case ViewTypes.DA_ADX_BANNER: {
                View v = LayoutInflater.from(activityWeakReference.get()).inflate(R.layout.item_home_ad_banner, parent, false);
                return new DaADXNativeBannerViewHolder(activityWeakReference.get(), v, categoryId);
            }
            case ViewTypes.DA_ADX_THUMB: {
                View v = LayoutInflater.from(activityWeakReference.get()).inflate(R.layout.item_home_ad_thumb, parent, false);
                return new DaADXNativeThumbViewHolder(activityWeakReference.get(), v, categoryId);
            }
            // Cauly banners are full width like DA_BANNER but 96 dp tall.
            case ViewTypes.CAULY_BANNER:{
                View v = LayoutInflater.from(activityWeakReference.get()).inflate(R.layout.item_home_cauly_banner, parent, false);
                RecyclerView.ViewHolder holder = new CaulyBannerViewHolder(activityWeakReference.get(), v, categoryId);
                GridLayoutManager.LayoutParams params = (GridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
                params.width = (ViewGroup.LayoutParams.MATCH_PARENT);
                params.height = Utils.convertDIP2PX(activityWeakReference.get(), 96);
                holder.itemView.setLayoutParams(params);
                return holder;
            }
            case ViewTypes.DA_TABOOLA_BANNER:{
                View v = LayoutInflater.from(activityWeakReference.get()).inflate(R.layout.item_home_taboola_view, parent, false);
                return new DATaboolaViewHolder(activityWeakReference.get(), v);
            }
            case ViewTypes.FEATURED_LIVE:{
                View v = LayoutInflater.from(activityWeakReference.get()).inflate(R.layout.item_featured_live, parent, false);
                return new FeaturedLiveHolder(activityWeakReference.get(), v);
            }
            // THUMB_HORIZONTAL_SUGGEST and THUMB_VERTICAL_TOP build the same holder class; the int
            // argument, 0 here and 1 below, and the layout are the only differences.
            case ViewTypes.THUMB_HORIZONTAL_SUGGEST:{
                View v = LayoutInflater.from(activityWeakReference.get()).inflate(R.layout.item_home_thumb_suggest, parent, false);
                return new ThumbListViewHolder(activityWeakReference.get(), 0, v);
            }
            case ViewTypes.THUMB_VERTICAL_TOP:{
                View v = LayoutInflater.from(activityWeakReference.get()).inflate(R.layout.item_home_thumb_top, parent, false);
                return new ThumbListViewHolder(activityWeakReference.get(), 1, v);
            }
            case ViewTypes.THUMB_TODAY_DEAL:{
                View v = LayoutInflater.from(activityWeakReference.get()).inflate(R.layout.item_home_thumb_deal, parent, false);
                return new GoodsListViewHolder(activityWeakReference.get(), v);
            }
            case ViewTypes.KEY_WORD_HORIZONTAL:{
                View v = LayoutInflater.from(activityWeakReference.get()).inflate(R.layout.item_keyword_horizontal, parent, false);
                return new KeyWordViewHolder(activityWeakReference.get(), v);
            }
            case ViewTypes.THUMB_BEST_COMMUNITY:{
                View v = LayoutInflater.from(activityWeakReference.get()).inflate(R.layout.item_best_community, parent, false);
                return new CommunityViewHolder(activityWeakReference.get(), v);
            }
            case ViewTypes.SUGGEST_CREATORS:{
                View v = LayoutInflater.from(activityWeakReference.get()).inflate(R.layout.item_suggest_creator, parent, false);
                return new SuggestedViewHolder(activityWeakReference.get(), v);
            }
            // BLANK items get the bare blank layout, as does any unknown view type in the default
            // case.
            case ViewTypes.BLANK:{
                return new BlankHolder(LayoutInflater.from(activityWeakReference.get()).inflate(R.layout.item_blank_view, parent, false));
            }
            case ViewTypes.PACK_EDITOR:{
                View v = LayoutInflater.from(activityWeakReference.get()).inflate(R.layout.item_pack_layout_editor, parent, false);
                return new EditorPackViewHolder(v, activityWeakReference.get(), categoryId);
            }
            case ViewTypes.CONTENTS_DAYLY: {
                View v = LayoutInflater.from(activityWeakReference.get()).inflate(R.layout.item_home_thumb_horizontal, parent, false);
                return new ThumbDayliViewHolder(activityWeakReference.get(), v);
            }
            case ViewTypes.TAG_LIST: {
                View v = LayoutInflater.from(activityWeakReference.get()).inflate(R.layout.item_recylerview, parent, false);
                return new TagViewHolder(activityWeakReference.get(), v);
            }
            case ViewTypes.THUMB_HASH_CONTENTS: {
                View v = LayoutInflater.from(activityWeakReference.get()).inflate(R.layout.item_grid_contents, parent, false);
                return new ThumbGridViewHolder(activityWeakReference.get(), v);
            }
            // Unlike the other cases, this inflater is taken from the parent's context rather than
            // the stored activity; the holder still gets the activity and the child fragment
            // manager.
            case ViewTypes.SHOPPING_BOX:{
                View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_shopping_box_pager, parent, false);
                return new ShoppingBoxViewHolder(activityWeakReference.get(), childFragmentManager, v);
            }
            default: {
                View v = LayoutInflater.from(activityWeakReference.get()).inflate(R.layout.item_blank_view, parent, false);
                return new BlankHolder(v);
            }
        }
    }

    /**
     * Binds the item at the same position that getItemViewType used. Every branch casts the holder
     * to ContentsViewHolder, so each holder class created above for these types must extend it.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int type = getItemViewType(position);
        // Collects BBC pack holders for onPause; this runs on every bind, including rebinds of a
        // recycled holder.
        if (type == ViewTypes.PACK_BBC_RECOMMEND  ||  type == ViewTypes.PACK_BBC_POOL) {
            bbcPackArray.add((BBC1PackViewHolder)holder);
        }
        switch (type) {
            case ViewTypes.THUMB_DEFALUT:
            case ViewTypes.THUMB_VERTICAL:
            {
                // Thumbnail-type cells receive a FeedDataModel wrapper that carries either an ad
                // or a Contents, so one holder class can render both.
                FeedDataModel feedDataModel = new FeedDataModel();
                // Only a NitmusAdsInfo or a Contents is expected here. A NitmusAdsInfo reaches
                // THUMB_DEFALUT when its ad type is 0 or 3, and it gets the adapter's category
                // parsed to an int before binding.
                if(dataList.get(position) instanceof NitmusAdsInfo) {
                    NitmusAdsInfo nitmusAdsInfo = (NitmusAdsInfo) dataList.get(position);
                    if(nitmusAdsInfo != null) nitmusAdsInfo.setCategoryId(Integer.valueOf(categoryId));
                    feedDataModel.setNitmusAdsInfo(nitmusAdsInfo);
                }else{
                    feedDataModel.setContents((Contents) dataList.get(position));
                }
                ((ContentsViewHolder) holder).bindData(feedDataModel ,position);
                break;
            }
            // These content and pack types pass the raw item straight to bindData, with no
            // wrapper.
            case ViewTypes.THUMB_HORIZONTAL:
            case ViewTypes.THUMB_SHORTCUT_LIVE:
            case ViewTypes.THUMB_SHORTCUT:
            case ViewTypes.THUMB_SINGLE_VIDEO:
            case ViewTypes.THUMB_DEFALUT_VIDEO:
            case ViewTypes.THUMB_VERTICAL_VIDEO:
            case ViewTypes.THUMB_HORIZONTAL_VIDEO:
            case ViewTypes.PACK_TUMBLR:
            case ViewTypes.PACK_VC:
            case ViewTypes.PACK_EDITOR:
            case ViewTypes.PACK_BBC_RECOMMEND:
            case ViewTypes.PACK_BBC_POOL:{
                ((ContentsViewHolder) holder).bindData(dataList.get(position), position);
                break;
            }

            // Ad, section and blank types are also passed straight through; this branch is kept
            // apart from the one above but does the same call.
            case ViewTypes.CAULY_BANNER:
            case ViewTypes.DA_BANNER:
            case ViewTypes.DA_ADX_BANNER:
            case ViewTypes.DA_ADX_THUMB:
            case ViewTypes.DA_TABOOLA_BANNER:
            case ViewTypes.FEATURED_LIVE:
            case ViewTypes.KEY_WORD_HORIZONTAL:
            case ViewTypes.THUMB_BEST_COMMUNITY:
            case ViewTypes.SUGGEST_CREATORS:
            case ViewTypes.THUMB_TODAY_DEAL:
            case ViewTypes.THUMB_VERTICAL_TOP:
            case ViewTypes.CONTENTS_DAYLY:
            case ViewTypes.TAG_LIST:
            case ViewTypes.THUMB_HASH_CONTENTS:
            case ViewTypes.BLANK:
            case ViewTypes.SHOPPING_BOX:
            case ViewTypes.THUMB_HORIZONTAL_SUGGEST: {
                ((ContentsViewHolder) holder).bindData(dataList.get(position), position);
                break;
            }
        }
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    /**
     * Appends one item and notifies only its slot; for example, after adding to an 8-item list the
     * size is 9 and position 8 is reported.
     */
    public void addItem(Object object) {
        if (dataList != null) {
            dataList.add(object);
            notifyItemInserted(dataList.size() - 1);
        }
    }

    /**
     * Appends a batch and notifies one inserted range starting at the old size; for example, 10
     * items plus 5 new ones reports notifyItemRangeInserted(10, 5), and an empty batch reports a
     * count of 0.
     */
    public void addItems(List<Object> list) {
        if (dataList != null) {
            int itemPosition = dataList.size();
            dataList.addAll(list);
            notifyItemRangeInserted(itemPosition, dataList.size() - itemPosition);
        }
    }

    /**
     * Empties the list without notifying the adapter, so the caller must notify before the
     * RecyclerView lays out again.
     */
    public void clear() {
        if (dataList != null) {
            dataList.clear();
        }
    }

    /**
     * Replaces the contents in place without notifying the adapter, so the caller must notify it;
     * it also recreates the list if it was ever set to null.
     */
    public void setDataList(List<Object> list) {
        if (dataList == null) {
            dataList = new ArrayList<>();
        }
        dataList.clear();
        dataList.addAll(list);
    }

    /**
     * Gates exposure logging on attach and detach; the bulk setup and send methods ignore it.
     */
    public boolean isSendLog;

    public boolean isSendLog() {
        return isSendLog;
    }

    public void setIsSendLog(boolean isSendLog) {
        this.isSendLog = isSendLog;
    }

    /**
     * Records the holder as attached and, when logging is on, opens its exposure log and calls
     * onAttached for Attachable holders.
     */
    @Override
    public void onViewAttachedToWindow(final RecyclerView.ViewHolder holder) {
        holderArray.add(holder);

        // Opening the log here ties the log's in-time to when the cell actually appears, not to
        // when it was bound.
        if (isSendLog()) {
            setupExposureLogByHolder(holder);
        }

    }

    /**
     * Mirrors the attach hook: it drops the holder from holderArray, sends its exposure log when
     * logging is on, occasionally clears Fresco's memory caches, and lets video or thumbnail
     * holders react to leaving the screen.
     */
    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        holderArray.remove(holder);

        if (isSendLog()) {
            sendExposureLogByHolder(holder);
        }

        // Clears Fresco's in-memory image caches when the holder leaving the screen sits at
        // position 0, 20, 40 and so on. A holder with no position returns -1, and -1 % 20 is -1 in
        // Java, so it never triggers the clear.
        if (holder.getAdapterPosition() % 20 == 0) {
            Fresco.getImagePipeline().clearMemoryCaches();
        }

        // Only the first matching type is called, so a holder gets at most one of these three
        // onDetached calls here.
        if(holder instanceof ThumbVideoViewHolder){
            ((ThumbVideoViewHolder)holder).onDetached();
        }else if(holder instanceof FullThumbVideoViewHolder){
            ((FullThumbVideoViewHolder)holder).onDetached();
        }else if(holder instanceof ThumbViewHolder){
            ((ThumbViewHolder)holder).onDetached();
        }
    }

    /**
     * Flushes every open exposure log: each one gets an out-time and its two durations as strings,
     * then goes to LoggingThread. After that, every collected BBC pack holder's inner adapter is
     * paused.
     */
    public void onPause() {
        if (logHash != null && logHash.size() > 0) {
            // Copies the keys first so that entries can be removed inside the loop without
            // changing the key set being iterated.
            String keys[] = logHash.keySet().toArray(new String[logHash.keySet().size()]);
            LogModel model;
            for (String key : keys) {
                model = logHash.remove(key);
                if (model != null) {
                    model.setOutTime(System.currentTimeMillis());
                    model.setField1(String.valueOf(model.getDuration1()));
                    // A duration2 of -1 is written as "-1"; any other value is written as its
                    // decimal string.
                    if (model.getDuration2() != -1L) {
                        model.setField2(String.valueOf(model.getDuration2()));
                    } else {
                        model.setField2("-1");
                    }
                    LoggingThread.getLoggingThread().addLog(model);
                }
            }
        }

        // Removes entries from the end, so the list is empty afterwards and a holder listed twice
        // has its adapter paused twice.
        if(bbcPackArray != null && bbcPackArray.size() > 0) {
            for (int i = bbcPackArray.size() - 1; i >= 0; i --) {
                bbcPackArray.remove(i).adapter.onPause();
            }
        }
    }

    /**
     * Sends an ad impression for every visible ad item again after the screen returns. It requires
     * the layout manager to be a WrapContentGridLayoutManager and the activity to be a
     * HomeActivity.
     */
    public void onResume() {
        int startPosition = ((WrapContentGridLayoutManager) this.mRecyclerView.getLayoutManager()).findFirstVisibleItemPosition();
        int endPosition = ((WrapContentGridLayoutManager) this.mRecyclerView.getLayoutManager()).findLastVisibleItemPosition();

        // Both ends are -1 when nothing is laid out, and then nothing is sent.
        if (startPosition > -1 && endPosition > -1) {
            for (int i = startPosition; i <= endPosition; i++) {
                // Position 0 is skipped, and each visible holder is looked up by its adapter
                // position, so off-screen or not-yet-laid-out positions return null and are passed
                // over.
                if (i != 0) {
                    RecyclerView.ViewHolder holder = mRecyclerView.findViewHolderForAdapterPosition(i);
                    // The item is read at adapter position minus one, and the bounds check keeps
                    // that index inside dataList; for example, a holder at position 5 reads
                    // dataList index 4.
                    if (holder != null && (dataList.size() > holder.getAdapterPosition() - 1) && (holder.getAdapterPosition() - 1 >= 0)) {
                        if(dataList.get(holder.getAdapterPosition() - 1) instanceof NitmusAdsInfo){
                            NitmusAdsInfo nitmusAdsInfo = (NitmusAdsInfo) dataList.get(holder.getAdapterPosition() - 1);
                            ((HomeActivity) activityWeakReference.get()).addAdsLog(nitmusAdsInfo.getTracking_log(), AdsLogRequestContainer.EventLogType.IMP, 0);
                        }
                    }
                }
            }
        }
    }

    /**
     * Walks the same visible range as onResume, with the same position-minus-one lookup, but only
     * clears the record-ad-log flag on each visible NitmusAdsInfo instead of sending anything.
     */
    public void refreshForLoadMore() {
        int startPosition = ((WrapContentGridLayoutManager) this.mRecyclerView.getLayoutManager()).findFirstVisibleItemPosition();
        int endPosition = ((WrapContentGridLayoutManager) this.mRecyclerView.getLayoutManager()).findLastVisibleItemPosition();

        if (startPosition > -1 && endPosition > -1) {
            for (int i = startPosition; i <= endPosition; i++) {
                if (i != 0) {
                    RecyclerView.ViewHolder holder = mRecyclerView.findViewHolderForAdapterPosition(i);
                    if (holder != null && (dataList.size() > holder.getAdapterPosition() - 1) && (holder.getAdapterPosition() - 1 >= 0)) {
                        if (dataList.get(holder.getAdapterPosition() - 1) instanceof NitmusAdsInfo) {
                            NitmusAdsInfo nitmusAdsInfo = (NitmusAdsInfo) dataList.get(holder.getAdapterPosition() - 1);
                            nitmusAdsInfo.setRecordAdLog(false);
                        }
                    }
                }
            }
        }
    }

    /**
     * Reopens exposure logs for every attached holder, whatever isSendLog says. A holder that
     * already has an open entry gets it replaced under the same key, and the earlier model is then
     * no longer in logHash.
     */
    public void setupExposureLogByAttachedHolders() {
        if (holderArray != null && holderArray.size() > 0) {
            for (final RecyclerView.ViewHolder holder : holderArray) {
                setupExposureLogByHolder(holder);
            }
        }
    }

    /**
     * Sends and closes exposure logs for every attached holder without removing them from
     * holderArray, so iterating the list while sending is safe.
     */
    public void sendExposureLogByAttachedHolders() {
        if (holderArray != null && holderArray.size() > 0) {
            for (final RecyclerView.ViewHolder holder : holderArray) {
                sendExposureLogByHolder(holder);
            }
        }
    }

    /**
     * Builds the holder's log first and then calls onAttached for Attachable holders;
     * sendExposureLogByHolder runs the reverse pair.
     */
    private void setupExposureLogByHolder(final RecyclerView.ViewHolder holder) {
        setupExposureLog(holder);
        if (holder instanceof Attachable) {
            ((Attachable) holder).onAttached();
        }
    }

    /**
     * Builds exposure LogModels on the holder's logModel fields and stores the same objects in
     * logHash so that sendExposureLog or onPause can finish them. Only ContentsViewHolder holders
     * are handled, and only Contents, TUMBLR packs, NitmusAdsInfo and CaulyAdItem items produce a
     * log.
     */
    private void setupExposureLog(final RecyclerView.ViewHolder holder) {
        if (holder instanceof ContentsViewHolder) {
            int itemPosition = holder.getAdapterPosition() - 1; // 아이템 위치에 영향을 받음.
            if ((dataList.size() > itemPosition) && (itemPosition >= 0)) {
                // ranking_index and field5 use indexOf on HomeDataController's list, which gives
                // -1 when the item is not in that list.
                Object object = dataList.get(itemPosition);
                HomeDataController homeDataController = HomeDataController.getInstance(categoryId, false);

                // A content log records the content id, the in-time, the load time and the list
                // rank. field6 is "SC" for shortcuts, "IMG" when there is no thumbnail video URL,
                // and "VIDEO" otherwise, checked in that order.
                if (object instanceof Contents) {
                    Contents contents = (Contents) object;
                    ((ContentsViewHolder) holder).logModel1 = new LogModel(activityWeakReference.get());
                    ((ContentsViewHolder) holder).logModel1.setCategoryType("CONTENT");
                    ((ContentsViewHolder) holder).logModel1.setEventType("EXPOSURE");
                    ((ContentsViewHolder) holder).logModel1.setEventTime(Utils.getCurrentTimeStamp());
                    ((ContentsViewHolder) holder).logModel1.setField0(String.valueOf(contents.getContentsId()));
                    ((ContentsViewHolder) holder).logModel1.setInTime(System.currentTimeMillis());
                    ((ContentsViewHolder) holder).logModel1.setField3("m");
                    ((ContentsViewHolder) holder).logModel1.setField4(MainApplication.loadTime);
                    ((ContentsViewHolder) holder).logModel1.setField5(String.valueOf(homeDataController.getHomeItemDataList().indexOf(contents)));
                    if (contents.isShortcut()) {
                        ((ContentsViewHolder) holder).logModel1.setField6("SC");
                    } else if (TextUtils.isEmpty(contents.getThumbnailVideoUrl())) {
                        ((ContentsViewHolder) holder).logModel1.setField6("IMG");
                    } else {
                        ((ContentsViewHolder) holder).logModel1.setField6("VIDEO");
                    }
                    // A plain item is keyed by its adapter position alone, for example "7".
                    logHash.put(String.valueOf(holder.getAdapterPosition()), ((ContentsViewHolder) holder).logModel1);
                } else if (object instanceof Pack) {
                    // Only TUMBLR packs are logged; other pack types, including the BBC packs, get
                    // no entry here.
                    Pack pack = (Pack) object;
                    if (Pack.PackType.TUMBLR.getValue().equals(pack.getPackType())) {
                        // Each of the first three pack items fills logModel1, logModel2 or
                        // logModel3 and is keyed as position plus slot number, so a pack at
                        // position 7 yields "7_1", "7_2" and "7_3". Items past the third match no
                        // case and are not logged.
                        for (int i = 0; i < pack.getPackItems().size(); i++) {
                            Contents contents = pack.getPackItems().get(i);
                            switch (i) {
                                case 0: {
                                    ((ContentsViewHolder) holder).logModel1 = new LogModel(activityWeakReference.get());
                                    ((ContentsViewHolder) holder).logModel1.setCategoryType("CONTENT");
                                    ((ContentsViewHolder) holder).logModel1.setEventType("EXPOSURE");
                                    ((ContentsViewHolder) holder).logModel1.setEventTime(Utils.getCurrentTimeStamp());
                                    ((ContentsViewHolder) holder).logModel1.setField0(String.valueOf(contents.getContentsId()));
                                    ((ContentsViewHolder) holder).logModel1.setInTime(System.currentTimeMillis());
                                    ((ContentsViewHolder) holder).logModel1.setField3("pt");
                                    ((ContentsViewHolder) holder).logModel1.setField4(MainApplication.loadTime);
                                    ((ContentsViewHolder) holder).logModel1.setField5(String.valueOf(i));
                                    ((ContentsViewHolder) holder).logModel1.setField6("IMG");

                                    logHash.put(holder.getAdapterPosition() + "_" + (i + 1), ((ContentsViewHolder) holder).logModel1);
                                    break;
                                }
                                case 1: {
                                    ((ContentsViewHolder) holder).logModel2 = new LogModel(activityWeakReference.get());
                                    ((ContentsViewHolder) holder).logModel2.setCategoryType("CONTENT");
                                    ((ContentsViewHolder) holder).logModel2.setEventType("EXPOSURE");
                                    ((ContentsViewHolder) holder).logModel2.setEventTime(Utils.getCurrentTimeStamp());
                                    ((ContentsViewHolder) holder).logModel2.setField0(String.valueOf(contents.getContentsId()));
                                    ((ContentsViewHolder) holder).logModel2.setInTime(System.currentTimeMillis());
                                    ((ContentsViewHolder) holder).logModel2.setField3("pt");
                                    ((ContentsViewHolder) holder).logModel2.setField4(MainApplication.loadTime);
                                    ((ContentsViewHolder) holder).logModel2.setField5(String.valueOf(i));
                                    ((ContentsViewHolder) holder).logModel2.setField6("IMG");

                                    logHash.put(holder.getAdapterPosition() + "_" + (i + 1), ((ContentsViewHolder) holder).logModel2);
                                    break;
                                }
                                case 2: {
                                    ((ContentsViewHolder) holder).logModel3 = new LogModel(activityWeakReference.get());
                                    ((ContentsViewHolder) holder).logModel3.setCategoryType("CONTENT");
                                    ((ContentsViewHolder) holder).logModel3.setEventType("EXPOSURE");
                                    ((ContentsViewHolder) holder).logModel3.setEventTime(Utils.getCurrentTimeStamp());
                                    ((ContentsViewHolder) holder).logModel3.setField0(String.valueOf(contents.getContentsId()));
                                    ((ContentsViewHolder) holder).logModel3.setInTime(System.currentTimeMillis());
                                    ((ContentsViewHolder) holder).logModel3.setField3("pt");
                                    ((ContentsViewHolder) holder).logModel3.setField4(MainApplication.loadTime);
                                    ((ContentsViewHolder) holder).logModel3.setField5(String.valueOf(i));
                                    ((ContentsViewHolder) holder).logModel3.setField6("IMG");

                                    logHash.put(holder.getAdapterPosition() + "_" + (i + 1), ((ContentsViewHolder) holder).logModel3);
                                    break;
                                }
                            }
                        }
                    }
                } else if (object instanceof NitmusAdsInfo) {

                    // A NitmusAdsInfo item first gets an impression call through the holder's own
                    // addAdIMPLog when the holder is a ThumbViewHolder or a DaBannerViewHolder,
                    // and then an exposure log with ad details in a JSON field.
                    NitmusAdsInfo nitmusAdsInfo = (NitmusAdsInfo) object;
                    if(holder instanceof ThumbViewHolder){
                        ((ThumbViewHolder) holder).addAdIMPLog(nitmusAdsInfo);
                    }else if(holder instanceof DaBannerViewHolder){
                        ((DaBannerViewHolder) holder).addAdIMPLog(nitmusAdsInfo);
                    }

                    ((ContentsViewHolder) holder).logModel1 = new LogModel(activityWeakReference.get());
                    ((ContentsViewHolder) holder).logModel1.setCategoryType("MAINFEED_AD");
                    ((ContentsViewHolder) holder).logModel1.setEventType("EXPOSURE");
                    ((ContentsViewHolder) holder).logModel1.setEventTime(Utils.getCurrentTimeStamp());
                    ((ContentsViewHolder) holder).logModel1.setInTime(System.currentTimeMillis());

                    JsonObject jsonObject = new JsonObject();
                    jsonObject.addProperty("ads_id", nitmusAdsInfo.getAds_id());
                    jsonObject.addProperty("creative_id", nitmusAdsInfo.getCreative_id());
                    // from_key is "m" for a thumbnail-cell ad and "ban" for any other holder,
                    // matching the DA_BANNER path in getContentType.
                    jsonObject.addProperty("from_key", (holder instanceof ThumbViewHolder) ? "m" : "ban");
                    // When MainApplication.loadTime is not a number, the exception is printed and
                    // the JSON simply lacks timestamp_of_load; the rest of the log is still built.
                    try {
                        jsonObject.addProperty("timestamp_of_load", Long.parseLong(MainApplication.loadTime));
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    jsonObject.addProperty("ranking_index", homeDataController.getHomeItemDataList().indexOf(object));
                    jsonObject.addProperty("thumbnail_type", "IMG");

                    ((ContentsViewHolder) holder).logModel1.setJsonField(jsonObject);
                    logHash.put(String.valueOf(holder.getAdapterPosition()), ((ContentsViewHolder) holder).logModel1);
                } else if (object instanceof CaulyAdItem) {
                    // Cauly items follow the same shape as the NitmusAdsInfo log, with
                    // cauly_ads_id as the only ad identifier and no separate impression call.
                    CaulyAdItem item = (CaulyAdItem) object;
                    ((ContentsViewHolder) holder).logModel1 = new LogModel(activityWeakReference.get());
                    ((ContentsViewHolder) holder).logModel1.setCategoryType("MAINFEED_AD");
                    ((ContentsViewHolder) holder).logModel1.setEventType("EXPOSURE");
                    ((ContentsViewHolder) holder).logModel1.setEventTime(Utils.getCurrentTimeStamp());
                    ((ContentsViewHolder) holder).logModel1.setInTime(System.currentTimeMillis());

                    JsonObject jsonObject = new JsonObject();
                    jsonObject.addProperty("cauly_ads_id", item.getId());
                    jsonObject.addProperty("from_key", (holder instanceof ThumbViewHolder) ? "m" : "ban");
                    try {
                        jsonObject.addProperty("timestamp_of_load", Long.parseLong(MainApplication.loadTime));
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    jsonObject.addProperty("ranking_index", homeDataController.getHomeItemDataList().indexOf(object));
                    jsonObject.addProperty("thumbnail_type", "IMG");

                    ((ContentsViewHolder) holder).logModel1.setJsonField(jsonObject);
                    logHash.put(String.valueOf(holder.getAdapterPosition()), ((ContentsViewHolder) holder).logModel1);
                }
            }
        }
    }

    /**
     * Finishes and queues the holder's exposure log, then calls onDetached for Attachable holders.
     */
    private void sendExposureLogByHolder(final RecyclerView.ViewHolder holder) {
        sendExposureLog(holder);
        if (holder instanceof Attachable) {
            ((Attachable) holder).onDetached();
        }
    }

    /**
     * Sends a holder's log only if its key is still in logHash, so a log that was never opened, or
     * was already flushed by onPause, is not sent twice. The key is rebuilt from the holder's
     * current adapter position, so an item that moved since attach leaves its entry for onPause to
     * send.
     */
    private void sendExposureLog(final RecyclerView.ViewHolder holder) {
        // TUMBLR pack holders have up to three logs under "pos_1" to "pos_3". Each one present is
        // finished from the holder's matching logModel field, which is the same object
        // setupExposureLog stored under that key, and all three fields are cleared afterwards.
        if ((holder instanceof TumblrPackViewHolder)) {
            LogModel model = logHash.remove(holder.getAdapterPosition() + "_1");
            if (model != null) {
                // The map entry only proves the log was open; the holder's field is what gets
                // finished and queued, so a holder whose field was already cleared sends nothing.
                if (((ContentsViewHolder) holder).logModel1 != null) {
                    ((ContentsViewHolder) holder).logModel1.setOutTime(System.currentTimeMillis());
                    ((ContentsViewHolder) holder).logModel1.setField1(String.valueOf(((ContentsViewHolder) holder).logModel1.getDuration1()));
                    if (((ContentsViewHolder) holder).logModel1.getDuration2() != -1L) {
                        ((ContentsViewHolder) holder).logModel1.setField2(String.valueOf(((ContentsViewHolder) holder).logModel1.getDuration2()));
                    } else {
                        ((ContentsViewHolder) holder).logModel1.setField2("-1");
                    }
                    LoggingThread.getLoggingThread().addLog(((ContentsViewHolder) holder).logModel1);
                }
            }

            model = logHash.remove(holder.getAdapterPosition() + "_2");
            if (model != null) {
                if (((ContentsViewHolder) holder).logModel2 != null) {
                    ((ContentsViewHolder) holder).logModel2.setOutTime(System.currentTimeMillis());
                    ((ContentsViewHolder) holder).logModel2.setField1(String.valueOf(((ContentsViewHolder) holder).logModel2.getDuration1()));
                    if (((ContentsViewHolder) holder).logModel2.getDuration2() != -1L) {
                        ((ContentsViewHolder) holder).logModel2.setField2(String.valueOf(((ContentsViewHolder) holder).logModel2.getDuration2()));
                    } else {
                        ((ContentsViewHolder) holder).logModel2.setField2("-1");
                    }
                    LoggingThread.getLoggingThread().addLog(((ContentsViewHolder) holder).logModel2);
                }
            }

            model = logHash.remove(holder.getAdapterPosition() + "_3");
            if (model != null) {
                if (((ContentsViewHolder) holder).logModel3 != null) {
                    ((ContentsViewHolder) holder).logModel3.setOutTime(System.currentTimeMillis());
                    ((ContentsViewHolder) holder).logModel3.setField1(String.valueOf(((ContentsViewHolder) holder).logModel3.getDuration1()));
                    if (((ContentsViewHolder) holder).logModel3.getDuration2() != -1L) {
                        ((ContentsViewHolder) holder).logModel3.setField2(String.valueOf(((ContentsViewHolder) holder).logModel3.getDuration2()));
                    } else {
                        ((ContentsViewHolder) holder).logModel3.setField2("-1");
                    }
                    LoggingThread.getLoggingThread().addLog(((ContentsViewHolder) holder).logModel3);
                }
            }

            ((ContentsViewHolder) holder).logModel1 = null;
            ((ContentsViewHolder) holder).logModel2 = null;
            ((ContentsViewHolder) holder).logModel3 = null;
        } else  if (!(holder instanceof BBC1PackViewHolder)) {
            // For all holders except TUMBLR and BBC1 packs, the single entry keyed by the plain
            // position is removed. BBC1 pack holders are skipped entirely, matching
            // setupExposureLog, which opens no log for them.
            LogModel model = logHash.remove(String.valueOf(holder.getAdapterPosition()));
            if (model != null) {
                if (holder instanceof ContentsViewHolder) {
                    // The item is re-read at position minus one to choose how to finish the log.
                    // An item of any other type keeps only its out-time before being queued.
                    if(dataList != null && (dataList.size() > holder.getAdapterPosition() - 1) && (holder.getAdapterPosition() - 1 >= 0)) {
                        Object object = dataList.get(holder.getAdapterPosition() - 1);
                        if (((ContentsViewHolder) holder).logModel1 != null) {
                            ((ContentsViewHolder) holder).logModel1.setOutTime(System.currentTimeMillis());
                            if (object instanceof Contents) {
                                ((ContentsViewHolder) holder).logModel1.setField1(String.valueOf(((ContentsViewHolder) holder).logModel1.getDuration1()));
                                if (((ContentsViewHolder) holder).logModel1.getDuration2() != -1L) {
                                    ((ContentsViewHolder) holder).logModel1.setField2(String.valueOf(((ContentsViewHolder) holder).logModel1.getDuration2()));
                                } else {
                                    ((ContentsViewHolder) holder).logModel1.setField2("-1");
                                }
                            } else if(object instanceof NitmusAdsInfo || object instanceof CaulyAdItem) {
                                // Ad logs keep their durations in the JSON field rather than in
                                // field1 and field2; loading_duration is written as-is, even when
                                // it is -1.
                                JsonObject jsonObject = ((ContentsViewHolder) holder).logModel1.getJsonField();
                                if(jsonObject != null){
                                    jsonObject.addProperty("duration", ((ContentsViewHolder) holder).logModel1.getDuration1());
                                    jsonObject.addProperty("loading_duration", ((ContentsViewHolder) holder).logModel1.getDuration2());
                                    ((ContentsViewHolder) holder).logModel1.setJsonField(jsonObject);
                                }
                            }
                            // Clearing logModel1 after queuing means a later send for this holder
                            // finds nothing to finish until setupExposureLog opens a new log.
                            LoggingThread.getLoggingThread().addLog(((ContentsViewHolder) holder).logModel1);
                            ((ContentsViewHolder) holder).logModel1 = null;
                        }
                    }
                }
            }
        }
    }
    /**
     * home view type
     */
    public interface ViewTypes {
        /**
         * View type ids returned by getContentType and matched in onCreateViewHolder and
         * onBindViewHolder. Each value must stay distinct because they appear together as case
         * labels in one switch, and RecyclerView pools recycled holders by these ids.
         */
        int THUMB_DEFALUT = 0;
        int THUMB_VERTICAL = 1;
        int THUMB_HORIZONTAL = 2;

        int THUMB_DEFALUT_VIDEO = 3;
        int THUMB_VERTICAL_VIDEO = 4;
        int THUMB_HORIZONTAL_VIDEO = 5;

        int THUMB_SHORTCUT = 6;
        /**
         * The numbers are ids rather than an order: THUMB_SHORTCUT_LIVE is 8 and
         * THUMB_SINGLE_VIDEO is 7, and the precedence between shortcut types is set by
         * getContentType, not by these values.
         */
        int THUMB_SHORTCUT_LIVE = 8;
        int THUMB_SINGLE_VIDEO = 7;

        /**
         * Ad cell types; DA_BANNER and CAULY_BANNER get fixed heights in onCreateViewHolder, and
         * the ADX and Taboola types keep their layouts' own sizes.
         */
        int DA_BANNER = 30;
        int DA_ADX_BANNER = 50;
        int DA_ADX_THUMB = 51;
        int DA_TABOOLA_BANNER = 52;
        int CAULY_BANNER = 31;

        int FEATURED_LIVE = 53;
        int THUMB_HORIZONTAL_SUGGEST = 54;
        int THUMB_TODAY_DEAL = 56;
        int THUMB_VERTICAL_TOP = 55;
        int KEY_WORD_HORIZONTAL = 57;

        /**
         * Pack types; PACK_TUMBLR is also the fallback for any unrecognised pack type.
         */
        int PACK_TUMBLR = 12;
        int PACK_BBC_RECOMMEND = 10;
        int PACK_BBC_POOL = 11;
        int PACK_EDITOR = 41;
        int PACK_VC = 40;
        int THUMB_BEST_COMMUNITY = 58;
        int SUGGEST_CREATORS = 59;
        int CONTENTS_DAYLY = 60;

        int TAG_LIST = 61;

        /**
         * Also the type of the blank holder that onCreateViewHolder's default case produces for
         * unknown ids.
         */
        int BLANK = 63;


        int THUMB_HASH_CONTENTS = 62;

        /**
         * Created with the child fragment manager, so the hosting fragment's manager must be the
         * one passed to the constructor.
         */
        int SHOPPING_BOX = 32;
    }
}
