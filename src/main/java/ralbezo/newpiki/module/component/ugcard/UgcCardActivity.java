/*
 * Drives a full-screen card screen with a cover panel and a contents panel that swap places by
 * sliding vertically, plus a square comment-writing panel that slides up from the bottom over a
 * dimming layer. Setup runs in two steps: afterInject resolves the theme and comment manager, then
 * afterViews builds the toolbar, views and event-bus subscriptions. After the first layout, the
 * card's cover data and common extra info are requested; the cover result fills the title,
 * description and image, and bus events keep the comment and view counts current. Touch events
 * reach four gesture detectors through the public handler methods, and two boolean flags block a
 * new panel swap while one is animating. Bus subscriptions are dropped in onStop and rebuilt in
 * onRestart.
 */
package ralbezo.newpiki.module.component.ugcard;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.drawable.TransitionDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GestureDetectorCompat;
import androidx.core.view.ViewCompat;

import com.facebook.drawee.view.SimpleDraweeView;
import com.trello.rxlifecycle.ActivityEvent;

import java.util.Date;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;

import ralbezo.newpiki.MainApplication;
import ralbezo.newpiki.R;
import ralbezo.newpiki.activity.BaseRxAppCompatActivity;
import ralbezo.newpiki.activity.InfoActivity;
import ralbezo.newpiki.exception.FailureException;
import ralbezo.newpiki.model.Comment;
import ralbezo.newpiki.model.Contents;
import ralbezo.newpiki.model.log.LogModel;
import ralbezo.newpiki.module.model.CommentDto;
import ralbezo.newpiki.module.model.UgcCardTheme;
import ralbezo.newpiki.module.model.UgcCommentExposureData;
import ralbezo.newpiki.module.util.rx.RxEventBus;
import ralbezo.newpiki.module.util.rx.event.RxEvent;
import ralbezo.newpiki.module.util.rx.event.UgcCommentExposureParam1;
import ralbezo.newpiki.module.util.rx.event.UgcCommentRxEventParam1;
import ralbezo.newpiki.module.util.rx.event.UpdateExtraInfoRxEventParam1;
import ralbezo.newpiki.service.ImageBaseService;
import ralbezo.newpiki.utils.DateUtils;
import ralbezo.newpiki.utils.DisplayUtil;
import ralbezo.newpiki.utils.LoggingThread;
import ralbezo.newpiki.utils.PikiToast;
import ralbezo.newpiki.utils.Util;
import ralbezo.newpiki.utils.Utils;
import ralbezo.newpiki.utils.deeplink.DeeplinkDispatcher;
import ralbezo.newpiki.utils.network.PikiServerApi;
import ralbezo.newpiki.utils.network.RetrofitManager;

public class UgcCardActivity extends BaseRxAppCompatActivity {

    /**
     * Fed by contentsCoverWrapper(e) and by cardDownIcon(e); an upward scroll step of more than 30
     * px reveals the contents panel.
     */
    private GestureDetectorCompat coverGestureDetector;

    /**
     * Fed by contentsWrapper(e); a downward scroll step of more than 30 px brings the cover back.
     */
    private GestureDetectorCompat contentsGestureDetector;

    /**
     * Fed by blackLayer(e); a tap on the dimming layer closes the write panel when it is open.
     */
    private GestureDetectorCompat blackLayerGestureDetector;

    /**
     * Tap detector for the down arrow on the cover; cardDownIcon(e) also feeds the cover scroll
     * detector, so the arrow responds to both a tap and a swipe.
     */
    private GestureDetectorCompat cardDownIconGestureDetector;

    public Toolbar toolbar;

    public TextView toolbarMyComments;

    public SimpleDraweeView coverImage;

    public ImageView cardDownIcon;

    public View contentsCoverWrapper;

    public View coverOverlay;

    public View writeContentButton;

    public View writeContentWrapper;

    public EditText writeContentEditText;

    public View submitContentWrite;

    public UgcCardFoldViewGroup contentsWrapper;

    public TextView title;

    public TextView description;

    public TextView updateTime;

    public TextView participation;

    public View blackLayer;

    /**
     * Id of the card shown; passed to the contents panel, the cover request and every posted
     * comment.
     */
    public int contentsId;

    public String inflowPath;

    public String theme;

