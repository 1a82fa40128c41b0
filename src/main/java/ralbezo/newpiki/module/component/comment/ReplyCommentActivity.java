/*
 * Shows one comment with its replies and lets the user page through, post, delete and like
 * replies, loading each page of 30 from the server through a Retrofit callback. AndroidAnnotations
 * runs afterExtras, afterInject and afterViews in turn, and afterViews starts the first load. A
 * successful load at offset 0 replaces the comment field and rebuilds the adapter with a header
 * and footer in loadingReplyComment. Later offsets append through refreshListView, and the
 * loadMore flag lets the scroll listener request only one page at a time. The scroll-event
 * subscription lives between onResume and onPause. onBackPressed hands the updated comment and a
 * deletion flag back to the caller.
 */
package ralbezo.newpiki.module.component.comment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.widget.PikiSwipeRefreshLayout;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.facebook.drawee.view.SimpleDraweeView;

import com.afollestad.materialdialogs.DialogAction;
import com.jakewharton.rxbinding.view.RxView;

import java.util.ArrayList;
import java.util.List;

import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent;

import org.androidannotations.annotations.AfterExtras;
import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.Touch;
import org.androidannotations.annotations.ViewById;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import rx.Subscription;
import rx.subscriptions.Subscriptions;

import ralbezo.newpiki.MainApplication;
import ralbezo.newpiki.R;
import ralbezo.newpiki.activity.BaseRxAppCompatActivity;
import ralbezo.newpiki.activity.CardPreviewActivity_;
import ralbezo.newpiki.adapter.CommentListAdapter;
import ralbezo.newpiki.exception.FailureException;
import ralbezo.newpiki.model.Comment;
import ralbezo.newpiki.model.Contents;
import ralbezo.newpiki.model.log.LogModel;
import ralbezo.newpiki.module.common.WrapContentLinearLayoutManager;
import ralbezo.newpiki.module.component.curationcard.model.ReplyComment;
import ralbezo.newpiki.module.component.ugcard.CommentManager;
import ralbezo.newpiki.module.model.CommentDto;
import ralbezo.newpiki.module.util.LogTransporter;
import ralbezo.newpiki.module.util.ScrollUtils;
import ralbezo.newpiki.module.util.log.CommonLoadData;
import ralbezo.newpiki.module.util.log.CommonLogTransporter;
import ralbezo.newpiki.module.util.rx.RxEventBus;
import ralbezo.newpiki.module.util.rx.event.RxEvent;
import ralbezo.newpiki.module.util.rx.event.RxEventParam1;
import ralbezo.newpiki.module.util.rx.event.ScrollingEvent;
import ralbezo.newpiki.module.util.rx.event.sync.ReplyCommentStateEvent;
import ralbezo.newpiki.service.GATrackerService;
import ralbezo.newpiki.service.ImageBaseService;
import ralbezo.newpiki.utils.ContentsActivityDispatcher;
import ralbezo.newpiki.utils.DisplayUtil;
import ralbezo.newpiki.utils.NetworkUtil;
import ralbezo.newpiki.utils.PikiToast;
import ralbezo.newpiki.utils.Utils;
import ralbezo.newpiki.utils.network.PikiServerApi;
import ralbezo.newpiki.utils.network.RetrofitManager;
import ralbezo.newpiki.view.ADXNativeView;
import ralbezo.newpiki.view.CommentItemView;
import ralbezo.newpiki.view.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

@EActivity(R.layout.activity_reply_comment)
public class ReplyCommentActivity extends BaseRxAppCompatActivity {

    /**
     * Boolean flags passed as replyState to getChildComments and forwarded inside
     * ReplyCommentStateEvent after a post or delete. REMOVE and NONE both hold false, so a
     * receiver of the value cannot tell them apart.
     */
    public interface ReplyState {

        boolean ADD = true;
        boolean REMOVE = false;

        boolean NONE = false;

    }

    private static final int FIRST_LOAD_COUNT = 20;
    private static final int LOAD_MORE_COUNT = 20;

    /**
     * Request code for the contents screen opened from the header; onActivityResult reloads the
     * replies from offset 0 whenever it comes back with this code.
     */
    public static final int REQUEST_CODE_CONTENT_ACT = 893;


    @ViewById(R.id.navigation_bar)
    public Toolbar toolbar;

    @ViewById(R.id.commentRecyclerView)
    public RecyclerView commentRecyclerView;

    @ViewById(R.id.commentEditText)
    public EditText commentEdit;

    @ViewById
    public LinearLayout commentInputEditText;

    @ViewById
    public ADXNativeView comment_adx_layout;

    @ViewById
    public ImageButton sendCommentButton;

    @ViewById(R.id.replyActivityTitle)
    public TextView replyActivityTitle;

    @ViewById(R.id.contentsHeaderContainer)
    public LinearLayout contentsHeaderContainer;

