/*
 * Displays one curation content item (a video-type card plus its header view) above a two-column
 * grid of the uploader's other contents, followed by a related-series section. afterViews sets up
 * the views and the comment-count event bus, then hands control to the presenter, which calls back
 * through the CurationView methods (updateContentsData, updateCommonExtraInfo,
 * updatePersonalExtraInfo and others) once data arrives. updateContentsData builds the adapter and
 * a header-wrapping adapter whose header is a single SingleMainView. The lifecycle methods pause
 * and resume background music, send exposure logs for rows still on screen, and release the
 * subscription and views on destroy.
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
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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
import ralbezo.newpiki.model.Card;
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
import ralbezo.newpiki.module.component.curationcard.view.CurationDailymotionView;
import ralbezo.newpiki.module.component.curationcard.view.CurationDailymotionView_;
import ralbezo.newpiki.module.component.curationcard.view.CurationLandingView;
import ralbezo.newpiki.module.component.curationcard.view.CurationLandingView_;
import ralbezo.newpiki.module.component.curationcard.view.CurationVideoCommerceView;
import ralbezo.newpiki.module.component.curationcard.view.CurationVideoCommerceView_;
import ralbezo.newpiki.module.component.curationcard.view.CurationVideoView;
import ralbezo.newpiki.module.component.curationcard.view.CurationVideoView_;
import ralbezo.newpiki.module.component.curationcard.view.CurationYoutubeView;
import ralbezo.newpiki.module.component.curationcard.view.CurationYoutubeView_;
import ralbezo.newpiki.module.component.curationcard.view.video.SingleMainView;
import ralbezo.newpiki.module.component.curationcard.view.video.SingleMainView_;
import ralbezo.newpiki.module.component.curationcard.view.video.SingleTopView;
import ralbezo.newpiki.module.component.home.model.FeedDataModel;
import ralbezo.newpiki.module.component.home.viewholder.ContentsViewHolder;
import ralbezo.newpiki.module.component.home.viewholder.ThumbViewHolder;
import ralbezo.newpiki.module.component.profile.UserProfileActivity_;
import ralbezo.newpiki.module.component.profile.tab.BindableData;
import ralbezo.newpiki.module.component.profile.tab.SeriesItemViewGroup_;
import ralbezo.newpiki.module.component.ugcard.CommentManager;
import ralbezo.newpiki.module.model.LikeExtraInfo;
import ralbezo.newpiki.module.util.log.CurationLogTranspoter;
import ralbezo.newpiki.module.util.rx.RxEventBus;
import ralbezo.newpiki.module.util.rx.event.RxEventParam2;
import ralbezo.newpiki.module.util.rx.event.sync.CommentStateEvent;
import ralbezo.newpiki.service.GATrackerService;
import ralbezo.newpiki.service.ImageBaseService;
import ralbezo.newpiki.utils.DisplayUtil;
import ralbezo.newpiki.utils.MediaPlayerController;
import ralbezo.newpiki.utils.PikiToast;
import ralbezo.newpiki.utils.ScreenUtils;
import ralbezo.newpiki.utils.Utils;
import ralbezo.newpiki.utils.network.PikiServerApi;
import ralbezo.newpiki.utils.network.RetrofitManager;
import ralbezo.newpiki.view.recyclerview.SimpleRecyclerViewAdapter;
import ralbezo.newpiki.view.recyclerview.adapter.BaseAdapter;

/**
 * The presenter must be assigned before afterViews runs, because afterViews and every listener
 * below call it directly.
 */
public class SingleVideoFragment extends BaseFragment implements CurationView {
    /**
     * Set in onPause and cleared in onResume, so the common extra info (counts, history) is
     * reloaded at most once after each return to the fragment.
     */
    private boolean needRefreash;
    /**
     * Forwards the top bar's evaluation, series and info taps unchanged to the presenter.
     */
    private SingleTopView.OnContentTopListener curationTopListener = new SingleTopView.OnContentTopListener() {
        @Override
        public void onEvaluationClicked() {
            presenter.showEvaluation();
        }

        @Override
        public void onSeriesClicked() {
            presenter.showSeriesDialog();
        }

        @Override
        public void onInfoClicked() {
            presenter.showInfo();
        }
    };

    /**
     * Forwarded to the thumbnail view holders and to the editor-other-contents detail screen; it
     * is never read inside this fragment's own logic.
     */
    public String categoryId;

    /**
     * Forwards the header view's rating and support taps to the presenter.
     */
    private SingleMainView.OnContentMenuListener onContentMenuListener = new SingleMainView.OnContentMenuListener() {

        @Override
        public void onRatingClicked() {
            presenter.rating();
        }

        @Override
        public void onSupportClicked() {
            presenter.support();
        }
    };

    public CurationLogTranspoter logTranspoter;

    public Contents contents;
    public RecyclerView recyclerView;
    public FrameLayout contentsContainer;
    public TextView commentCount;
    public LikeViewGroup likeViewGroup;
    public TextView shareCountText;

    public TextView viewCountText;

    public SingleTopView singleTopView;
    public SingleMainView singleMainView;
    public View bottomNavigationBarSpace;

