/*
 * A profile tab that shows a user's stories as a two-column grid, their series as a vertical list,
 * and sprint VODs as a horizontal list, all filled from a single getStory response. The subclass
 * injects uid, user and userService and binds the views, then calls afterViews. afterViews creates
 * empty adapters, attaches throttled click streams, sets up the layout managers and requests page
 * 0. bindStory then shows or hides each section depending on whether its list is empty. When all
 * three lists are empty, it replaces the container's contents with an empty-guide view. Tapping a
 * VOD item shows progress and hands playback to LiveKit, which hides the progress in its callback.
 */
package ralbezo.newpiki.module.component.profile.tab;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.gms.common.util.CollectionUtils;

import com.trello.rxlifecycle.FragmentEvent;
import com.jakewharton.rxbinding2.view.RxView;

import java.util.Collections;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import rx.android.schedulers.AndroidSchedulers;

import ralbezo.newpiki.MainApplication;
import ralbezo.newpiki.R;
import ralbezo.newpiki.activity.AnotherSeriesActivity;
import ralbezo.newpiki.livekit.LiveKit;
import ralbezo.newpiki.livekit.model.SprintVod;
import ralbezo.newpiki.livekit.util.ScreenUtils;
import ralbezo.newpiki.module.component.home.GridSpacingItemDecoration;
import ralbezo.newpiki.model.Story;
import ralbezo.newpiki.model.User;
import ralbezo.newpiki.model.log.LogModel;
import ralbezo.newpiki.module.common.WrapContentGridLayoutManager;
import ralbezo.newpiki.module.component.BaseRxFragment;
import ralbezo.newpiki.module.component.profile.VodListActivity_;
import ralbezo.newpiki.module.component.profile.adapter.SeriesAdapter;
import ralbezo.newpiki.module.component.profile.adapter.StoryGridAdapter;
import ralbezo.newpiki.module.component.profile.adapter.VodListAdapter;
import ralbezo.newpiki.service.UserService;
import ralbezo.newpiki.utils.Utils;
import ralbezo.newpiki.utils.network.PikiServerApi;
import ralbezo.newpiki.utils.network.RetrofitManager;

/**
 * Story tab Fragment.
 */
public class StoryGridFragment extends BaseRxFragment {
    /**
     * Not read in this class; the subclass fills it from the arguments and saves and restores it
     * with the instance state.
     */
    public String categoryId;

    /**
     * The profile owner's id, used for the getStory request and for the VOD and series listing
     * screens.
     */
    public Integer uid;

    /**
     * Dereferenced without a null check by openStoryMore, getEmptyItemViewGroup and getTabTitle,
     * so it must be set before any of them runs.
     */
    public User user;

    public UserService userService;

    public AppCompatTextView tvStoryTitle;

    public RecyclerView recyclerViewStory;

    public AppCompatButton btnStoryMore;

    public AppCompatTextView tvSeriesTitle;

    public RecyclerView recyclerViewSeries;

    public AppCompatButton btnSeriesMore;

    public AppCompatTextView tvSprintTitle;

    public RecyclerView recyclerViewVod;

    public LinearLayout llContainer;

    public NestedScrollView scrollView;

    public VodListAdapter sprintVodAdapter;

    public StoryGridAdapter storyGridAdapter;
    public SeriesAdapter seriesAdapter;
    /**
     * The id of the first series from the most recent bind that had series. An empty series list
     * leaves the previous value unchanged.
     */
    public Integer contentsId;

    private HashMap<Integer, LogModel> logHash = new HashMap<>();
    /**
     * Set to the current timestamp at the end of each successful bind.
     */
    private String loadTime;

    /**
     * Called by LiveKit after a play attempt; progress is hidden whether or not playback started.
     */
    private void onLiveOrVodPlayed(Boolean played) throws Exception {
        hideProgressIndicator();
    }

