/*
 * Shows one series of contents as a list of episodes under a collapsing header, with a top bar, a
 * bottom bar (first episode, comments, like) and a sheet of the same editor's other series.
 * afterViews settles parentContentsId and calls getContents. getContents either uses a passed
 * contentsWithSeries or fetches it by id, then initValueIntoComponent builds the list, adapter and
 * scroll listener. Like state and counts come from two extra-info requests and are cached in
 * fields that the like toggles update. Scrolling to the last loaded item pages in more episodes.
 * Choosing another series starts a new instance of this activity with the fetched series and
 * finishes this one.
 */
package ralbezo.newpiki.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;

import com.afollestad.materialdialogs.DialogAction;
import com.trello.rxlifecycle.RxLifecycle;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import rx.android.schedulers.AndroidSchedulers;

import ralbezo.newpiki.MainApplication;
import ralbezo.newpiki.R;
import ralbezo.newpiki.adapter.AnotherSeriesAdapter;
import ralbezo.newpiki.adapter.SeriesFlickingAdapter;
import ralbezo.newpiki.adapter.SeriesListingAdapter;
import ralbezo.newpiki.model.Contents;
import ralbezo.newpiki.model.ContentsCommonExtraInfo;
import ralbezo.newpiki.model.ContentsPersonalExtraInfo;
import ralbezo.newpiki.model.Success;
import ralbezo.newpiki.model.log.LogModel;
import ralbezo.newpiki.module.common.WrapContentLinearLayoutManager;
import ralbezo.newpiki.module.component.HomeActivity_;
import ralbezo.newpiki.module.component.comment.CommentActivity_;
import ralbezo.newpiki.module.component.profile.UserProfileActivity_;
import ralbezo.newpiki.module.component.series.SeriesSheetDialog;
import ralbezo.newpiki.module.component.ugcard.CommentManager;
import ralbezo.newpiki.module.util.PikiParticleSystem_;
import ralbezo.newpiki.module.util.rx.RxEventBus;
import ralbezo.newpiki.module.util.rx.event.RxEvent;
import ralbezo.newpiki.module.util.rx.event.sync.LikeStateEvent;
import ralbezo.newpiki.service.GATrackerService;
import ralbezo.newpiki.utils.AnimationUtil;
import ralbezo.newpiki.utils.ContentsActivityDispatcher;
import ralbezo.newpiki.utils.DisplayUtil;
import ralbezo.newpiki.utils.Logger;
import ralbezo.newpiki.utils.LoggerFactory;
import ralbezo.newpiki.utils.LoggingThread;
import ralbezo.newpiki.utils.Util;
import ralbezo.newpiki.utils.Utils;
import ralbezo.newpiki.utils.network.PikiServerApi;
import ralbezo.newpiki.utils.network.RetrofitManager;
import ralbezo.newpiki.view.SeriesInfoView;
import ralbezo.newpiki.view.decorator.SpaceItemDecoration;
import ralbezo.newpiki.view.recyclerview.SimpleRecyclerViewAdapter;
import ralbezo.newpiki.view.recyclerview.holder.FooterHolder;
import ralbezo.newpiki.view.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

/**
 * Public fields hold views and launch values that must be assigned before afterViews runs, because
 * afterViews reads contentsWithSeries and parentContentsId and the view methods dereference the
 * view fields without checks.
 */
public class SeriesListingActivity extends BaseActivity {

    /**
     * Common contract for SeriesListingAdapter and SeriesFlickingAdapter, so the activity can hold
     * either one. The instance is also cast to RecyclerView.Adapter in initValueIntoComponent, so
     * implementations must extend that class as well.
     */
    public interface SeriesAdapter {
        void addItems(List<Contents> contentsList);

        void clear();

        int getItemCount();

        void onPause();

        void onResume();

        /**
         * Holds the event time that sendLoadingCompleteLog stores through setLoadTime.
         */
        String getLoadTime();

        void setLoadTime(String loadTime);
    }

    private final Logger logger = LoggerFactory.getLogger(this.getClass());


    /**
     * Series being shown; its child list holds the loaded episodes. Either passed in or replaced
     * by the result of requestGetContents, and most methods dereference it without a null check
     * once the views are initialised.
     */
    public Contents contentsWithSeries;

    /**
     * Id of the series; filled from contentsWithSeries when not passed, handed to both adapters,
     * and compared with selectedSeriesId to tell whether a different series was picked.
     */
    public Integer parentContentsId;

    public View seriesListWrapper;

    public RecyclerView seriesListView;

    public SeriesInfoView seriesInfoView;

    public RecyclerView anotherSeriesListView;

    public View anotherSeriesWrapper;

    public View scrollToTop;

    public TextView topbarTitle;

    public View backToSeriesList;

    public TextView topbarSeries;

    public RelativeLayout topbar;

    public TextView bottombarFirstEpisode;

    public TextView bottombarComment;

    public ImageView bottombarLikeIconNormal;

    public ImageView bottombarLikeIconActivated;

    public RelativeLayout bottombarLikeLayoutView;

    public TextView bottombarLikeTextView;

    public RxEventBus<RxEvent> eventBus;