    /**
     * Playback position read from the shared MediaPlayerController in onPause; a value above zero
     * tells onResume that background music had been playing.
     */
    private int currentPosition = 0;
    /**
     * Id returned by getPostContentsId at pause time; onResume compares it with the player's
     * current id to tell whether other content took over the player in the meantime.
     */
    private Integer isBgmPlayingChecker = 0;

    public ContentsCommonExtraInfo commonExtraInfo;
    public ContentsPersonalExtraInfo personalExtraInfo;
    public List<Contents> seriesContentsList;

    /**
     * Pending exposure logs keyed by adapter layout position; an entry is added when a row
     * attaches and is removed and sent when it detaches or the fragment pauses.
     */
    public HashMap<Integer, ExposureLog> logHash = new HashMap<>();

    public CurationVideoView curationVideoView;

    public CurationVideoCommerceView curationVideoCommerceView;
    public CurationYoutubeView curationYoutubeView;
    public CurationDailymotionView curationDailymotionView;

    public CurationLandingView curationLadingView;

    /**
     * Receives all user actions and data requests; it is bound to this view through
     * presenter.init(this) in afterViews.
     */
    public Presenter presenter;

    /**
     * View types returned by CurationAdapter.getItemViewType; the span lookup and item decoration
     * below switch on the same values.
     */
    private final int VIEW_TYPE_EDITOR_OTHER_CONTENTS = 1;
    private final int VIEW_TYPE_ASSOCIATED_HEADER = 2;
    private final int VIEW_TYPE_ASSOCIATED_CONTENTS = 3;

    /**
     * Rebuilt on every updateContentsData call; the span lookup and decoration read it to map a
     * wrapper position to one of the three view types.
     */
    public CurationAdapter curationAdapter;

    /**
     * Source of CommentStateEvent updates; subscription holds the active listener so it can be
     * started once and released in onDestroy.
     */
    public RxEventBus<RxEventParam2> eventBus;
    public Subscription subscription;

    /**
     * Only delegates to showContentsDialog, which ignores a null result.
     */
    private void showSpecialContentsDialog(Pik pik) {
        showContentsDialog(pik);
    }

    private void logError(Throwable e) {
        logger.d(e);
    }

    /**
     * Makes the request only for content flagged as particular and only when a user is logged in.
     * bindUntilEvent(PAUSE) drops the result if the fragment pauses before the response, so no
     * dialog appears after leaving the screen.
     */
    private void checkSpecialContents() {
        if(contents != null && contents.isParticular() && MainApplication.isLogin()) {
            RetrofitManager.getRestAdapter().create(PikiServerApi.class).getSpecialCard(contents.getContentsId())
                    .compose(bindUntilEvent(FragmentEvent.PAUSE))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(pik -> showSpecialContentsDialog(pik),
                            e -> logError(e));
        }
    }

    /**
     * Holds the uploader's other contents first and any later pages after them, and assigns the
     * view type purely by position relative to editorsOtherContentsSize.
     */
    public class CurationAdapter extends AbstractRecyclerViewAdapter<Contents> {
        /**
         * Count of the first-page items, fixed at construction; it marks the boundary between the
         * thumbnail grid and the associated series section.
         */
        private int editorsOtherContentsSize;

        /**
         * remainNextItems is passed to the base class and also kept as the view-type boundary, so
         * the caller passes the number of initial items.
         */
        public CurationAdapter(@NonNull List<Contents> data, int remainNextItems) {
            super(data, remainNextItems);
            this.editorsOtherContentsSize = remainNextItems;
        }

        /**
         * Loads the requested page through the presenter, appends it on the main thread and logs
         * the load; errors are only printed.
         */
        @Override
        public void requestNextItems(int page) {
            presenter.getEditorSeriesList(page)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(contents -> addEditorOtherContents(contents),
                            e -> e.printStackTrace());
        }

        /**
         * Appends first, then sends the load log for the same list, so the log covers exactly the
         * items just added.
         */
        private void addEditorOtherContents(List<Contents> addItems) {       //작성자의 콘텐츠 더 보기 데이터 전송
            addItems(addItems);
            logTranspoter.sendLoadEditorOtherContentsLog(addItems);
        }

        /**
         * Calls onPostAddingNextItems right after the count update, so changing the remaining
         * count also finishes the base class's add cycle.
         */
        @Override
        public void setRemainNextItems(int remainNextItems) {
            super.setRemainNextItems(remainNextItems);
            super.onPostAddingNextItems();
        }

        /**
         * Example with 4 initial items: indexes 0–3 are thumbnails, index 4 is the
         * associated-series header, and index 5 onward are series rows; the first item of a later
         * page therefore becomes the header.
         */
        @Override
        public int getItemViewType(int position) {
            if (position < editorsOtherContentsSize)
                return VIEW_TYPE_EDITOR_OTHER_CONTENTS;
            if (position == editorsOtherContentsSize)
                return VIEW_TYPE_ASSOCIATED_HEADER;
            else
                return VIEW_TYPE_ASSOCIATED_CONTENTS;
        }