    /**
     * Side length in pixels of the square write panel; when left at 0 it is derived in initViews
     * from the screen width.
     */
    public int contentSize;

    private UgcCardTheme ugcCardTheme;

    public CommentManager commentManager;

    private CompositeSubscription compositeSubscription;

    public RxEventBus<RxEvent> eventBus;

    /**
     * Set in initCover when the cover data arrives and null until then; exposure events posted
     * before that carry null and are skipped by addCommentExposureLog.
     */
    private Contents contents;

    /**
     * True while the cover slides back in; cleared by the end action of the contents panel's slide
     * out.
     */
    private boolean animateShowCoverWrapper;

    /**
     * True while the contents panel slides in; cleared by the end action of its slide.
     */
    private boolean animateShowContentWrapper;

    /**
     * Translation that pushes the write button just below the screen's bottom edge: its height
     * plus its bottom margin, set once in the first global layout.
     */
    public int writeContentButtonOffset;

    /**
     * Translation that parks the write panel just below the screen; any smaller translation counts
     * as open in isWriteContentVisible.
     */
    public float writeContentWrapperTopOffset;

    /**
     * Boxed so that null can mean the extra info has not arrived yet.
     */
    private Integer viewCount;

    /**
     * Replaced by each extra-info update and moved by one for each posted or deleted comment in
     * between.
     */
    private int allCommentCount;

    /**
     * Kept so onDestroy can cancel the endless bobbing animation.
     */
    private ObjectAnimator cardDownIconAnimator;

    /**
     * Must run before afterViews, since initViews and initToolbar read ugcCardTheme, which is
     * resolved here from the theme field.
     */
    public void afterInject() {
        hideStatusBar();
        commentManager.init(this, CommentManager.CommentInflowPath.UGC);
        ugcCardTheme = UgcCardTheme.getUgcCardTheme(this, theme);
        DeeplinkDispatcher.getInstance().clear();
    }

    /**
     * The progress dialog shown here is hidden only when the cover request succeeds or fails.
     */
    public void afterViews() {
        showProgressDialog();

        initToolbar();
        initViews();
        initEventBus();
        forceAdjustResize();
    }

    private void initViews() {
        contentsWrapper.setUgcCardTheme(ugcCardTheme);
        contentsWrapper.setContentId(contentsId);
        contentsWrapper.setTranslationY(DisplayUtil.getDisplayHeightPixel());
        contentsWrapper.setVisibility(View.VISIBLE);

        // Example: a 1080 px wide screen with a 40 px margin gives 1080 - 2 * 40 = 1000 px.
        if (contentSize == 0) {
            contentSize = MainApplication.screenWidth - getResources().getDimensionPixelSize(
                R.dimen.ugc_card_top_contents_margin) * 2;
        }

        setProperContentSize(writeContentWrapper);

        // Sizes are known only after the first layout pass, so the offsets are computed in a
        // one-shot global-layout listener that removes itself before doing any work.
        writeContentWrapper.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                Utils.removeOnGlobalLayoutListener(writeContentWrapper, this);

                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) writeContentButton.getLayoutParams();

                // Center the write button in the space below the content card
                int availableMarginDouble = MainApplication.screenHeight / 2 - contentSize / 2 - writeContentButton.getMeasuredHeight();
                // Example: a 1920 px tall screen, a 1000 px panel and a 120 px button give 960 -
                // 500 - 120 = 340, so the bottom margin is 170 px.
                layoutParams.bottomMargin = availableMarginDouble / 2;

                // With the numbers above the offset is 120 + 170 = 290 px, enough to hide the
                // button below the bottom edge until the contents panel appears.
                writeContentButtonOffset = writeContentButton.getHeight() + ((RelativeLayout.LayoutParams) writeContentButton.getLayoutParams()).bottomMargin;
                // If the panel's top sits at y = 460 on a 1920 px screen, the offset is 1460,
                // which moves its top exactly to the bottom edge.
                writeContentWrapperTopOffset = MainApplication.screenHeight - writeContentWrapper.getY();

