/*
 * Shows the comment list for one contents item and lets the user post comments, sort the list by
 * likes or time, pull to refresh, page further by scrolling, and see banner ads. getComments sends
 * a query to the server, and onNext or onError receives the answer on the main thread;
 * loadingCommentData then either rebuilds the list (offset 0) or appends a page. The loadMore flag
 * and the footer helpers together decide when scrolling may ask for the next page. listGeneration
 * lets replies for an older list be dropped. afterInject needs commentInflowPath set first, and
 * afterViews needs the views and helpers already assigned.
 */
package ralbezo.newpiki.module.component.comment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.support.v4.widget.PikiSwipeRefreshLayout;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.load.engine.GlideException;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.ads.conversiontracking.AdWordsConversionReporter;
import com.google.android.material.appbar.AppBarLayout;

import com.afollestad.materialdialogs.DialogAction;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.jakewharton.rxbinding.view.RxView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.Subscriptions;

import ralbezo.newpiki.MainApplication;
import ralbezo.newpiki.R;
import ralbezo.newpiki.activity.BaseRxAppCompatActivity;
import ralbezo.newpiki.activity.CardPreviewActivity_;
import ralbezo.newpiki.adapter.CommentListAdapter;
import ralbezo.newpiki.exception.FailureException;
import ralbezo.newpiki.model.Comment;
import ralbezo.newpiki.model.Comments;
import ralbezo.newpiki.model.Contents;
import ralbezo.newpiki.model.Failure;
import ralbezo.newpiki.model.Pik;
import ralbezo.newpiki.model.Success;
import ralbezo.newpiki.model.log.LogModel;
import ralbezo.newpiki.module.ads.CommentCaulyAdsController;
import ralbezo.newpiki.module.ads.CommentNitmusAdsController;
import ralbezo.newpiki.module.ads.model.NitmusAdsInfo;
import ralbezo.newpiki.module.common.WrapContentLinearLayoutManager;
import ralbezo.newpiki.module.component.home.cauly.BrowserUtil;
import ralbezo.newpiki.module.component.home.cauly.CaulyAdItem;
import ralbezo.newpiki.module.component.ugcard.CommentManager;
import ralbezo.newpiki.module.model.CommentDto;
import ralbezo.newpiki.module.util.LogTransporter;
import ralbezo.newpiki.module.util.LogTransporter_;
import ralbezo.newpiki.module.util.ScrollUtils;
import ralbezo.newpiki.module.util.rx.RxEventBus;
import ralbezo.newpiki.module.util.rx.event.RxEvent;
import ralbezo.newpiki.module.util.rx.event.RxEventParam1;
import ralbezo.newpiki.module.util.rx.event.ScrollingEvent;
import ralbezo.newpiki.service.GATrackerService;
import ralbezo.newpiki.utils.DisplayUtil;
import ralbezo.newpiki.utils.PikiToast;
import ralbezo.newpiki.utils.Utils;
import ralbezo.newpiki.utils.network.PikiServerApi;
import ralbezo.newpiki.utils.network.RetrofitManager;
import ralbezo.newpiki.view.ADXNativeView;
import ralbezo.newpiki.view.CommentItemView;
import ralbezo.newpiki.view.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

/**
 * Keeps list paging, sort order and reply tracking in its own fields, and hands posting, liking,
 * deleting and login to commentManager.
 */
public class CommentActivity extends BaseRxAppCompatActivity {

    public RecyclerView commentRecyclerView;

    public EditText commentEdit;

    public CommentCaulyAdsController commentCaulyAdsController;

    public CommentNitmusAdsController commentNitmusAdsController;

    /**
     * Sent as the contentsId query value on every list request, used as the native ad key, and
     * passed to posting, support and every log call.
     */
    @NonNull
    public int contentsId;

    /**
     * Used only for logging; the reply log gets -1 when it is null.
     */
    @Nullable
    public Integer cardPosition;

    /**
     * When positive it is added as a cardId filter on list requests; it is also passed to posting,
     * support and logging.
     */
    @Nullable
    public Integer cardId;

    /**
     * Read only by supportPik, which sends it to the server with the support request.
     */
    @NonNull
    public Integer editorId;

    /**
     * Ads are shown or reloaded only when this equals CONTENTS; it is also handed to
     * commentManager.init.
     */
    @Nullable
    public CommentManager.CommentInflowPath commentInflowPath;

    /**
     * Given to the adapter as its card array and passed to the card preview and reply screens.
     */
    @Nullable
    public Contents contents;

    public RelativeLayout admobLayout;

    public PikiSwipeRefreshLayout swipeRefreshLayout;

    public TextView emptyText;

    public Toolbar toolbar;

    public LinearLayout commentInputEditText;

    public AppBarLayout commentAppBarLayout;

    public FrameLayout caulyBanner;

    public ImageView nitmusBanner;

    public SimpleDraweeView mainImage;

    public SimpleDraweeView leftBackground;

    public SimpleDraweeView rightBackground;

    public TextView commentActivityTitle;

    public ADXNativeView comment_adx_layout;

    public LinearLayout contentsHeaderContainer;

    public ImageButton sendCommentButton;

    public RxEventBus<RxEvent> eventBus;

    public CommentManager commentManager;

    public LogTransporter logTransporter;