    /**
     * Created once in initValueIntoComponent; its item count is also the paging offset and the
     * count used in the scroll checks.
     */
    private SeriesAdapter seriesListingAdapter;

    private AnotherSeriesAdapter anotherSeriesAdapter;

    private SeriesSheetDialog seriesSheetDialog;

    /**
     * When true, back calls backToSeriesList instead of closing, and sendGALog reports the editor
     * event name instead of the list name.
     */
    private boolean visibleAnotherSeries;

    private ContentsCommonExtraInfo contentsCommonExtraInfo;

    private ContentsPersonalExtraInfo contentsPersonalExtraInfo;

    /**
     * Other series of the same editor from getEditorAnotherSeries; topbarSeries opens the sheet
     * only when this list is non-empty.
     */
    private List<Contents> seriesContentsList;

    /**
     * Set by dispatchAnotherSeries and reset to null on every path through backToSeriesList.
     */
    private Integer selectedSeriesId;

    /**
     * Guard so only one paging request is in flight; onScrolled fires many times while the last
     * item stays visible.
     */
    private boolean requestingNextContents;


    /**
     * Entry point once the views are bound; the status bar is hidden here and again on resume and
     * on focus changes.
     */
    public void afterViews() {
        hideStatusBar();

        // When only the contents object was passed, its id becomes the parent id so later
        // comparisons and adapters have one.
        if (parentContentsId == null) {
            if (contentsWithSeries != null) {
                parentContentsId = contentsWithSeries.getContentsId();
            }
        }

        getContents();
    }

