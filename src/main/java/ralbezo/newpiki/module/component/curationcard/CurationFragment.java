/*
 * Shows one curated content item as a two-column grid: a single header view holds the main
 * content, and below it the uploader's other contents, at most six, appear as thumbnails.
 * afterViews sets up the list and the comment-count subscription, hands the fragment to the
 * presenter and asks it to load the content; the presenter answers through the CurationView
 * callbacks. updateContentsData then builds the adapter, and the header bind stores
 * curationMainView for the other methods that drive it. Exposure logs are kept in logHash from
 * attach to detach, and onPause flushes them, pauses background music and marks the extra info for
 * a refresh on the next onResume.
 */
package ralbezo.newpiki.module.component.curationcard;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.RecyclerView.ViewHolder;

import com.afollestad.materialdialogs.MaterialDialog;
import com.facebook.drawee.view.SimpleDraweeView;

import com.trello.rxlifecycle.FragmentEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.Subscriptions;

import ralbezo.newpiki.MainApplication;
import ralbezo.newpiki.R;
import ralbezo.newpiki.activity.AuthPageActivity;
import ralbezo.newpiki.activity.EditorsOtherDetailActivity_;
import ralbezo.newpiki.fragment.BaseFragment;
import ralbezo.newpiki.model.AuthPageInfo;
import ralbezo.newpiki.model.Contents;
import ralbezo.newpiki.model.ContentsCommonExtraInfo;
import ralbezo.newpiki.model.ContentsPersonalExtraInfo;
import ralbezo.newpiki.model.Pik;
import ralbezo.newpiki.model.log.event.curation_card.ExposureLog;
import ralbezo.newpiki.module.common.WrapContentGridLayoutManager;
import ralbezo.newpiki.module.common.adapter.AbstractRecyclerViewAdapter;
import ralbezo.newpiki.module.common.adapter.DefaultRecyclerViewAdapterWrapper;
import ralbezo.newpiki.module.common.widget.LikeViewGroup;
import ralbezo.newpiki.module.common.widget.ViewGroupViewHolder;
import ralbezo.newpiki.module.component.comment.CommentActivity_;
import ralbezo.newpiki.module.component.curationcard.model.CurationContents;
import ralbezo.newpiki.module.component.curationcard.view.CurationMainView;
import ralbezo.newpiki.module.component.curationcard.view.CurationMainView_;
import ralbezo.newpiki.module.component.home.model.FeedDataModel;
import ralbezo.newpiki.module.component.home.viewholder.ContentsViewHolder;
import ralbezo.newpiki.module.component.home.viewholder.ThumbViewHolder;
import ralbezo.newpiki.module.component.profile.UserProfileActivity_;
import ralbezo.newpiki.module.component.profile.tab.BindableData;
import ralbezo.newpiki.module.component.profile.tab.SeriesItemViewGroup_;
import ralbezo.newpiki.module.component.ugcard.CommentManager;
import ralbezo.newpiki.module.model.LikeExtraInfo;
import ralbezo.newpiki.module.model.RichContents;
import ralbezo.newpiki.module.util.log.CurationLogTranspoter;
import ralbezo.newpiki.module.util.rx.RxEventBus;
import ralbezo.newpiki.module.util.rx.event.RxEventParam2;
import ralbezo.newpiki.module.util.rx.event.sync.CommentStateEvent;
import ralbezo.newpiki.service.GATrackerService;
import ralbezo.newpiki.service.ImageBaseService;
import ralbezo.newpiki.utils.DisplayUtil;
import ralbezo.newpiki.utils.MediaPlayerController;
import ralbezo.newpiki.utils.PikiToast;
import ralbezo.newpiki.utils.Utils;
import ralbezo.newpiki.utils.network.PikiServerApi;
import ralbezo.newpiki.utils.network.RetrofitManager;
import ralbezo.newpiki.view.recyclerview.RecyclerViewAdapter;
import ralbezo.newpiki.view.recyclerview.SimpleRecyclerViewAdapter;

public class CurationFragment extends BaseFragment implements CurationView {
    public RecyclerView recyclerView;

    public LikeViewGroup likeViewGroup;

    public TextView commentCount;

    public TextView viewCountText;

    public TextView shareCountText;

    public View bottomNavigationBarSpace;

    public CurationLogTranspoter logTranspoter;

    /**
     * Pending exposure logs keyed by the wrapper's layout position; an entry lives from the row's
     * attach until its detach, or until onPause flushes it.
     */
    public HashMap<Integer, ExposureLog> logHash = new HashMap<>();

    public CurationView.Presenter presenter;