    @ViewById(R.id.contentsImg)
    public SimpleDraweeView contentsImg;

    @ViewById(R.id.contentsTitle)
    public TextView contentsTitle;

    @ViewById(R.id.refreshWrapper)
    public PikiSwipeRefreshLayout swipeRefreshLayout;

    /**
     * NOTIFICATION or HISTORY switches on the contents header (see afterExtras), and CONTENTS
     * selects the analytics event in onResume. It is also handed to commentManager.init.
     */
    @Extra
    @Nullable
    public CommentManager.CommentInflowPath commentInflowPath;

    @Extra
    @Nullable
    public String contentsImgUrl; // 컨텐츠의 컨텐츠 대표 이미지.
    @Extra
    @Nullable
    public String contentsTitleText; // 컨텐츠의 컨텐츠 이름

    /**
     * Id sent with every reply request; afterExtras fills it from the comment extra when the
     * caller passed only the comment.
     */
    @Extra
    @Nullable
    public Integer commentId;

    /**
     * Parent comment whose replies are listed. Every successful response replaces it, so it always
     * holds the last server copy, including that page's child list.
     */
    @Extra
    @Nullable
    public Comment comment;

    @Extra
    @Nullable
    public Contents contents;

    /**
     * Uid sent with a new reply; when absent, sendCommentButton falls back to the parent comment's
     * creator uid.
     */
    @Extra
    @Nullable
    public Integer creatorUid;

    @Bean
    public CommentManager commentManager;

    @Bean
    public RxEventBus<RxEvent> eventBus;

    @Bean
    public LogTransporter logTransporter;

    @Bean
    public ScrollUtils scrollUtils;

    /**
     * Built once in afterInject, and only when a comment extra exists; onStop sends this same
     * model each time the activity stops.
     */
    @Nullable
    public LogModel viewCmmtLogModel;

    /**
     * Each animator is non-null only while its slide is running; onAnimationEnd resets it, and
     * animateBottomNav uses the non-null state to skip restarting a slide already in progress.
     */
    private ViewPropertyAnimator bottomNavDownAnimator;
    private ViewPropertyAnimator bottomNavUpAnimator;
    private int editTextHeight;

    /**
     * Stays 0 unless the device reports a navigation bar; it is added to the distance the input
     * bar slides down so the bar clears it.
     */
    private int navigationBarHeight;

    private List<Comment> replyComments;
    private WrapContentLinearLayoutManager layoutManager;
    private CommentItemView headerCommentView;
    private LinearLayout headerEmptyBgView;
    private CommentListAdapter commentListAdapter;
    /**
     * Subscription to ScrollingEvent on the event bus; created in onResume and released in
     * onPause.
     */
    private Subscription subscription;

    /**
     * True only for the notification and history inflow paths; it chooses the contents header, the
     * title text, the status bar handling, the log from-key and the analytics event.
     */
    private boolean visibleHeaderContentsContainer;

    /**
     * Set when the parent comment itself is deleted, so onBackPressed can report removedComment to
     * the caller.
     */
    private boolean isDelete;
    /**
     * While true the scroll listener requests no further page: either a request is in flight or
     * the last page has been reached. showFooterView and a failed page load reset it to false.
     */
    private boolean loadMore;

    /**
     * Fills commentId from the comment extra and decides header mode; afterInject and the later
     * setup read visibleHeaderContentsContainer, which is set only here.
     */
    @AfterExtras
    public void afterExtras() {
        if (commentId == null && comment != null) {
            commentId = comment.getCommentId();
        }
        if (CommentManager.CommentInflowPath.NOTIFICATION.equals(commentInflowPath) || CommentManager.CommentInflowPath.HISTORY.equals(commentInflowPath)) {
            visibleHeaderContentsContainer = true;
        }
    }

    @AfterInject
    public void afterInject() {
        // The status bar is hidden only outside header mode, because hideStatusBar(boolean) acts
        // only on false.
        hideStatusBar(visibleHeaderContentsContainer);
        commentManager.init(this, commentInflowPath);
        // The null check keeps an existing log model; the new one is tagged with the "noti" source
        // and the comment's card id.
        if (comment != null && viewCmmtLogModel == null) {
            viewCmmtLogModel = logTransporter.setViewCmmtLog(this, comment, null, -1, -1, comment.getCardId(), "noti");
        }
    }

    /**
     * Order matters: initViews creates the layout manager that the scroll listener and later
     * adapter rely on, and the first load runs only after the views and listeners exist.
     * setNativeAd reads comment, so the comment extra must be present at this point.
     */
    @AfterViews
    public void afterViews() {
        initToolbar();
        initViews();
        initSwipeBackLayout();
        bindEvent();
        forceAdjustResize(); // AdjustResize 를 또한번더 설정해준다.
        getChildComments(0, true);
        setNativeAd();
    }

