/*
 * Turns a SprintCategories response into one flat list of rows and binds each row by view type: a
 * banner pager (4), a horizontal featured strip (1), a category header with a see-more button (2)
 * and a single sprint card (3). setData builds the list in a fixed order: the banner, the featured
 * header and strip, then the live header followed by one card per live sprint. Clicks in any row
 * pass through the dispatch methods to the single OnLiveClickListener, and myUid decides whether a
 * card's subscribe button is shown.
 */
package ralbezo.newpiki.livekit.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;

import com.jakewharton.rxbinding2.view.RxView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import ralbezo.newpiki.livekit.LiveKit;
import ralbezo.newpiki.livekit.R;
import ralbezo.newpiki.livekit.model.LiveItem;
import ralbezo.newpiki.livekit.model.SprintCategories;
import ralbezo.newpiki.livekit.model.SprintCategory;
import ralbezo.newpiki.livekit.model.SprintInfo;
import ralbezo.newpiki.livekit.util.CommonUtils;
import ralbezo.newpiki.livekit.util.ScreenUtils;
import ralbezo.newpiki.livekit.widget.IndicatorView;
import ralbezo.newpiki.livekit.widget.SpaceItemDecoration;

public class ChannelAdapter extends BaseMultiItemQuickAdapter<LiveItem, BaseViewHolder> {
    /**
     * Passed on to each banner pager adapter and checked by every dispatch method, which does
     * nothing while it is null.
     */
    private OnLiveClickListener onLiveClickListener;
    /**
     * Current user's id; while it is null, the subscribe button's visibility is left as the layout
     * or a previous bind set it.
     */
    private Integer myUid;

    /**
     * Registers one layout per view type; each LiveItem's reported type picks which of these
     * layouts it gets.
     */
    public ChannelAdapter(List<LiveItem> data) {
        super(data);
        addItemType(4, R.layout.lq_cate_item_live_banner);
        addItemType(1, R.layout.lq_cate_item_live_featured);
        addItemType(2, R.layout.lq_item_channel_category);
        addItemType(3, R.layout.lq_item_channel_normal);
    }