    public CurationAdapter curationAdapter;
    /**
     * Set only when the header is first bound, so it stays null until updateContentsData has
     * attached an adapter; the BGM, YouTube and play-time methods below act on it.
     */
    public CurationMainView curationMainView;
    public RxEventBus<RxEventParam2> eventBus;
    /**
     * The live comment-event subscription; initEventBus checks it to avoid subscribing twice, and
     * releaseEventBus ends it.
     */
    public Subscription subscription;
    public Contents contents;

    public List<Contents> seriesContentsList;

    public String categoryId;

    public ContentsCommonExtraInfo commonExtraInfo;
    public ContentsPersonalExtraInfo personalExtraInfo;
    /**
     * Set in onPause and cleared in onResume once the common extra info has been requested again,
     * so that request happens at most once per pause.
     */
    private boolean needRefreash;

    /**
     * Music position saved in onPause; a value above zero tells onResume there is something to
     * resume, and it is reset to 0 after a restart from this position.
     */
    private int currentPosition = 0;
    private Integer isBgmPlayingChecker = 0; // 플레이되고있는 콘텐츠의 ID를 활용해 BGM의 재사용여부를 판단

    /**
     * These three view types are returned by CurationAdapter.getItemViewType and also checked by
     * the span lookup and the item decoration, so their values must stay in step across all three.
     */
    private final int VIEW_TYPE_EDITOR_OTHER_CONTENTS = 1;
    private final int VIEW_TYPE_ASSOCIATED_HEADER = 2;
    private final int VIEW_TYPE_ASSOCIATED_CONTENTS = 3;

    /**
     * Order matters: the views and the comment subscription are set up before presenter.init, and
     * only then is the load started, since its results arrive in updateContentsData, which sets
     * the adapter on the already configured recyclerView.
     */
    public void afterViews() {

        initViews();
        initEventBus();

        presenter.init(this);

        presenter.loadContentsData(contents);

        sendGALog();
    }

    /**
     * Asks the server for a special card only for particular contents while logged in. The request
     * is dropped on pause through bindUntilEvent, a result is shown as a dialog on the main
     * thread, and an error is only logged.
     */
    private void checkSpecialContents() {
        if (contents == null || !contents.isParticular() || !MainApplication.isLogin()) {
            return;
        }

        RetrofitManager.getRestAdapter().create(PikiServerApi.class).getSpecialCard(contents.getContentsId())
                .compose(bindUntilEvent(FragmentEvent.PAUSE))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(pik -> {
                    showSpecialContentsDialog(pik);
                }, e -> {
                    handleSpecialContentsError(e);
                });
    }

    private void showSpecialContentsDialog(Pik pik) {
        showContentsDialog(pik);
    }

    private void handleSpecialContentsError(Throwable e) {
        logger.d(e);
    }

    public void profileClick() {
        UserProfileActivity_.intent(getContext())
                .userId(contents.getUid())
                .contentsId(contents.getContentsId())
                .start();
    }

    @Override
    public List<Contents> getSeriesContentsList() {
        return seriesContentsList;
    }

    /**
     * A null count is shown as 0, formatted by Utils for the current activity.
     */
    private String getCountText(Integer count) {
        return Utils.formatIntNumber(count == null ? 0 : count, getActivity());
    }