    /**
     * A dialog that cannot be cancelled or dismissed by an outside touch, so OK, which finishes
     * the activity, is the only way out. It is shown when the server returns no comment or reports
     * the deleted-comment error code on the first page.
     */
    private void deletedCommentAlert() {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        builder.cancelable(false)
                .canceledOnTouchOutside(false)
        ;
        builder.title(R.string.COMMENT_DELETE_TITLE);
        builder.content(R.string.COMMENT_DELETE_BODY);
        builder.positiveText(R.string.COMMON_OK).onPositive(this::finishOnConfirm);
        builder.show();
    }

    private void finishOnConfirm(MaterialDialog dialog, DialogAction which) {
        finish();
    }

    /**
     * Focus changes go to handleEditFocus; the watcher caps input at 140 characters and enables
     * send only when the trimmed text is non-empty.
     */
    private void bindEvent() {
        RxView.focusChanges(commentEdit)
                .subscribe(
                        this::handleEditFocus,
                        Throwable::printStackTrace
                );
        commentEdit.addTextChangedListener(new MaxLengthWatcher(140, commentEdit));
    }

    /**
     * Empties and detaches the adapter and tears down the ad before leaving; the
     * NullPointerException catches let it finish even when a view was never bound.
     */
    private void clear() {
        if (commentListAdapter != null) {
            commentListAdapter.clear();
        }

        try {
            commentRecyclerView.setAdapter(null);
        } catch (NullPointerException npe) {
        }
        try {
            comment_adx_layout.destroyADX();
        } catch (NullPointerException npe) {
        }
    }

    /**
     * Reacts only when the field gains focus. A logged-out user loses focus at once and gets a
     * login prompt; for a logged-in user commentManager.checkAuthority is given
     * hideKeyboardAndClearFocus as its callback.
     */
    private void handleEditFocus(Boolean hasFocus) {
        if (hasFocus) {
            if (!MainApplication.isLogin()) {
                commentEdit.clearFocus();
                new MaterialDialog.Builder(this)
                        .cancelable(false)
                        .content(R.string.REQUIRE_LOGIN_MSG)
                        .negativeText(R.string.COMMON_CANCEL).onNegative((dialog, which) -> dialog.dismiss())
                        .positiveText(R.string.COMMON_LOGIN).onPositive(this::goToLogin)
                        .show()
                ;
            } else {
                commentManager.checkAuthority(null, this::hideKeyboardAndClearFocus);
            }
        }
    }