        /**
         * The base binding runs first; the branch below then fills the holder by its concrete
         * class rather than by view type.
         */
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int pos) {
            super.onBindViewHolder(holder, pos);
            // Thumbnails are wrapped in a new FeedDataModel so they can share the home feed's
            // ContentsViewHolder binding.
            if (holder instanceof ThumbViewHolder) {
                FeedDataModel feedDataModel = new FeedDataModel();
                feedDataModel.setContents(items.get(pos));
                ContentsViewHolder contentsViewHolder = (ContentsViewHolder) holder;
                contentsViewHolder.bindData(feedDataModel, pos);
            } else if(holder instanceof AssociatedHeaderHolder) {
                // The header shows the photo and name of the item at its own position, while the
                // title string is formatted with the current contents' uploader name.
                AssociatedHeaderHolder headerHolder = (AssociatedHeaderHolder) holder;
                headerHolder.editorsOtherSeriesProfileImage.setImageURI(Uri
                        .parse(ImageBaseService.getInstance().getFullUserPhotoUrl(items.get(pos).getUploaderPhoto())));
                Utils.setTextWithClickable(headerHolder.editorsOtherSeriesTitle, getContext()
                        .getString(R.string.curation_editors_associated_header, contents.getUploaderName()),
                        items.get(pos).getUploaderName(), SingleVideoFragment.this::profileClick);
                // The more button is hidden here, and both clickable parts are pointed at the
                // profile listener, replacing the empty listener set in the holder's constructor.
                headerHolder.editorsOtherMoreButton.setVisibility(View.GONE);
                headerHolder.editorsOtherSeriesProfileImage.setOnClickListener(goUserProfileListener);
                headerHolder.editorsOtherSeriesTitle.setOnClickListener(goUserProfileListener);
            } else if (holder instanceof AssociatedContentsHolder) {
                ((BindableData) holder.itemView).bindData(pos, items.get(pos));
            }
        }

        /**
         * Each of the three values that getItemViewType can return has a case here.
         */
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            switch (viewType) {
                case VIEW_TYPE_EDITOR_OTHER_CONTENTS: {      //작성자의 다른 큐레이션
                    ThumbViewHolder viewHolder = new ThumbViewHolder(LayoutInflater.from(getContext())
                            .inflate(R.layout.item_home_thumb_default_new, parent, false),
                            (Activity) getActivity(), ContentsViewHolder.HolderInflowPath.CURATION, categoryId);

                    //뷰홀더 크기세팅
                    ViewGroup.MarginLayoutParams layoutParams = (GridLayoutManager.LayoutParams) viewHolder.itemView.getLayoutParams();
                    // Thumbnail size comes from MainApplication's precomputed width and height, so
                    // every grid cell has the same fixed size regardless of column width.
                    layoutParams.width = MainApplication.thumbnailViewWidth;
                    layoutParams.height = MainApplication.thumbnailViewHeight;
                    viewHolder.itemView.setLayoutParams(layoutParams);
                    return viewHolder;
                }
                // The header row takes the full width at a fixed 55dp height.
                case VIEW_TYPE_ASSOCIATED_HEADER : {         //연관 에디터 다른 시리즈 헤더
                    RecyclerView.ViewHolder viewHolder = new AssociatedHeaderHolder
                            (LayoutInflater.from(getContext()).inflate(R.layout.item_curation_other_series_header, parent, false));
                    ViewGroup.MarginLayoutParams layoutParams = (GridLayoutManager.LayoutParams) viewHolder.itemView.getLayoutParams();
                    layoutParams.width  = ViewGroup.LayoutParams.MATCH_PARENT;
                    layoutParams.height = Utils.convertDIP2PX(getActivity(), 55f);
                    viewHolder.itemView.setLayoutParams(layoutParams);
                    return viewHolder;
                }
                case VIEW_TYPE_ASSOCIATED_CONTENTS : {       //연관 에디터 다른 시리즈
                    // Series rows use a view that implements BindableData, which onBindViewHolder
                    // casts itemView to.
                    return new AssociatedContentsHolder(SeriesItemViewGroup_.build(getContext()));
                }

            }