    public ScrollUtils scrollUtils;

    /**
     * Non-null only while the slide-down animation is running; onAnimationEnd resets it, and
     * animateBottomNav reads it as an in-flight flag.
     */
    private ViewPropertyAnimator bottomNavDownAnimator;
    /**
     * Non-null only while the slide-up animation is running; reset by its end listener.
     */
    private ViewPropertyAnimator bottomNavUpAnimator;
    /**
     * Stays 0 unless initViews finds a navigation bar; it is added to the hide distance so the
     * input bar slides fully past that bar.
     */
    private int navigationBarHeight;
    /**
     * While true, scrolling does not request another page. It turns true when a page request
     * starts or the last page has arrived, and false when a full page of 30 is shown.
     */
    private boolean loadMore;
    /**
     * Event bus subscription that drives the input bar animation; created in onResume and removed
     * in onPause.
     */
    private Subscription subscription;

    private CommentListAdapter commentListAdapter;
    private WrapContentLinearLayoutManager layoutManager;
    /**
     * Passed to the server through toString, so the query carries the enum name (LIKE or TIME);
     * the "0"/"1" value goes only to logs.
     */
    private CommentSortType currentSortType = CommentSortType.LIKE;
    // Raised by every first-page request; later pages from an older list are dropped.
    private int listGeneration = 0;
    /**
     * Comment whose replies were last opened; onResult copies updated counts into it so its row
     * can be redrawn without a reload.
     */
    private Comment selectedComment;

    /**
     * Order matters: initViews creates layoutManager, which the scroll listener added by bindEvent
     * reads, and the first request comes only after the list and listeners exist.
     */
    public void afterViews() {
        initToolbar();
        initViews();
        initSwipeBackLayout();
        forceAdjustResize();
        bindEvent();
        // Loads the first page in the current sort order with the progress dialog shown.
        getComments(currentSortType, 0, true);
        setNativeAd();
        AdWordsConversionReporter.reportWithConversionId(this.getApplicationContext(), "YOUR_CONVERSION_ID", "YOUR_CONVERSION_LABEL", "0.00", true);
    }

    /**
     * Uses contentsId as a string key for the native ad view, then starts loading it.
     */
    private void setNativeAd() {
        comment_adx_layout.init(this, String.valueOf(contentsId), 1);
        comment_adx_layout.loadADX();
    }

    /**
     * commentManager.init receives commentInflowPath, so that field must be set before this runs.
     */
    public void afterInject() {
        commentManager.init(this, commentInflowPath);
    }

    /**
     * Empties the adapter, detaches it and destroys the ad view, then clears Fresco's memory
     * caches and asks for a garbage collection before the base class tears down.
     */
    @Override
    public void onDestroy() {
        clear();
        Fresco.getImagePipeline().clearMemoryCaches();
        System.gc();
        super.onDestroy();
    }

    /**
     * Removing the event bus subscription stops scroll events from moving the input bar while
     * paused; onResume subscribes again.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (commentListAdapter != null)
            commentListAdapter.onPause();
        if (subscription != null) {
            subscription.unsubscribe();
            subscription = null;
        }
    }

    /**
     * Refreshes the hint and redraws all rows, because comments may have changed on other screens,
     * then logs the visit and resubscribes to scroll events.
     */
    @Override
    public void onResume() {
        super.onResume();
        commentEdit.setHint(Utils.getCommentHintText(this));

        if (commentListAdapter != null) {
            commentListAdapter.notifyDataSetChanged();
        }
        sendGALog();

        initEventBus();
    }

    @Override
    public void onStop() {
        super.onStop();
        commentEdit.clearFocus();
    }