    /**
     * Attaches one of two scroll listeners, chosen by series type. The flicking type only pages;
     * the vertical type also drives the collapsing header, top bar animation and the scroll-to-top
     * button.
     */
    private void bindScrollEvent() {
        if (contentsWithSeries.isFlickingSeriesType()) {
            seriesListView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(final RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);

                    int lastSeriesCount = seriesListingAdapter.getItemCount();
                    int totalSeriesCount = contentsWithSeries.getSeriesCount();
                    int lastVisibleIndex = ((WrapContentLinearLayoutManager) recyclerView.getLayoutManager()).findLastCompletelyVisibleItemPosition();
                    // Pages when the last fully visible position is the last loaded item and fewer
                    // items are loaded than the series total. Example: total 30, loaded 20, last
                    // visible index 19 triggers a request; once 30 are loaded it stops.
                    if (lastVisibleIndex == lastSeriesCount - 1
                            && lastSeriesCount != totalSeriesCount
                            && lastSeriesCount < totalSeriesCount) {
                        requestGetNextContents();
                    }
                }

            });
        } else {
            seriesListView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                // Header movement per pixel of list scroll. With 0.4, scrolling 500px moves the
                // header clip by 200px.
                private static final float SCROLL_THRESHOLD = 0.4f;
                // initialized makes init run lazily because the measurements are only valid after
                // layout. blockTransform stays true for the life of this listener once set.
                private boolean initialized;
                private boolean blockTransform;
                private int scrollPosition;
                private float headerHeight;
                private int seriesInfoViewCompletedOffset;
                private int topbarTitleWidth;
                private int topbarSeriesCompletedOffset;
                private int topbarSeriesTitleCompletedOffset;
                private int swapImagePosition;
                private int minimumActiveTransformItemCount;
                private Animator scrollToTopFadeInAnimator;
                private Animator scrollToTopFadeOutAnimator;

                // Cancels a running fade-out and returns early if a fade-in has already started,
                // so repeated scroll events do not restart it. It starts from the current alpha so
                // a reversal mid-fade has no jump, and visibility becomes VISIBLE when the
                // animation starts.
                private void fadeInScrollToTop() {
                    if (scrollToTopFadeOutAnimator != null && scrollToTopFadeOutAnimator.isRunning()) {
                        scrollToTopFadeOutAnimator.cancel();
                    }

                    if (scrollToTopFadeInAnimator != null && scrollToTopFadeInAnimator.isStarted()) {
                        return;
                    }

                    scrollToTopFadeInAnimator = ObjectAnimator.ofFloat(scrollToTop, "alpha", scrollToTop.getAlpha(), 1);
                    scrollToTopFadeInAnimator.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                            scrollToTop.setVisibility(View.VISIBLE);
                        }
                    });
                    scrollToTopFadeInAnimator.start();
                }

                // Mirror of fadeInScrollToTop. Visibility becomes GONE only when the fade ends, so
                // the button stays visible while it fades.
                private void fadeOutScrollToTop() {
                    if (scrollToTopFadeInAnimator != null && scrollToTopFadeInAnimator.isRunning()) {
                        scrollToTopFadeInAnimator.cancel();
                    }

                    if (scrollToTopFadeOutAnimator != null && scrollToTopFadeOutAnimator.isStarted()) {
                        return;
                    }

                    scrollToTopFadeOutAnimator = ObjectAnimator.ofFloat(scrollToTop, "alpha", scrollToTop.getAlpha(), 0);
                    scrollToTopFadeOutAnimator.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            scrollToTop.setVisibility(View.GONE);
                        }
                    });
                    scrollToTopFadeOutAnimator.start();
                }

                // Reads view sizes once to fix the geometry of the transform. onScrolled only
                // calls it after seriesInfoView and topbarSeries have non-zero sizes.
                private void init() {
                    headerHeight = seriesInfoView.getHeight();

                    // 56dp: height left over once the series info view is collapsed
                    seriesInfoViewCompletedOffset = (int) headerHeight - Util.dpToPx(getResources(), 56f);
                    // The full width of topbarSeries is the largest horizontal shift it gets once
                    // the header is collapsed.
                    topbarSeriesCompletedOffset = topbarSeries.getWidth();

                    // Extra width, in px, added to the title once the transform has finished.
                    topbarSeriesTitleCompletedOffset = Util.dpToPx(getResources(), 108f);

                    // 200dp: past this scroll position the blur image is shown
                    swapImagePosition = Util.dpToPx(getResources(), 200f);

                    // Items needed (100dp each) to cover the screen plus the header collapse
                    // distance, plus one. Example at 3px per dp: header 600px, offset 600-168=432,
                    // screen 1920, so (1920+432)/300=7.84, ceil 8, plus one gives 9. With fewer
                    // items the list cannot scroll far enough to finish the transform.
                    minimumActiveTransformItemCount = ((int) Math.ceil((MainApplication.screenHeight + seriesInfoViewCompletedOffset) / (float) Util.dpToPx(getResources(), 100f))) + 1;

                    // Base width comes from the layout params, not the measured width; the title
                    // width changes below are added to this value.
                    topbarTitleWidth = topbarTitle.getLayoutParams().width;

                    initialized = true;
                }

                @Override
                public void onScrolled(final RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);

                    // Skips events until both views are laid out, since init would otherwise
                    // compute its offsets from zero sizes.
                    if (seriesInfoView.getHeight() == 0 || topbarSeries.getWidth() == 0) {
                        return;
                    }

                    // Paging is checked before the blockTransform return, so short series still
                    // page in more items even when the header transform is disabled.
                    int lastSeriesCount = seriesListingAdapter.getItemCount();
                    int totalSeriesCount = contentsWithSeries.getSeriesCount();
                    int lastVisibleIndex = ((WrapContentLinearLayoutManager) recyclerView.getLayoutManager()).findLastCompletelyVisibleItemPosition();
                    if (lastVisibleIndex == lastSeriesCount - 1
                            && lastSeriesCount != totalSeriesCount
                            && lastSeriesCount < totalSeriesCount) {
                        requestGetNextContents();
                    }

                    if (blockTransform) {
                        // Nothing to do
                        return;
                    }

                    if (!initialized) {
                        init();
                    }

                    // Compares against the loaded count at the first event that gets this far.
                    // Once blocked, later pages do not re-enable the transform.
                    if (lastSeriesCount < minimumActiveTransformItemCount) {
                        // check whether active transform condition is meet
                        blockTransform = true;
                        return;
                    }

                    // Scroll position is rebuilt from the sum of dy, so it depends on receiving
                    // every event from the start and is never reset.
                    scrollPosition += dy; // cumulate offset

                    // With an offset of 432px the transform phase lasts while scrollPosition is at
                    // most 432/0.4 = 1080px.
                    if (scrollPosition * SCROLL_THRESHOLD <= seriesInfoViewCompletedOffset) {
                        // Series Info View transform phase
                        float clipOffset = scrollPosition * SCROLL_THRESHOLD;
                        seriesInfoView.setClipY(-Math.round(clipOffset)); // translate y ~ 56dp
                        fadeOutScrollToTop(); // fade out "scroll to top" floating button

                        // vertical alpha phase
                        float verticalAlpha = (headerHeight - scrollPosition) / headerHeight;
                        seriesInfoView.adjustAlpha(verticalAlpha);
                        topbarTitle.setAlpha(1 - verticalAlpha);

                        // series title phase
                        float translation = (clipOffset / headerHeight) * topbarSeriesCompletedOffset;
                        topbarTitle.getLayoutParams().width = (int) (topbarTitleWidth + translation);
                        topbarTitle.requestLayout();

                        topbarSeries.setTranslationX(translation);
                    } else {
                        topbarTitle.setAlpha(1);
                        fadeInScrollToTop();

                        if (!seriesInfoView.isCompleteTransformed()) {
                            // Final state: title widened by the fixed 108dp and the series label
                            // at the shift matching the full clip offset.
                            topbarTitle.getLayoutParams().width = topbarTitleWidth + topbarSeriesTitleCompletedOffset;
                            topbarTitle.requestLayout();
                            seriesInfoView.setClipY(-seriesInfoViewCompletedOffset);
                            topbarSeries.setTranslationX((seriesInfoViewCompletedOffset / headerHeight) * topbarSeriesCompletedOffset);
                        }
                    }

                    // Checked on every event in both phases, so scrolling back above 200dp
                    // restores the normal image.
                    if (scrollPosition > swapImagePosition) {
                        seriesInfoView.swapToBlurImage();
                    } else {
                        seriesInfoView.swapToNormalImage();
                    }
                }
            });
        }
    }

    /**
     * Runs on the main thread through observeOn. The counts are only drawn when the header view is
     * bound.
     */
    private void onCommonExtraInfoLoaded(ContentsCommonExtraInfo info) {
        contentsCommonExtraInfo = info;
        if (seriesInfoView != null) {
            updateBottomBarText();
        }
    }

    /**
     * Empties both adapters and detaches them from their lists. A NullPointerException from a list
     * view that was never bound is swallowed so back still works.
     */
    private void clear() {
        if (anotherSeriesAdapter != null) {
            anotherSeriesAdapter.clear();
        }

        if (seriesListingAdapter != null) {
            seriesListingAdapter.clear();
        }

        try {
            seriesListView.setAdapter(null);
        } catch (NullPointerException ignore) {
        }

        try {
            anotherSeriesListView.setAdapter(null);
        } catch (NullPointerException ignore) {
        }
    }

    /**
     * Stores the like state for the toggle and redraws the like button when the views are bound.
     */
    private void onPersonalExtraInfoLoaded(ContentsPersonalExtraInfo info) {
        contentsPersonalExtraInfo = info;

        if (seriesInfoView != null) {
            updateBottomBarButton();
        }
    }

    /**
     * With a passed series the views are built at once and extra info is left to
     * onWindowFocusChanged. With only an id it is fetched first, and with neither the screen
     * closes.
     */
    private void getContents() {
        if (contentsWithSeries != null) {
            initValueIntoComponent();
            getEditorAnotherSeries();
        } else if (parentContentsId != null) {
            requestGetContents();
        } else {
            finish();
        }
    }

    /**
     * Runs only while the other-series list has no adapter. A success stores the list for the
     * sheet and shows it below; a failure does nothing, so the sheet stays unavailable.
     */
    private void getEditorAnotherSeries() {
        if (anotherSeriesListView.getAdapter() == null) {
            PikiServerApi service = RetrofitManager.getRestAdapter().create(PikiServerApi.class);
            service.getEditorSeriesList(contentsWithSeries.getUid(), 0, 50, new Callback<List<Contents>>() {
                @Override
                public void success(List<Contents> contentsList, Response response) {
                    seriesContentsList = contentsList;
                    showAnotherSeriesList(contentsList);
                }

                @Override
                public void failure(RetrofitError error) {
                }
            });
        }
    }

    /**
     * The dialog arguments are not used; it only opens the login screen with true as the second
     * argument.
     */
    private void startLoginFromDialog(MaterialDialog dialog, DialogAction which) {
        LoginActivity.startActivity(SeriesListingActivity.this, true);
    }

    /**
     * Flicking series scroll horizontally with 10dp gaps, margins of 204dp top and 52dp bottom,
     * and sit in front of the header. Others scroll vertically with a 225dp header gap (the same
     * 225dp getFirstVisibleItemCount subtracts), a 53dp footer and dividers. Each call adds more
     * decorations, so it relies on initValueIntoComponent running once per activity.
     */
    private void initViews() {
        LinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(this);

        if (contentsWithSeries.isFlickingSeriesType()) {
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            seriesListView.addItemDecoration(new SpaceItemDecoration.Builder()
                    .orientation(LinearLayoutManager.HORIZONTAL)
                    .includeHeader()
                    .includeFooter()
                    .space(Util.dpToPx(getResources(), 10f))
                    .build());

            ((RelativeLayout.LayoutParams) seriesListView.getLayoutParams()).topMargin = (int) DisplayUtil.dpToPx(SeriesListingActivity.this, 136 + 68);
            ((RelativeLayout.LayoutParams) seriesListView.getLayoutParams()).bottomMargin = (int) DisplayUtil.dpToPx(SeriesListingActivity.this, 52);

            seriesListView.bringToFront();
        } else {
            seriesListView.addItemDecoration(new SpaceItemDecoration.Builder()
                    .includeHeader()
                    .includeFooter()
                    .headerSpace(Util.dpToPx(getResources(), 152f + 73f))
                    .footerSpace(Util.dpToPx(getResources(), 53f))
                    .space(0)
                    .build());

            // Add divider
            seriesListView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this)
                    .color(Color.parseColor("#eeeeee"))
                    .margin(Util.dpToPx(getResources(), 5f))
                    .build());
        }
        seriesListView.setLayoutManager(layoutManager);

        anotherSeriesListView.setLayoutManager(new WrapContentLinearLayoutManager(this));
        anotherSeriesListView.setHasFixedSize(true);
        anotherSeriesListView.setItemAnimator(new DefaultItemAnimator());
    }

    /**
     * The sheet's item click goes through dispatchAnotherSeries with only the chosen series id.
     */
    private void onAnotherSeriesSelected(Contents contents) {
        dispatchAnotherSeries(contents.getContentsId());
    }

    /**
     * Builds the click-log payload, for example {"seriesid":12} for id 12; a JSONException only
     * prints a trace and an empty object is returned.
     */
    private String makeAnotherSeriesClickLogToJson(int seriesId) {

        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("seriesid", seriesId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject.toString();
    }

    public void bottombarComment() {
        showCommentActivity();
    }

    /**
     * Builds a minimal Contents holding the first episode id and type, falling back to CHST when
     * no type is set, and the uid of the last item in the child list, then lets the dispatcher
     * open the matching screen. Any exception, such as indexing an empty child list, is only
     * printed.
     */
    public void bottombarFirstEpisode() {
        if (contentsWithSeries != null) {
            try {
                Contents contents = new Contents();
                contents.setContentsId(contentsWithSeries.getSeriesFirstContentsId());
                if (!TextUtils.isEmpty(contentsWithSeries.getSeriesFirstContentsType())) {
                    contents.setContentsType(contentsWithSeries.getSeriesFirstContentsType());
                } else {
                    contents.setContentsType(Contents.ContentsType.CHST.getValue());
                }
                if (contentsWithSeries.getChildContentsList() != null) {
                    Contents tmp = contentsWithSeries.getChildContentsList().get(contentsWithSeries.getChildContentsList().size() - 1);
                    contents.setUid(tmp.getUid());
                }
                ContentsActivityDispatcher.dispatch(this, contents);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Taps do nothing until the personal extra info has loaded. Logged-out users get a dialog
     * offering to log in.
     */
    public void bottombarLikeLayoutView() {
        if (MainApplication.isLogin()) {
            if (contentsPersonalExtraInfo != null) {
                if (contentsPersonalExtraInfo.isLiked()) {
                    requestDeleteContentsLike();
                } else {
                    requestContentsLike();
                }
            }
        } else {
            showCustomLikeDialog();
        }
    }

    /**
     * Local state changes only after the server accepts the like. The posted LikeStateEvent tells
     * other subscribers of the bus, the cached flag and count are updated, and then the particle
     * effect, labels and icon animation follow. Failures leave everything unchanged.
     */
    private void requestContentsLike() {
        PikiServerApi service = RetrofitManager.getRestAdapter().create(PikiServerApi.class);
        service.addContentsLike(contentsWithSeries.getContentsId(), new Callback<Success>() {
            @Override
            public void success(Success success, Response response) {
                eventBus.post(new LikeStateEvent(contentsWithSeries.getContentsId(), true));

                if (contentsPersonalExtraInfo != null) {
                    contentsPersonalExtraInfo.setLiked(true);
                }

                if (contentsCommonExtraInfo != null) {
                    contentsCommonExtraInfo.setLikeCount(contentsCommonExtraInfo.getLikeCount() + 1);
                }

                PikiParticleSystem_.getInstance_(SeriesListingActivity.this).showLikeParticle(SeriesListingActivity.this, bottombarLikeIconNormal);
                updateBottomBarText();
                updateBottomBarButton();
                AnimationUtil.likeAnimation(bottombarLikeIconNormal, bottombarLikeIconActivated);
            }

            @Override
            public void failure(RetrofitError error) {
            }
        });
    }

    /**
     * Mirror of requestContentsLike without the particle effect: the cached flag is cleared and
     * the count drops by one after the server confirms.
     */
    private void requestDeleteContentsLike() {
        PikiServerApi service = RetrofitManager.getRestAdapter().create(PikiServerApi.class);
        service.deleteContentsLike(contentsWithSeries.getContentsId(), new Callback<Success>() {
            @Override
            public void success(Success success, Response response) {
                eventBus.post(new LikeStateEvent(contentsWithSeries.getContentsId(), false));

                if (contentsPersonalExtraInfo != null) {
                    contentsPersonalExtraInfo.setLiked(false);
                }

                if (contentsCommonExtraInfo != null) {
                    contentsCommonExtraInfo.setLikeCount(contentsCommonExtraInfo.getLikeCount() - 1);
                }

                updateBottomBarText();
                updateBottomBarButton();

                AnimationUtil.unLikeAnimation(bottombarLikeIconNormal, bottombarLikeIconActivated);
            }

            @Override
            public void failure(RetrofitError error) {
            }
        });
    }

    /**
     * Shows progress while fetching the series by parentContentsId. A success while the activity
     * is still available builds the views, loads other series and extra info; a null body only
     * hides progress. A failure closes the screen.
     */
    private void requestGetContents() {
        if (isAvailable()) {
            showProgressDialog();
            PikiServerApi service = RetrofitManager.getRestAdapter().create(PikiServerApi.class);
            service.getContentsWithSeries(parentContentsId, new Callback<Contents>() {
                @Override
                public void success(Contents contentsWithSeries, Response response) {
                    if (isAvailable()) {
                        hideProgressDialog();
                        if (contentsWithSeries != null) {
                            SeriesListingActivity.this.contentsWithSeries = contentsWithSeries;
                            initValueIntoComponent();
                            getEditorAnotherSeries();
                            requestGetExtraInfo();
                        }
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    hideProgressDialog();
                    finish();
                }
            });
        }
    }

    /**
     * The subscription ends on DESTROY so no result arrives after the activity is gone. observeOn
     * moves the result to the main thread because the handler touches views, and errors are only
     * printed.
     */
    private void requestGetContentsCommonExtraInfo() {
        if (contentsWithSeries != null && contentsWithSeries.getContentsId() != null) {
            PikiServerApi service = RetrofitManager.getRestAdapter().create(PikiServerApi.class);
            service.getContentsCommonExtraInfo(contentsWithSeries.getContentsId().intValue())
                    .compose(RxLifecycle.bindUntilEvent(lifecycle(), com.trello.rxlifecycle.ActivityEvent.DESTROY))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::onCommonExtraInfoLoaded, Throwable::printStackTrace);
        }
    }

    /**
     * Same lifecycle binding and threading as the common request; only called when logged in.
     */
    private void requestGetContentsPersonalExtraInfo() {
        if (contentsWithSeries != null && contentsWithSeries.getContentsId() != null) {
            PikiServerApi service = RetrofitManager.getRestAdapter().create(PikiServerApi.class);
            service.getContentsPersonalExtraInfo(contentsWithSeries.getContentsId().intValue())
                    .compose(RxLifecycle.bindUntilEvent(lifecycle(), com.trello.rxlifecycle.ActivityEvent.DESTROY))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::onPersonalExtraInfoLoaded, Throwable::printStackTrace);
        }
    }

    /**
     * The next page starts at the current item count, and its child list is appended to the
     * adapter. The flag is cleared on both success and failure, so a failed page is retried on the
     * next qualifying scroll.
     */
    private void requestGetNextContents() {
        if (requestingNextContents) {
            return;
        }
        requestingNextContents = true;
        PikiServerApi service = RetrofitManager.getRestAdapter().create(PikiServerApi.class);
        service.getContentsWithSeriesPaging(contentsWithSeries.getContentsId(), seriesListingAdapter.getItemCount(), new Callback<Contents>() {
            @Override
            public void success(Contents contentsWithSeries, Response response) {
                requestingNextContents = false;
                hideProgressDialog();
                seriesListingAdapter.addItems(contentsWithSeries.getChildContentsList());
            }

            @Override
            public void failure(RetrofitError error) {
                requestingNextContents = false;
                hideProgressDialog();
            }
        });
    }

    /**
     * Back leaves the other-series state first; otherwise the adapters are cleared before the
     * activity closes.
     */
    @Override
    public void onBackPressed() {
        if (visibleAnotherSeries) {
            backToSeriesList();
        } else {
            clear();
            super.onBackPressed();
        }
    }

    /**
     * A different series is fetched, opened in a new instance of this activity, and this one
     * finishes. Picking the current series or none only clears the selection, as does a failed
     * fetch.
     */
    public void backToSeriesList() {
        if (selectedSeriesId != null && !selectedSeriesId.equals(parentContentsId)) {
            PikiServerApi service = RetrofitManager.getRestAdapter().create(PikiServerApi.class);
            service.getContentsWithSeries(selectedSeriesId, new Callback<Contents>() {
                @Override
                public void success(Contents contentsWithSeries, Response response) {
                    selectedSeriesId = null;
                    SeriesListingActivity_.intent(SeriesListingActivity.this).contentsWithSeries(contentsWithSeries).start();
                    finish();
                }

                @Override
                public void failure(RetrofitError error) {
                    error.printStackTrace();
                    selectedSeriesId = null;
                }
            });
        } else {
            selectedSeriesId = null;
        }
    }

    /**
     * Dismisses the sheet before switching so it does not stay over the screen while the new
     * series loads.
     */
    public void dispatchAnotherSeries(Integer selectedSeriesId) {
        this.selectedSeriesId = selectedSeriesId;
        if (null != seriesSheetDialog) {
            seriesSheetDialog.dismiss();
        }
        backToSeriesList();
    }

    public void topbarHome() {
        showHomeActivity();
    }

    /**
     * Estimates how many 100dp rows fit below the 225dp header gap. Example at 3px per dp:
     * (1920-675)/300 = 4.15, rounded to 4.
     */
    public int getFirstVisibleItemCount() {
        int maxItemSize = MainApplication.screenHeight - Util.dpToPx(getResources(), 225f);
        int itemHeightForm = Util.dpToPx(getResources(), 100f);

        int count = Math.round((float) maxItemSize / (float) itemHeightForm);

        return count;
    }

    /**
     * Order matters: the layout manager and scroll listener are set before the adapter, and the
     * header is initialised before the list can scroll.
     */
    public void initValueIntoComponent() {
        initViews();
        bindScrollEvent();

        String seriesColor = contentsWithSeries.getSeriesColor();
        if (!TextUtils.isEmpty(seriesColor)) {
            // Adds a missing '#' and writes it back so later readers get a parseable value, e.g.
            // "ff8800" becomes "#ff8800". An unparseable color only prints a trace and keeps the
            // default background.
            if (!seriesColor.startsWith("#")) {
                seriesColor = "#" + seriesColor;
                contentsWithSeries.setSeriesColor(seriesColor);
            }
            try {
                seriesListWrapper.setBackgroundColor(Color.parseColor(seriesColor));
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }

        topbarTitle.setText(contentsWithSeries.getTitle());

        // initialize series info view with responsive funtionality
        seriesInfoView.init(contentsWithSeries);
        seriesInfoView.setSeriesInfoListener(this::showProfileActivity);

        // The adapter is created once, typed by the series kind. The first-episode button shows
        // only when the series has at least one child.
        if (seriesListingAdapter == null) {
            if (contentsWithSeries.isFlickingSeriesType()) {
                seriesListingAdapter = new SeriesFlickingAdapter(this, contentsWithSeries, parentContentsId);
            } else {
                seriesListingAdapter = new SeriesListingAdapter(this, contentsWithSeries, parentContentsId);
            }
            bottombarFirstEpisode.setVisibility((contentsWithSeries != null && !Utils.isEmpty(contentsWithSeries.getChildContentsList())) ? View.VISIBLE : View.GONE);
        }

        seriesListView.setAdapter((RecyclerView.Adapter) seriesListingAdapter);

        // One-shot listener, removed first so it runs once after the first layout. It animates the
        // holders at the first positions and stops at the first position with no holder.
        seriesListView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                seriesListView.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                int firstVisibleItemCount = getFirstVisibleItemCount();

                for (int i = 0; i < firstVisibleItemCount; i++) {
                    RecyclerView.ViewHolder holder = seriesListView.findViewHolderForAdapterPosition(i);

                    if (holder == null) {
                        break;
                    }

                    startVisibleAnimation(holder);
                }
            }
        });
        // Logged after the adapter is set so the load time can be stored in it.
        sendLoadingCompleteLog();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (seriesListingAdapter != null) {
            seriesListingAdapter.onPause();
        }
    }

    @Override
    public void onRestart() {
        super.onRestart();
    }

    /**
     * Re-hides the status bar, reports the screen view and resumes the adapter on every return.
     */
    @Override
    public void onResume() {
        super.onResume();
        hideStatusBar();
        sendGALog();
        if (seriesListingAdapter != null) {
            seriesListingAdapter.onResume();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Each time focus is gained, such as coming back from the comment or login screens, extra info
     * is fetched again so counts and like state are current.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        hideStatusBar();
        if (hasFocus) {
            requestGetExtraInfo();
        }
    }

    /**
     * Personal info (the like state) is only requested when logged in, so logged-out users never
     * see it; common counts are always requested.
     */
    public void requestGetExtraInfo() {
        if (MainApplication.isLogin()) {
            requestGetContentsPersonalExtraInfo();
        }
        requestGetContentsCommonExtraInfo();
    }

    public void scrollToTop() {
        seriesListView.smoothScrollToPosition(0);
    }

    public void topbarClose() {
        onBackPressed();
    }

    /**
     * Opens comments for this series with the editor id and the series-listing inflow path.
     */
    public void showCommentActivity() {
        if (contentsWithSeries != null) {
            CommentActivity_
                    .intent(SeriesListingActivity.this)
                    .contentsId(contentsWithSeries.getContentsId())
                    .editorId(contentsWithSeries.getUid())
                    .commentInflowPath(CommentManager.CommentInflowPath.SERIES_LISTING)
                    .start();
        }
    }

    /**
     * SINGLE_TOP with REORDER_TO_FRONT brings an existing login screen forward instead of stacking
     * a new one.
     */
    public void showLoginActivity() {
        Intent intent = new Intent(this, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(intent);
    }

    /**
     * Cannot be dismissed by tapping outside. Cancel closes it and login goes through
     * startLoginFromDialog.
     */
    private void showCustomLikeDialog() {
        MaterialDialog.Builder editContentsDialogBuilder = new MaterialDialog.Builder(this);
        editContentsDialogBuilder.cancelable(false);

        editContentsDialogBuilder.content(R.string.LIKE_NO_LOGIN_MSG);
        editContentsDialogBuilder.negativeText(R.string.COMMON_CANCEL).onNegative((dialog, which) -> dialog.dismiss());
        editContentsDialogBuilder.positiveText(R.string.COMMON_LOGIN).onPositive((dialog, which) -> startLoginFromDialog(dialog, which));

        editContentsDialogBuilder.show();
    }

    public void showProfileActivity() {
        UserProfileActivity_.intent(this).userId(contentsWithSeries.getUid()).start();
    }

    /**
     * The flags bring the existing home screen forward and clear the screens above it; this
     * activity then finishes.
     */
    private void showHomeActivity() {
        HomeActivity_
                .intent(SeriesListingActivity.this)
                .flags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
                .start();

        finish();
    }

    /**
     * Makes the section visible and wraps the adapter. The header factory returns null and the
     * footer is a spacer from simple_footer_space.
     */
    private void showAnotherSeriesList(List<Contents> contentsList) {
        anotherSeriesWrapper.setVisibility(View.VISIBLE);
        anotherSeriesAdapter = new AnotherSeriesAdapter(SeriesListingActivity.this, contentsList);
        SimpleRecyclerViewAdapter adapter = new SimpleRecyclerViewAdapter(anotherSeriesAdapter) {
            @Override
            public RecyclerView.ViewHolder onCreateHeaderViewHolder(LayoutInflater layoutInflater, ViewGroup parent) {
                return null;
            }

            @Override
            public RecyclerView.ViewHolder onCreateFooterViewHolder(LayoutInflater layoutInflater, ViewGroup parent) {
                return new FooterHolder(layoutInflater, parent, R.layout.simple_footer_space);
            }
        };
        anotherSeriesListView.setAdapter(adapter);
    }

    /**
     * The click is logged before the empty check, so taps while the other-series list is missing
     * are still logged. A new sheet is built on each tap.
     */
    public void topbarSeries() {
        logger.d("topbar onclick called!!");
        sendAnotherSeriesClickLog(parentContentsId);

        if (Utils.isEmpty(seriesContentsList)) {
            return;
        }

        seriesSheetDialog = new SeriesSheetDialog.Builder(SeriesListingActivity.this)
                .setUid(contentsWithSeries.getUid())
                .setAnotherSeriesList(seriesContentsList)
                .setOnItemClickListener(this::onAnotherSeriesSelected)
                .create();

        seriesSheetDialog.show();
    }

    /**
     * Queues an EVENT/TEMPORARY record on the logging thread with the series id as JSON in field1.
     */
    private void sendAnotherSeriesClickLog(int seriesId) {

        LogModel logModel = new LogModel(getApplicationContext());
        logModel.setCategoryType("EVENT");
        logModel.setEventType("TEMPORARY");
        logModel.setEventTime(Utils.getCurrentTimeStamp());
        logModel.setField0("3");
        logModel.setField1(makeAnotherSeriesClickLogToJson(seriesId));
        LoggingThread.getLoggingThread().addLog(logModel);
    }

    /**
     * Event name depends on visibleAnotherSeries, read at each resume.
     */
    private void sendGALog() {
        if (visibleAnotherSeries) {
            GATrackerService.getInstance(getBaseContext()).sendEventAppIn2GA("AOS_series_editor");
        } else {
            GATrackerService.getInstance(getBaseContext()).sendEventAppIn2GA("AOS_series_list");
        }
    }

    /**
     * Skipped when the child list is null. The key is "s2_" plus the id for flicking series and
     * "se_" plus the id for others, e.g. "se_42"; the same key labels the snapshot of the loaded
     * children.
     */
    private void sendLoadingCompleteLog() {
        if (contentsWithSeries.getChildContentsList() != null) {
            LogModel logModel = new LogModel(getApplicationContext());
            logModel.setCategoryType("COMMON");
            logModel.setEventType("LOAD");
            logModel.setEventTime(Utils.getCurrentTimeStamp());
            seriesListingAdapter.setLoadTime(logModel.getEventTime());
            logModel.setField0(contentsWithSeries.isFlickingSeriesType() ? String.format("s2_%d", contentsWithSeries.getContentsId()) : String.format("se_%d", contentsWithSeries.getContentsId()));
            logModel.setField1(logModel.getSingleSnapshot(contentsWithSeries.getChildContentsList(), contentsWithSeries.isFlickingSeriesType() ? String.format("s2_%d", contentsWithSeries.getContentsId()) : String.format("se_%d", contentsWithSeries.getContentsId())));
            LoggingThread.getLoggingThread().addLog(logModel);
        }
    }

    /**
     * Expects contentsPersonalExtraInfo to be set; the like toggles only start once it is. Liked
     * shows the activated icon with the blue label, otherwise the normal icon with the default
     * color.
     */
    private void updateBottomBarButton() {
        if (contentsPersonalExtraInfo.isLiked()) {
            bottombarLikeIconActivated.setVisibility(View.VISIBLE);
            bottombarLikeIconNormal.setVisibility(View.INVISIBLE);
            bottombarLikeTextView.setTextColor(ContextCompat.getColor(SeriesListingActivity.this, R.color.piki_blue));
        } else {
            bottombarLikeIconActivated.setVisibility(View.INVISIBLE);
            bottombarLikeIconNormal.setVisibility(View.VISIBLE);
            bottombarLikeTextView.setTextColor(ContextCompat.getColor(SeriesListingActivity.this, R.color.common_font_icon_m2));
        }
    }

    /**
     * Both counts are formatted by Utils.formatIntNumber from the cached common info.
     */
    private void updateBottomBarText() {
        // Nothing is shown until contentsCommonExtraInfo has loaded.
        if (contentsCommonExtraInfo == null) {
            return;
        }
        bottombarComment.setText(Utils.formatIntNumber(contentsCommonExtraInfo.getAllCommentCount(), this));
        bottombarLikeTextView.setText(Utils.formatIntNumber(contentsCommonExtraInfo.getLikeCount(), this));
    }

    /**
     * Hides the row at once, then after 200ms makes it opaque in one step and slides it up from
     * twice its height with deceleration. Example: a 300px row starts 600px below its slot.
     */
    private void startVisibleAnimation(RecyclerView.ViewHolder holder) {
        holder.itemView.setAlpha(0f);

        AnimatorSet animatorSet = new AnimatorSet();

        ObjectAnimator translateAnimator = ObjectAnimator.ofFloat(holder.itemView, "translationY", holder.itemView.getHeight() * 2, 0f);
        translateAnimator.setInterpolator(new DecelerateInterpolator());
        animatorSet.playTogether(
                ObjectAnimator.ofFloat(holder.itemView, "alpha", 0f, 1f).setDuration(0),
                translateAnimator
        );
        animatorSet.setStartDelay(200);
        animatorSet.start();
    }
}