    /**
     * Shows the status bar when the field is pressed; returning false lets the EditText still
     * handle the touch and open the keyboard. When the keyboard closes,
     * onKeyboardVisibilityChanged hides the bar again.
     */
    @Touch(R.id.commentEditText)
    public boolean commentEdit(View view, MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            removeStatusBar(false);
        }
        return false;
    }

    /**
     * Opens the contents for a result so that returning reloads the replies; without a network
     * only a toast is shown.
     */
    @Click(R.id.contentsHeaderContainer)
    public void contentsHeaderClick() {
        if (NetworkUtil.isNetworkAvailable(this)) {
            ContentsActivityDispatcher.dispatchForResult(this, contents, "NOTI", REQUEST_CODE_CONTENT_ACT);
        } else {
            showToast(R.string.COMMON_NETWORK_DISABLED);
        }
    }

    /**
     * Short form used for plain loads: no reply state and no ReplyCommentStateEvent posted.
     */
    private void getChildComments(final int offset, boolean progressShowing) {
        getChildComments(offset, progressShowing, false, false);
    }

    /**
     * The same listener serves the header view and every list item. Inside the helper methods,
     * comment refers to the activity's parent comment, so comparing ids tells the header apart
     * from a reply.
     */
    private CommentItemView.OnCommentItemListener getCommentItemClickListener() {
        return new CommentItemView.OnCommentItemListener() {

            @Override
            public void onShowReplyComments(Comment comment, String district, int position) {
                // do nothing :: 대댓글의 대댓글은 없다.
            }

            @Override
            public void onDeleteComment(Comment comment) {
                commentManager.delete(comment, () -> handleDeletedComment(comment));
            }

            @Override
            public void onLikeComment(@NonNull Comment comment, int position) {
                commentManager.like(comment, () -> showLikeFeedback(comment, position));
            }
            @Override
            public void onDeleteLikeComment(@NonNull Comment comment, int position) {
                commentManager.deleteLike(comment, () -> showUnlikeFeedback(comment, position));
            }

            @Override
            public void onCardThumbnailClicked(Integer cardIndex) {
                CardPreviewActivity_.intent(ReplyCommentActivity.this).contents(contents).cardIndex(cardIndex).start();
            }

            @Override
            public void onProfileClicked(Comment comment) {
                commentManager.dispatchProfile(comment);
            }

            @Override
            public void onLongClicked(Comment comment, CommentItemView view) {
                commentManager.modalBottomSheet(comment, view);
            }

            @Override
            public void onReportClicked(Comment comment, CommentItemView view) {
                commentManager.modalBottomSheet(comment, view);
            }

            // Deleting the parent marks isDelete and leaves through onBackPressed so the caller
            // learns of it. Deleting a reply lowers the local count (5 becomes 4) and reloads from
            // offset 0 with the progress dialog, posting a REMOVE state event.
            private void handleDeletedComment(Comment defaultComment) {
                if (defaultComment.getCommentId().equals(comment.getCommentId())) {
                    // 댓글 삭제의 경우 해당 활성화를 종료한다.
                    isDelete = true;
                    onBackPressed();
                } else {
                    // 해당 노티에 대한 대댓글 삭제
                    comment.setChildCommentCount(comment.getChildCommentCount() - 1);
                    getChildComments(0, true, false, true);
                }
            }

            // The header animates directly. A reply is looked up by its position in the layout
            // manager; if it has scrolled off screen the lookup returns null and no animation
            // plays.
            private void showLikeFeedback(@NonNull Comment defaultComment, int position) {
                if (defaultComment.getCommentId().equals(comment.getCommentId())) {
                    headerCommentView.showLikeAnimation();
                } else {
                    CommentItemView item = (CommentItemView) commentRecyclerView.getLayoutManager().findViewByPosition(position);
                    if (item != null) {
                        item.showLikeAnimation();
                    }
                }
            }

            private void showUnlikeFeedback(@NonNull Comment defaultComment, int position) {
                if (defaultComment.getCommentId().equals(comment.getCommentId())) {
                    headerCommentView.showUnlikeAnimation();
                } else {
                    CommentItemView item = (CommentItemView) commentRecyclerView.getLayoutManager().findViewByPosition(position);
                    if (item != null) {
                        item.showUnlikeAnimation();
                    }
                }
            }

        };
    }

    /**
     * Inflated without attaching to the RecyclerView, so the adapter can attach it as its footer.
     */
    private View getFooterView() {
        //footer view 처리.
        return getLayoutInflater().inflate(R.layout.simple_footer, commentRecyclerView, false);
    }

    /**
     * A new header view is inflated on every call and stored in headerCommentView so like feedback
     * and onResume can reach it. In header mode it is wrapped in a notification container and the
     * wrapper is returned instead.
     */
    private View getHeaderView() {
        headerCommentView = (CommentItemView) getLayoutInflater().inflate(R.layout.item_comment_default, commentRecyclerView, false);
        headerCommentView.setComment(comment);
        headerCommentView.setDistrict("REPLY_HEAD");
        headerCommentView.setmOnCommentItemListener(getCommentItemClickListener());
        headerCommentView.loadingCommentInfo();

        if (visibleHeaderContentsContainer) {
            headerEmptyBgView = (LinearLayout) getLayoutInflater().inflate(R.layout.item_comment_noti_header, commentRecyclerView, false);
            // 항상 투명처리가 되어 백그라운드색을 넣어주자.
            View emptyBg = headerEmptyBgView.findViewById(R.id.notiReplyBgHeader);
            emptyBg.setBackgroundColor(ContextCompat.getColor(this, R.color.tab_theme_light));
            headerEmptyBgView.addView(headerCommentView);
        }

        return headerEmptyBgView != null ? headerEmptyBgView : headerCommentView;
    }


    /**
     * Loads the next page once the user scrolls down and the last visible position is within two
     * of the end: with 32 items, position 30 triggers it. Setting loadMore first keeps further
     * scroll callbacks from sending a second request for the same page.
     */
    private RecyclerView.OnScrollListener getScrollListener() {
        return new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int lastVisible = layoutManager.findLastVisibleItemPosition();
                int totalCount = layoutManager.getItemCount();

                if (!loadMore && (lastVisible >= (totalCount - 2)) && dy > 0) {
                    loadMore = true;
                    // The offset is the adapter's accumulated count, so the next page starts after
                    // the rows already shown.
                    getChildComments(commentListAdapter.getAccumulateCount(), false);
                }
            }
        };
    }

    /**
     * Stops the pull-to-refresh spinner at once and reloads from offset 0 without the progress
     * dialog; the offset-0 path rebuilds the adapter.
     */
    private void refreshComments() {
        if (isAvailable()) {
            swipeRefreshLayout.setRefreshing(false);
            getChildComments(0, false);
        }
    }

    /**
     * Also sets loadMore to true, which stops paging until showFooterView runs again.
     */
    private void hideFooterView() {
        if (commentListAdapter != null) {
            commentListAdapter.hideFooter();
        }
        loadMore = true;
    }

    /**
     * Requests 30 replies starting at offset. With isPost, the updated reply state is broadcast on
     * the event bus after the response arrives. Callbacks are ignored once isAvailable reports
     * false, so a response after the screen has gone touches no views.
     */
    private void getChildComments(final int offset, boolean isFirst, final boolean replyState , final boolean isPost) {
        logger.d("getChildComments called!");
        if (isFirst) {
            showProgressDialog();
        }

        // A fresh API proxy is created for each request from the shared rest adapter.
        PikiServerApi pikiServerApi = RetrofitManager.getRestAdapter().create(PikiServerApi.class);

        pikiServerApi.getChildComment(commentId, offset, 30, new Callback<Comment>() {
            @Override
            public void success(Comment responseComments, Response response) {

                if (isAvailable()) {
                    try {

                        if (responseComments != null) {

                            // 응답 댓글에 기존 댓글의 정렬/카드 정보를 유지한다.
                            if(offset == 0 ) {
                                if(comment != null) {
                                    if(!TextUtils.isEmpty(comment.getSortType())) {
                                        responseComments.setSortType(comment.getSortType());
                                    }
                                    if(!TextUtils.isEmpty(comment.getCardType())) {
                                        responseComments.setCardType(comment.getCardType());
                                    }
                                    if(!TextUtils.isEmpty(comment.getCardThumbnailImageUrl())) {
                                        responseComments.setCardThumbnailImageUrl(comment.getCardThumbnailImageUrl());
                                    }
                                    responseComments.setCardIndex(comment.getCardIndex());
                                }

                                comment = responseComments;
                                loadingReplyComment();

                            } else {
                                comment = responseComments;
                                refreshListView(responseComments);
                            }

                            // Broadcasts the parent id together with the given add/remove flag and
                            // the replied flag from the response.
                            if(isPost) {
                                eventBus.post(new ReplyCommentStateEvent(comment.getCommentId(), new ReplyComment(replyState, comment.isReplied())));
                            }

                            // Sends one load log entry listing the ids of every reply in this
                            // page, with the from-key "noti" in header mode and "ugc" otherwise.
                            List<Comment> respComments = comment.getChildCommentList();
                            if(respComments != null && !respComments.isEmpty()) {

                                List<CommonLoadData> commonLoadDataList = new ArrayList<>();
                                List<Object> ids = new ArrayList<>();

                                for(Comment responseComment : comment.getChildCommentList()) {
                                    ids.add(responseComment.getCommentId());
                                }
                                String fromKey;
                                if (visibleHeaderContentsContainer) {
                                    fromKey = "noti";
                                } else {
                                    fromKey = "ugc";
                                }

                                CommonLoadData commonLoadData = new CommonLoadData();
                                commonLoadData.setFromKey(fromKey);
                                commonLoadData.setIds(ids);

                                commonLoadDataList.add(commonLoadData);

                                CommonLogTransporter.sendCommonLoadLog(ReplyCommentActivity.this, "r2", "comment", commonLoadDataList);
                            }
                        } else {
                            // A null body is treated as a deleted parent comment.
                            deletedCommentAlert();
                        }

                        hideProgressDialog();
                    } catch (Exception e) {
                        e.printStackTrace();
                        hideProgressDialog();
                        showToast(R.string.UNKNOWN_ERROR);
                    }
                }
            }
            @Override
            public void failure(RetrofitError retrofitError) {
                if (isAvailable()) {
                    // A first-page failure closes the dialog and shows the deleted alert only for
                    // that one error code; other errors are silent. A later-page failure resets
                    // loadMore so the next scroll retries, and toasts the server message or a
                    // fallback text.
                    if(offset == 0) {
                        hideProgressDialog();
                        Throwable cause = retrofitError.getCause();
                        if(cause instanceof FailureException) {
                            if(TextUtils.equals("ES0001", ((FailureException)cause).getErrorCode())) {
                                deletedCommentAlert();
                            }
                        }
                    } else {
                        String errorMsg = "failure!";
                        Throwable cause = retrofitError.getCause();
                        if(cause instanceof FailureException) {
                            errorMsg = ((FailureException) cause).getErrorMessage();
                        }

                        loadMore = false;
                        showToast(errorMsg);
                    }
                }
            }
        });
    }

    private void hideKeyboardAndClearFocus() {
        DisplayUtil.hideSoftwareKeyboard(ReplyCommentActivity.this, getCurrentFocus());
        commentEdit.clearFocus();
    }

    /**
     * Hides the status bar only when the argument is false; callers pass
     * visibleHeaderContentsContainer, so header mode keeps the bar visible.
     */
    private void hideStatusBar(boolean hasFocus) {
        if (!hasFocus) {
            hideStatusBar();
        }
    }

    /**
     * Subscribes only when no live subscription exists, so repeated onResume calls do not stack
     * listeners. Each ScrollingEvent value is cast to a direction (-1, 1 or 0) and handled on the
     * main thread.
     */
    private void initEventBus() {
        if (subscription == null || subscription.isUnsubscribed()) {
            subscription = Subscriptions.from(eventBus
                            .observeEvent(ScrollingEvent.class)
                            .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                            .map(RxEventParam1::value)
                            .subscribe(
                                    animDirection -> {
                                        animateBottomNav((int) animDirection);
                                    },
                                    Throwable::printStackTrace
                            )
            );
        }
    }

    /**
     * In header mode the spinner starts below the contents header's current height; in both modes
     * it settles 64dp down.
     */
    private void initSwipeBackLayout() {
        swipeRefreshLayout.setOnRefreshListener(this::refreshComments);
        if (visibleHeaderContentsContainer) {
            swipeRefreshLayout.setProgressViewOffset(false, contentsHeaderContainer.getHeight(), (int) DisplayUtil.dpToPx(this, 64));
        } else {
            swipeRefreshLayout.setProgressViewEndTarget(false, (int) DisplayUtil.dpToPx(this, 64));
        }
    }

    private boolean isEmpty() {
        return TextUtils.isEmpty(commentEdit.getText());
    }

    private void onNavigationClicked(View v) {
        DisplayUtil.hideSoftwareKeyboard(this, getCurrentFocus());
        onBackPressed();
    }

    /**
     * When the keyboard closes, the status bar shown on touch is hidden again.
     */
    private void onKeyboardVisibilityChanged(boolean isOpen) {
        if (!isOpen) {
            //reset
            removeStatusBar(true);
        }
    }

    private void goToLogin(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
        showLoginActivity();
    }

    /**
     * true hides the status bar and false shows it; below API 21 nothing changes.
     */
    private void removeStatusBar(boolean isBack) {
        if (Build.VERSION.SDK_INT < 21) {
            return;
        }
        if (isBack) {
            DisplayUtil.hideStatusBar(this);
        } else {
            DisplayUtil.showStatusBar(this);
        }
    }

    /**
     * Marks the parent as replied and raises its count before reloading, so the title and the
     * broadcast state reflect the new reply. Clearing the text fires the watcher, which disables
     * send again.
     */
    private void onReplyPosted(Comment comment) {
        this.comment.setReplied(true);
        this.comment.setChildCommentCount(this.comment.getChildCommentCount() + 1);

        getChildComments(0, false, ReplyState.ADD, true);
        commentEdit.setText("");
    }

    /**
     * The ad slot is keyed by the parent comment's contents id as a string.
     */
    private void setNativeAd() {
        comment_adx_layout.init(ReplyCommentActivity.this, String.valueOf(comment.getContentsId()), 2);
        comment_adx_layout.loadADX();
    }

    /**
     * Sets loadMore back to false so the scroll listener may request the next page.
     */
    private void showFooterView() {
        if (commentListAdapter != null) {
            commentListAdapter.showFooter();
        }
        loadMore = false;
    }

    /**
     * Appends one page. A full page of 30 keeps paging open; a shorter page, for example 12 rows,
     * hides the footer and stops paging. An empty list or a null comment also stops it, and a null
     * child list leaves the state as it was.
     */
    public void refreshListView(Comment comment) {
        if (comment != null) {
            List<Comment> list = comment.getChildCommentList();
            if (list != null) {
                if (list.isEmpty()) {
                    hideFooterView();
                } else {
                    if (commentListAdapter != null) {
                        commentListAdapter.addItem(list);
                        commentListAdapter.notifyDataSetChanged();

                        if (list.size() != 30) {
                            // 더이상 보여줄 리스트가 없다면
                            hideFooterView();
                        } else {
                            showFooterView();
                        }
                    }
                }
            }
        } else {
            hideFooterView();
        }
    }

    /**
     * Any failure while resolving or showing the toast is only logged, so a toast can never stop
     * the calling flow.
     */
    private void showToast(int messageResId) {
        try {
            showToast(getString(messageResId));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showToast(String message) {
        try {
            PikiToast.show(message);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * -1 slides the input bar back to its place, 1 slides it below the screen edge, and 0 snaps it
     * back without animation. Starting one slide cancels the opposite one, and a slide already
     * running in the same direction is left alone.
     */
    private void animateBottomNav(int direction) {
        switch (direction) {
            case -1:
                if (bottomNavUpAnimator != null) {
                    break;
                }
                if (bottomNavDownAnimator != null) {
                    bottomNavDownAnimator.cancel();
                }
                bottomNavUpAnimator = commentInputEditText.animate();
                bottomNavUpAnimator.setDuration(150);
                bottomNavUpAnimator.translationY(0).setListener(new AnimatorListenerAdapter() {

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        bottomNavUpAnimator = null;
                    }
                }).start();
                break;
            case 1:
                // The bar is not hidden while text is typed, so a draft stays visible.
                if (commentEdit.getText().length() > 0) {
                    break; // 입력된 글이 있는 상태에서는 수행하지 않는다.
                }

                if (bottomNavDownAnimator != null) {
                    break;
                }
                if (bottomNavUpAnimator != null) {
                    bottomNavUpAnimator.cancel();
                }
                bottomNavDownAnimator = commentInputEditText.animate();
                bottomNavDownAnimator.setDuration(150);
                // The distance is the bar height plus any navigation bar: a 150px bar over a 126px
                // navigation bar moves 276px down.
                bottomNavDownAnimator.translationY(commentInputEditText.getHeight() + navigationBarHeight).setListener(new AnimatorListenerAdapter() {

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        bottomNavDownAnimator = null;
                    }
                }).start();
                break;
            case 0:
                if (bottomNavDownAnimator != null) {
                    bottomNavDownAnimator.cancel();
                    bottomNavDownAnimator = null;
                }
                if (bottomNavUpAnimator != null) {
                    bottomNavUpAnimator.cancel();
                    bottomNavUpAnimator = null;
                }
                commentInputEditText.setTranslationY(0);
                break;
        }
    }

    /**
     * The keyboard is closed before posting. commentManager validates the trimmed text and, on
     * success, calls onReplyPosted.
     */
    @Click(R.id.sendCommentButton)
    public void sendCommentButton() {
        DisplayUtil.hideSoftwareKeyboard(ReplyCommentActivity.this, getCurrentFocus());

        commentManager.validateAndPostComment(CommentDto.builder()
                .contentsId(comment.getContentsId())
                .parentComment(comment)
                .text(commentEdit.getText().toString().trim())
                .uid(creatorUid != null ? creatorUid : comment.getCreatorUid())
                .successCallbackWithComment(comment -> onReplyPosted(comment))
                .build());
    }

    public void initToolbar() {
        toolbar.setNavigationIcon(R.drawable.ic_back_b_24);
        toolbar.setNavigationOnClickListener(v -> onNavigationClicked(v));
    }

    /**
     * Send starts disabled until the watcher sees text. The navigation bar height is measured only
     * when DisplayUtil reports one for API 21 and up.
     */
    public void initViews() {
        setSendEnable(false);

        //RecyclerView LayoutManager 설정.
        layoutManager = new WrapContentLinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        commentRecyclerView.setLayoutManager(layoutManager);
        commentRecyclerView.addOnScrollListener(getScrollListener());
        commentRecyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this)
                .color(ContextCompat.getColor(this, R.color.comment_split_line))
                .sizeResId(R.dimen.comment_divider_height)
                .build());
        if (DisplayUtil.hasNavigationBar(this, 21)) {
            navigationBarHeight = (int) DisplayUtil.getNavigationBarHeight(this);
        }
        scrollUtils.setScrolling(commentRecyclerView, 0);
        KeyboardVisibilityEvent.setEventListener(this, this::onKeyboardVisibilityChanged);
    }

    /**
     * Runs on every successful first-page load. The contents header is filled in only the first
     * time it is found hidden, and needs contents to be non-null in header mode. A new adapter
     * with a fresh header and footer replaces the old one, and a full first page of 30 opens
     * paging.
     */
    public void loadingReplyComment() {
        if (visibleHeaderContentsContainer && contentsHeaderContainer.getVisibility() == View.GONE) {
            contentsHeaderContainer.setVisibility(View.VISIBLE);
            if (contents.isSeriesContent()) {
                // Series contents get a fixed 80dp-wide thumbnail.
                contentsImg.getLayoutParams().width = (int) DisplayUtil.dpToPx(this, 80);
            }
            contentsImg.setImageURI(Uri.parse(ImageBaseService.getInstance().getFullImageUrl(contentsImgUrl)));
            contentsTitle.setText(contentsTitleText);
        }

        setTitle(comment.getChildCommentCount());
        replyComments = comment.getChildCommentList();

        // A missing child list becomes empty so the adapter and the size check work.
        if(replyComments == null) {
            replyComments = new ArrayList<>();
        }
        try {
            View headerView = getHeaderView();
            View footerView = getFooterView();

            commentListAdapter = new CommentListAdapter(this);
            if (headerView != null) {
                commentListAdapter.setUseHeader(headerView);
            }

            if (footerView != null) {
                commentListAdapter.setUseFooter(footerView);
            }

            commentListAdapter.setDataList(replyComments, null, null);
            commentListAdapter.setDistrict("REPLY");
            commentListAdapter.setOnCommentItemListener(getCommentItemClickListener());

            commentRecyclerView.setAdapter(commentListAdapter);

            if (replyComments.size() == 30) {
                showFooterView();
            } else {
                hideFooterView();
            }

            commentListAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
            showToast(R.string.UNKNOWN_ERROR);
        }
    }

    /**
     * Guarded by isAvailable so the watcher cannot touch the button after the screen is gone.
     */
    public void setSendEnable(boolean isEnable) {
        if (isAvailable()) {
            sendCommentButton.setEnabled(isEnable);
        }
    }

    /**
     * Outside header mode a count of 0 or null leaves the number out of the title; header mode
     * always shows the fixed "my comment" title.
     */
    public void setTitle(Integer replyCount) {
        if(!visibleHeaderContentsContainer) {
            // 일반 리플러이동
            replyActivityTitle.setText(String.format(getString(R.string.COMMENT_REPLY_TITLE_MSG), replyCount != null && replyCount != 0 ? String.valueOf(replyCount) : ""));
        }else {
            // 내 댓글알림 기록 - 원본 보기에서 넘어왔을때
            replyActivityTitle.setText(getString(R.string.COMMENT_MY_TITLE));
        }


    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 상세 활동에서 돌아오는 경우에는 무조건 로드
        if (requestCode == REQUEST_CODE_CONTENT_ACT) {
            getChildComments(0, true);
        }
    }

    /**
     * clear() runs first so the adapter and ad are released before leaving. The original intent is
     * returned with RESULT_OK, carrying the latest parent comment and, only after a parent delete,
     * removedComment.
     */
    @Override
    public void onBackPressed() {
        clear();

        Intent i = getIntent();
        if(comment != null) {
            i.putExtra("comment", comment);
        }

        if(isDelete) {
            i.putExtra("removedComment", isDelete);
        }

        setResult(RESULT_OK, i);

        super.onBackPressed();
    }

    /**
     * Releasing the subscription stops bottom-bar animations while the screen is not in front;
     * onResume subscribes again.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (commentListAdapter != null) {
            commentListAdapter.onPause();
        }
        if (subscription != null) {
            subscription.unsubscribe();
            subscription = null;
        }
    }

    /**
     * Rebinds the list and reloads the header's comment info on each return, and sends the
     * analytics event for the current mode before resubscribing to scroll events.
     */
    @Override
    public void onResume() {
        super.onResume();
        hideStatusBar(visibleHeaderContentsContainer);
        setHintText(Utils.getCommentHintText(this));

        if (commentListAdapter != null) {
            commentListAdapter.notifyDataSetChanged();
        }

        if (headerCommentView != null) {
            headerCommentView.loadingCommentInfo();
        }

        if (visibleHeaderContentsContainer) {
            GATrackerService.getInstance(getBaseContext()).sendEventAppIn2GA("AOS_notification_comment");
        } else if (CommentManager.CommentInflowPath.CONTENTS.equals(commentInflowPath)) {
            GATrackerService.getInstance(getBaseContext()).sendEventAppIn2GA("AOS_content_commentdetail");
        }
        initEventBus();
    }

    /**
     * Focus is dropped so the keyboard and the focus handler do not fire on return; the same view
     * log model is sent on every stop.
     */
    @Override
    public void onStop() {
        super.onStop();
        commentEdit.clearFocus();
        if (viewCmmtLogModel != null) {
            logTransporter.sendViewCmmtLog(viewCmmtLogModel);
        }
    }


    /**
     * Re-applies the status bar rule on every window focus change, for example after a dialog
     * closes.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        hideStatusBar(visibleHeaderContentsContainer);
    }


    public void setHintText(String text) {
        commentEdit.setHint(text);
    }

    public void showLoginActivity() {
        commentManager.showLoginActivity();
    }

    /**
     * Watches the comment field to enable or disable send and to cut text past maxLen.
     */
    public class MaxLengthWatcher implements TextWatcher {

        private int maxLen = 0;
        private EditText editText = null;

        public MaxLengthWatcher(int maxLen, EditText v) {
            this.maxLen = maxLen;
            this.editText = v;
        }
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }
        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            Editable editable = editText.getText();
            int len = editable.length();
            setSendEnable(editable.toString().trim().length() > 0);

            // Over the limit, the text is cut to the first maxLen characters. setText runs this
            // watcher again, but then the length is at most maxLen, so it does not loop. The cursor is
            // kept but clamped: pasting up to 150 characters with the cursor at 150 leaves 140
            // characters and the cursor at 140.
            if ( len > maxLen)
            {
                int selEndIndex = Selection.getSelectionEnd(editable);
                String str = editable.toString();
                int cutLen = maxLen;
                // If the cut would split a surrogate pair, the cut moves back one char: with a
                // limit of 140 and a high surrogate at index 139, 139 chars are kept.
                if (cutLen > 0 && Character.isHighSurrogate(str.charAt(cutLen - 1))) {
                    cutLen--;
                }
                String newStr = str.substring(0, cutLen);
                editText.setText(newStr);
                editable = editText.getText();

                int newLen = editable.length();
                if ( selEndIndex > newLen )
                {
                    selEndIndex = editable.length();
                }

                Selection.setSelection(editable, selEndIndex);
            }
        }
        @Override
        public void afterTextChanged(Editable editable) {
        }
    }
}