                writeContentButton.setTranslationY(writeContentButtonOffset);
                writeContentWrapper.setTranslationY(writeContentWrapperTopOffset);

            }
        });

        // One-shot pre-draw hook: the network request and the arrow animation start only once the
        // views are about to draw for the first time.
        writeContentWrapper.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                writeContentWrapper.getViewTreeObserver().removeOnPreDrawListener(this);

                requestCoverData();
                startAnimationForCardDownIcon();

                // Returning false cancels this one draw pass; the listener is already removed, so
                // later passes draw normally.
                return false;
            }
        });

        cardDownIcon.setImageResource(ugcCardTheme.downwardDrawableId());

        coverGestureDetector = new GestureDetectorCompat(this, new GestureDetector.SimpleOnGestureListener() {

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceY is the step since the previous scroll callback and is positive when
                // the finger moves up, so this reacts to a quick upward drag rather than to total
                // travel.
                if (distanceY > 30) {
                    showContentsWrapper();
                }

                return super.onScroll(e1, e2, distanceX, distanceY);
            }
        });

        cardDownIconGestureDetector = new GestureDetectorCompat(this, new GestureDetector.SimpleOnGestureListener() {

            @Override
            public boolean onSingleTapUp(MotionEvent event) {
                showContentsWrapper();

                return super.onSingleTapUp(event);
            }
        });

        contentsGestureDetector = new GestureDetectorCompat(this, new GestureDetector.SimpleOnGestureListener() {

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // The first event can arrive as null; the scroll is then ignored.
                if (e1 == null) {
                    return false;
                }

                // A negative distanceY means the finger moved down by more than 30 px in one step.
                if (distanceY < -30) {
                    showCoverWrapper();
                }

                return super.onScroll(e1, e2, distanceX, distanceY);
            }
        });

        blackLayerGestureDetector = new GestureDetectorCompat(this, new GestureDetector.SimpleOnGestureListener() {

            @Override
            public boolean onSingleTapUp(MotionEvent event) {
                if (isWriteContentVisible()) {
                    closeContentWrite();
                }
                return super.onSingleTapUp(event);
            }
        });

        // Applies the comment_input_length limit to the edit text and links it with the submit
        // view through the comment manager.
        commentManager.addMaxLengthAndEnableFilter(writeContentEditText, submitContentWrite, R.integer.comment_input_length);
    }

    private void startAnimationForCardDownIcon() {
        // Bobs the arrow between -6 dp and +6 dp, one way per duration and back again forever,
        // until onDestroy cancels it.
        int yOffset = Util.dpToPx(getResources(), 6);

        ObjectAnimator yAnimation = ObjectAnimator.ofFloat(cardDownIcon, View.TRANSLATION_Y, -yOffset, yOffset)
                                                .setDuration(getInteger(R.integer.ANIMATION_DURATION_400));
        yAnimation.setRepeatCount(ValueAnimator.INFINITE);
        yAnimation.setRepeatMode(ValueAnimator.REVERSE);
        yAnimation.start();
        cardDownIconAnimator = yAnimation;
    }

    /**
     * Makes the view a contentSize square; called before layout so the first measure already uses
     * it.
     */
    private void setProperContentSize(View view) {
        view.getLayoutParams().width = contentSize;
        view.getLayoutParams().height = contentSize;
    }

    private void initToolbar() {
        setSupportActionBar(toolbar);
        setToolbarNavigationToInfo();

        toolbarMyComments.setCompoundDrawablesWithIntrinsicBounds(ugcCardTheme.myCommentDrawableId(), 0, 0, 0);
        toolbarMyComments.setTextColor(ugcCardTheme.topbarTextColor());
    }

    /**
     * Leaves the icon in place but ignores taps, so nothing can navigate while the authority check
     * in showWriteContentCard runs.
     */
    private void setToolbarNavigationToEmpty() {
        toolbar.setNavigationOnClickListener(null);
    }

    /**
     * Cover state: the navigation icon opens InfoActivity.
     */
    private void setToolbarNavigationToInfo() {
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setNavigationIcon(ugcCardTheme.infoIconDrawableId());
        toolbar.setNavigationOnClickListener(view -> onInfoButtonClicked(view));
    }

    /**
     * Contents state: the navigation icon slides the cover back in.
     */
    private void setToolbarNavigationToScrollTop() {
        toolbar.setNavigationIcon(ugcCardTheme.upwardDrawableId());
        toolbar.setNavigationOnClickListener(view -> onScrollTopButtonClicked(view));
    }

    private void initEventBus() {
        logger.d("initEventBus called!");

        // A CompositeSubscription that was unsubscribed in onStop would unsubscribe anything added
        // to it right away, so a fresh one is made on restart.
        if (compositeSubscription == null || compositeSubscription.isUnsubscribed()) {
            compositeSubscription = new CompositeSubscription();
        }

        // A PostComment event reaches both this shared subscription, which refreshes the extra
        // info, and the one below that bumps the count.
        compositeSubscription.add(eventBus
                .observeEvents(RxEvent.PostComment.class, RxEvent.DeleteComment.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(rxEvent -> onCommentEventReceived(rxEvent),
                        e -> e.printStackTrace()));

        compositeSubscription.add(eventBus
                .observeEvent(RxEvent.PostComment.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(rxEvent -> onCommentPosted(rxEvent),
                        e -> e.printStackTrace()));

        compositeSubscription.add(eventBus
                .observeEvent(RxEvent.DeleteComment.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(rxEvent -> onCommentDeleted(rxEvent),
                        e -> e.printStackTrace()));

        compositeSubscription.add(eventBus
                .observeEvent(RxEvent.ShowWriteContent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(rxEvent -> onShowWriteContentRequested(rxEvent),
                        e -> e.printStackTrace()));

        compositeSubscription.add(eventBus
                .observeEvent(UpdateExtraInfoRxEventParam1.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(rxEvent -> onExtraInfoUpdated(rxEvent),
                        e -> e.printStackTrace()));

        compositeSubscription.add(eventBus
                .observeEvent(UgcCommentExposureParam1.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(rxEvent -> onCommentExposed(rxEvent),
                        e -> e.printStackTrace()));

    }

    /**
     * Local adjustment only; the next extra-info update overwrites the count.
     */
    private void onCommentDeleted(RxEvent.DeleteComment rxEvent) {
        allCommentCount--;
    }

    private void onCommentExposed(UgcCommentExposureParam1 rxEvent) {
        addCommentExposureLog(rxEvent.value());
    }

    /**
     * Skips the log when either the card or the story view is missing, for example when the panel
     * is opened before the cover data arrives; otherwise logs the card id and the story's comment
     * id.
     */
    private void addCommentExposureLog(UgcCommentExposureData data) {

        Contents contents = data.getContents();
        UgcCardStoryViewGroup view = data.getUgcCardStoryViewGroup();

        if (contents == null || view == null) {
            return;
        }

        LogModel logModel = new LogModel(this.getApplicationContext());
        logModel.setCategoryType("UGC");
        logModel.setEventType("EXPOSURE_CMMT");
        logModel.setEventTime(Utils.getCurrentTimeStamp());
        logModel.setField0(String.valueOf(contents.getContentsId()));
        logModel.setField1(String.valueOf(view.getComment().getCommentId()));

        LoggingThread.getLoggingThread().addLog(logModel);
    }

    private void onShowWriteContentRequested(RxEvent.ShowWriteContent event) {
        showWriteContentCard();
    }

    private void onCommentEventReceived(RxEvent event) {
        requestGetContentsCommonExtraInfo();
    }

    private void onCommentPosted(RxEvent.PostComment event) {
        allCommentCount++;
    }

    /**
     * Both counts come from the event; the participation line shows the formatted comment count,
     * and the date line is redrawn now that viewCount is set.
     */
    private void onExtraInfoUpdated(UpdateExtraInfoRxEventParam1 event) {
        viewCount = event.value().getViewCount();
        allCommentCount = event.value().getAllCommentCount();

        participation.setText(String.format(getString(R.string.UGC_CARD_PARTICIPATION_MSG),
                Utils.formatIntNumber(allCommentCount, this)));
        updateDateAndViewCount();
    }

    /**
     * Fires the cover request and the extra-info request side by side; the cover request is tried
     * up to three times in total, dropped at onStop, and a final failure closes the screen.
     */
    private void requestCoverData() {
        RetrofitManager.getRestAdapter()
                        .create(PikiServerApi.class)
                        .getContentsLight(String.valueOf(contentsId))
                        .retry(2)
                        .compose(bindUntilEvent(ActivityEvent.STOP))
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(contents -> onContentsLoaded(contents), e -> onContentsLoadFailed(e));

        requestGetContentsCommonExtraInfo();
    }

    /**
     * Ignored during a panel swap. Navigation is disabled while the comment manager checks
     * authority; the first callback opens the panel, the second puts the scroll-top navigation
     * back.
     */
    public void showWriteContentCard() {
        logger.d("showWriteContentCard clicked!");
        if (isTransitionScene()) return;
        setToolbarNavigationToEmpty();

        commentManager.checkAuthority(() -> {
            animateOpenWriteContent();
        }, () -> {
            setToolbarNavigationToScrollTop();
        });

    }

    public void blackLayer(MotionEvent e) {
        blackLayerGestureDetector.onTouchEvent(e);
    }

    /**
     * Both detectors see each event, so a tap and an upward swipe on the arrow both show the
     * contents.
     */
    public void cardDownIcon(MotionEvent e) {
        cardDownIconGestureDetector.onTouchEvent(e);
        coverGestureDetector.onTouchEvent(e);
    }

    /**
     * Works only while the panel is open; the trimmed text goes to the comment manager, which
     * calls back with the stored comment on success.
     */
    public void submitContentWrite() {

        if(!isWriteContentVisible()) return;

        commentManager.validateAndPostComment(CommentDto.builder()
                .contentsId(contentsId)
                .text(writeContentEditText.getText().toString().trim())
                .successCallbackWithComment(comment -> {
                    onCommentSubmitted(comment);
                })
                .build());
    }

    public void contentsCoverWrapper(MotionEvent e) {
        coverGestureDetector.onTouchEvent(e);
    }

    public void contentsWrapper(MotionEvent e) {
        contentsGestureDetector.onTouchEvent(e);
    }

    /**
     * Without login a dialog is shown instead of posting the request.
     */
    public void toolbarMyComments() {
        if (!MainApplication.isLogin()) {
            commentManager.showShouldLoginDialog();
            return;
        }
        eventBus.post(new RxEvent.RequestMyComments());
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open write panel; only a second press leaves the screen.
        if (isWriteContentVisible()) {
            closeContentWrite();
            return;
        }

        super.onBackPressed();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The status bar is hidden again on every focus change and resume, not only at start.
        hideStatusBar();
    }

    @Override
    public void onResume() {
        super.onResume();
        hideStatusBar();

        // Asks bus listeners to refresh each time the screen returns to the foreground.
        eventBus.post(new RxEvent.Update());
    }

    @Override
    public void onStop() {
        super.onStop();
        // The screen's own bus subscriptions and the contents panel's are dropped here and
        // recreated in onRestart, so no bus event is handled while stopped.
        writeContentEditText.clearFocus();
        compositeSubscription.unsubscribe();
        contentsWrapper.unsubscribeEventBus();
    }

    public void closeContentWrite() {

        logger.d("closeContentWrite called!");

        // Restores the scroll-top navigation that showWriteContentCard cleared.
        setToolbarNavigationToScrollTop();

        // The hide runs through a main-thread scheduler bound to the lifecycle, so it is dropped
        // if the activity's lifecycle ends before it runs.
        Observable.just("")
                .throttleFirst(getInteger(R.integer.ANIMATION_DURATION_SHORT) * 2, TimeUnit.MILLISECONDS)
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(str -> {
                    hideWriteContent(str);
                }, Throwable::printStackTrace);
    }

    /**
     * Closed means translationY equals the parking offset; opening animates toward 0, so any value
     * below it counts as open, including mid-animation.
     */
    private boolean isWriteContentVisible() {
        return writeContentWrapper.getTranslationY() < writeContentWrapperTopOffset;
    }

    private boolean isTransitionScene() {
        return animateShowCoverWrapper || animateShowContentWrapper;
    }

    /**
     * Ignored while either swap animation runs.
     */
    private void showContentsWrapper() {

        if (isTransitionScene()) return;

        // When the first view in the contents panel is a story, an exposure event for it is
        // posted, which onCommentExposed turns into a log entry.
        if (contentsWrapper != null
                && contentsWrapper.getContentViews() != null
                && contentsWrapper.getContentViews().size() > 0
                && contentsWrapper.getContentViews().get(0) instanceof UgcCardStoryViewGroup)  {
            UgcCommentExposureData data = new UgcCommentExposureData();
            data.setContents(contents);
            data.setUgcCardStoryViewGroup((UgcCardStoryViewGroup) contentsWrapper.getContentViews().get(0));
            eventBus.post(new UgcCommentExposureParam1(data));
        }

        animateShowContentWrapper = true;

        contentsCoverWrapper.animate()
                            .translationY(-MainApplication.screenHeight)
                            .setDuration(getInteger(R.integer.ANIMATION_DURATION_NORMAL))
                            .start();

        ViewCompat.animate(contentsWrapper)
                    .translationY(0)
                    .setDuration(getInteger(R.integer.ANIMATION_DURATION_NORMAL))
                    .withEndAction(() -> endShowContentsAnimation())
                    .start();

        // The write button rises only after the panels finish their swap.
        writeContentButton.animate()
                            .setStartDelay(getInteger(R.integer.ANIMATION_DURATION_NORMAL))
                            .setDuration(getInteger(R.integer.ANIMATION_DURATION_SHORT))
                            .translationY(0)
                            .start();

        // The my-comments button is enabled and faded in only in the contents state;
        // showCoverWrapper reverses both.
        toolbarMyComments.setEnabled(true);
        toolbarMyComments.animate()
                .alpha(1)
                .setDuration(getInteger(R.integer.ANIMATION_DURATION_SHORT))
                .start();

        setToolbarNavigationToScrollTop();
    }

    private void endShowContentsAnimation() {
        animateShowContentWrapper = false;
    }

    public void showCoverWrapper() {
        if (isTransitionScene()) return;

        animateShowCoverWrapper = true;

        contentsCoverWrapper.animate()
                            .translationY(0)
                            .setDuration(getInteger(R.integer.ANIMATION_DURATION_NORMAL))
                            .start();

        // Pushing the contents panel a full screen height down parks it off screen, as at start.
        ViewCompat.animate(contentsWrapper)
                    .translationY(MainApplication.screenHeight)
                    .setDuration(getInteger(R.integer.ANIMATION_DURATION_NORMAL))
                    .withEndAction(() -> endShowCoverAnimation())
                    .start();

        // The button leaves at once, without the delay used when showing.
        writeContentButton.animate()
                            .setStartDelay(0)
                            .setDuration(getInteger(R.integer.ANIMATION_DURATION_SHORT))
                            .translationY(writeContentButtonOffset)
                            .start();

        toolbarMyComments.setEnabled(false);
        toolbarMyComments.animate()
                .alpha(0)
                .setDuration(getInteger(R.integer.ANIMATION_DURATION_SHORT))
                .start();

        // Applied only when the toolbar background is a TransitionDrawable.
        if (toolbar.getBackground() instanceof TransitionDrawable) {
            ((TransitionDrawable) toolbar.getBackground()).reverseTransition(getInteger(R.integer.ANIMATION_DURATION_NORMAL));
        }
        setToolbarNavigationToInfo();
    }

    private void endShowCoverAnimation() {
        animateShowCoverWrapper = false;
    }

    /**
     * Called only after the authority check passes. The dimming layer appears first so taps
     * outside the panel reach blackLayer(e).
     */
    private void animateOpenWriteContent() {

        blackLayer.setVisibility(View.VISIBLE);

        writeContentWrapper.animate()
                .setStartDelay(0)
                .setDuration(getInteger(R.integer.ANIMATION_DURATION_SHORT))
                .translationY(0)
                .start();

        // The button slides out while the panel slides in; the keyboard opens only after the
        // button's slide ends.
        ViewCompat.animate(writeContentButton)
                .setDuration(getInteger(R.integer.ANIMATION_DURATION_SHORT))
                .translationY(writeContentButtonOffset)
                .withEndAction(() -> focusWriteContentEditText())
                .start();
    }

    /**
     * The keyboard is hidden before the views move; the button returns after a short delay, about
     * when the panel has left.
     */
    private void hideWriteContent(String str) {
        DisplayUtil.hideSoftwareKeyboard(this, getCurrentFocus());

        blackLayer.setVisibility(View.GONE);

        writeContentWrapper.animate()
                .setStartDelay(0)
                .setDuration(getInteger(R.integer.ANIMATION_DURATION_SHORT))
                .translationY(writeContentWrapperTopOffset)
                .start();

        ViewCompat.animate(writeContentButton)
                .setStartDelay(getInteger(R.integer.ANIMATION_DURATION_SHORT))
                .setDuration(getInteger(R.integer.ANIMATION_DURATION_SHORT))
                .translationY(0)
                .start();

        // Clearing the text means a reopened panel starts empty, whether the comment was sent or
        // dropped.
        writeContentEditText.setText("");

    }

    private void focusWriteContentEditText() {
        writeContentEditText.requestFocus();
        DisplayUtil.showSoftwareKeyboard(this, getCurrentFocus());
    }

    /**
     * Success ends the progress dialog started in afterViews and fills both the contents panel and
     * the cover.
     */
    private void onContentsLoaded(Contents contents) {
        hideProgressDialog();

        contentsWrapper.setContents(contents);
        initCover(contents);
    }

    /**
     * Shows the server message when the error is a FailureException, else a generic message, then
     * closes the screen.
     */
    private void onContentsLoadFailed(Throwable error) {
        error.printStackTrace();
        hideProgressDialog();

        String message = getString(R.string.ERROR_NO_AVAILABLE_CONTENTS_MSG);
        if (error instanceof FailureException) {
            message = ((FailureException) error).getErrorMessage();
        }

        PikiToast.show(message);
        finish();
    }

    @Override
    public void onDestroy() {
        if (cardDownIconAnimator != null) {
            cardDownIconAnimator.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onRestart() {
        super.onRestart();
        initEventBus();
        contentsWrapper.initEventBus();
    }

    /**
     * Stores the card first so updateDateAndViewCount and later exposure logs can use it.
     */
    private void initCover(Contents contents) {
        this.contents = contents;
        coverImage.setImageURI(Uri.parse(getFullCoverUrl(contents)));

        coverOverlay.setBackgroundColor(ugcCardTheme.overlayColor());

        title.setText(contents.getTitle());
        title.setTextColor(ugcCardTheme.titleColor());

        description.setText(contents.getDescription());
        description.setTextColor(ugcCardTheme.descriptionColor());

        updateDateAndViewCount();
    }

    /**
     * Called from both initCover and onExtraInfoUpdated; since the two requests may return in
     * either order, the line is drawn once both the card and the view count are present. The
     * update date is converted from UTC to local time before formatting.
     */
    private void updateDateAndViewCount() {
        if (this.contents != null && this.viewCount != null) {
            Date date = new Date();
            date.setTime(DateUtils.getTimeMillis(DateUtils.utc2Local(this.contents.getUdate())));
            updateTime.setText(String.format(getString(R.string.UGC_CARD_DATE_VIEW_COUNT),
                    DateUtils.formatContentUdate(date),
                    Utils.formatIntNumber(this.viewCount, this)));
            updateTime.setTextColor(ugcCardTheme.dataTextColor());
        }
    }

    /**
     * Uses the thumbnail when the cover URL is null or empty.
     */
    private String getFullCoverUrl(Contents contents) {
        return ImageBaseService.getInstance().getFullImageUrl(TextUtils.isEmpty(contents.getCoverUrl()) ? contents.getThumbnailUrl() : contents.getCoverUrl());
    }

    /**
     * Only a RESULT_OK with a non-null comment changes the first card.
     */
    public void result(int resultCode, Comment comment) {
        if (resultCode == RESULT_OK && comment != null) {
            contentsWrapper.updateFirstCard(comment);
        }
    }

    /**
     * Announces the new comment on the bus, closes the panel and brings the write button back
     * after the long delay.
     */
    private void onCommentSubmitted(Comment comment) {
        eventBus.post(new UgcCommentRxEventParam1(comment));
        closeContentWrite();

        writeContentButton.animate()
                .setStartDelay(getInteger(R.integer.ANIMATION_DURATION_2400))
                .setDuration(getInteger(R.integer.ANIMATION_DURATION_SHORT))
                .translationY(0)
                .start();
    }

    private void onInfoButtonClicked(View view) {
        showInfoActivity();
    }

    private void onScrollTopButtonClicked(View view) {
        showCoverWrapper();
    }

    private void requestGetContentsCommonExtraInfo() {
        contentsWrapper.requestGetContentsCommonExtraInfo();
    }

    private void showInfoActivity() {
        InfoActivity.startActivity(this, this.contents);
    }
}