    @Override
    public void convert(BaseViewHolder helper, LiveItem item) {
        // Rows are recycled, so each branch rebuilds its views for the new item instead of relying
        // on what an earlier bind left.
        switch (helper.getItemViewType()) {
            case 4:
                List<SprintInfo> bannerList = item.getBannerList();
                ViewPager viewPager = helper.getView(R.id.lq_viewpager);
                IndicatorView indicatorView = helper.getView(R.id.lq_indicator);
                indicatorView.setPageCount(bannerList.size(), CommonUtils.dip2px(mContext, 4));
                // There is one dot per banner, and with a single banner the indicator is hidden.
                indicatorView.setVisibility(bannerList.size() < 2 ? View.GONE : View.VISIBLE);
                HeadLineAdapter headLineAdapter = new HeadLineAdapter(mContext, bannerList);
                headLineAdapter.setOnLiveClickListener(onLiveClickListener);
                viewPager.setAdapter(headLineAdapter);
                // The holder may have been bound before, so old listeners, which point at an
                // earlier adapter, are removed before the new one is added.
                viewPager.clearOnPageChangeListeners();
                viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int i, float v, int i1) {

                    }

                    @Override
                    public void onPageSelected(int i) {
                        // The pager position is reduced modulo the sprint count, so the dot still
                        // matches when the pager reports more pages than there are sprints; for
                        // example, with 3 sprints, page 7 lights dot 1.
                        indicatorView.setCurrentPage(i % headLineAdapter.getSprintsCount());
                    }

                    @Override
                    public void onPageScrollStateChanged(int i) {

                    }
                });
                break;
            case 1:
                RecyclerView recyclerView = helper.getView(R.id.lq_rv_featured);
                recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
                // Decorations stack on each add, so the 10dp spacing is added only on the first
                // bind of this RecyclerView.
                if (recyclerView.getItemDecorationCount() == 0) {
                    recyclerView.addItemDecoration(new SpaceItemDecoration(0, 0, ScreenUtils.dp2PxInt(mContext, 10), 0));
                }
                // A fresh adapter per bind holds this row's featured list; its clicks go through
                // dispatchInfoClick.
                FeaturedLiveAdapter horizontalAdapter = new FeaturedLiveAdapter(item.getFeaturedList());
                recyclerView.setAdapter(horizontalAdapter);
                horizontalAdapter.setItemClickListener(this::dispatchInfoClick);
                break;
            case 2:
                helper.setText(R.id.tv_channel_category, item.getCateName());
                // throttleFirst passes the first click and drops the rest for one second, so one
                // tap cannot open the list twice.
                RxView.clicks(helper.getView(R.id.lq_iv_see_more))
                        .throttleFirst(1, TimeUnit.SECONDS)
                        .subscribe(v -> dispatchMoreLiveListClick(item, v));
                break;
            case 3:
                SprintInfo sprintInfo = item.getSprintInfo();
                SimpleDraweeView thumbnail = helper.getView(R.id.lq_live_thumbnail);
                // An empty thumbnail path clears the image instead of leaving a recycled row's old
                // picture.
                if (!TextUtils.isEmpty(sprintInfo.getThumbnail())) {
                    thumbnail.setImageURI(LiveKit.getInstance().getFullImageUrl(sprintInfo.getThumbnail()));
                } else {
                    thumbnail.setActualImageResource(0);
                }
                // Status 1 shows the on-air mark and label and hides the next-up time; any other
                // status does the reverse and fills in the formatted next-up time.
                if (sprintInfo.getStatus() == 1) {
                    helper.setGone(R.id.lq_live_on_air_mark, true);
                    helper.setGone(R.id.lq_tv_on_air, true);
                    helper.setGone(R.id.lq_tv_next_up, false);
                } else {
                    helper.setGone(R.id.lq_live_on_air_mark, false);
                    helper.setGone(R.id.lq_tv_on_air, false);
                    helper.setGone(R.id.lq_tv_next_up, true);
                    helper.setText(R.id.lq_tv_next_up, CommonUtils.covertNextUpTime(sprintInfo.getNextUpTime()));
                }
                // The on-test label shows only when the rehearsal value is 1.
                helper.setGone(R.id.lq_tv_on_test, sprintInfo.getRehearsal() == 1);
                AppCompatImageButton subCribe = helper.getView(R.id.btn_subcribe);
                AppCompatImageView liveType = helper.getView(R.id.lq_iv_live_type);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) liveType.getLayoutParams();
                // The type badge sits flush when the status is 1 and 4dp in from the top and right
                // otherwise.
                int margin = sprintInfo.getStatus() == 1 ? 0 : ScreenUtils.dp2PxInt(mContext, 4);
                layoutParams.rightMargin = margin;
                layoutParams.topMargin = margin;
                liveType.setLayoutParams(layoutParams);

                int drawableResId = R.drawable.lq_ic_badge_video;
                if (sprintInfo != null) {
                    // This is an exact, case-sensitive match on the type string; anything other
                    // than AUDIO or COMMERCE gets the video badge.
                    switch (sprintInfo.getSprintType()) {
                        case "AUDIO":
                            drawableResId = R.drawable.lq_ic_badge_voice;
                            break;
                        case "COMMERCE":
                            drawableResId = R.drawable.lq_ic_badge_commerce;
                            break;
                        default:
                            drawableResId = R.drawable.lq_ic_badge_video;
                            break;
                    }
                }
                helper.setImageResource(R.id.lq_iv_live_type, drawableResId);
                helper.setText(R.id.lq_live_user, sprintInfo.getEditorName());
                helper.setText(R.id.lq_live_title, sprintInfo.getTitle());
                // The bell icon shows whether the user already follows this sprint.
                subCribe.setImageResource(sprintInfo.isFollowed() ? R.drawable.lq_live_notification_allow : R.drawable.lq_live_notification);
                // hide the subscribe button on the user's own sprints
                if (myUid != null) {
                    // Integer equals compares values, so a sprint owned by the current user hides
                    // the button while keeping its space (INVISIBLE, not GONE).
                    subCribe.setVisibility(sprintInfo.getBoUserId().equals(myUid) ? View.INVISIBLE : View.VISIBLE);
                }
                // Card clicks and subscribe clicks are each limited to the first one in every two
                // seconds.
                RxView.clicks(helper.itemView)
                        .throttleFirst(2, TimeUnit.SECONDS)
                        .subscribe(v -> dispatchSprintClick(sprintInfo, v));

                RxView.clicks(helper.getView(R.id.btn_subcribe))
                        .throttleFirst(2, TimeUnit.SECONDS)
                        .subscribe(v -> dispatchSubscribeClick(sprintInfo, v));
                break;
            default:
                break;
        }
    }

    /**
     * Builds the rows in display order and replaces the adapter's data. A null argument returns
     * before setNewData, so the current rows stay. Sections that are null or have an empty list
     * are left out; for example, 2 banners, 3 featured and 4 live sprints give 1 + 2 + 1 + 4 = 8
     * rows.
     */
    public void setData(SprintCategories categories) {
        List<LiveItem> liveItems = new ArrayList<>();
        if (categories == null) return;
        // BANNER
        SprintCategory bannerSprints = categories.getBannerSprints();
        if (bannerSprints != null && bannerSprints.getSprintList() != null && !bannerSprints.getSprintList().isEmpty()) {
            LiveItem liveItem = new LiveItem();
            liveItem.setBannerList(bannerSprints.getSprintList());
            liveItems.add(liveItem);
        }
        // FEATURE
        SprintCategory featuredSprints = categories.getFeaturedSprints();
        if (featuredSprints != null && featuredSprints.getSprintList() != null && !featuredSprints.getSprintList().isEmpty()) {
            {
                LiveItem liveItemCategory = new LiveItem();
                liveItemCategory.setCategoryItem(featuredSprints.getCategoryId(), featuredSprints.getCategoryName(), 2);
                liveItems.add(liveItemCategory);
            }
            {
                LiveItem liveItem = new LiveItem();
                liveItem.setFeaturedList(featuredSprints.getSprintList());
                liveItems.add(liveItem);
            }
        }

        // LIVE
        SprintCategory liveSprints = categories.getLiveSprints();
        if (liveSprints != null && liveSprints.getSprintList() != null && !liveSprints.getSprintList().isEmpty()) {
            {
                LiveItem liveItemCategory = new LiveItem();
                liveItemCategory.setCategoryItem(liveSprints.getCategoryId(), liveSprints.getCategoryName(), 1);
                liveItems.add(liveItemCategory);
            }
            // Unlike featured sprints, each live sprint becomes its own card row.
            for (SprintInfo sprintInfo :
                    liveSprints.getSprintList()) {
                LiveItem liveItem = new LiveItem();
                liveItem.setNormalItem(sprintInfo);
                liveItems.add(liveItem);
            }

        }
        setNewData(liveItems);
    }

    public void setOnLiveClickListener(ChannelAdapter.OnLiveClickListener onLiveClickListener) {
        this.onLiveClickListener = onLiveClickListener;
    }

    public void setMyUid(Integer myUid) {
        this.myUid = myUid;
    }

    /**
     * The throws clause matches RxJava's Consumer.accept, the method these dispatchers are called
     * from.
     */
    private void dispatchSprintClick(final SprintInfo sprintItem, final Object arg) throws Exception {
        if (onLiveClickListener != null) {
            onLiveClickListener.onClick(sprintItem);
        }
    }

    private void dispatchSubscribeClick(final SprintInfo sprintItem, final Object arg) throws Exception {
        if (onLiveClickListener != null) {
            onLiveClickListener.onSubCribeClick(sprintItem);
        }
    }

    private void dispatchMoreLiveListClick(final LiveItem liveItem, final Object arg) throws Exception {
        if (onLiveClickListener != null) {
            onLiveClickListener.onMoreLiveListClick(liveItem);
        }
    }

    /**
     * Used by the featured strip; when the item or the listener is null, nothing happens.
     */
    private void dispatchInfoClick(final SprintInfo item) {
        if (onLiveClickListener != null && item != null) {
            onLiveClickListener.onClick(item);
        }
    }

    /**
     * Receives the actions routed from the rows: see-more on a header, subscribe on a card, and
     * opening a sprint from a card or a featured item.
     */
    public interface OnLiveClickListener {
        void onMoreLiveListClick(LiveItem item);

        void onSubCribeClick(SprintInfo item);

        void onClick(SprintInfo item);
    }
}
