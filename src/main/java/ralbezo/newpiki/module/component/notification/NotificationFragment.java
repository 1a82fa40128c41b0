/*
 * Shows the signed-in user's notification feed as a bottom-navigation page, or a login or
 * subscribe prompt instead of the list. onResume calls loadNotiPage, which picks the visible
 * layout and asks the presenter for the page at offset 0. Results come back through the
 * NotificationView callbacks updateItems and error, which append to or replace notificationData
 * and clear the loading flags. Scrolling near the end asks for the next page, using the list size
 * as the offset. Pull-to-refresh reloads from zero and marks any next page still in flight as
 * stale. The adapter creates a log model when a row attaches and sends an exposure log when the
 * row detaches, on pause, or before the list is replaced.
 */
package ralbezo.newpiki.module.component.notification;

import android.app.Activity;
import android.content.Context;
import android.support.v4.widget.PikiSwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

import ralbezo.newpiki.R;
import ralbezo.newpiki.livekit.LiveKit;
import ralbezo.newpiki.model.LiveSprintInfo;
import ralbezo.newpiki.model.User;
import ralbezo.newpiki.model.log.LogModel;
import ralbezo.newpiki.module.common.WrapContentLinearLayoutManager;
import ralbezo.newpiki.module.common.widget.SimpleAdapter;
import ralbezo.newpiki.module.common.widget.notification.NotificationItemView;
import ralbezo.newpiki.module.component.BaseBottomPageFragment;
import ralbezo.newpiki.module.component.comment.ReplyCommentActivity_;
import ralbezo.newpiki.module.component.home.viewholder.DaADXNativeNotificationViewHolder;
import ralbezo.newpiki.module.component.profile.PikHistoryActivity_;
import ralbezo.newpiki.module.component.profile.PointListActivity_;
import ralbezo.newpiki.module.component.profile.UserProfileActivity_;
import ralbezo.newpiki.module.component.subscribe.SubscribeActivity;
import ralbezo.newpiki.module.component.subscribe.SubscribeActivity_;
import ralbezo.newpiki.module.component.ugcard.CommentManager;
import ralbezo.newpiki.module.model.notification.NotificationModel;
import ralbezo.newpiki.module.search.view.SearchActivity_;
import ralbezo.newpiki.module.util.LogTransporter;
import ralbezo.newpiki.module.util.ScrollUtils;
import ralbezo.newpiki.module.util.log.CommonLogTransporter;
import ralbezo.newpiki.module.util.rx.RxEventBus;
import ralbezo.newpiki.module.util.rx.event.RxEvent;
import ralbezo.newpiki.module.util.rx.event.ScrollingEvent;
import ralbezo.newpiki.service.GATrackerService;
import ralbezo.newpiki.service.UserService;
import ralbezo.newpiki.utils.ContentsActivityDispatcher;
import ralbezo.newpiki.utils.DisplayUtil;
import ralbezo.newpiki.utils.NetworkUtil;
import ralbezo.newpiki.utils.PikiToast;
import ralbezo.newpiki.utils.deeplink.DeeplinkDispatcher;
import ralbezo.newpiki.view.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

public class NotificationFragment extends BaseBottomPageFragment implements NotificationView {

    public static final String TAG = NotificationFragment.class.getSimpleName();

    /**
     * These are message labels for exposure logs; sendNotiExposure maps each handled notification
     * type to one of them.
     */
    public static final String MSG_LIKE = "like";
    public static final String MSG_BEST = "best";
    public static final String MSG_NEW = "new";
    public static final String MSG_RECOMMENT = "recomment";
    public static final String MSG_OTHER = "others";

    /**
     * These are criteria labels for exposure logs: the comment types use comment, CONTENT_NEW uses
     * content, and EXTERNAL uses push.
     */
    public static final String CRITERIA_COMMENT = "comment";
    public static final String CRITERIA_CONTENT = "content";
    public static final String CRITERIA_PUSH = "push";