    private void bindStory(Story story) {
        hideProgressIndicator();
        // CollectionUtils.isEmpty treats a null list the same as an empty one, so a missing
        // section is hidden rather than causing an error.
        if (CollectionUtils.isEmpty(story.getStories())) {
            tvStoryTitle.setVisibility(View.GONE);
            recyclerViewStory.setVisibility(View.GONE);
            btnStoryMore.setVisibility(View.GONE);
        } else {
            tvStoryTitle.setVisibility(View.VISIBLE);
            recyclerViewStory.setVisibility(View.VISIBLE);
            btnStoryMore.setVisibility(View.VISIBLE);
            storyGridAdapter.setNewData(story.getStories());
        }

        if (CollectionUtils.isEmpty(story.getSeries())) {
            tvSeriesTitle.setVisibility(View.GONE);
            recyclerViewSeries.setVisibility(View.GONE);
            btnSeriesMore.setVisibility(View.GONE);
        } else {
            tvSeriesTitle.setVisibility(View.VISIBLE);
            recyclerViewSeries.setVisibility(View.VISIBLE);
            seriesAdapter.setNewData(story.getSeries());
            btnSeriesMore.setVisibility(View.VISIBLE);
            contentsId = story.getSeries().get(0).getContentsId();
        }

        if (CollectionUtils.isEmpty(story.getSprintVods())) {
            tvSprintTitle.setVisibility(View.GONE);
            recyclerViewVod.setVisibility(View.GONE);
        } else {
            // Every VOD in the response is given type 1 before the list goes to the adapter. This
            // changes the response objects themselves.
            for (SprintVod sprintVod : story.getSprintVods()) {
                sprintVod.type = 1;
            }

            tvSprintTitle.setVisibility(View.VISIBLE);
            recyclerViewVod.setVisibility(View.VISIBLE);
            sprintVodAdapter.setNewData(story.getSprintVods());
        }

        // Runs only when all three lists are empty. removeAllViews also removes the section views,
        // and nothing in this class adds them back, so later binds update views that are no longer
        // shown.
        if (CollectionUtils.isEmpty(story.getSprintVods()) && CollectionUtils.isEmpty(story.getStories()) && CollectionUtils.isEmpty(story.getSeries())) {
            llContainer.removeAllViews();
            llContainer.addView(getEmptyItemViewGroup());
        }

        loadTime = Utils.getCurrentTimeStamp();

    }

    /**
     * Reached only after the retries are used up; it logs the error and hides progress, and the
     * sections keep whatever state they had.
     */
    private void onRequestError(Throwable error) {
        logger.d(error);
        hideProgressIndicator();
    }

    private void openVodList(Object object) throws Exception {
        VodListActivity_.intent(getActivity()).uid(uid).start();
    }

    private void openSeriesList(Object object) throws Exception {
        AnotherSeriesActivity.startActivity(getActivity(), uid);
    }

    private void openStoryMore(Object object) throws Exception {
        // True only when the user is logged in and the logged-in uid equals the profile's uid,
        // compared with Integer.equals rather than by reference.
        boolean isMyPage = userService.isLogin() && user.getUid().equals(userService.getUser().getUid());
        StoryMoreActivity_.intent(this).isMyPage(isMyPage).uid(user.getUid()).start();
    }

    /**
     * adapter.getItem can yield null, for example for a stale position; such taps are ignored
     * without showing progress.
     */
    private void onSprintVodClick(BaseQuickAdapter adapter, View view, int position) {
        SprintVod sprintVod = (SprintVod) adapter.getItem(position);
        if (sprintVod == null) {
            return;
        }

        showProgressIndicator();
        LiveKit.getInstance().playLiveOrVod(getActivity(),
                sprintVod.sprintId,
                played -> onLiveOrVodPlayed(played));
    }