            return null;
        }

        /**
         * Empties the shared item list in place; an empty or null list is left untouched.
         */
        @Override
        public void clear() {
            if (items != null && items.size() > 0) {
                items.clear();
            }
        }

        /**
         * Looks up the header's three child views once; the click listeners set here are replaced
         * in onBindViewHolder.
         */
        public class AssociatedHeaderHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            public SimpleDraweeView editorsOtherSeriesProfileImage;
            public TextView editorsOtherSeriesTitle;
            public TextView editorsOtherMoreButton;

            public AssociatedHeaderHolder(View itemView) {
                super(itemView);

                editorsOtherSeriesProfileImage = (SimpleDraweeView) itemView.findViewById(R.id.editorsOtherSeriesProfileImage);
                editorsOtherSeriesTitle = (TextView) itemView.findViewById(R.id.editorsOtherSeriesTitle);
                editorsOtherMoreButton = (TextView) itemView.findViewById(R.id.editorsOtherMoreButton);

                editorsOtherSeriesProfileImage.setOnClickListener(this);
                editorsOtherSeriesTitle.setOnClickListener(this);
            }

            @Override
            public void onClick(View view) {
            }
        }

        /**
         * Holder for a SeriesItemViewGroup; binding goes through the view's BindableData
         * interface, not through fields on the holder.
         */
        public class AssociatedContentsHolder extends RecyclerView.ViewHolder {
            public AssociatedContentsHolder(ViewGroup parent) {
                super(parent);
            }
        }

        /**
         * Opens the profile of the current contents' uploader, not of the item shown in the header
         * row.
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
    }



    //작성자 다른 콘텐츠 더 보기 클릭
    private View.OnClickListener editorOtherContentsMoreButtonClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Opens the full list of the uploader's other contents, passing the uploader name,
            // uid, contents id and category id of the current contents.
            EditorsOtherDetailActivity_.intent(getContext())
                    .uploaderName(contents.getUploaderName())
                    .inquiryUid(contents.getUid())
                    .contentsId(contents.getContentsId())
                    .categoryId(categoryId)
                    .start();
        }
    };

    /**
     * A null count is shown as 0 instead of failing on unboxing.
     */
    private String getCountText(Integer count) {
        return Utils.formatIntNumber(count == null ? 0 : count, getActivity());
    }

    /**
     * The offsets assume the wrapper places exactly one header at position 0, so grid items start
     * at position 1.
     */
    private RecyclerView.ItemDecoration getGridItemDecoration() {
        return new RecyclerView.ItemDecoration() {
            // Converted once when the decoration is created, not on every layout pass.
            private final int pixelsOf8Dp = (int) DisplayUtil.dpToPx(getContext(), 8);
            private final int pixelsOf4Dp = (int) DisplayUtil.dpToPx(getContext(), 4);

            private boolean isLeftItem(int position) {
                return position == 0;
            }

            private boolean isFirstRow(int row) {
                return row == 0;
            }

            // Only item rows get offsets; header and footer positions of the wrapper return with
            // the default empty offsets.
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);

                int position = parent.getChildLayoutPosition(view);
                if (!((SimpleRecyclerViewAdapter) parent.getAdapter()).isItemView(position)) {
                    return;
                }

                int pixelsOf0Dp = 0;
                // Removes the header from the count. Position 1 gives pos 0, column 0, row 0;
                // position 2 gives column 1, row 0; position 3 gives column 0, row 1.
                int pos = position - 1;
                int column = pos % 2;
                int row = pos / 2;

                // The wrapper position is converted to an index into CurationAdapter before
                // looking up its view type.
                int itemViewType = curationAdapter.getItemViewType(((SimpleRecyclerViewAdapter)parent.getAdapter()).getItemViewIndex(position));

                switch(itemViewType) {
                    case VIEW_TYPE_EDITOR_OTHER_CONTENTS:
                        if(isLeftItem(column)) {
                            // Left cells get 8dp outside and 4dp inside, right cells the mirror
                            // image, so two columns leave 8dp at both edges and 8dp between them;
                            // only the first row gets a top margin. Position 1 gets (8, 8, 4, 8)
                            // and position 3 gets (8, 0, 4, 8).
                            outRect.set(pixelsOf8Dp, isFirstRow(row) ? pixelsOf8Dp : pixelsOf0Dp, pixelsOf4Dp, pixelsOf8Dp);
                        } else {
                            outRect.set(pixelsOf4Dp, isFirstRow(row) ? pixelsOf8Dp : pixelsOf0Dp, pixelsOf8Dp, pixelsOf8Dp);
                        }
                        break;
                    case VIEW_TYPE_ASSOCIATED_HEADER:
                        break;
                    case VIEW_TYPE_ASSOCIATED_CONTENTS:
                        // Full-width series rows get 8dp on both sides and below, and none above.
                        outRect.set(pixelsOf8Dp, pixelsOf0Dp, pixelsOf8Dp, pixelsOf8Dp);
                        break;
                }


            }
        };
    }

    /**
     * Two-span grid in which only editor-other thumbnails take one span each; everything else
     * fills the row.
     */
    @NonNull
    private WrapContentGridLayoutManager getGridLayoutManager() {
        WrapContentGridLayoutManager layoutManager = new WrapContentGridLayoutManager(getContext(), 2);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Returns 0 if no RecyclerView is attached yet.
                if(recyclerView == null) {
                    return 0;
                } else {
                    BaseAdapter adapter = (SimpleRecyclerViewAdapter)recyclerView.getAdapter();
                    // Associated header and series rows take both spans, thumbnails take one.
                    if(adapter.isItemView(position)) {
                        switch (curationAdapter.getItemViewType(adapter.getItemViewIndex(position))) {
                            case VIEW_TYPE_ASSOCIATED_CONTENTS:
                            case VIEW_TYPE_ASSOCIATED_HEADER:
                                return 2;
                        }
                        return 1;
                    }
                    // Header and other non-item views of the wrapper take the whole row.
                    return 2;
                }

            }
        });
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        return layoutManager;
    }

    /**
     * Subscribes only if there is no live subscription, so calling it twice does not register a
     * second comment listener.
     */
    private void initEventBus() {
        if(subscription == null || subscription.isUnsubscribed()) {
            subscription = Subscriptions.from(eventBus.observeEvent(CommentStateEvent.class)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(commentStateEvent -> updateCommentCount(commentStateEvent),
                            Throwable::printStackTrace));
        }
    }

    /**
     * Must run before the adapter is set, since the layout manager and item decoration are
     * attached here.
     */
    private void initViews() {
        bottomNavigationBarSpace.setVisibility(View.GONE);

        // recyclerview
        recyclerView.setHasFixedSize(true);

        // recyclerview optimization
        recyclerView.setItemViewCacheSize(10); // 기본 2
        recyclerView.setDrawingCacheEnabled(true);
        recyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH); // 기본 auto

        recyclerView.setLayoutManager(getGridLayoutManager());
        recyclerView.addItemDecoration(getGridItemDecoration());

        likeViewGroup.setNormalButtonBackground(R.drawable.selector_ic_like_g_24);
        likeViewGroup.setLikeCountColor(R.color.color_626364);
        likeViewGroup.showLikeCount();
    }

    /**
     * Unsubscribes only a live subscription; subscription is left set, so initEventBus can tell it
     * was released and subscribe again.
     */
    private void releaseEventBus() {
        if(subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    /**
     * Scales the container to the screen width while keeping the card's aspect ratio. A 1280x720
     * card on a 1080px screen gives 720 * 1080 / 1280 = 607 with integer division.
     */
    private void resizeImageViewer(Card card) {
        // A zero dimension would divide by zero or collapse the view, so the container keeps its
        // current size.
        if (card.getWidth() == 0 || card.getHeight() == 0) {
            return;
        }

        int width = DisplayUtil.getDisPlayWidthPixel();
        int height = (card.getHeight() * width) / card.getWidth();

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, height);
        // The 56dp top margin keeps the media area clear of the bar above it.
        layoutParams.topMargin = ScreenUtils.dip2px(getContext(), 56);

        contentsContainer.setLayoutParams(layoutParams);
    }

    /**
     * The log's duration field holds the start time written on attach; it is replaced here by the
     * elapsed time before sending.
     */
    private void sendCurationExposureLog(int position) {
        // Removing before sending ensures each logged exposure is sent at most once, whether it
        // ends on detach or on pause.
        ExposureLog log = logHash.remove(position);

        if (log != null) {
            long start = log.getDuration();
            long end = System.currentTimeMillis();

            log.setDuration(end - start);
            logTranspoter.sendExposureLog(log);
        }
    }

    /**
     * Sent once per afterViews call with a fixed event name.
     */
    private void sendGALog() {
        GATrackerService.getInstance(getActivity()).sendEventAppIn2GA("AOS_content_curation");
    }

    /**
     * Builds the view for the card type and adds it to the container; an unknown type leaves the
     * container visible but empty.
     */
    private void setCardView(Card card) {
        // Landing cards keep their elevation; the version check is needed because setElevation
        // exists only from Lollipop on.
        if (!card.getCardType().equals("LANDING") && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            contentsContainer.setElevation(0);
        }
        contentsContainer.setVisibility(View.VISIBLE);

        switch (card.getCardType()) {
            case "VIDEO" :
                curationVideoView = CurationVideoView_.build(getContext(), card, contents.getContentsId());
                contentsContainer.addView(curationVideoView);
                break;
            case "V_COMMERCE":
                curationVideoCommerceView = CurationVideoCommerceView_.build(getContext(), card, contents);
                contentsContainer.addView(curationVideoCommerceView);
                break;
            case "YOUTUBE":
                curationYoutubeView = CurationYoutubeView_.build(getContext(), card, contents.getContentsId());
                contentsContainer.addView(curationYoutubeView);
                break;
            case "DAILYMOTION":
                curationDailymotionView = CurationDailymotionView_.build(getContext(), card, contents.getContentsId());
                contentsContainer.addView(curationDailymotionView);
                break;
            case "LANDING":
                curationLadingView = CurationLandingView_.build(getContext(), card, contents.getContentsId());
                contentsContainer.addView(curationLadingView);
                break;
            default:
                break;
        }
    }

    /**
     * Uses only the first card; content with an empty card list gets no media view.
     */
    private void setVideoView(Contents contentsData) {
        if (!Utils.isEmpty(contentsData.getCardList())) {
            Card card = contentsData.getCardList().get(0);
            // Landing and photo cards keep the container's layout size, and all other types are
            // resized to the card's aspect ratio.
            if (!card.getCardType().equals("LANDING") &&
                    !card.getCardType().equals("PHOTO")) {
                resizeImageViewer(card);
            }
            setCardView(card);
        }
    }

    /**
     * A null response is ignored; otherwise a one-button dialog shows the server message.
     */
    private void showContentsDialog(Pik pik) {
        if(pik == null) {
            return;
        }

        MaterialDialog.Builder builder = new MaterialDialog.Builder(getContext());
        builder.title(getString(R.string.txt_sepcial_title));

        builder.positiveText(R.string.COMMON_OK);
        builder.content(pik.getMsg());
        builder.onPositive((materialDialog, dialogAction) -> {
            materialDialog.dismiss();
        });
        builder.show();
    }

    /**
     * Ignored until common extra info has arrived. The count is derived from the stored total plus
     * or minus one, and the total itself is not changed.
     */
    private void updateCommentCount(CommentStateEvent event) {
        if(commonExtraInfo == null)
            return;

        // A true second() means a comment was added, false means one was removed. With a stored
        // total of 10 the text shows 11 or 9.
        int count = event.second() ? commonExtraInfo.getAllCommentCount() + 1
                : commonExtraInfo.getAllCommentCount() - 1;
        commentCount.setText(getCountText(count));
    }

    /**
     * Views, top bar and event bus are ready before the presenter starts loading, since the
     * presenter's callbacks write into them.
     */
    public void afterViews() {
        initViews();
        initCurationTopView();
        initEventBus();
        presenter.init(this);
        presenter.loadContentsData(contents);
        sendGALog();
    }

    /**
     * Logs the click, then opens comments for the current contents, with its uploader as editor.
     */
    public void commentButton() {
        logTranspoter.sendClickCommentIconLog(contents.getContentsId());

        CommentActivity_.intent(getContext())
                .commentInflowPath(CommentManager.CommentInflowPath.CONTENTS)
                .contentsId(contents.getContentsId())
                .editorId(contents.getUid())
                .start();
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
    public ContentsPersonalExtraInfo getPersonalExtraInfo() {
        return personalExtraInfo;
    }

    @Override
    public List<Contents> getSeriesContentsList() {
        return seriesContentsList;
    }

    @Override
    public void hideLoading() {
        hideProgressDialog();
    }

    /**
     * Needs contents to be set before afterViews runs.
     */
    public void initCurationTopView(){
        singleTopView.setContentTopListener(curationTopListener);
        singleTopView.loadingData(contents);
    }

    @Override
    public boolean isContextAvailable() {
        return isAvailable();
    }

    public void likeViewGroupWrapper() {
        presenter.toggleLikeState();
    }

    /**
     * Sends the auth info and the current contents to the auth screen with request code 4.
     */
    @Override
    public void moveToAuthPage(AuthPageInfo authPageInfo) {
        Intent intent = new Intent(getActivity(), AuthPageActivity.class);
        intent.putExtra("AuthPageInfo", authPageInfo);
        intent.putExtra("contents", getContents());
        startActivityForResult(intent, 4);
    }

    /**
     * A message id of -1 means finishing without a toast; in every case the hosting activity is
     * closed.
     */
    @Override
    public void occurException(@StringRes int messageResId) {
        hideLoading();
        if (messageResId != -1) {
            PikiToast.show(messageResId);
        }
        getActivity().finish();
    }

    /**
     * A successful age check reloads the same contents; any other result closes the screen.
     */
    public void onAgeAuthResult(int resultCode) {
        if (resultCode == Activity.RESULT_OK) {
            presenter.loadContentsData(contents);
        } else {
            getActivity().finish();
        }
    }

    /**
     * Only a successful result that changed the session refetches the per-user info.
     */
    public void onChangedSessionActivityResult(int resultCode, boolean changedSession) {
        if (resultCode == Activity.RESULT_OK && changedSession) {
            presenter.getContentsPersonalExtraInfo();
        }
    }

    /**
     * Releases the bus, stops and clears the header's music, empties the adapter and the per-card
     * comment counts, and drops the extra info.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        releaseEventBus();

        if(singleMainView != null) {
            singleMainView.closeBGM();
            singleMainView.clear();
        }

        if (curationAdapter != null){
            curationAdapter.clear();
        }

        if (commonExtraInfo != null) {
            commonExtraInfo.getCardCommentCountList().clear();
        }

        commonExtraInfo = null;
        personalExtraInfo = null;

        // A NullPointerException here is ignored, so an unassigned recyclerView does not stop
        // teardown.
        try {
            recyclerView.setAdapter(null);
        } catch (NullPointerException e) {

        }
    }

    /**
     * Flushes exposure logs, saves the music state for onResume, pauses the shared player and
     * marks the counts for refresh.
     */
    @Override
    public void onPause() {
        super.onPause();

        try {
            if (logHash != null && logHash.size() > 0) {
                // The keys are copied to an array first because sendCurationExposureLog removes
                // entries, and removing while iterating the live key set would throw.
                Integer keys[] = logHash.keySet().toArray(new Integer[logHash.keySet().size()]);
                for (int key : keys) {
                    sendCurationExposureLog(key);
                }
            }
        } catch (Exception e) {

        }

        // The player is a shared instance, so the saved position may belong to a different
        // contents if another screen used the player.
        MediaPlayerController mediaPlayerController = MediaPlayerController.getInstance(getContext().getApplicationContext(), null);
        currentPosition = mediaPlayerController.getCurrentPosition(); // 멈출때 현재 포지션 받아옴

        // Audio focus is dropped only when music had actually advanced.
        if (singleMainView != null && currentPosition > 0) {
            singleMainView.setAudioFocusFlag(false); // 멈출때 audioFocus 놓기
        }

        // Stored for onResume to detect whether other content was played while this fragment was
        // paused.
        isBgmPlayingChecker = MediaPlayerController.getInstance(getContext().getApplicationContext(), null).getPostContentsId();
        MediaPlayerController.getInstance(getContext().getApplicationContext(), null).pausePlayer();

        // Lets onResume request fresh counts once.
        needRefreash = true;
    }

    /**
     * Requires a successful result, a changed paid state and a logged-in user before refetching
     * the personal info.
     */
    public void onRefreshPaidStatusActivityResult(int resultCode, boolean changedPaidInfo) {
        if (resultCode == Activity.RESULT_OK && changedPaidInfo && MainApplication.isLogin()) {
            presenter.getContentsPersonalExtraInfo();
        }
    }

    /**
     * Nothing here runs until the header view has been bound.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (singleMainView != null) { // bgm 조건 처리

            // Music is resumed only if onPause saw a position above zero.
            if (currentPosition > 0) {
                singleMainView.setAudioFocusFlag(true);
                // If the player's contents id changed while paused, the saved position is replayed
                // from the start point and cleared; otherwise playback continues only if the
                // header still marks music as playing.
                if (!isBgmPlayingChecker.equals(MediaPlayerController.getInstance(getContext().getApplicationContext(), null).getPostContentsId())) {
                    // 놓기 전과 다른 컨텐츠 일때 새로시작
                    singleMainView.initBgmAction(currentPosition);
                    currentPosition = 0;
                } else if (singleMainView.getIsBgmPlaying()) { // 바로 돌아왔을 때
                    // 다시 시작
                    singleMainView.startBGM();
                }
            }

            // Runs once after each pause, since the counts may have changed on other screens.
            if (needRefreash) { // card 별 댓글수, 용답수, 히스토리 처리
                presenter.getContentsCommonExtraInfo(); // 카드 별 댓글 갯수, 응답수, 히스토리 처리
                needRefreash = false;
            }
        }
    }

    /**
     * Opens the uploader's profile for the current contents; used as the click handler of the name
     * inside the header title.
     */
    public void profileClick() {
        UserProfileActivity_.intent(getContext())
                .userId(contents.getUid())
                .contentsId(contents.getContentsId())
                .start();
    }

    /**
     * Logs the click before the presenter opens the share sheet.
     */
    public void shareButton(){
        logTranspoter.sendClickActionIconLog(contents.getContentsId());

        presenter.showShareBottomSheet();
    }

    /**
     * Ignored if the top bar is not bound.
     */
    public void showEvaluation(boolean enable) {
        if(singleTopView != null) {
            singleTopView.showEvaluation(enable);
        }
    }

    @Override
    public void showLoading() {
        showProgressDialog();
    }


    public void showSeries(boolean enable) {
        if(singleTopView != null) {
            singleTopView.showSeriesView(enable);
        }
    }


    /**
     * Results that arrive after the fragment is no longer available, or null results, are dropped
     * without touching the views.
     */
    @Override
    public void updateCommonExtraInfo(ContentsCommonExtraInfo extraInfo) {
        if(!isAvailable() || extraInfo == null) {
            return;
        }

        // Stored so later comment events and the header bind can read the same counts.
        commonExtraInfo = extraInfo;
        viewCountText.setText(String.format(getString(R.string.views_count), getCountText(extraInfo.getViewCount())));
        commentCount.setText(getCountText(extraInfo.getAllCommentCount()));
        shareCountText.setText(getCountText(extraInfo.getShareCount()));
        likeViewGroup.setLikeCount(extraInfo.getLikeCount());
        if(singleMainView != null) {
            singleMainView.showContentsSupportAmount(extraInfo.getSupportContentPik());
        }
    }

    /**
     * Replaces the whole list: the adapter, wrapper and header are rebuilt from this data, and the
     * old adapter is discarded.
     */
    @Override
    public void updateContentsData(CurationContents curationContents) {
        if(curationContents == null) {
            return;
        }
        // Null parts keep the fragment's current values instead of clearing them.
        if(curationContents.getContents() != null) {
            contents = curationContents.getContents();
        }

        if(curationContents.getContentsCommonExtraInfo() != null) {
            updateCommonExtraInfo(curationContents.getContentsCommonExtraInfo());
        }

        if(curationContents.getContentsPersonalExtraInfo() != null) {
            updatePersonalExtraInfo(curationContents.getContentsPersonalExtraInfo());
        }

        // Assigned even when null, so the series dialog reflects this response only.
        seriesContentsList = curationContents.getEditorsSeriesContents();
        List<Contents> editorOtherContents = new ArrayList<>();
        // Only the first six of the uploader's other contents are shown. With 10 items the grid
        // gets 6; with 4 it gets all 4 and the associated header lands at index 4.
        if (curationContents.getEditorsOtherContents().size() > 6) {
            for (int i=0; i<6; i++) {
                editorOtherContents.add(curationContents.getEditorsOtherContents().get(i));
            }
        } else {
            editorOtherContents.addAll(curationContents.getEditorsOtherContents());
        }

        // The initial count is passed as both the paging threshold and the view-type boundary.
        curationAdapter = new CurationAdapter(editorOtherContents, editorOtherContents.size());
        curationAdapter.fixItems(true);
        // The true flag adds a header, the SingleMainView bound below, at wrapper position 0.
        DefaultRecyclerViewAdapterWrapper adapterWrapper = new DefaultRecyclerViewAdapterWrapper<CurationAdapter>(curationAdapter, true) {
            // Keeps one header holder so the SingleMainView, with its media and music state, is
            // created once per wrapper.
            private ViewGroupViewHolder cachedHeaderViewHolder = null;

            @Override
            public RecyclerView.ViewHolder onCreateHeaderViewHolder(LayoutInflater inflater, ViewGroup parent) {
                logger.d("header onCreateHeaderViewHolder called!");
                // The first call builds the header view, and later calls return the same holder.
                if(cachedHeaderViewHolder == null) {
                    cachedHeaderViewHolder = new ViewGroupViewHolder(SingleMainView_.build(getContext()));
                }
                return cachedHeaderViewHolder;

            }

            @Override
            public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int hpos) {
                logger.d("header onBindHeaderViewHolder called!");

                // Full setup runs only on the first bind of this header view. Later binds only refresh
                // the personal extra info below, which may pass null if that info has not arrived yet.
                if(singleMainView != holder.itemView) {
                    singleMainView = (SingleMainView) holder.itemView;
                    singleMainView.setContentsData(curationContents.getContents(), SingleVideoFragment.this);
                    setVideoView(curationContents.getContents());
                    singleMainView.setOnContentMenuListener(onContentMenuListener);
                    singleMainView.setComments(curationContents.getComments());

                    // Personal and common info may arrive before or after this first bind;
                    // whichever is already stored is applied here, and the update methods handle
                    // the rest.
                    if(personalExtraInfo != null) {
                        singleMainView.setContentsExtraInfo(personalExtraInfo);
                        singleTopView.showEvaluation(personalExtraInfo.isEvalListEnable());
                    }

                    if(commonExtraInfo != null) {
                        singleMainView.setCommentCount(commonExtraInfo.getAllCommentCount());
                        singleMainView.showContentsSupportAmount(commonExtraInfo.getSupportContentPik());
                    }

                    // Passes the first card's type, or null for an empty card list.
                    singleMainView.setAdxNative(Utils.isEmpty(curationContents.getContents().getCardList()) ?
                            null : curationContents.getContents().getCardList().get(0).getCardType());
                    // The series entry in the top bar is shown only when the uploader has series
                    // contents.
                    showSeries(!Utils.isEmpty(curationContents.getEditorsSeriesContents()));

                    // The header's section title and more button appear only if there is at least
                    // one other content.
                    if (curationContents.getEditorsOtherContents().size() > 0) {
                        singleMainView.showEditorsOtherContentsHeader();
                        singleMainView.setEditorOtherContentsAction(editorOtherContentsMoreButtonClick);
                    }
                }

                // Re-applies personal info on every bind, which may be null if it has not been
                // received.
                if (singleMainView != null) {
                    singleMainView.setContentsExtraInfo(personalExtraInfo);
                }
            }

            // Records the start time of each item row as it appears, keyed by its layout position;
            // a header row has no contents and is skipped.
            @Override
            public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
                try {
                    // The layout position must match the key used on detach, or the log stays in
                    // logHash until the next pause.
                    int pos = holder.getLayoutPosition();
                    Contents contents = isItemView(pos) ? adapter.getItem(getItemViewIndex(pos)) : null;

                    if (contents != null) {
                        // The current time is stored in the duration slot and later turned into an
                        // elapsed time by sendCurationExposureLog.
                        ExposureLog log = new ExposureLog(contents.getContentsId(), System.currentTimeMillis(), pos);
                        logHash.put(pos, log);
                    }

                    super.onViewAttachedToWindow(holder);
                } catch (Exception e) {

                }
            }

            // Ends the exposure for the row at this position; any exception is swallowed so
            // scrolling is not interrupted.
            @Override
            public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
                try {
                    sendCurationExposureLog(holder.getLayoutPosition());
                    super.onViewDetachedFromWindow(holder);
                } catch (Exception e) {

                }
            }
        };

        // Replaces the previous wrapper; the old cached header holder is discarded with it.
        recyclerView.setAdapter(adapterWrapper);
        // A pool size of zero for the type at position 0, which the decoration treats as the
        // header, keeps recycled holders of that type out of the shared pool.
        recyclerView.getRecycledViewPool().setMaxRecycledViews(adapterWrapper.getItemViewType(0), 0);

        // Runs after each contents load, so particular contents can show their dialog again on
        // reload.
        checkSpecialContents();
    }

    /**
     * Updates the stored contents and refreshes the header if it has already been bound.
     */
    @Override
    public void updateContentsDetailData(Contents contents) {
        this.contents = contents;
        if(singleMainView != null) {
            singleMainView.setContentsData(contents, this);
        }
     }

    /**
     * Unavailable fragments and null info are ignored. The like view is rebuilt from this info
     * together with whatever common info is stored at that moment, which may still be null.
     */
    @Override
    public void updatePersonalExtraInfo(ContentsPersonalExtraInfo extraInfo) {
        if(!isAvailable() || extraInfo == null) {
            return;
        }

        this.personalExtraInfo = extraInfo;
        likeViewGroup.bindData(new LikeExtraInfo(commonExtraInfo, this.personalExtraInfo));
        if(singleMainView != null) {
            singleMainView.setContentsExtraInfo(this.personalExtraInfo);
        }
    }

    /**
     * Returns this fragment through the CurationView interface so the presenter can work with it
     * as a Fragment.
     */
    @Override
    public Fragment getCurrentFragment() {
        return this;
    }
}