    /**
     * This is the prefetch distance: the next page is requested once the last visible row is
     * within this many positions of the item count.
     */
    public int visibleThreshold = 2;
    /**
     * Set whenever a page request is sent and cleared by updateItems and error; while it is true,
     * scrolling sends no further request.
     */
    public boolean isLoading;
    public int totalItemCount;
    public int lastVisibleItem;

    public RecyclerView recyclerView;

    public PikiSwipeRefreshLayout swipeRefreshLayout;

    public LinearLayout subscribeLayout;

    public ImageButton subscribeBtn;

    public TextView subscribeTxt;

    public TextView subscribeSubTxt;

    public LinearLayout loginLayout;

    public Button loginButton;

    public UserService userService;

    public ScrollUtils scrollUtils;

    public LogTransporter logTransporter;

    public RxEventBus<RxEvent> eventBus;

    public NotificationView.Presenter presenter;

    public NotificationAdapter adapter;
    /**
     * This list backs the adapter. updataData either appends to it or replaces the reference, so
     * code must read the field each time instead of holding a copy.
     */
    public ArrayList<NotificationModel> notificationData = new ArrayList<>();

    public User user;
    /**
     * Holds the time the last result was applied; it is given to the open log and used when log
     * models are created for attached rows.
     */
    public long loadTime;
    /**
     * Maps an adapter position to the log model created when that row attached; sendNotiExposure
     * removes each entry as it sends it.
     */
    public HashMap<Integer, LogModel> logHash = new HashMap<>();
    /**
     * isNextPageLoading is true while a scroll-triggered request is pending. isNextPageStale marks
     * that pending answer to be dropped because a pull-to-refresh began after it.
     */
    private boolean isNextPageLoading;
    private boolean isNextPageStale;

    private Toolbar.OnMenuItemClickListener menuItemClickListener = item -> onToolbarMenuItemClick(item);

    public void afterViews() {
        initView();
        scrollUtils.setScrolling(recyclerView, 0);
        // The presenter is created after the listeners are attached; they read the field only when
        // they fire.
        presenter = new NotificationPresenter(this);
    }