    /**
     * Offsets assume one non-item view, the header, before the items, so item position 1 is grid
     * index 0. Example: position 1 gives index 0, column 0, row 0, so left 8dp, top 8dp, right
     * 4dp; position 4 gives index 3, column 1, row 1, so left 4dp, top 0, right 8dp. Two
     * thumbnails side by side thus sit 8dp apart, the same as the outer edges.
     */
    private RecyclerView.ItemDecoration getGridItemDecoration() {
        return new RecyclerView.ItemDecoration() {
            private final int pixelsOf4Dp = (int) DisplayUtil.dpToPx(getContext(), 4);
            private final int pixelsOf8Dp = (int) DisplayUtil.dpToPx(getContext(), 8);


            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int position = parent.getChildLayoutPosition(view);

                // Positions outside the wrapped adapter's items, such as the header, keep the
                // offsets set by super.
                if (!((SimpleRecyclerViewAdapter)parent.getAdapter()).isItemView(position)) {
                    return;
                }

                int contentsPosition = position - 1;
                int col = contentsPosition % 2;
                int row = contentsPosition / 2;

                // The wrapper position is mapped back to the CurationAdapter index before the view
                // type is asked for.
                int pikiItemType = curationAdapter.getItemViewType(((SimpleRecyclerViewAdapter)parent.getAdapter()).getItemViewIndex(position));

                switch (pikiItemType) {
                    // The associated header gets no extra spacing.
                    case VIEW_TYPE_ASSOCIATED_HEADER:
                        break;
                    case VIEW_TYPE_ASSOCIATED_CONTENTS:
                        outRect.set(pixelsOf8Dp, 0, pixelsOf8Dp, pixelsOf8Dp);
                        break;
                    default:
                        if (isLeftItem(col)) {
                            outRect.set(pixelsOf8Dp, isFirstRow(row) ? pixelsOf8Dp : 0, pixelsOf4Dp, pixelsOf8Dp);
                        } else {
                            outRect.set(pixelsOf4Dp, isFirstRow(row) ? pixelsOf8Dp : 0, pixelsOf8Dp, pixelsOf8Dp);
                        }
                        break;
                }
            }

            private boolean isFirstRow(int row) {
                return row == 0;
            }

            private boolean isLeftItem(int col) {
                return col == 0;
            }
        };
    }

    /**
     * Two-column grid in which editor thumbnails take one span and every other row, including the
     * header and the associated rows, takes both.
     */
    @NonNull
    private WrapContentGridLayoutManager getGridLayoutManager() {
        WrapContentGridLayoutManager gridLayoutManager = new WrapContentGridLayoutManager(getContext(), 2);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Returns 0 while recyclerView is unset.
                if (recyclerView == null)
                    return 0;

                SimpleRecyclerViewAdapter adapter = (SimpleRecyclerViewAdapter) recyclerView.getAdapter();

                if (adapter.isItemView(position)) {
                    int pikiItemType = curationAdapter.getItemViewType(adapter.getItemViewIndex(position));

                    switch (pikiItemType) {
                        case VIEW_TYPE_ASSOCIATED_HEADER:
                        case VIEW_TYPE_ASSOCIATED_CONTENTS:
                            return 2;
                        default:
                            return 1;
                    }
                }

                // Non-item positions such as the header fill the whole row.
                return 2;
            }
        });
        gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);

        return gridLayoutManager;
    }

    /**
     * Subscribes only when there is no live subscription, so repeated calls add no second
     * listener; comment events are delivered on the main thread to updateCommentCount, and errors
     * are only printed.
     */
    private void initEventBus() {
        if (subscription == null || subscription.isUnsubscribed()) {
            subscription = Subscriptions.from(eventBus.observeEvent(CommentStateEvent.class)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::updateCommentCount, Throwable::printStackTrace));
        }
    }

    private void initViews() {

        // 네비게이션 바가 있는 단말이면 하단 네비게이션 바 크기만큼 하단 여백 사용(그리드 하단에 컨텐츠 스페이스 유지)
        if (DisplayUtil.hasNavigationBar(getContext()) && (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)) {
            // The spacer is as tall as the navigation bar, so the last grid row is not hidden
            // behind it.
            bottomNavigationBarSpace.getLayoutParams().height = DisplayUtil.getNavigationBarHeightAsInt(getContext());
            bottomNavigationBarSpace.setVisibility(View.VISIBLE);
        } else {
            bottomNavigationBarSpace.setVisibility(View.GONE);
        }

        // setItemViewCacheSize keeps up to ten off-screen item views that can come back without a
        // rebind.
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemViewCacheSize(10);
        recyclerView.setDrawingCacheEnabled(true);
        recyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        recyclerView.setLayoutManager(getGridLayoutManager());
        // The decoration is added once here; adding it again would apply every offset twice.
        recyclerView.addItemDecoration(getGridItemDecoration());

        likeViewGroup.setNormalButtonBackground(R.drawable.selector_ic_like_g_24);
        likeViewGroup.setLikeCountColor(R.color.color_626364);
        likeViewGroup.showLikeCount();
    }

    /**
     * Tears down in reverse of setup: the comment subscription, then the header's music and state,
     * then the adapter items and the cached extra info.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        releaseEventBus();

        // BGM release
        if (curationMainView != null) {
            curationMainView.closeBGM();
            curationMainView.clear();
        }

        // adapter 정리
        if (curationAdapter != null) {
            curationAdapter.clear();
        }

        if (commonExtraInfo != null) {
            commonExtraInfo.getCardCommentCountList().clear();
        }

        commonExtraInfo = null;
        personalExtraInfo = null;

        // The catch tolerates a recyclerView that was never set.
        try {
            recyclerView.setAdapter(null);
        } catch (NullPointerException e) {
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // Flushes every pending exposure log, giving each the time it was shown up to the pause;
        // any exception here is swallowed so the music handling below still runs.
        try {
            if (logHash != null && logHash.size() > 0) {
                // Keys are copied to an array first because sendCurationExposureLog removes
                // entries from logHash, and removing while iterating the key set would throw
                // ConcurrentModificationException.
                Integer[] values = logHash.keySet().toArray(new Integer[logHash.keySet().size()]);

                for (int item : values) {
                    sendCurationExposureLog(item);
                }
            }
        } catch (Exception ignore) {}

        // bgm stop
        currentPosition = MediaPlayerController.getInstance(getContext().getApplicationContext(), null).getCurrentPosition(); // 현재 position 값을 저장
        // Audio focus handling is turned off only when music had a position, matching the check in
        // onResume.
        if (curationMainView != null && currentPosition > 0) {
            curationMainView.setAudioFocusFlag(false);
        }

        isBgmPlayingChecker = MediaPlayerController.getInstance(getContext().getApplicationContext(), null).getPostContentsId(); // 플레이되고 있는 콘텐츠의 ID 저장
        // The saved content ID lets onResume tell whether different content took over the shared
        // player instance in the meantime.
        MediaPlayerController.getInstance(getContext().getApplicationContext(), null).pausePlayer();

        needRefreash = true;
    }

    @Override
    public void onResume() {
        super.onResume();

        // bgm play
        if (curationMainView != null) {
            // Nothing is resumed when no music position was saved.
            if (currentPosition > 0) {
                curationMainView.setAudioFocusFlag(true);
                if (!isBgmPlayingChecker.equals(MediaPlayerController.getInstance(getContext().getApplicationContext(), null).getPostContentsId()) ) // 현재 플레이하고자 하는 컨텐츠 ID 값과 이전에 플레이하던 컨텐츠 ID가 다를 경우
                {
                    // The player now holds other content, so the music is set up again from the
                    // saved position, and the position is cleared so later resumes do not seek
                    // back to it.
                    curationMainView.initBgmAction(currentPosition);
                    currentPosition = 0;
                } else if (curationMainView.getIsBgmPlaying()) // 같을경우 다시 재생(일시정지가 아닐경우)
                {
                    curationMainView.startBGM();
                }
            }

            // Requests the common extra info again once per pause, and only once the header
            // exists.
            if (needRefreash) {
                presenter.getContentsCommonExtraInfo();
                needRefreash = false;
            }
        }
    }

    /**
     * Needs the header to be bound, as curationMainView is used without a null check.
     */
    public void onYoutubeCardBackPressed() {
        curationMainView.onYoutubeCardBackPressed();
    }

    /**
     * A successful age check reloads the content; any other result closes the screen.
     */
    public void onAgeAuthResult(int resultCode) {
        if (resultCode == Activity.RESULT_OK) {
            presenter.loadContentsData(contents);
        } else {
            getActivity().finish();
        }
    }

    /**
     * Until now the log's duration field holds the attach time; it is replaced by the elapsed time
     * before sending. Example: attached at 1000 ms and sent at 4500 ms gives a duration of 3500.
     * Removing the entry first means each log is sent at most once, whether by detach or by
     * onPause.
     */
    private void sendCurationExposureLog(int position) {
        ExposureLog log = logHash.remove(position);

        if (log != null) {
            long startTimeStamp = log.getDuration();
            long currentTimeStamp = System.currentTimeMillis();
            log.setDuration(currentTimeStamp - startTimeStamp);

            logTranspoter.sendExposureLog(log);
        }
    }

    private void sendGALog() {
        GATrackerService.getInstance(getActivity()).sendEventAppIn2GA("AOS_content_curation");
    }

    /**
     * Logs the click before the presenter shows the share sheet.
     */
    public void shareButton() {
        logTranspoter.sendClickActionIconLog(contents.getContentsId());
        presenter.showShareBottomSheet();
    }

    /**
     * Logs the click, then opens comments on this content with its uploader passed as editor.
     */
    public void commentButton() {
        logTranspoter.sendClickCommentIconLog(contents.getContentsId());

        CommentActivity_.intent(getContext())
                .commentInflowPath(CommentManager.CommentInflowPath.CONTENTS)
                .contentsId(contents.getContentsId())
                .editorId(contents.getUid())
                .start();
    }

    public void likeViewGroupWrapper() {
        presenter.toggleLikeState();
    }

    /**
     * Before the header is bound only the field changes.
     */
    @Override
    public void updateContentsDetailData(Contents contents) {
        this.contents = contents;
        if (curationMainView != null) {
            curationMainView.setContentsData(contents, this);
        }
    }

    @Override
    public boolean isContextAvailable() {
        return isAvailable();
    }

    /**
     * Builds the whole list from one load result: contents and extra info first, then a fresh
     * CurationAdapter wrapped with the header view, then the special-card check. Common info is
     * applied before personal info, so the like view gets both when the result carries both.
     */
    @Override
    public void updateContentsData(CurationContents item) {
        if (item != null) {

            if (item.getContents() != null) {
                this.contents = item.getContents();
            }

            if (item.getContentsCommonExtraInfo() != null) {
                updateCommonExtraInfo(item.getContentsCommonExtraInfo());
            }
            if (item.getContentsPersonalExtraInfo() != null) {
                updatePersonalExtraInfo(item.getContentsPersonalExtraInfo());
            }

            seriesContentsList = item.getEditorsSeriesContents();
            List<Contents> tempEditorsOtherContents = new ArrayList<>();
            // 그리드 로우 최대 개수 제한(페이징 X)
            if (item.getEditorsOtherContents().size() > 6) {
                for (int i = 0; i < 6; i++) {
                    tempEditorsOtherContents.add(item.getEditorsOtherContents().get(i));
                }
            } else {
                tempEditorsOtherContents.addAll(item.getEditorsOtherContents());
            }
            // The trimmed count is passed as the size, so CurationAdapter treats exactly these
            // items as thumbnails.
            curationAdapter = new CurationAdapter(tempEditorsOtherContents, tempEditorsOtherContents.size());
            curationAdapter.fixItems(true);
            RecyclerViewAdapter recyclerViewAdapter = new DefaultRecyclerViewAdapterWrapper<CurationAdapter>(curationAdapter, true) {

                // One header holder is created and reused, so the same CurationMainView and its
                // playback state survive every rebind.
                private ViewGroupViewHolder cachedHeaderViewHolder = null;

                @Override
                public ViewHolder onCreateHeaderViewHolder(LayoutInflater inflater, ViewGroup parent) {
                    logger.d("header onCreateHeaderViewHolder called!");
                    if (cachedHeaderViewHolder == null) {
                        cachedHeaderViewHolder = new ViewGroupViewHolder(CurationMainView_.build(getContext()));
                    }

                    return cachedHeaderViewHolder;
                }

                @Override
                public void onBindHeaderViewHolder(ViewHolder viewHolder, int position) {
                    logger.d("header onBindHeaderViewHolder called!");
                    // Full setup runs only on the first bind of this header view. Later binds only
                    // push the current personal extra info.
                    if (curationMainView != viewHolder.itemView) {
                        curationMainView = (CurationMainView) viewHolder.itemView;
                        curationMainView.setContentsData(item.getContents(), CurationFragment.this);
                        curationMainView.setComments(item.getComments());

                        // set contents extra info
                        if (personalExtraInfo != null) {
                            curationMainView.showEvaluation(personalExtraInfo.isEvalListEnable());
                            curationMainView.setContentsExtraInfo(personalExtraInfo);
                        }

                        if (commonExtraInfo != null) {
                            curationMainView.setCommentCount(commonExtraInfo.getAllCommentCount());
                            curationMainView.showContentsSupportAmount(commonExtraInfo.getSupportContentPik());
                        }

                        // The first card's type is passed, or null when the contents have no
                        // cards.
                        curationMainView.setAdxNative(Utils.isEmpty(item.getContents().getCardList()) ? null : item.getContents().getCardList().get(0).getCardType());
                        curationMainView.showSeries(!Utils.isEmpty(item.getEditorsSeriesContents()));

                        // The header and more button for the uploader's other contents appear only
                        // when the untrimmed list is non-empty.
                        if (item.getEditorsOtherContents().size() > 0) {
                            curationMainView.showEditorsOtherContentsHeader();
                            curationMainView.setEditorOtherContentsAction(editorOtherContentsMoreButtonClick);
                        }

                        curationMainView.addOnEditorActionClickListener(editorActionClickListener);
                    }

                    if (curationMainView != null) {
                        curationMainView.setContentsExtraInfo(personalExtraInfo);
                    }
                }

                @Override
                public void onViewAttachedToWindow(ViewHolder holder) {
                    try {
                        int position = holder.getLayoutPosition();
                        // The item is looked up by its wrapped index; the layout position is the
                        // logHash key. Detach uses the same key, so both sides must keep using the
                        // layout position.
                        Contents data = isItemView(position) ? adapter.getItem(getItemViewIndex(position)) : null;

                        ExposureLog exposureData = null;
                        // Only wrapped items get a log; a put at the same position replaces any
                        // entry not yet sent.
                        if (data != null) {
                            exposureData = new ExposureLog(data.getContentsId(), System.currentTimeMillis(), position);
                            logHash.put(position, exposureData);
                        }

                        super.onViewAttachedToWindow(holder);
                    } catch (Exception ignore) {
                    }
                }

                @Override
                public void onViewDetachedFromWindow(ViewHolder holder) {
                    try {
                        int position = holder.getLayoutPosition();

                        // Sends and removes the log for this position before the view is released.
                        sendCurationExposureLog(position);
                        super.onViewDetachedFromWindow(holder);
                    } catch (Exception ignore) {
                    }
                }
            };

            // Replaces any previous adapter, so a second load rebuilds the list.
            recyclerView.setAdapter(recyclerViewAdapter);
            // keep the header view type out of the recycled view pool
            recyclerView.getRecycledViewPool().setMaxRecycledViews(recyclerViewAdapter.getItemViewType(0), 0);

            // Checked after the list is built, on every load.
            checkSpecialContents();
        }
    }

    /**
     * Shows the special card's message with one OK button; a null card shows nothing.
     */
    private void showContentsDialog(Pik pik) {
        if (pik == null) {
            return;
        }
        MaterialDialog.Builder builder = new MaterialDialog.Builder(getContext());
        builder.title(getString(R.string.txt_sepcial_title));
        builder.positiveText(R.string.COMMON_OK);
        builder.content(pik.getMsg());
        builder.onPositive((dialog, which) -> dialog.dismiss());
        builder.show();
    }

    /**
     * Ignored when the fragment is not available or the info is null; otherwise the bottom bar
     * counters are filled and, once the header exists, its support amount too.
     */
    @Override
    public void updateCommonExtraInfo(ContentsCommonExtraInfo commonExtraInfo) {
        if (!isAvailable() || commonExtraInfo == null) {
            return;
        }

        this.commonExtraInfo = commonExtraInfo;
        viewCountText.setText(String.format(getString(R.string.views_count), getCountText(commonExtraInfo.getViewCount())));
        this.commentCount.setText(getCountText(commonExtraInfo.getAllCommentCount()));
        shareCountText.setText(getCountText(commonExtraInfo.getShareCount()));
        likeViewGroup.setLikeCount(commonExtraInfo.getLikeCount());

        if (curationMainView != null) {
            curationMainView.showContentsSupportAmount(this.commonExtraInfo.getSupportContentPik());
        }
    }

    @Override
    public void updatePersonalExtraInfo(ContentsPersonalExtraInfo contentsPersonalExtraInfo) {
        if (!isAvailable() || contentsPersonalExtraInfo == null) {
            return;
        }

        this.personalExtraInfo = contentsPersonalExtraInfo;

        // The like view is built from both infos, so if common info has not arrived yet its common
        // part is null.
        likeViewGroup.bindData(new LikeExtraInfo(this.commonExtraInfo, this.personalExtraInfo));

        if (curationMainView != null) {
            curationMainView.setContentsExtraInfo(this.personalExtraInfo);
        }
    }

    @Override
    public Fragment getCurrentFragment() {
        return this;
    }

    /**
     * Personal info is fetched again only when the result is OK and the session actually changed.
     */
    public void onChangedSessionActivityResult(int resultCode, boolean isChangedSession) {
        if (resultCode == Activity.RESULT_OK && isChangedSession) {
            presenter.getContentsPersonalExtraInfo();
        }
    }

    @Override
    public ContentsPersonalExtraInfo getPersonalExtraInfo() {
        return personalExtraInfo;
    }

    @Override
    public ContentsCommonExtraInfo getCommonExtraInfo() {
        return commonExtraInfo;
    }

    @Override
    public Contents getContents() {
        return contents;
    }

    @Override
    public Activity getCurrentActivity() {
        return getActivity();
    }

    @Override
    public void showLoading() {
        showProgressDialog();
    }

    @Override
    public void hideLoading() {
        hideProgressDialog();
    }

    /**
     * -1 means no message; in every case the loading dialog is hidden and the activity is
     * finished.
     */
    @Override
    public void occurException(@StringRes int messageStringId) {
        hideLoading();

        if (messageStringId != -1) {
            PikiToast.show(messageStringId);
        }

        getActivity().finish();
    }

    /**
     * Forwards each action in the header to the matching presenter call.
     */
    private CurationMainView.OnEditorActionClickListener editorActionClickListener = new CurationMainView.OnEditorActionClickListener() {
        @Override
        public void onEvaluationClicked() {
            presenter.showEvaluation();
        }

        @Override
        public void onSupportClicked() {
            presenter.support();
        }

        @Override
        public void onSeriesClicked() {
            presenter.showSeriesDialog();
        }

        @Override
        public void onRatingClicked() {
            presenter.rating();
        }

        @Override
        public void onInfoClicked() {
            presenter.showInfo();
        }
    };

    /**
     * Does nothing before the header is bound.
     */
    public void refreshRichContents(RichContents richContents) {
        if (curationMainView != null) {
            curationMainView.refreshRichContents(richContents);
        }
    }

    /**
     * Fetches personal info again after a paid result, and only while logged in.
     */
    public void onRefreshPaidStatusActivityResult(int resultCode, boolean isPaid) {
        if (resultCode == Activity.RESULT_OK && isPaid) {
            if (MainApplication.isLogin()) {
                presenter.getContentsPersonalExtraInfo();
            }
        }
    }

    /**
     * This and the next three setters forward video play-time state to the header and need it to
     * be bound first.
     */
    public void setPlayTimeLogInterval(long interval) {
        curationMainView.setPlayTimeLogInterval(interval);
    }

    public void setCurrentVideoPosition(long position) {
        curationMainView.setCurrentVideoPosition(position);
    }

    public void setStartPlayPoint(long time) {
        curationMainView.setStartPlayPoint(time);
    }

    public void setPrevPlayTime(long time) {
        curationMainView.setPrevPlayTime(time);
    }

    private void releaseEventBus() {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    /**
     * event.second() true means one comment more, false one less. The stored commonExtraInfo is
     * not changed here, so each event is applied to the count last set by updateCommonExtraInfo:
     * with 10 stored, an add event shows 11.
     */
    private void updateCommentCount(CommentStateEvent event) {
        if (commonExtraInfo != null) {

            int commentCount = event.second()
                    ? commonExtraInfo.getAllCommentCount() + 1
                    : commonExtraInfo.getAllCommentCount() - 1;

            this.commentCount.setText(getCountText(commentCount));
        }
    }

    /**
     * Opens the uploader's other-contents list with categoryId; the header gets this listener only
     * when there are other contents.
     */
    private View.OnClickListener editorOtherContentsMoreButtonClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            EditorsOtherDetailActivity_.intent(getContext())
                    .uploaderName(contents.getUploaderName())
                    .inquiryUid(contents.getUid())
                    .contentsId(contents.getContentsId())
                    .categoryId(categoryId)
                    .start();
        }
    };

    /**
     * False until the header is bound.
     */
    public boolean isYoutubeFullScreen() {
        return curationMainView != null && curationMainView.isYoutubeFullScreen();
    }

    /**
     * Starts the auth page for a result with request code 4, passing the auth info and current
     * contents under string-literal keys that the receiving activity must use.
     */
    @Override
    public void moveToAuthPage(AuthPageInfo authPageInfo) {
        Intent intent = new Intent(getActivity(), AuthPageActivity.class);
        intent.putExtra("AuthPageInfo", authPageInfo);
        intent.putExtra("contents", getContents());
        startActivityForResult(intent, 4);
    }

    /**
     * Backs the thumbnail grid; its indices are wrapped-adapter indices, with the header kept
     * outside it by the wrapper.
     */
    public class CurationAdapter extends AbstractRecyclerViewAdapter<Contents> {

        /**
         * Count given at construction; it fixes where thumbnails end and the associated header
         * begins.
         */
        private int editorsOtherContentsSize;

        public CurationAdapter(@NonNull List<Contents> items, int size) {
            super(items, size);
            editorsOtherContentsSize = size;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // After the base bind, the holder's class decides how the item at this index is shown.
            super.onBindViewHolder(holder, position);

            if (holder instanceof ThumbViewHolder) {
                // Thumbnails bind through a FeedDataModel that wraps the item.
                FeedDataModel feedDataModel = new FeedDataModel();
                feedDataModel.setContents(items.get(position));
                ((ContentsViewHolder) holder).bindData(feedDataModel, position);
            } else if (holder instanceof AssociatedHeaderHolder) {
                AssociatedHeaderHolder associatedHeaderHolder = (AssociatedHeaderHolder) holder;
                // The header shows this item's uploader photo, and the title makes this item's
                // uploader name clickable, leading to profileClick.
                associatedHeaderHolder.editorsOtherSeriesProfileImage
                        .setImageURI(Uri.parse(ImageBaseService.getInstance().getFullUserPhotoUrl(items.get(position).getUploaderPhoto())));
                Utils.setTextWithClickable(associatedHeaderHolder.editorsOtherSeriesTitle,
                        getContext().getString(R.string.curation_editors_associated_header, contents.getUploaderName()),
                        items.get(position).getUploaderName()
                        , CurationFragment.this::profileClick);
                // The header's more button is always hidden here.
                associatedHeaderHolder.editorsOtherMoreButton.setVisibility(View.GONE);

                // These listeners replace the holder's own no-op listener set in its constructor.
                associatedHeaderHolder.editorsOtherSeriesProfileImage.setOnClickListener(goUserProfileListener);
                associatedHeaderHolder.editorsOtherSeriesTitle.setOnClickListener(goUserProfileListener);
            } else if (holder instanceof AssociatedContentsHolder) {
                BindableData bindableData = (BindableData)holder.itemView;
                bindableData.bindData(position, items.get(position));
            }
        }

        /**
         * Opens the profile of the uploader of the fragment's contents, not of the bound item.
         */
        private View.OnClickListener goUserProfileListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserProfileActivity_.intent(getContext())
                        .userId(contents.getUid())
                        .contentsId(contents.getContentsId())
                        .start();
            }
        };

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder viewHolder = null;

            switch (viewType) {
                case VIEW_TYPE_EDITOR_OTHER_CONTENTS:
                    // Thumbnails are sized to the app-wide thumbnail width and height.
                    viewHolder = new ThumbViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_home_thumb_default_new, parent, false), getActivity(), ContentsViewHolder.HolderInflowPath.CURATION, categoryId);
                    GridLayoutManager.LayoutParams params = (GridLayoutManager.LayoutParams) viewHolder.itemView.getLayoutParams();
                    params.width = MainApplication.thumbnailViewWidth;
                    params.height = MainApplication.thumbnailViewHeight;
                    viewHolder.itemView.setLayoutParams(params);
                    break;
                case VIEW_TYPE_ASSOCIATED_HEADER:
                    viewHolder = new AssociatedHeaderHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_curation_other_series_header, parent, false));
                    GridLayoutManager.LayoutParams headerParams = (GridLayoutManager.LayoutParams) viewHolder.itemView.getLayoutParams();
                    headerParams.width = GridLayoutManager.LayoutParams.MATCH_PARENT;
                    // The header row spans the width and is 55dp high.
                    headerParams.height = Utils.convertDIP2PX(getActivity(), 55);
                    viewHolder.itemView.setLayoutParams(headerParams);
                    break;
                case VIEW_TYPE_ASSOCIATED_CONTENTS:
                    viewHolder = new AssociatedContentsHolder(SeriesItemViewGroup_.build(getContext()));
                    break;
            }

            // An unknown view type yields null.
            return viewHolder;
        }

        @Override
        public int getItemViewType(int position) {
            if (position < editorsOtherContentsSize) {
                return VIEW_TYPE_EDITOR_OTHER_CONTENTS;
            } else if (position == editorsOtherContentsSize) {
                return VIEW_TYPE_ASSOCIATED_HEADER;
            } else {
                return VIEW_TYPE_ASSOCIATED_CONTENTS;
            }
        }

        @Override
        public void clear() {
            // An empty or null list is left as it is.
            if (items != null && items.size() > 0) {
                items.clear();
            }
        }

        public class AssociatedContentsHolder extends RecyclerView.ViewHolder {
            public AssociatedContentsHolder(ViewGroup view) {
                super(view);
            }
        }

        public class AssociatedHeaderHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            public SimpleDraweeView editorsOtherSeriesProfileImage;
            public TextView editorsOtherSeriesTitle;
            public TextView editorsOtherMoreButton;

            public AssociatedHeaderHolder(View view) {
                super(view);
                editorsOtherSeriesProfileImage = (SimpleDraweeView) view.findViewById(R.id.editorsOtherSeriesProfileImage);
                editorsOtherSeriesTitle = (TextView) view.findViewById(R.id.editorsOtherSeriesTitle);
                editorsOtherMoreButton = (TextView) view.findViewById(R.id.editorsOtherMoreButton);
                // The constructor wires clicks to its own empty onClick; onBindViewHolder replaces
                // these listeners.
                editorsOtherSeriesProfileImage.setOnClickListener(this);
                editorsOtherSeriesTitle.setOnClickListener(this);
            }

            @Override
            public void onClick(View v) {
            }
        }

        /**
         * Appends a loaded page and logs which contents were added.
         */
        private void appendEditorOtherContents(List<Contents> contentsList) {
            addItems(contentsList);
            logTranspoter.sendLoadEditorOtherContentsLog(contentsList);
        }

        @Override
        public void requestNextItems(int page) {
            presenter.getEditorSeriesList(page)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::appendEditorOtherContents, Throwable::printStackTrace);
        }

        @Override
        public void setRemainNextItems(int count) {
            super.setRemainNextItems(count);
            super.onPostAddingNextItems();
        }
    }
}