    @SuppressLint("CheckResult")
    private void setListener() {
        // throttleFirst lets the first tap through and drops any further taps within one second,
        // so a double tap opens only one screen.
        RxView.clicks(tvSprintTitle).throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(object -> openVodList(object));

        RxView.clicks(btnSeriesMore).throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(object -> openSeriesList(object));

        RxView.clicks(btnStoryMore).throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(object -> openStoryMore(object));

        // Attached here, so sprintVodAdapter must already exist; afterViews creates the adapters
        // before calling setListener.
        sprintVodAdapter.setOnItemClickListener((adapter, view, position) -> onSprintVodClick(adapter, view, position));
    }

    @SuppressLint("WrongConstant")
    public void afterViews() {
        // Each adapter starts with an empty list; data arrives only through setNewData in
        // bindStory.
        storyGridAdapter = new StoryGridAdapter(Collections.emptyList());
        seriesAdapter = new SeriesAdapter(Collections.emptyList());
        sprintVodAdapter = new VodListAdapter(Collections.emptyList());

        // Nested scrolling is disabled on all three lists so the outer NestedScrollView scrolls
        // them together as one page.
        recyclerViewSeries.setNestedScrollingEnabled(false);
        recyclerViewStory.setNestedScrollingEnabled(false);
        recyclerViewVod.setNestedScrollingEnabled(false);

        setListener();

        //recyclerViewStory init
        WrapContentGridLayoutManager storyGridLayoutManager = new WrapContentGridLayoutManager(getContext(), 2);
        storyGridLayoutManager.setOrientation(OrientationHelper.VERTICAL);
        recyclerViewStory.setLayoutManager(storyGridLayoutManager);
        // The spacing of 15dp is converted to pixels for a grid with the same 2-column count as
        // the layout manager.
        recyclerViewStory.addItemDecoration(new GridSpacingItemDecoration(2, ScreenUtils.dp2PxInt(getActivity(), 15.0f), true, false));
        recyclerViewStory.setAdapter(storyGridAdapter);

        //recyclerViewSeries init
        LinearLayoutManager seriesLayoutManager = new LinearLayoutManager(getActivity());
        seriesLayoutManager.setOrientation(OrientationHelper.VERTICAL);
        recyclerViewSeries.setLayoutManager(seriesLayoutManager);
        recyclerViewSeries.setAdapter(seriesAdapter);

        //recyclerViewVod init
        LinearLayoutManager vodLayoutManager = new LinearLayoutManager(getActivity());
        vodLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerViewVod.setLayoutManager(vodLayoutManager);
        recyclerViewVod.setAdapter(sprintVodAdapter);

        // Only page 0 is requested here; pageNum is passed straight through to getStory.
        requestData(0);

    }

    public ViewGroup getEmptyItemViewGroup() {
        // Builds the guide view with the story empty messages, and sets its editor mode from the
        // user's editor level.
        return EmptyGuideViewGroup_.build(getContext(),
                R.string.story_empty_msg,
                R.string.story_empty_msg_sub,
                1).isEditor(user.isEditorLevel());
    }

    /**
     * The upload count is appended directly to the label with no separator when it is present and
     * non-zero. For example, a count of 5 gives the label followed by "5", while null or 0 gives
     * just the label.
     */
    public String getTabTitle() {
        return MainApplication.getContext().getString(R.string.PROFILE_STORY_TAB_TITLE) +
                ((user.getUploadContentsCount() == null || user.getUploadContentsCount().equals(0)) ? "" : user.getUploadContentsCount().toString());
    }

    public boolean isFinishing() {
        // Also true once the fragment is detached, since getActivity then returns null.
        return (getActivity() == null || getActivity().isFinishing());
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Requests a page of 4. retry(2) allows up to three attempts before onRequestError. The
     * subscription ends at the DESTROY_VIEW event, so a later response is not bound.
     */
    public void requestData(int pageNum) {
        showProgressIndicator();

        RetrofitManager
                .getRestAdapter()
                .create(PikiServerApi.class)
                .getStory(uid, 4, pageNum)
                .retry(2L)
                .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        story -> bindStory(story),
                        error -> onRequestError(error)
                );
    }
}