    private void initView(){

        WrapContentLinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false) ;
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getActivity())
                .color(ContextCompat.getColor(getActivity(), R.color.alpha_32_black))
                .sizeResId(R.dimen.divider_height_1px)
                .build());
        adapter = new NotificationAdapter(getActivity());
        recyclerView.setAdapter(adapter);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Example with 20 items counted: once the last visible position reaches 18, 20 <=
                // 18 + 2 holds, and the next page is requested with offset
                // notificationData.size(), here 20.
                totalItemCount = layoutManager.getItemCount();
                lastVisibleItem = layoutManager.findLastVisibleItemPosition();

                if (adapter.isMoreLoadable() && !isLoading && (totalItemCount <= (lastVisibleItem + visibleThreshold))) {
                    presenter.updateItems(notificationData.size());

                    isLoading = true;
                    isNextPageLoading = true;
                }
            }
        });

        setBottomPaddingForBottomNav(recyclerView);
        setBottomPaddingForBottomNav(loginLayout);

        adapter.setOnItemClickListener((parent, view, position, id) -> onNotificationItemClick(parent,view,position,id));

        swipeRefreshLayout.setOnRefreshListener(() -> reloadFirstPage());

        // The refresh spinner stops 64 dp below the top of the layout.
        swipeRefreshLayout.setProgressViewEndTarget(false, (int) DisplayUtil.dpToPx(getContext(), 64));
    }

    /**
     * Taps while offline only show a toast. The row's type picks the destination, and types not
     * listed here do nothing.
     */
    private void onNotificationItemClick(AdapterView parent, final View view, int position, long id) {

        if(!NetworkUtil.isNetworkAvailable(getActivity())) {
            PikiToast.show(R.string.COMMON_NETWORK_DISABLED);
            return;
        }

        final NotificationModel notificationModel = notificationData.get(position);

        switch (notificationModel.getType()) {
            case "CONTENT_NEW":
                logTransporter.sendOpenLog(getActivity(), notificationModel.getContent(), "noti", position);
                ContentsActivityDispatcher.dispatch(getActivity(), notificationModel.getContent(), "NOTI");
                break;
            case "EDITOR_COMMUNITY_NEW":
                // A profile opens only for a positive community uid; a missing community yields 0
                // and nothing happens.
                int uid = notificationModel.getCommunity() != null ? notificationModel.getCommunity().uid : 0;
                if (uid > 0) {
                    UserProfileActivity_.intent(getContext()).userId(uid).start();
                }
                break;
            case "POINT_PURCHASE":
                PointListActivity_.intent(this).start();
                break;
            case "PIK_PURCHASE":
                PikHistoryActivity_.intent(this).start();
                break;
            case "EXTERNAL":
                if (notificationModel.getExternal() != null && !TextUtils.isEmpty(notificationModel.getExternal().getDeepLink())) {
                     DeeplinkDispatcher.getInstance().parseAndDispatchOnce(getActivity(), notificationModel.getExternal().getDeepLink());
                }
                break;
            case "COMMENT_BEST":
            case "COMMENT_LIKE":
            case "RECOMMENT_NEW":
                // The comment types open the reply screen. creatorUid is passed only for a
                // logged-in user and is null otherwise. getContent is dereferenced for the image
                // and the title, so these rows need content.
                ReplyCommentActivity_.intent(getActivity())
                        .comment(notificationModel.getComment())
                        .creatorUid(userService.isLogin() ? UserService.getInstance(getActivity()).getUser().getUid() : null)
                        .commentInflowPath(CommentManager.CommentInflowPath.NOTIFICATION)
                        .contents(notificationModel.getContent())
                        .contentsImgUrl(notificationModel.getContent().getImageUrlTiny())
                        .contentsTitleText(notificationModel.getContent().getTitle())
                        .commentInflowPath(CommentManager.CommentInflowPath.NOTIFICATION)
                        .start();
                break;
            case "LIVE_USER":
                LiveSprintInfo sprint = notificationModel.getSprint();

                // A live notification without sprint info is ignored; otherwise the progress
                // indicator stays up until LiveKit calls onLivePlayed.
                if (sprint == null) {
                    return;
                }

                showProgressIndicator();
                LiveKit.getInstance().playLiveOrVod(getActivity(), sprint.getSprintId(), (isLive) -> onLivePlayed(isLive));
                break;
        }
    }

    /**
     * isLive is not used; the callback only hides the progress shown before playback was
     * requested.
     */
    private void onLivePlayed(Boolean isLive) throws Exception {
        hideLoadingProgress();
    }

    public void startRecommendEditorActivity() {
        SubscribeActivity_.intent(getActivity())
                .type(SubscribeActivity.Type.RECOMMEND_EDITOR)
                .fromKey("noti")
                .start();
    }

    @Override
    public Context getContext() {
        return getActivity();
    }

    @Override
    public void updateItems(ArrayList<NotificationModel> notificationData, boolean isNexPage) {
        if (isNexPage) {
            isNextPageLoading = false;
            if (isNextPageStale) {
                isNextPageStale = false;
                return;
            }
        }
        loadTime = System.currentTimeMillis();
        logTransporter.setLoadTimeForOpenLog(String.valueOf(loadTime));

        // A full page of 20 keeps more loading enabled; for example, a page of 7 turns it off so
        // no further page is requested.
        adapter.setIsMoreLoadable(notificationData.size() == 20);
        isLoading = false;
        adapter.updataData(notificationData, isNexPage);

        // An empty result switches to the subscribe prompt.
        if (adapter.getItemCount() == 0) {
            showSubscribeLayout();
        }

        hideLoadingProgress();
    }

    @Override
    public void showLoadingProgress(int type) {

        // Type 0 shows the pull-to-refresh spinner, posted to the layout's queue so it runs on a
        // later pass. Type 1 shows the full progress indicator. Any other value shows nothing.
        switch (type) {
            case 0: // pull-to-refresh spinner
                swipeRefreshLayout.post(() -> showRefreshing());
                break;
            case 1: // progress indicator
                showProgressIndicator();
                break;
        }
    }

    @Override
    public void hideLoadingProgress() {
        if (isAvailable()) {
            if (swipeRefreshLayout != null) {
                swipeRefreshLayout.setRefreshing(false);
            }
            hideProgressIndicator();
        }
    }

    @Override
    public void error(String errorMsg) {
        // TextUtils.isEmpty treats null as empty, so a null or empty message shows no toast.
        if (!TextUtils.isEmpty(errorMsg)) {
            PikiToast.show(errorMsg);
        }
        // All three flags are reset so that scrolling and refreshing can request again after a
        // failure.
        isLoading = false;
        isNextPageLoading = false;
        isNextPageStale = false;
        hideLoadingProgress();
    }

    private void showRefreshing() {
        swipeRefreshLayout.setRefreshing(true);
    }

    /**
     * Each show method calls this first, so only the layout it chooses is made visible afterwards.
     * When resetScroll is true, a ScrollingEvent with 0 is also posted on the bus.
     */
    private void hideViews(boolean resetScroll) {
        if (resetScroll) eventBus.post(new ScrollingEvent(0));
        swipeRefreshLayout.setVisibility(View.GONE);
        subscribeLayout.setVisibility(View.GONE);
        loginLayout.setVisibility(View.GONE);
    }

    private void showRecyclerView() {
        hideViews(true);
        swipeRefreshLayout.setVisibility(View.VISIBLE);
    }

    private void showSubscribeLayout() {
        hideViews(true);
        // Visibility is set in a posted task after requestLayout, so the prompt appears on a later
        // pass.
        subscribeLayout.post(() -> showSubscribeView());
    }

    private void showLoginLayout() {
        hideViews(true);
        loginLayout.post(() -> showLoginView());
    }

    private void showLoginView() {
        loginLayout.requestLayout();
        loginLayout.setVisibility(View.VISIBLE);
    }

    private void showSubscribeView() {
        subscribeLayout.requestLayout();
        subscribeLayout.setVisibility(View.VISIBLE);
    }

    public void login() {
        CommonLogTransporter.sendLogin(getContext());
        ContentsActivityDispatcher.showLoginActivity(getActivity());
    }

    @Override
    public void onReselect() {
        // A reselect scrolls smoothly to the top; a first select jumps there at once.
        if (recyclerView != null) recyclerView.smoothScrollToPosition(0);
    }

    @Override
    public void onSelect() {
        if (recyclerView != null) recyclerView.scrollToPosition(0);
    }

    @Override
    public void onDeselect() {

    }

    @Override
    public void onResume() {
        super.onResume();

        // The badge count is reset only when pushes are counted.
        if (NotificationManager.hasPushCount(getActivity())) {
            NotificationManager.resetNotificationBadgeCount(getActivity());
        }

        // loadNotiPage runs before user is read again, so the account check compares against the
        // user stored on the previous resume.
        loadNotiPage();

        user = userService.getPersistUser();
    }

    @Override
    public void onPause() {
        super.onPause();

        // Rows still attached have entries in logHash; their exposures are sent here when the page
        // pauses.
        if (logHash != null && logHash.size() > 0) {
            sendNotiExposures();
        }

    }

    private void sendNotiExposures() {
        // The loop iterates over a copied key array because sendNotiExposure removes entries from
        // logHash. Each failure is swallowed so that one bad row does not stop the rest.
        for (Integer key : logHash.keySet().toArray(new Integer[logHash.keySet().size()])) {
            try {
                sendNotiExposure(key);
            } catch (Exception e) {}
        }
    }

    private boolean onToolbarMenuItemClick(MenuItem menuItem) {
        if (menuItem.getItemId() == R.id.searchButton) {
            SearchActivity_.intent(getContext()).fromKey("noti").start();
        }
        // Every menu item is reported as handled, including ones other than search.
        return true;
    }

    /**
     * Reloads from offset 0 with the full progress indicator and clears the push-received flag.
     * The load is skipped while any request is pending.
     */
    public void refreshNofiticationList() {
        if (isAvailable() && presenter != null) {

            NotificationManager.setIsPushReceived(false);

            if (!isLoading) {
                showLoadingProgress(1);
                presenter.updateItems(0);
                isLoading = true;
            }
        }
    }

    /**
     * This is the pull-to-refresh path and does not check isLoading. It marks an outstanding
     * next-page request as stale so that its result is not appended to the fresh first page.
     */
    private void reloadFirstPage() {
        if (isAvailable()) {
            isNextPageStale = isNextPageLoading;
            showLoadingProgress(0);
            presenter.updateItems(0);
            isLoading = true;
        }
    }

    /**
     * When the list is hidden, an account change first clears the old rows; then an empty list
     * fetches page 0, while a non-empty one is re-applied through updateItems. When the list is
     * shown, an account change clears and refetches, and otherwise a received push triggers a
     * refresh. Signed-out users get the login prompt.
     */
    private void loadNotiPage() {
        if (userService.isLogin()) {
            if (swipeRefreshLayout.getVisibility() == View.GONE) {
                if (isUserSignedAnotherAccount()) {
                    if (adapter != null) {
                        notificationData.clear();
                        adapter.notifyDataSetChanged();
                    }
                }

                if (notificationData.isEmpty()) {
                    showLoadingProgress(1);
                    presenter.updateItems(0);
                    isLoading = true;
                } else {
                    // Re-applying resets the paging state from the whole list size, so more
                    // loading stays on only when the list holds exactly 20 rows.
                    updateItems(notificationData, false);
                }
            } else {
                if (isUserSignedAnotherAccount()) {
                    if (adapter != null) {
                        notificationData.clear();
                        adapter.notifyDataSetChanged();
                    }
		            showLoadingProgress(1);
		            presenter.updateItems(0);
		            isLoading = true;
                } else if (NotificationManager.isIsPushReceived()) {
				refreshNofiticationList();
			}
            }
            showRecyclerView();
            GATrackerService.getInstance(getContext()).sendEventAppIn2GA("AOS_notification_feed");
        } else {
            showLoginLayout();
            GATrackerService.getInstance(getContext()).sendEventAppIn2GA("AOS_notification_unsigned");
        }
    }

    /**
     * True when userService.isSignedUser rejects the user stored on the last resume.
     */
    private boolean isUserSignedAnotherAccount() {
        return !userService.isSignedUser(user);
    }

    /**
     * Maps the row type to criteria, id and message, then sends only if a log model was recorded
     * for the position. Removing the model limits each attach to at most one exposure. get throws
     * for a position past the list, and every caller catches this.
     */
    private void sendNotiExposure(int position) {
        NotificationModel notiModel = notificationData.get(position);
        if (notiModel != null) {
            String type = notiModel.getType();
            String msg = null;
            String id = null;
            String criteria = null;

            // Types outside these five cases send their log with null criteria, id and message.
            switch (type) {
                case "COMMENT_BEST":
                    id = String.valueOf(notiModel.getComment().getCommentId());
                    criteria = CRITERIA_COMMENT;
                    msg = MSG_BEST;
                    break;
                case "COMMENT_LIKE":
                    id = String.valueOf(notiModel.getComment().getCommentId());
                    criteria = CRITERIA_COMMENT;
                    msg = MSG_LIKE;
                    break;
                case "CONTENT_NEW":
                    id = String.valueOf(notiModel.getContent().getContentsId());
                    criteria = CRITERIA_CONTENT;
                    msg = MSG_NEW;
                    break;
                case "RECOMMENT_NEW":
                    id = String.valueOf(notiModel.getComment().getCommentId());
                    criteria = CRITERIA_COMMENT;
                    msg = MSG_RECOMMENT;
                    break;
                case "EXTERNAL":
                    id = notiModel.getId();
                    criteria = CRITERIA_PUSH;
                    msg = MSG_OTHER;
                    break;
            }

            LogModel model = logHash.remove(position);
            if (model != null) {
                logTransporter.sendNotiExposure(model, position, criteria, id, msg);
            }
        }
    }


    /**
     * The adapter reads and writes the fragment's notificationData field directly, so the adapter
     * and the fragment always see the same list.
     */
    public class NotificationAdapter extends SimpleAdapter {

        private static final int TYPE_NATIVE_AD = 102;

        /**
         * The activity is held weakly and is used to inflate and build ad holders.
         */
        private WeakReference<Activity> activityWeakReference;

        public NotificationAdapter(Activity activity) {
            this.activityWeakReference = new WeakReference<>(activity);
        }

        /**
         * Load-more appends. Otherwise pending exposures are sent and cleared first, because their
         * position keys would point at different rows in the new list, and then the reference is
         * replaced.
         */
        public void updataData(ArrayList<NotificationModel> notificationData, boolean isLoadMore) {

            if(isLoadMore) {
                NotificationFragment.this.notificationData.addAll(notificationData);
            } else {
                sendNotiExposures();
                logHash.clear();
                NotificationFragment.this.notificationData = notificationData;
            }

            notifyDataSetChanged();
        }

        @Override
        public int getItemViewType(int position) {
            // 101: loading footer, 100: notification item
            if (isMoreLoadable() && position == (getItemCount() - 1))
                return 101;
            else
                return 100;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            RecyclerView.ViewHolder viewHolder;

            switch (viewType) {
                case 101:
                    viewHolder = getLoadingViewHolder(parent);
                    break;
                case TYPE_NATIVE_AD:
                    View adView = LayoutInflater.from(activityWeakReference.get()).inflate(R.layout.item_home_ad_banner_notifcation, parent, false);
                    viewHolder = new DaADXNativeNotificationViewHolder(activityWeakReference.get(), adView);
                    break;
                default:
                    View view = LayoutInflater.from(parent.getContext()).
                            inflate(R.layout.view_noti_item, parent, false);
                    viewHolder = new NotificationViewHolder(view);
                    break;
            }

            return viewHolder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The loading footer matches neither branch, so it gets no data.
            if (holder instanceof NotificationViewHolder) {
                ((NotificationViewHolder) holder).notificationView.setNotificationData(NotificationFragment.this.notificationData.get(position));
            } else if (holder instanceof DaADXNativeNotificationViewHolder) {
                ((DaADXNativeNotificationViewHolder) holder).bindData(NotificationFragment.this.notificationData.get(position), position);
            }

        }

        @Override
        public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {

            // Records a log model at the row's layout position using the current loadTime. For the
            // footer, the position is past the list, so get throws and the superclass call is
            // skipped with the error swallowed.
            try {
                int pos = holder.getLayoutPosition();

                NotificationModel notiModel = notificationData.get(pos);
                if (notiModel != null) {
                    LogModel model = logTransporter.getNotiLogModel(getActivity(), loadTime);
                    logHash.put(pos, model);
                }
                super.onViewAttachedToWindow(holder);
            } catch (Exception e) {}

        }

        @Override
        public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
            try {
                // Sends and removes the exposure for the detached row. For the footer, get throws,
                // and the superclass call is skipped.
                sendNotiExposure(holder.getLayoutPosition());
                super.onViewDetachedFromWindow(holder);
            } catch (Exception e) {}
        }

        @Override
        public int getItemCount() {

            // An empty list gives 0, so a footer never appears alone; otherwise
            // getLoadingViewCount is added to the data size.
            if (notificationData.isEmpty()) {
                return 0;
            }

            int size = notificationData.size();

            size += getLoadingViewCount();

            return size;
        }

        public class NotificationViewHolder extends RecyclerView.ViewHolder {

            @BindView(R.id.notificationView)
            public NotificationItemView notificationView;

            public NotificationViewHolder(View itemView) {
                super(itemView);
                // The bind must run first, since notificationView is null until ButterKnife fills
                // it. Clicks on the root are then forwarded to the adapter's onItemHolderClick.
                ButterKnife.bind(NotificationViewHolder.this, itemView);
                notificationView.getRootView().setOnClickListener(this::onHolderClick);
            }

            private void onHolderClick(View notificationView) {
                onItemHolderClick(NotificationViewHolder.this);
            }
        }
    }
}