    /**
     * Acts only on RESULT_OK with a non-null comment. With needReload the first page is fetched
     * again; otherwise four fields are copied into selectedComment. Example: a reply screen
     * returns childCommentCount 5 and likeCount 12; the remembered row now shows those values
     * after notifyDataSetChanged, with no network call.
     */
    public void onResult(int resultCode, Comment comment, boolean needReload) {
        if (resultCode == RESULT_OK) {
            if (comment != null) {

                if (needReload) {
                    getComments(currentSortType, 0, true);
                } else {
                    if (selectedComment != null) {
                        selectedComment.setChildCommentCount(comment.getChildCommentCount());
                        selectedComment.setLiked(comment.isLiked());
                        selectedComment.setLikeCount(comment.getLikeCount());
                        selectedComment.setReplied(comment.isReplied());

                        commentListAdapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }

    /**
     * Hides the keyboard first so it is not left open while the screen closes.
     */
    private void onNavigationClicked(View view) {
        DisplayUtil.hideSoftwareKeyboard(this, getCurrentFocus());
        onBackPressed();
    }

    /**
     * Hides the keyboard, looks up the card type of cardId, and passes the trimmed text to
     * commentManager for checks and posting. Success goes to onCommentPosted and failure to
     * handleFailure.
     */
    public void sendCommentButton() {
        DisplayUtil.hideSoftwareKeyboard(this, getCurrentFocus());

        String cardType = null;
        // A NullPointerException from the lookup, for example before the first list has created
        // the adapter, leaves cardType null and the post goes ahead.
        try {
            cardType = commentListAdapter.getCardType(cardId);
        } catch (NullPointerException e) {
        }

        commentManager.validateAndPostComment(
                CommentDto.builder()
                        .contentsId(contentsId)
                        .text(commentEdit.getText().toString().trim())
                        .cardId(cardId)
                        .cardType(cardType)
                        .successCallbackWithComment(this::onCommentPosted)
                        .failCallback(this::handleFailure)
                        .build()
        );
    }

    /**
     * On ACTION_DOWN it shows the status bar (removeStatusBar(false) shows it) and collapses the
     * app bar with animation. Returning false leaves the touch unconsumed, so the EditText still
     * takes focus and places the cursor.
     */
    public boolean commentEdit(View v, MotionEvent event) {

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            removeStatusBar(false);

            closeAnimatedAppbar();
        }

        return false;
    }

    /**
     * Each step runs even when an earlier view field is null, because every NullPointerException
     * is caught on its own.
     */
    public void clear() {
        if (commentListAdapter != null) {
            commentListAdapter.clear();
        }

        try {
            commentRecyclerView.setAdapter(null);
        } catch (NullPointerException e) {
        }

        try {
            comment_adx_layout.destroyADX();
        } catch (NullPointerException ignored) {
        }
    }

    /**
     * A null failure is ignored. Failure code "ES0016" opens the confirm dialog whose OK runs
     * supportPik; any other code opens a dialog with only an OK button. Both show the server's
     * message.
     */
    private void handleFailure(Failure failure) {
        if (failure == null) {
            return;
        }

        if ("ES0016".equals(failure.getCode())) {
            // 서포트 가능?
            showSupportConfirmDialog(failure.getMessage());
        } else {
            // 서포트 불가능
            showSupportEndDialog(failure.getMessage());
        }
    }

    /**
     * Only the CONTENTS inflow path shows comment ads.
     */
    private void reloadCaulyCommentAds() {
        if (CommentManager.CommentInflowPath.CONTENTS == commentInflowPath) {
            showCaulyCommentAds();
        }
    }

    private void showCaulyCommentAds() {
    }

    private void reloadNitmusCommentAds() {
        if (CommentManager.CommentInflowPath.CONTENTS == commentInflowPath) {
            showNitmusCommentAds();
        }
    }

    /**
     * Ignored when isAvailable() is false, so late callbacks do not touch the button.
     */
    public void setSendEnable(boolean enableSend) {
        if (isAvailable()) {
            if (enableSend) {
                sendCommentButton.setEnabled(true);
            } else {
                sendCommentButton.setEnabled(false);
            }
        }
    }

    /**
     * Caps the input at maxLen UTF-16 chars and turns the send button on whenever the text holds
     * anything besides whitespace.
     */
    public class MaxLengthWatcher implements TextWatcher {
        // 최대글자 Count
        private int maxLen = 0;
        // 입력검수할 에디트텍스트
        private EditText editText = null;

        // 생성자
        public MaxLengthWatcher(int maxLen, EditText editText) {
            super();
            this.maxLen = maxLen;
            this.editText = editText;
        }

        @Override
        public void afterTextChanged(Editable s) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        /**
         * Example: with maxLen 140, pasting until the field holds 142 chars with the cursor at 142
         * cuts the text to 140 and moves the cursor to 140. The setText call runs this method
         * again, but the length then fits, so only one extra pass happens.
         */
        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {

            Editable editable = editText.getText(); // 입력한 글자
            int len = editable.length(); // 입력된 글자수

            // Runs before any truncation, so text made of only spaces keeps the button disabled.
            setSendEnable(editable.toString().trim().length() > 0);
            // 최대 입력값이 넘었을때.
            if (len > this.maxLen) {
                int selEndIndex = Selection.getSelectionEnd(editable);
                String str = editable.toString();
                // 최대 입력길이로 글자를 다시 설정한다.
                int cutLen = maxLen;
                // If the last kept char is a high surrogate, the cut moves back one so an emoji
                // pair is not split; for example a cut at 140 becomes 139.
                if (cutLen > 0 && Character.isHighSurrogate(str.charAt(cutLen - 1))) {
                    cutLen--;
                }
                String newStr = str.substring(0, cutLen);
                editText.setText(newStr);// 텍스트설정!!
                editable = editText.getText();
                // 길이는 MaxLength 로 제한된 길이를 사용함.
                int newLen = editable.length();
                // 커서에 위치 정해주기
                // 미리 취득한 위치가 길이보다 같거나 길다면 제일 뒤로 커서를 위치시킨다. (그렇지 않을경우 방금 수정한 수정한
                // 크기가 같기 때문에 커서는 입력한 바로 위치가 나오게 된다.
                if (selEndIndex > newLen) {
                    selEndIndex = editable.length();
                }
                // 커서설정
                Selection.setSelection(editable, selEndIndex);
            }
        }
    }

    /**
     * dir comes from ScrollingEvent: -1 slides the input bar in, 1 slides it out, 0 snaps it back
     * at once. Each direction's field is non-null while its animation runs, so a repeat request is
     * skipped, and starting one direction cancels the other.
     */
    private void animateBottomNav(int dir) {
        switch (dir) {
            case -1:
                // show the input bar
                if (bottomNavUpAnimator != null) {
                    return;
                }
                if (bottomNavDownAnimator != null) {
                    bottomNavDownAnimator.cancel();
                }
                bottomNavUpAnimator = commentInputEditText.animate();
                bottomNavUpAnimator.setDuration(150);
                bottomNavUpAnimator
                        .translationY(0)
                        .setListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                bottomNavUpAnimator = null;
                            }
                        })
                        .start();
                break;
            case 1:
                // hide the input bar unless text has been typed
                if (commentEdit.getText().length() > 0) {
                    return;
                }

                if (bottomNavDownAnimator != null) {
                    return;
                }
                if (bottomNavUpAnimator != null) {
                    bottomNavUpAnimator.cancel();
                }
                bottomNavDownAnimator = commentInputEditText.animate();
                bottomNavDownAnimator.setDuration(150);
                // Moves the bar down by its height plus the navigation bar height; for example 120
                // px plus 96 px gives 216 px, fully off screen.
                bottomNavDownAnimator
                        .translationY(commentInputEditText.getHeight() + navigationBarHeight)
                        .setListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                bottomNavDownAnimator = null;
                            }
                        })
                        .start();
                break;
            case 0:
                // reset the input bar position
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
     * value ("0" for likes, "1" for time) is sent only with the sort-change log.
     */
    public enum CommentSortType {
        LIKE("0"),
        TIME("1");

        private String value; //hold a string value in enum

        //enum constructor - cannot be public or protected.
        CommentSortType(String value) {
            this.value = value;
        }
    }

    /**
     * Only gaining focus matters. Without a login, focus is dropped and a dialog that cannot be
     * dismissed by tapping outside offers Cancel or Login. With a login, commentManager checks the
     * user's authority and is given a callback that hides the keyboard and clears focus.
     */
    private void handleEditFocusChanged(Boolean hasFocus) {
        if (hasFocus) {
            if (!MainApplication.isLogin()) {
                commentEdit.clearFocus();
                new MaterialDialog.Builder(this)
                        .cancelable(false)
                        .content(R.string.REQUIRE_LOGIN_MSG)
                        .negativeText(R.string.COMMON_CANCEL)
                        .onNegative((dialog, which) -> {
                            dialog.dismiss();
                        })
                        .positiveText(R.string.COMMON_LOGIN)
                        .onPositive(this::onLoginDialogPositive)
                        .show();
            } else {
                commentManager.checkAuthority(null, () -> hideKeyboardAndClearFocus());
            }
        }
    }

    /**
     * Dropped once the activity is no longer available. A null result only hides the dialog.
     * Otherwise the page is shown and then logged with the adapter's count; any exception during
     * this shows an error toast and stops the refresh spinner.
     */
    private void onNext(int offset, Comments comments) {
        if (!isAvailable()) {
            return;
        }

        try {
            if (comments == null) {
                hideProgressDialog();
                return;
            }

            loadingCommentData(comments, offset);

            logTransporter.addGetCommentsLog(this,
                    contentsId, cardPosition, cardId,
                    comments.getCommentList(),
                    commentListAdapter.getCount());
        } catch (Exception e) {
            e.printStackTrace();
            hideProgressDialog();

            PikiToast.show(R.string.UNKNOWN_ERROR);

            swipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * A FailureException supplies its own message instead of the generic one. A failed first page
     * only hides the dialog. A failed later page hides the footer, which sets loadMore, and then
     * loadMore is reset to false so the next scroll can try again.
     */
    private void onError(int offset, Throwable e) {
        if (!isAvailable()) {
            return;
        }

        e.printStackTrace();
        String msg = getString(R.string.UNKNOWN_ERROR);
        if (e instanceof FailureException) {
            msg = ((FailureException) e).getErrorMessage();
        }

        if (offset == 0) {
            hideProgressDialog();
        } else {
            refreshListView(null);
            loadMore = false;
        }

        PikiToast.show(msg);

        swipeRefreshLayout.setRefreshing(false);
    }

    /**
     * Switches to newest-first order, reloads the first page without a dialog, and clears the
     * input. A non-zero pik in the returned model also opens a dialog with its message.
     */
    private void onCommentPosted(Comment result) {
        getComments(currentSortType = CommentSortType.TIME, 0 /*offset*/, false /*showProgress*/);
        commentEdit.setText(""); //coment 쓰기 입력창 refresh

        if (result.getPikModel() != null && result.getPikModel().getPik() != null &&
                !result.getPikModel().getPik().equals(0)) {
            showContentsDialog(result.getPikModel());
        }
    }

    /**
     * The pull indicator stops 64 dp down the screen.
     */
    private void initSwipeBackLayout() {
        swipeRefreshLayout.setOnRefreshListener(this::onRefresh);

        swipeRefreshLayout.setProgressViewEndTarget(false, (int) DisplayUtil.dpToPx(this, 64));
    }

    /**
     * A null or zero count formats an empty string into the title; 12 formats as "12".
     */
    public void setTitle(Integer count) {
        String countStr = "";
        if (count != null && count != 0) {
            countStr = String.valueOf(count);
        }
        commentActivityTitle.setText(String.format(getString(R.string.COMMENT_TITLE_MSG), countStr));
    }

    /**
     * Subscribes only when there is no live subscription, so repeated onResume calls do not stack
     * listeners. Each ScrollingEvent is unwrapped to its int direction and handled on the main
     * thread.
     */
    private void initEventBus() {
        if (subscription == null || subscription.isUnsubscribed()) {
            subscription = Subscriptions.from(eventBus.observeEvent(ScrollingEvent.class)
                    .observeOn(AndroidSchedulers.mainThread())
                    .map(RxEventParam1::value)
                    .subscribe(dir -> {
                        animateBottomNav(dir);
                    }, Throwable::printStackTrace));
        }
    }

    /**
     * Replaces the whole list with a first page. The adapter is created and attached only once,
     * but it gets a freshly inflated footer, the card data, all three lists and the click listener
     * each time. Errors hide the dialog and show a toast.
     */
    private void initListView(Comments comments) {
        try {
            setTitle(comments.getCount());

            if (commentListAdapter == null) {
                commentListAdapter = new CommentListAdapter(this);
                commentRecyclerView.setAdapter(commentListAdapter);
            }

            commentListAdapter.setUseFooter(getFooterView());

            List<Comment> greatCommentList = comments.getCommentList();
            if (greatCommentList.isEmpty()) {
                greatCommentList = new ArrayList<>();
            }

            commentListAdapter.setCardArray(contents);
            commentListAdapter.setDataList(
                    greatCommentList,
                    comments.getHotCommentList(),
                    comments.getBestCommentList());
            commentListAdapter.setDistrict("LIST");

            commentListAdapter.setOnCommentItemListener(getCommentItemClickListener());

            // Requests ask for 30, so a page of exactly 30 may have more after it: the footer is
            // shown and paging is allowed. Example: 12 comments means the last page, so the footer
            // hides and loadMore stays true.
            if (!(greatCommentList.size() == 30)) {
                hideFooterView();
            } else {
                showFooterView();
            }

            commentListAdapter.notifyDataSetChanged();

            // The empty notice appears only when the hot, best and regular lists are all empty.
            if (comments.getHotCommentList().isEmpty()
                    && comments.getBestCommentList().isEmpty()
                    && comments.getCommentList().isEmpty()) {
                emptyText.setVisibility(View.VISIBLE);
            } else {
                emptyText.setVisibility(View.GONE);
            }

            hideProgressDialog();
        } catch (Exception e) {
            e.printStackTrace();
            hideProgressDialog();

            PikiToast.show(R.string.UNKNOWN_ERROR);
        }


    }

    /**
     * Collapses the app bar at once, without animation.
     */
    public void closeAppbar() {
        commentAppBarLayout.setExpanded(false, false);
    }

    /**
     * Collapses the app bar with animation.
     */
    public void closeAnimatedAppbar() {
        commentAppBarLayout.setExpanded(false, true);
    }

    /**
     * The back icon hides the keyboard and goes back; the overflow menu, shown with the sort icon,
     * holds the sort choices.
     */
    public void initToolbar() {
        toolbar.setNavigationIcon(R.drawable.ic_back_b_24);
        toolbar.setNavigationOnClickListener(this::onNavigationClicked);
        toolbar.setOverflowIcon(ContextCompat.getDrawable(this, R.drawable.ic_sort_b_24));
        toolbar.inflateMenu(R.menu.comment);
        toolbar.setOnMenuItemClickListener(getMenuItemClickListener());
    }

    /**
     * Sets up a vertical list with dividers, records the navigation bar height when one is
     * present, applies the list caching settings and listens for keyboard visibility. Sending
     * stays disabled until text is typed.
     */
    public void initViews() {
        setSendEnable(false);
        // set layout manager type
        layoutManager = new WrapContentLinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        commentRecyclerView.setLayoutManager(layoutManager);

        commentRecyclerView.addItemDecoration(
                new HorizontalDividerItemDecoration.Builder(this)
                        .color(ContextCompat.getColor(this, R.color.comment_split_line))
                        .sizeResId(R.dimen.comment_divider_height)
                        .build());

        if (DisplayUtil.hasNavigationBar(this, Build.VERSION_CODES.LOLLIPOP)) {
            navigationBarHeight = (int) DisplayUtil.getNavigationBarHeight(this);
        }

        /**
         *리사이클 뷰 최적화 코드.
         */
        scrollUtils.setScrolling(commentRecyclerView, 0);
        commentRecyclerView.setHasFixedSize(true);
        commentRecyclerView.setItemViewCacheSize(10);
        commentRecyclerView.setDrawingCacheEnabled(true);
        commentRecyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);

        KeyboardVisibilityEvent.setEventListener(this, this::onKeyboardVisibilityChanged);
    }

    /**
     * Only the keyboard closing matters; removeStatusBar(true) then hides the status bar again.
     */
    private void onKeyboardVisibilityChanged(boolean isVisible) {
        if (!isVisible) {
            removeStatusBar(true);
        }
    }

    /**
     * Does nothing below Lollipop. true hides the status bar and false shows it.
     */
    private void removeStatusBar(boolean isShow) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }

        if (isShow) {
            hideStatusbar();
        } else {
            showStatusbar();
        }
    }

    /**
     * With the status bar gone, the ad layout's top margin drops to 0. The cast requires
     * admobLayout to sit in a FrameLayout.
     */
    private void hideStatusbar() {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) admobLayout.getLayoutParams();
        params.topMargin = 0;
        admobLayout.setLayoutParams(params);
        DisplayUtil.hideStatusBar(this);
    }

    /**
     * Pushes the ad layout down by the status bar height so it is not drawn under the bar.
     */
    private void showStatusbar() {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) admobLayout.getLayoutParams();
        params.topMargin = (int) DisplayUtil.getStatusBarHeight(this);
        admobLayout.setLayoutParams(params);
        DisplayUtil.showStatusBar(this);
    }

    /**
     * Inflated against the list for its layout params but not attached; the adapter adds it
     * itself.
     */
    private View getFooterView() {
        return getLayoutInflater().inflate(R.layout.simple_footer, commentRecyclerView, false);
    }

    /**
     * Routes row actions to commentManager. Delete reloads the first page and clears the input.
     * Like and unlike play an animation on the row at that position if it is still laid out.
     * Opening replies fills in card data and remembers the comment for onResult.
     */
    private CommentItemView.OnCommentItemListener getCommentItemClickListener() {
        return new CommentItemView.OnCommentItemListener() {
            @Override
            public void onCardThumbnailClicked(Integer imageIndex) {
                CardPreviewActivity_.intent(CommentActivity.this)
                        .contents(contents)
                        .cardIndex(imageIndex)
                        .start();
            }

            @Override
            public void onDeleteComment(Comment comment) {
                commentManager.delete(comment, () -> refreshCommentsAfterDelete());
            }

            @Override
            public void onDeleteLikeComment(Comment comment, int position) {
                commentManager.deleteLike(comment, commentListAdapter.getCardInfo(comment.getCardId()),
                        () -> playUnlikeAnimation(position));
            }

            private void refreshCommentsAfterDelete() {
                getComments(currentSortType, 0 /*offset*/, true);
                commentEdit.setText("");
            }

            private void playUnlikeAnimation(int position) {
                CommentItemView item = (CommentItemView) commentRecyclerView
                        .getLayoutManager()
                        .findViewByPosition(position);

                if (item != null) {
                    item.showUnlikeAnimation();
                }
            }

            @Override
            public void onLikeComment(Comment comment, int position) {
                commentManager.like(comment, commentListAdapter.getCardInfo(comment.getCardId()),
                        () -> playLikeAnimation(position));
            }

            private void playLikeAnimation(int position) {
                CommentItemView item = (CommentItemView) commentRecyclerView
                        .getLayoutManager()
                        .findViewByPosition(position);

                if (item != null) {
                    item.showLikeAnimation();
                }
            }

            @Override
            public void onLongClicked(Comment comment, CommentItemView view) {
                commentManager.modalBottomSheet(comment, view);
            }

            @Override
            public void onProfileClicked(Comment comment) {
                commentManager.dispatchProfile(comment);
            }

            @Override
            public void onReportClicked(Comment comment, CommentItemView view) {
                commentManager.modalBottomSheet(comment, view);
            }

            @Override
            public void onShowReplyComments(Comment comment, String sortTypeValue, int fromCommentIndex) {
                // The reply screen needs the card type, thumbnail URL and index, which only the
                // adapter knows; the thumbnail is set only when card info exists.
                comment.setCardType(commentListAdapter.getCardType(comment.getCardId()));

                if (commentListAdapter.getCardInfo(comment.getCardId()) != null) {
                    comment.setCardThumbnailImageUrl(commentListAdapter.getCardInfo(comment.getCardId()).getThumbnailUrl());
                }

                comment.setCardIndex(commentListAdapter.getCardIndex(comment.getCardId()));

                // The sort is logged as "0" or "1", and a missing cardPosition or cardId as -1.
                LogModel logModel = logTransporter.setViewCmmtLog(CommentActivity.this,
                        comment,
                        currentSortType.equals(CommentSortType.LIKE) ? "0" : "1",
                        fromCommentIndex,
                        cardPosition == null ? -1 : cardPosition,
                        cardId == null ? -1 : cardId,
                        null);
                commentManager.showReplyComment(comment, comment.getUid(), contents, logModel);

                selectedComment = comment;
            }
        };
    }

    /**
     * Asks for the next page when scrolling down brings the last visible row within two of the
     * end. Example: 32 items and last visible index 30 meets 30 >= 30. loadMore is set before the
     * request, so later scroll events cannot start a duplicate; the offset is the adapter's
     * accumulated count.
     */
    private RecyclerView.OnScrollListener getScrollListener() {
        return new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
                int totalItemCount = layoutManager.getItemCount();
                if (!loadMore) {
                    if (lastVisibleItemPosition >= (totalItemCount - 2) && dy > 0) {
                        loadMore = true;
                        getComments(currentSortType, commentListAdapter.getAccumulateCount(), false);
                    }
                }
            }
        };
    }

    /**
     * The input is capped at 140 chars. The scroll listener triggers paging, and focus changes
     * drive the login and authority check.
     */
    private void bindEvent() {
        commentEdit.addTextChangedListener(new MaxLengthWatcher(140, commentEdit));

        commentRecyclerView.addOnScrollListener(getScrollListener());

        RxView.focusChanges(commentEdit)
                .subscribe(this::handleEditFocusChanged, Throwable::printStackTrace);
    }

    private boolean isEmpty() {
        return TextUtils.isEmpty(commentEdit.getText());
    }

    /**
     * Appends a later page. A null result or an empty list hides the footer, which ends paging. A
     * non-empty list is added only if the adapter exists, and the footer then follows the same
     * 30-item rule as the first page.
     */
    public void refreshListView(Comments comments) {
        if (comments != null) {
            setTitle(comments.getCount());

            List<Comment> greatCommentList = comments.getCommentList();
            if (greatCommentList != null) {
                if (greatCommentList.isEmpty()) {
                    hideFooterView();
                } else {
                    if (commentListAdapter != null) {
                        commentListAdapter.addItem(greatCommentList);
                        commentListAdapter.notifyDataSetChanged();
                        if (!(greatCommentList.size() == 30)) {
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
     * Offset 0 rebuilds the list; any other offset appends.
     */
    private void loadingCommentData(Comments comments, int offset) {
        if (offset == 0) {
            initListView(comments);
        } else {
            refreshListView(comments);
        }
    }

    /**
     * A hidden footer means no more pages, so loadMore is set to true to block scroll paging.
     */
    private void hideFooterView() {
        if (commentListAdapter != null) {
            commentListAdapter.hideFooter();
        }
        loadMore = true;
    }

    /**
     * A visible footer means more pages may exist, so scroll paging is allowed again.
     */
    private void showFooterView() {
        if (commentListAdapter != null) {
            commentListAdapter.showFooter();
        }
        loadMore = false;
    }

    /**
     * Builds the query from contentsId, offset, a limit of 30, the sort name and an optional
     * cardId, retries up to two more times on error, and handles the result on the main thread.
     * Every first-page request raises listGeneration; a later page is delivered only if no first
     * page was requested after it. Example: page 2 starts at generation 3, the user pulls to
     * refresh (generation 4), and the page 2 reply is dropped.
     */
    private void getComments(CommentSortType commentCat, int offset, boolean viewDialog) {
        logger.d("getComments = offset : " + offset);
        if (viewDialog) {
            showProgressDialog();
        }
        if (offset == 0) {
            listGeneration++;
        }
        final int generation = listGeneration;

        Map<String, String> options = new HashMap<>();
        options.put("contentsId", String.valueOf(contentsId));
        options.put("offset", String.valueOf(offset));
        options.put("limit", String.valueOf(30));
        options.put("sortingBy", commentCat.toString());
        if (cardId != null && cardId > 0) {
            options.put("cardId", String.valueOf(cardId));
        }

        RetrofitManager.getRestAdapter().create(PikiServerApi.class).getComments(options)
                .retry(2)
                .observeOn(AndroidSchedulers.mainThread())
                .filter(result -> offset == 0 || generation == listGeneration)
                .subscribe(result -> onNext(offset, result),
                        throwable -> {
                            // Errors pass the same generation check, so a stale page failure shows
                            // no toast.
                            if (offset == 0 || generation == listGeneration) {
                                onError(offset, throwable);
                            }
                        });
    }

    private Toolbar.OnMenuItemClickListener getMenuItemClickListener() {
        return item -> onMenuItemClicked(item);
    }

    /**
     * Any menu click reloads the first page with the dialog and scrolls to the top; only the two
     * sort items change the order and log the change. Returning false reports the click as not
     * handled.
     */
    private boolean onMenuItemClicked(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == R.id.likeSortType) {
            currentSortType = CommentSortType.LIKE;
            logTransporter.addChangedSortTypeLog(this, contentsId, cardPosition, cardId, currentSortType.value);
        } else if (itemId == R.id.timeSortType) {
            currentSortType = CommentSortType.TIME;
            logTransporter.addChangedSortTypeLog(this, contentsId, cardPosition, cardId, currentSortType.value);
        }
        getComments(currentSortType, 0, true);
        commentRecyclerView.smoothScrollToPosition(0);
        return false;
    }

    /**
     * The spinner is stopped at once because the reload shows no dialog and does not wait for the
     * result.
     */
    private void onRefresh() {
        if (isAvailable()) {
            swipeRefreshLayout.setRefreshing(false);

            getComments(currentSortType, 0 /*offset*/, false /*showProgress*/);
        }
    }

    private void sendGALog() {
        GATrackerService.getInstance(this).sendEventAppIn2GA("AOS_content_comment");
    }

    /**
     * Like a posted comment, a successful support switches to newest-first, reloads the first page
     * and clears the input.
     */
    private void onSupportSuccess(Success result) {
        if (isAvailable()) {
            getComments(currentSortType = CommentSortType.TIME, 0 /*offset*/, false /*showProgress*/);
            commentEdit.setText(""); //coment 쓰기 입력창 refresh
        }
    }

    /**
     * Only a FailureException shows a toast: the server's message if it is not empty, otherwise a
     * general support error. Other errors show nothing.
     */
    private void onSupportError(Throwable error) {
        if (!isAvailable()) return;

        if (error instanceof FailureException) {
            String msg = getString(R.string.support_other_error_msg);
            String errorMsg = ((FailureException) error).getErrorMessage();
            PikiToast.show(!TextUtils.isEmpty(errorMsg) ? errorMsg : msg);
        }
    }

    /**
     * Sends the untrimmed input with contentsId, cardId and editorId; the request runs on the IO
     * scheduler and results are handled on the main thread.
     */
    private void supportPik() {
        RetrofitManager.getRestAdapter().create(PikiServerApi.class)
                .supportEditorComment(contentsId, cardId, editorId, commentEdit.getText().toString())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onSupportSuccess, this::onSupportError);
    }

    /**
     * Shows the message carried by the posted comment's pik model with a single OK button.
     */
    private void showContentsDialog(Pik pikModel) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        builder.title(getString(R.string.txt_sepcial_title));
        builder.positiveColor(ContextCompat.getColor(this, R.color.color_009688));
        builder.positiveText(R.string.COMMON_OK);
        builder.content(pikModel.getMsg());
        builder.onPositive((dialog1, which) -> {
            dialog1.dismiss();
        });
        builder.show();
    }

    private void showSupportEndDialog(String pikModel) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        builder.cancelable(false);
        builder.title(R.string.support_comment_dialog_title);
        builder.content(pikModel);
        builder.positiveText(R.string.COMMON_OK)
                .onPositive((dialog1, which) -> {

                });
        builder.show();
    }

    /**
     * Cannot be dismissed from outside; OK starts supportPik and Cancel does nothing more.
     */
    private void showSupportConfirmDialog(String pikModel) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        builder.cancelable(false);
        builder.title(R.string.support_comment_dialog_title);
        builder.content(pikModel);

        builder.positiveText(R.string.support_comment_dialog_ok)
                .onPositive(this::onSupportDialogPositive);
        builder.negativeText(R.string.support_comment_dialog_cancel)
                .onNegative((dialog1, which) -> {
                });
        builder.show();
    }

    private void onSupportDialogPositive(MaterialDialog materialDialog, DialogAction dialogAction) {
        supportPik();
    }

    private void onLoginDialogPositive(MaterialDialog materialDialog, DialogAction dialogAction) {
        showLoginActivity();
    }

    private void showLoginActivity() {
        commentManager.showLoginActivity();
    }

    private void hideKeyboardAndClearFocus() {
        DisplayUtil.hideSoftwareKeyboard(this, getCurrentFocus());
        commentEdit.clearFocus();
    }

    /**
     * Outside the CONTENTS path the whole ad area is hidden.
     */
    private void showCommentAds() {
        if (CommentManager.CommentInflowPath.CONTENTS == commentInflowPath) {
            showCaulyCommentAds();
            showNitmusCommentAds();
        } else {
            admobLayout.setVisibility(View.GONE);
        }
    }

    private void showNitmusCommentAds() {
    }

    /**
     * Reports an impression, loads the main and side images, and opens the ad link on click;
     * throttleFirst lets only the first tap in any two-second window through. A null item
     * collapses the app bar instead.
     */
    private void bindCaulyAd(CaulyAdItem item) {
        if (!isAvailable()) return;

        if (item != null) {
            if (item.getCaulyCustomAd() != null) {
                item.getCaulyCustomAd().sendImpressInform(item.getId());
            }
            mainImage.setImageURI(Uri.parse(item.getImage()));
            leftBackground.setImageURI(Uri.parse(item.getImage_l()));
            rightBackground.setImageURI(Uri.parse(item.getImage_r()));
            mainImage.setVisibility(View.VISIBLE);
            leftBackground.setVisibility(View.VISIBLE);
            rightBackground.setVisibility(View.VISIBLE);
            RxView.clicks(caulyBanner)
                    .observeOn(AndroidSchedulers.mainThread())
                    .throttleFirst(2, TimeUnit.SECONDS)
                    .subscribe(aVoid -> onCaulyBannerClicked(item, aVoid), Throwable::printStackTrace);
            caulyBanner.setVisibility(View.VISIBLE);
        } else {
            closeAnimatedAppbar();
        }
    }

    private void onCaulyBannerClicked(CaulyAdItem caulyAdItem, Void aVoid) {
        openBrowser(caulyAdItem);
    }

    /**
     * Logs the ad open with type "ban" and position -1 before leaving for the browser.
     */
    private void openBrowser(CaulyAdItem caulyAdItem) {
        LogTransporter_.getInstance_(this).sendMainfeedAdOpenLog(this, null, caulyAdItem, "ban", -1);

        BrowserUtil.openBrowser(this, caulyAdItem.getLinkUrl());
    }

    /**
     * Loads two images with submit, not into a view. The background image is cached on disk and
     * set as the ad layout's background. The banner image is not disk-cached; success reveals
     * nitmusBanner and failure collapses the app bar. Returning false leaves Glide's default
     * handling in place. A null info collapses the app bar at once.
     */
    private void bindNitmusAd(NitmusAdsInfo info) {
        if (!isAvailable()) return;

        if (info != null) {
            Glide.with(this)
                    .load(info.getImage_url())
                    .apply(new RequestOptions()
                            .dontAnimate()
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                    )
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            admobLayout.setBackground(resource);
                            return false;
                        }
                    })
                    .submit();

            Glide.with(this)
                    .load(info.getUrl())
                    .apply(new RequestOptions()
                            .dontAnimate()
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                    )
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            if (isAvailable()) {
                                closeAnimatedAppbar();
                            }
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            if (isAvailable()) {
                                nitmusBanner.setVisibility(View.VISIBLE);
                            }
                            return false;
                        }
                    })
                    .submit();
        } else {
            closeAppbar();
        }
    }
}
