/*
 * Shows a horizontal strip of upcoming live broadcasts inside a home-feed row. bindData converts
 * each FutureLiveInfo of the bound HomeLiveItem into a SprintInfo and hands the whole list to
 * FeaturedLiveAdapter, replacing what was shown before. Tapping an item switches the hosting
 * HomeActivity to its live tab and starts that sprint, while the more button only switches tabs.
 * Each navigation step reads the activity from the inherited weak reference and does nothing when
 * it is gone or is not a HomeActivity.
 */
package ralbezo.newpiki.module.component.home.viewholder;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Rect;
import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ralbezo.newpiki.R;
import ralbezo.newpiki.livekit.adapter.FeaturedLiveAdapter;
import ralbezo.newpiki.livekit.model.SprintInfo;
import ralbezo.newpiki.livekit.util.TimeUtils;
import ralbezo.newpiki.model.FutureLiveInfo;
import ralbezo.newpiki.model.HomeLiveItem;
import ralbezo.newpiki.model.NavigationPage;
import ralbezo.newpiki.module.common.WrapContentLinearLayoutManager;
import ralbezo.newpiki.module.component.HomeActivity;
import ralbezo.newpiki.utils.Utils;

public class FeaturedLiveHolder extends ContentsViewHolder<HomeLiveItem> {
    private FeaturedLiveAdapter adapter;
    private RecyclerView recyclerView;

    public FeaturedLiveHolder(Activity activity, View itemView) {
        super(activity, itemView);
        initView(itemView);
    }

    /**
     * Called from the adapter's item click; a null item is ignored instead of switching tabs
     * without a sprint to play.
     */
    private void openSprint(SprintInfo sprintInfo) {
        if (sprintInfo != null) {
            gotoLive(sprintInfo.getSprintId());
        }
    }

    private void openLiveTab(View view) {
        // instanceof is false for a null reference, so a collected or non-home activity makes the
        // more button do nothing.
        if (activityWeakReference.get() instanceof HomeActivity) {
            HomeActivity activity = (HomeActivity) activityWeakReference.get();
            activity.setCurrentTab(activity.getFragmentIndexByPageType(NavigationPage.HomePageType.LIVE), 0);
        }
    }

    /**
     * Copies the server model field by field into the player model; only the creation date is
     * transformed, parsed from text in the yyyy-MM-dd HH:mm:ss pattern.
     */
    private SprintInfo generateBean(FutureLiveInfo futureLiveInfo) {
        SprintInfo sprintInfo = new SprintInfo();
        sprintInfo.setSprintId(futureLiveInfo.getSprintId());
        sprintInfo.setTitle(futureLiveInfo.getTitle());
        sprintInfo.setDescription(futureLiveInfo.getDescription());
        sprintInfo.setCreateDate(TimeUtils.parse(futureLiveInfo.getCreateDate(), "yyyy-MM-dd HH:mm:ss"));
        sprintInfo.setBoUserId(futureLiveInfo.getBoUserId());
        sprintInfo.setStatus(futureLiveInfo.getStatus());
        sprintInfo.setThumbnail(futureLiveInfo.getThumbnail());
        sprintInfo.setHeartOnOff(futureLiveInfo.getHeartOnOff());
        sprintInfo.setSprintType(futureLiveInfo.getSprintType());
        sprintInfo.setWelcomeMsg(futureLiveInfo.getWelcomeMsg());
        sprintInfo.setNotificationMsg(futureLiveInfo.getNotificationMsg());
        sprintInfo.setBackgroundImage(futureLiveInfo.getBackgroundImage());
        sprintInfo.setLiveType(futureLiveInfo.getLiveType());
        sprintInfo.setUseSpecialThumbnail(futureLiveInfo.getUseSpecialThumbnail());
        sprintInfo.setNextUpTime(futureLiveInfo.getNextUpTime());
        sprintInfo.setReadySeconds(futureLiveInfo.getReadySeconds());
        sprintInfo.setLandscapeView(futureLiveInfo.getLandscapeView());
        sprintInfo.setLowSpeed(futureLiveInfo.getLowSpeed());
        return sprintInfo;
    }

    private void gotoLive(Integer sprintId) {
        if (activityWeakReference.get() instanceof HomeActivity) {
            HomeActivity activity = (HomeActivity) activityWeakReference.get();
            // The live tab is selected before playLive is called, so a null sprint id still leaves
            // the user on the live tab.
            activity.setCurrentTab(activity.getFragmentIndexByPageType(NavigationPage.HomePageType.LIVE), 0);

            if (sprintId != null) {
                activity.playLive(sprintId.toString());
            }
        }
    }

    private void initView(View itemView) {
        recyclerView = (RecyclerView) itemView.findViewById(R.id.recyclerView);
        // With nested scrolling off, this horizontal list does not join the vertical scrolling of
        // the surrounding feed.
        ViewCompat.setNestedScrollingEnabled(recyclerView, false);

        WrapContentLinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(
                activityWeakReference.get(), LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);

        RecyclerView.ItemDecoration itemDecoration = new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
                // Offsets by position: the first item gets 10dp on both sides, each middle item
                // 10dp on its right, and the last item stays at zero, so three items read 10,
                // item, 10, item, 10, item with no trailing gap.
                if (itemPosition == 0) {
                    outRect.set(Utils.convertDIP2PX(activityWeakReference.get(), 10.0f), 0,
                            Utils.convertDIP2PX(activityWeakReference.get(), 10.0f), 0);
                } else if (itemPosition != parent.getAdapter().getItemCount() - 1) {
                    outRect.set(0, 0, Utils.convertDIP2PX(activityWeakReference.get(), 10.0f), 0);
                }
            }
        };
        recyclerView.addItemDecoration(itemDecoration);
        // Starts empty; bindData supplies the real list later through setNewData.
        adapter = new FeaturedLiveAdapter(Collections.emptyList());
        recyclerView.setAdapter(adapter);
        // The adapter listener is set once here, so it serves every later binding of this holder.
        adapter.setItemClickListener(data -> openSprint(data));
        itemView.findViewById(R.id.btn_more).setOnClickListener(view -> openLiveTab(view));
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void bindData(HomeLiveItem data, int position) {
        if (data != null) {
            // A fresh list is built on each bind, so nothing from a previously bound row carries
            // over.
            List<SprintInfo> sprintInfoList = new ArrayList<>();
            for (FutureLiveInfo futureLiveInfo : data.getLiveInfoList()) {
                sprintInfoList.add(generateBean(futureLiveInfo));
            }
            adapter.setNewData(sprintInfoList);
        }
    }
}
