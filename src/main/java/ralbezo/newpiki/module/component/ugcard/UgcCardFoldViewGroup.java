/*
 * A RelativeLayout that shows up to three comments as a stack of square cards and advances the
 * stack each time the front card is tapped. setContents starts the first load: random and best
 * comments are merged, shuffled into a comment queue, and the first three are turned into cards
 * whose scale, offset and alpha are copied from three placeholder space views. Tapping animates
 * the front card away, slides the others forward and builds a new back card from the head of the
 * queue, fetching more comments once the total count is large enough. Event bus events trigger
 * refreshes, loading the user's own comments, redraws and inserting a new comment at the front.
 * Callers must assign the public fields, call afterInject and afterViews, then setContentId before
 * setContents, because requests read contentsId and cards read contents and contentSize.
 */
package ralbezo.newpiki.module.component.ugcard;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.IntegerRes;
import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.collection.SparseArrayCompat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;

import ralbezo.newpiki.MainApplication;
import ralbezo.newpiki.R;
import ralbezo.newpiki.activity.HasDialog;
import ralbezo.newpiki.exception.FailureException;
import ralbezo.newpiki.model.Comment;
import ralbezo.newpiki.model.Comments;
import ralbezo.newpiki.model.Contents;
import ralbezo.newpiki.model.ContentsCommonExtraInfo;
import ralbezo.newpiki.model.log.LogModel;
import ralbezo.newpiki.module.model.UgcCardTheme;
import ralbezo.newpiki.module.model.UgcCommentExposureData;
import ralbezo.newpiki.module.util.MemoryRepository;
import ralbezo.newpiki.module.util.rx.RxEventBus;
import ralbezo.newpiki.module.util.rx.event.RxEvent;
import ralbezo.newpiki.module.util.rx.event.UgcCommentExposureParam1;
import ralbezo.newpiki.module.util.rx.event.UgcCommentRxEventParam1;
import ralbezo.newpiki.module.util.rx.event.UpdateExtraInfoRxEventParam1;
import ralbezo.newpiki.utils.Logger;
import ralbezo.newpiki.utils.LoggerFactory;
import ralbezo.newpiki.utils.LoggingThread;
import ralbezo.newpiki.utils.PikiToast;
import ralbezo.newpiki.utils.Utils;
import ralbezo.newpiki.utils.callback.PikiCallback;
import ralbezo.newpiki.utils.network.PikiServerApi;
import ralbezo.newpiki.utils.network.RetrofitManager;

/**
 * Cards are added to rootView, aligned to the top of the first space, and stacked only through
 * translation, scale and alpha copied from a space view, so the spaces set the geometry of each
 * slot.
 */
public class UgcCardFoldViewGroup extends RelativeLayout {
    private Logger logger = LoggerFactory.getLogger("ugc-card", UgcCardFoldViewGroup.class);

    /**
     * Public so they can be assigned from outside; commentManager is used by afterInject and
     * eventBus by afterViews, so both must be set before those calls.
     */
    public MemoryRepository repository;
    public RxEventBus<RxEvent> eventBus;
    public CommentManager commentManager;

    public RelativeLayout rootView;
    public View firstContentSpace;
    public View secondContentSpace;
    public View thirdContentSpace;
    public TextView cardTouchInfoMessage;

    /**
     * Queue of comments still waiting to become cards: createContentView polls from the head,
     * addFirst makes a comment the next card shown, and loaded batches are appended at the tail.
     */
    private LinkedList<Comment> comments = new LinkedList<>();
    /**
     * Placeholder views keyed by slot: 0 is front, 1 middle, 2 back; filled in afterInject.
     */
    private SparseArrayCompat<View> spaces = new SparseArrayCompat<>(3);
    /**
     * Cards on screen keyed by the same slots as spaces; keys can be absent when fewer than three
     * cards exist.
     */
    private SparseArrayCompat<View> contentViews = new SparseArrayCompat<>(3);
    /**
     * Set while the advance animation runs so further taps are ignored; cleared in onAnimationEnd.
     */
    private boolean nextContentAnimate;
    /**
     * Width and height in pixels of every card and space; computed once in afterViews.
     */
    private int contentSize;
    private int secondContentTopOffset;
    private int thirdContentTopOffset;
    private CompositeSubscription compositeSubscription;
    private Contents contents;
    private int contentsId;
    /**
     * Total comment count from the extra info request; stays 0 until onExtraInfoLoaded runs and
     * drives both endless rolling (at least 30) and the empty view.
     */
    private int allCommentCount;
    /**
     * Given only to the current front card, so only that card can advance the stack.
     */
    private PikiCallback contentClickListener = this::onContentClick;

    public UgcCardFoldViewGroup(Context context) {
        super(context);
    }

    public UgcCardFoldViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UgcCardFoldViewGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Shows the user's own comments followed by up to 50 random ones; with no own comments it just
     * closes the dialog and shows a toast.
     */
    private void mergeMyCommentsWithRandom(List<Comment> myComments) {
        if (myComments.isEmpty()) {
            getHasDialogActivity().hideProgressDialog();;
            commentManager.showToast(R.string.UGC_CARD_EMPTY_MY_CONTENTS);
            return;
        }

        writeCommentDataLog(myComments, "LOAD_MYCMMT");

        PikiServerApi pikiServerApi = RetrofitManager.getRestAdapter().create(PikiServerApi.class);

        // retry(2) allows up to three attempts before the error reaches onMergeRequestError.
        Observable<List<Comment>> randomContentsObservable = pikiServerApi
                .getRandomComments(contentsId, 50)
                .retry(2)
                .map(Comments::getCommentList);

        Observable<List<Comment>> myContentsObservable = Observable.just(myComments);

        // Each source emits one list, so zip emits once; own comments go first, and distinct keeps
        // the first copy of a repeated comment, so an own comment wins over its random duplicate.
        Observable.zip(randomContentsObservable, myContentsObservable, (randomComments, myComments1) -> {
            List<Comment> comments = new ArrayList<>();
            comments.addAll(myComments1);
            comments.addAll(randomComments);
            return comments;
        }).flatMap(Observable::from)
                .distinct()
                .filter(this::isNotDeletedComment)
                .toList()
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.whenActivityStop())
                .subscribe(this::onMyCommentsLoaded, this::onMergeRequestError);
    }

    /**
     * Called when the own-comments request still fails after its retries; the dialog opened by
     * requestMyContents must be closed here.
     */
    private void onMyCommentsError(Throwable throwable) {
        throwable.printStackTrace();
        getHasDialogActivity().hideProgressDialog();;
        commentManager.showToast(R.string.UGC_CARD_DONT_GET_CONTENTS, throwable);
    }

    private Boolean isAvailableComment(Comment comment) {
        return commentManager.isNotDeletedOnLocal(comment);
    }

    private void onMergedContentsLoaded(List<Comment> contentsList) {
        writeCommentDataLog(contentsList, "LOAD_CMMT");

        initContents(contentsList);
    }

    /**
     * Failure of the first load ends the hosting activity, showing the server message when the
     * error is a FailureException and a generic message otherwise.
     */
    private void onMergedContentsError(Throwable throwable) {
        throwable.printStackTrace();
        final String errorMsg = getContext().getString(R.string.ERROR_NO_AVAILABLE_CONTENTS_MSG);
        final String msg = throwable instanceof FailureException ? ((FailureException) throwable).getErrorMessage() : errorMsg;
        PikiToast.show(msg);
        ((Activity) getContext()).finish();
    }

    private void onMergeRequestError(Throwable throwable) {
        throwable.printStackTrace();
        getHasDialogActivity().hideProgressDialog();;
        commentManager.showToast(R.string.UGC_CARD_DONT_GET_CONTENTS, throwable);
    }

    /**
     * Replaces the queue and every card with a fresh batch; a given targetComment is removed first
     * and then put at the head, so it appears once and becomes the front card even when the batch
     * did not contain it.
     */
    private void onRefreshedComments(Comment targetComment, List<Comment> contentsList) {
        clearAllContents();
        comments.addAll(contentsList);

        writeCommentDataLog(contentsList, "LOAD_CMMT");

        if (targetComment != null) {
            comments.remove(targetComment);
            comments.addFirst(targetComment);
        }
        showContentOrEmptyViewByTotalComments();

        getHasDialogActivity().hideProgressDialog();;
    }

    private void onRefreshListError(Throwable e) {
        e.printStackTrace();
        getHasDialogActivity().hideProgressDialog();;
        commentManager.showToast(R.string.UGC_CARD_DONT_GET_CONTENTS, e);
    }

    private void onRefreshEvent(RxEvent.Refresh event) {
        requestRefreshList();
    }

    private void onRequestMyCommentsEvent(RxEvent.RequestMyComments requestMyCommentsEvent) {
        requestMyContents();
    }

    /**
     * Removes cards under keys 0 up to size minus one from rootView before dropping them from the
     * map.
     */
    private void clearAllContents() {
        logger.d("clearAllContents called");

        comments.clear();

        for (int i = 0; i < contentViews.size(); i++) {
            rootView.removeView(contentViews.get(i));
        }
        contentViews.clear();
    }

    /**
     * Builds one card: the closing card when the queue is empty, rolling is off and none exists
     * yet, otherwise a story card for the polled head comment, or null when there is nothing to
     * show. It adds the card to rootView but leaves storing it in contentViews to the caller.
     */
    private ViewGroup createContentView(int childIndex) {
        CardView contentView;

        if (shouldCreateLastContent()) {
            contentView = createLastContentView();
        } else {
            if (comments.peek() == null) {
                return null;
            }
            contentView = UgcCardStoryViewGroup_.build(getContext())
                    .init(comments.poll(), contents.getUid());
        }

        logger.d("shouldInfiniteRolling: %s", String.valueOf(shouldInfiniteRolling()));
        logger.d("comments size: %s, need more loading? %s", comments.size(), String.valueOf(comments.size() < 15));

        // Refill rule: for example with allCommentCount 40 and 14 comments left, 50 more random
        // comments are fetched and the count is refreshed; with 15 left nothing is fetched.
        if (shouldInfiniteRolling() && comments.size() < 15) {
            requestGetRandomComments();

            requestGetContentsCommonExtraInfo();
        }

        // Index 1 inserts the card right after rootView's first child rather than on top of the
        // other cards.
        rootView.addView(contentView, 1);
        setProperContentSize(contentView);
        setPositionOnFirstContentSpace(contentView);

        return contentView;
    }

    /**
     * The empty card takes slot 0 and gets no click callback, so the stack cannot advance from it.
     */
    private UgcCardEmptyViewGroup createEmptyContentView() {
        UgcCardEmptyViewGroup ugcCardEmptyViewGroup = UgcCardEmptyViewGroup_.build(getContext());
        rootView.addView(ugcCardEmptyViewGroup, 1);
        setProperContentSize(ugcCardEmptyViewGroup);
        setPositionOnFirstContentSpace(ugcCardEmptyViewGroup);

        contentViews.put(0, ugcCardEmptyViewGroup);

        return ugcCardEmptyViewGroup;
    }

    private UgcCardLastViewGroup createLastContentView() {
        return UgcCardLastViewGroup_.build(getContext());
    }

    /**
     * Asks every story card in the slot keys to redraw; other card types are skipped.
     */
    private void onUpdateEvent(RxEvent.Update updateEvent) {
        for (int i = 0; i < contentViews.size(); i++) {
            View contentView = contentViews.get(i);

            if (contentView != null && contentView instanceof UgcCardStoryViewGroup) {
                UgcCardStoryViewGroup ugcCardStoryViewGroup = (UgcCardStoryViewGroup) contentView;
                ugcCardStoryViewGroup.refreshView();
            }
        }

    }

    /**
     * Only the front card reacts; removeThis marks it, and the next tap then fades it out instead
     * of sliding it.
     */
    private void onDeleteCommentEvent(RxEvent.DeleteComment deleteCommentEvent) {
        View baseContentView = contentViews.get(0);

        if (baseContentView != null && baseContentView instanceof UgcCardStoryViewGroup) {
            UgcCardStoryViewGroup baseContentViewGroup = (UgcCardStoryViewGroup) baseContentView;
            baseContentViewGroup.removeThis();
        }
    }

    /**
     * Requires the context to be an ActivityLifecycleProvider; any other context throws
     * ClassCastException.
     */
    @NonNull
    private Observable<com.trello.rxlifecycle.ActivityEvent> getActivityLifecycle() {
        return ((com.trello.rxlifecycle.ActivityLifecycleProvider) this.getContext()).lifecycle();
    }

    /**
     * Requires the context to implement HasDialog; every progress dialog call goes through this
     * cast.
     */
    private HasDialog getHasDialogActivity() {
        return (HasDialog) this.getContext();
    }

    /**
     * Scans values by position, not by key, so any slot holding the closing card counts.
     */
    private boolean hasLastContentView() {
        logger.d("hasLastContentView: %s", contentViews.toString());
        for (int i = 0; i < contentViews.size(); i++) {
            if (contentViews.valueAt(i) instanceof UgcCardLastViewGroup) {
                return true;
            }
        }

        return false;
    }

    /**
     * If the queue is empty, the new comment is shown through a full refresh with it at the front;
     * otherwise it goes to the queue head and createContentView(0, ...) turns it into the new
     * front card, pushing the others back.
     */
    private void onCommentAddedEvent(UgcCommentRxEventParam1 commentRxEventParam) {
        Comment comment = commentRxEventParam.value();

        if (isLastContent()) {
            // 마지막 카드에서는 전체 영역만큼 refresh 해서 보여준다.
            requestRefreshList(comment);
        } else {
            comments.addFirst(comment);

            createContentView(0, firstContentSpace);
        }
    }

    /**
     * The server order is shuffled before queuing, so the first load shows comments in random
     * order.
     */
    private void initContents(List<Comment> contentsList) {
        logger.d("initContents called! comments: %s", contentsList);
        if (contentsList.size() == 0) {
            showEmptyContents();

        } else {
            Collections.shuffle(contentsList);
            comments.addAll(contentsList);

            showFirstContents();

            // Adds a closing card when fewer than three comments arrived and none was created by
            // showFirstContents, reusing the space and key of the highest filled slot.
            if (contentsList.size() < 3 && !hasLastContentView()) {
                // 마지막 카드 추가
                int index = contentViews.size() -1;
                UgcCardLastViewGroup ugcCardEmptyViewGroup = createLastContentView();
                rootView.addView(ugcCardEmptyViewGroup, 1);
                setProperContentSize(ugcCardEmptyViewGroup);
                setViewPropertiesBySpace(spaces.get(index), ugcCardEmptyViewGroup);

                contentViews.put(index, ugcCardEmptyViewGroup);
            }
        }
    }

    /**
     * True when no comment is waiting to become a card, even if cards are still on screen.
     */
    private boolean isLastContent() {
        logger.d("isLastContent called! %s", String.valueOf(comments.isEmpty()));
        return comments.isEmpty();
    }

    /**
     * Front card leaves, second takes the front position at full scale and alpha, third takes the
     * second card's current values; when all animations end the keys shift down one and a new back
     * card is built.
     */
    private void onContentClick() {
        if (nextContentAnimate) {
            return;
        }

        nextContentAnimate = true;

        final View firstContent = contentViews.get(0);
        final View secondContent = contentViews.get(1);
        final View thirdContent = contentViews.get(2);

        logger.d("firstContent: %s", firstContent);
        logger.d("secondContent: %s", secondContent);
        logger.d("thirdContent: %s", thirdContent);

        List<Animator> animators = new ArrayList<>();

        if (firstContent != null) {
            if (firstContent instanceof UgcCardStoryViewGroup && ((UgcCardStoryViewGroup) firstContent).getRemoved()) {
                animators.add(ObjectAnimator.ofFloat(firstContent, View.ALPHA, firstContent.getAlpha(), 0));
            } else {
                // Moves the card up by its parent's bottom edge, enough to carry it fully off the
                // top.
                animators.add(ObjectAnimator.ofFloat(firstContent, View.TRANSLATION_Y, 0, -((ViewGroup)firstContent.getParent()).getBottom()));
            }
        }

        // The touch hint is shown only when the card about to come to the front is a story card.
        boolean isSecondStory = secondContent instanceof UgcCardStoryViewGroup;

        if (isSecondStory) {
            startFadeInCardTouchInfoMessage();

        } else {
            startFadeOutCardTouchInfoMessage();
        }

        if (secondContent != null) {
            if (isSecondStory) {
                // 카드가 노출됐을 때 노출 이벤트를 보낸다.
                UgcCommentExposureData exposureData = new UgcCommentExposureData();
                exposureData.setContents(contents);
                exposureData.setUgcCardStoryViewGroup((UgcCardStoryViewGroup) secondContent);
                eventBus.post(new UgcCommentExposureParam1(exposureData));
            }

            animators.add(ObjectAnimator.ofFloat(secondContent, View.TRANSLATION_Y, secondContent.getTranslationY(), 0));
            animators.add(ObjectAnimator.ofFloat(secondContent, View.SCALE_X, secondContent.getScaleX(), 1));
            animators.add(ObjectAnimator.ofFloat(secondContent, View.SCALE_Y, secondContent.getScaleY(), 1));
            // Only the alpha animator gets the short duration; the others keep the ObjectAnimator
            // default.
            animators.add(ObjectAnimator.ofFloat(secondContent, View.ALPHA, secondContent.getAlpha(), 1)
                    .setDuration(getInteger(R.integer.ANIMATION_DURATION_SHORT)));
        }

        if (thirdContent != null) {
            // Targets read the second card's values now, before the set starts, so the third card
            // ends where the second card began; this needs a second card whenever a third exists.
            animators.add(ObjectAnimator.ofFloat(thirdContent, View.TRANSLATION_Y, thirdContent.getTranslationY(), secondContent.getTranslationY()));
            animators.add(ObjectAnimator.ofFloat(thirdContent, View.SCALE_X, thirdContent.getScaleX(), secondContent.getScaleX()));
            animators.add(ObjectAnimator.ofFloat(thirdContent, View.SCALE_Y, thirdContent.getScaleY(), secondContent.getScaleY()));
            animators.add(ObjectAnimator.ofFloat(thirdContent, View.ALPHA, thirdContent.getAlpha(), secondContent.getAlpha()));
        }

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(animators);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Runs after every animator finishes, so removing and re-keying here cannot
                // disturb a running animation.
                rootView.removeView(contentViews.get(0));
                contentViews.put(0, contentViews.get(1));
                contentViews.put(1, contentViews.get(2));
                contentViews.delete(2);

                logger.d("hasLastContentView() %s", String.valueOf(hasLastContentView()));
                // No new back card is built once the closing card is somewhere in the stack, so
                // the stack runs down to it.
                if (!hasLastContentView()) {
                    contentViews.put(2, createContentView(2, thirdContentSpace));
                    logger.d("contentsView: %s", contentViews);
                }

                // The callback must move to the new front card because the old holder was just
                // removed.
                if (contentViews.get(0) instanceof UgcCardStoryViewGroup) {
                    ((UgcCardStoryViewGroup) contentViews.get(0)).setNextContentCallback(contentClickListener);
                }

                nextContentAnimate = false;
            }
        });
        animatorSet.start();
    }

    private Boolean isNotDeletedComment(Comment comment) {
        return commentManager.isNotDeletedOnLocal(comment);
    }

    /**
     * Replaces the queue with the merged own-then-random list without shuffling, so own comments
     * are shown first.
     */
    private void onMyCommentsLoaded(List<Comment> comments) {
        getHasDialogActivity().hideProgressDialog();;
        clearAllContents();
        this.comments.addAll(comments);

        showContentOrEmptyViewByMyComments();
    }

    /**
     * Appends a batch of up to 50 random comments to the queue tail; it is only called from
     * createContentView when rolling and the queue runs low.
     */
    private void requestGetRandomComments() {
        logger.d("requestGetRandomComments called!");

        PikiServerApi pikiServerApi = RetrofitManager.getRestAdapter().create(PikiServerApi.class);

        pikiServerApi
                .getRandomComments(contentsId, 50)
                .throttleFirst(2, TimeUnit.SECONDS)
                .retry(2)
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.whenActivityStop())
                .map(Comments::getCommentList)
                .subscribe(this::onRandomCommentsLoaded, this::onRandomCommentsError);
    }

    /**
     * Shows a progress dialog that mergeMyCommentsWithRandom, onMyCommentsLoaded or
     * onMergeRequestError close later.
     */
    private void requestMyContents() {
        logger.d("requestMyContents called!");

        getHasDialogActivity().showProgressDialog();

        PikiServerApi pikiServerApi = RetrofitManager.getRestAdapter().create(PikiServerApi.class);
        pikiServerApi
                .getMyComments(contentsId)
                .retry(2)
                .map(Comments::getCommentList)
                .compose(this.whenActivityStop())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::mergeMyCommentsWithRandom, this::onMyCommentsError);
    }

    /**
     * First load: 50 random and 30 best comments, merged random first, with duplicates and locally
     * deleted comments dropped before initContents shuffles them.
     */
    private void requestPopularAndOthersMergedContents() {
        PikiServerApi pikiServerApi = RetrofitManager.getRestAdapter().create(PikiServerApi.class);

        Observable<List<Comment>> randomContentsObservable = pikiServerApi
                .getRandomComments(contentsId, 50)
                .retry(2)
                .map(Comments::getCommentList);

        Observable<List<Comment>> bestContentsObservable = pikiServerApi
                .getBestComments(contentsId, 30)
                .retry(2)
                .map(Comments::getBestCommentList);

        Observable.zip(randomContentsObservable, bestContentsObservable, (randomComments, bestComments) -> {
            List<Comment> comments = new ArrayList<>();

            comments.addAll(randomComments);
            comments.addAll(bestComments);

            return comments;
        }).flatMap(Observable::from)
                .distinct()
                .filter(this::isAvailableComment)
                .toList()
                .compose(this.whenActivityStop())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onMergedContentsLoaded, this::onMergedContentsError);
    }

    private void requestRefreshList() {
        logger.d("requestRefreshList called!");

        requestRefreshList(null);
    }

    /**
     * Every card starts at the first slot's top with the same side margins; the other slots are
     * reached only through translation. The casts rely on rootView, a RelativeLayout, giving
     * RelativeLayout params.
     */
    private void setPositionOnFirstContentSpace(@NonNull View contentView) {
        ((LayoutParams) contentView.getLayoutParams()).addRule(RelativeLayout.ALIGN_TOP, R.id.firstContentSpace);
        ((LayoutParams) contentView.getLayoutParams()).leftMargin = getResources().getDimensionPixelSize(R.dimen.ugc_card_top_contents_margin);
        ((LayoutParams) contentView.getLayoutParams()).rightMargin = getResources().getDimensionPixelSize(R.dimen.ugc_card_top_contents_margin);
    }

    private void setProperContentSize(View contentView) {
        contentView.getLayoutParams().width = contentSize;
        contentView.getLayoutParams().height = contentSize;
    }

    /**
     * Copies scale, vertical offset and alpha, the values that tell the slots apart.
     */
    private void setViewPropertiesBySpace(@NonNull View space, @NonNull ViewGroup contentView) {
        contentView.setScaleX(space.getScaleX());
        contentView.setScaleY(space.getScaleY());
        contentView.setTranslationY(space.getTranslationY());
        contentView.setAlpha(space.getAlpha());
    }

    /**
     * An empty view needs all three: no queued comments, no cards on screen, and a total count of
     * zero.
     */
    private boolean shouldCreateEmptyView() {
        logger.d("shouldCreateEmptyView called! %s", String.valueOf(isLastContent() && contentViews.size() == 0));
        return isLastContent() && contentViews.size() == 0 && allCommentCount == 0;
    }

    /**
     * Closing card only when the queue is empty, the total is under 30 and no closing card is on
     * screen.
     */
    private boolean shouldCreateLastContent() {
        return isLastContent() && !shouldInfiniteRolling() && !hasLastContentView();
    }

    /**
     * At 30 or more total comments the stack keeps fetching instead of ending with a closing card.
     */
    private boolean shouldInfiniteRolling() {
        return allCommentCount >= 30;
    }

    /**
     * If the user has no own comments but the total is not zero, the hint is hidden and
     * showFirstContents runs on an empty queue, so at most a closing card appears.
     */
    private void showContentOrEmptyViewByMyComments() {
        if (comments.size() == 0 && allCommentCount == 0) {
            startFadeOutCardTouchInfoMessage();
            createEmptyContentView();

        } else {
            if (comments.size() == 0) {
                // 본인이 쓴 댓글이 0개일 때 카드 뷰를 돌릴 수 없기에 서비스 안내 메시지를 감춘다.
                startFadeOutCardTouchInfoMessage();
            }

            showFirstContents();
        }
    }

    private void showContentOrEmptyViewByTotalComments() {
        if (shouldCreateEmptyView()) {
            startFadeOutCardTouchInfoMessage();
            createEmptyContentView();

        } else {
            startFadeInCardTouchInfoMessage();
            showFirstContents();
        }
    }

    private void showEmptyContents() {
        startFadeOutCardTouchInfoMessage();
        createEmptyContentView();
    }

    /**
     * Slots are filled front to back, and each call polls the next comment, so the queue head
     * becomes the front card.
     */
    private void showFirstContents() {
        createContentView(0, firstContentSpace);
        createContentView(1, secondContentSpace);
        createContentView(2, thirdContentSpace);
    }

    private void startFadeInCardTouchInfoMessage() {
        ObjectAnimator.ofFloat(cardTouchInfoMessage, View.ALPHA, cardTouchInfoMessage.getAlpha(), 1)
                .start();
    }

    private void startFadeOutCardTouchInfoMessage() {
        ObjectAnimator.ofFloat(cardTouchInfoMessage, View.ALPHA, cardTouchInfoMessage.getAlpha(), 0)
                .start();
    }

    /**
     * Besides storing the count, the info is rebroadcast on the event bus.
     */
    private void onExtraInfoLoaded(ContentsCommonExtraInfo contentsCommonExtraInfo) {
        allCommentCount = contentsCommonExtraInfo.getAllCommentCount();

        eventBus.post(new UpdateExtraInfoRxEventParam1(contentsCommonExtraInfo));
    }

    /**
     * Ends the subscription when the activity reaches STOP, so responses arriving later are
     * dropped and never touch the views.
     */
    @NonNull
    private <T> Observable.Transformer<T, T> whenActivityStop() {
        return com.trello.rxlifecycle.RxLifecycle.bindUntilEvent(getActivityLifecycle(), com.trello.rxlifecycle.ActivityEvent.STOP);
    }

    /**
     * Needs contents to be set: field0 gets its id and field1 a snapshot of the whole list.
     */
    private void writeCommentDataLog(List<Comment> contentsList, String eventType) {
        LogModel logModelAllContents = new LogModel(this.getContext());
        logModelAllContents.setCategoryType("UGC");
        logModelAllContents.setEventType(eventType);
        logModelAllContents.setEventTime(Utils.getCurrentTimeStamp());
        logModelAllContents.setField0(String.valueOf(contents.getContentsId()));
        logModelAllContents.setField1(logModelAllContents.getCommentSnapshot(contentsList, contentsList.size()));
        LoggingThread.getLoggingThread().addLog(logModelAllContents);
    }

    /**
     * Appends to the queue tail, so new comments come after those already waiting.
     */
    private void onRandomCommentsLoaded(List<Comment> comments) {
        this.comments.addAll(comments);

        getHasDialogActivity().hideProgressDialog();;
    }

    private void onRandomCommentsError(Throwable throwable) {
        throwable.printStackTrace();

        commentManager.showToast(R.string.UGC_CARD_DONT_GET_CONTENTS, throwable);
    }

    /**
     * Needs commentManager assigned and an Activity context; spaces must be filled here before any
     * card is placed by slot.
     */
    public void afterInject() {
        commentManager.init((Activity) getContext(), CommentManager.CommentInflowPath.UGC);

        spaces.put(0, firstContentSpace);
        spaces.put(1, secondContentSpace);
        spaces.put(2, thirdContentSpace);
    }

    /**
     * Example: screen width 1080 and a margin of 48 give contentSize 1080 minus 96, which is 984.
     */
    public void afterViews() {
        if (contentSize == 0) {
            contentSize = MainApplication.screenWidth
                    - getResources().getDimensionPixelSize(R.dimen.ugc_card_top_contents_margin) * 2;

            secondContentTopOffset = getResources().getDimensionPixelSize(R.dimen.ugc_card_between_contents_margin);
            thirdContentTopOffset = getResources().getDimensionPixelSize(R.dimen.ugc_card_between_contents_margin) * 2;
        }

        setProperContentSize(firstContentSpace);
        setProperContentSize(secondContentSpace);
        setProperContentSize(thirdContentSpace);

        // Space positions are known only after layout, so the offsets are computed in the first
        // global layout pass.
        firstContentSpace.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // Removed right away so the offsets are set only once, not on every later
                        // layout.
                        firstContentSpace.getViewTreeObserver().removeGlobalOnLayoutListener(this);

                        // Adds the space's Y scaled by its missing scale; for example Y 100 and
                        // scale 0.9 give 100 plus 10, which is 110.
                        float secondEndPoint = secondContentSpace.getY()
                                + (secondContentSpace.getY() * (1 - secondContentSpace.getScaleY()));

                        float thirdEndPoint = thirdContentSpace.getY()
                                + (thirdContentSpace.getY() * (1 - thirdContentSpace.getScaleY()));

                        // Negative, so the slot moves up toward the first space; with first Y 20,
                        // end point 110 and offset 24 the result is minus 114.
                        float secondContentTranslationY = -((secondEndPoint - firstContentSpace.getY()) + secondContentTopOffset);
                        float thirdContentTranslationY = -((thirdEndPoint - firstContentSpace.getY()) + thirdContentTopOffset);

                        secondContentSpace.setTranslationY(secondContentTranslationY);
                        thirdContentSpace.setTranslationY(thirdContentTranslationY);
                    }
                }
        );

        // The layout editor preview skips the event bus.
        if (isInEditMode()) {
            return;
        }

        initEventBus();
    }

    /**
     * Returns the live queue, so changes made by the caller affect which cards come next.
     */
    public LinkedList<Comment> getComments() {
        return comments;
    }

    public SparseArrayCompat<View> getContentViews() {
        return contentViews;
    }

    public int getInteger(@IntegerRes int id) {
        return getResources().getInteger(id);
    }

    /**
     * Makes a new CompositeSubscription only if none exists or the old one was unsubscribed; all
     * five handlers run on the main thread and only print errors.
     */
    public void initEventBus() {
        if (compositeSubscription == null || compositeSubscription.isUnsubscribed()) {
            compositeSubscription = new CompositeSubscription();
        }

        compositeSubscription.add(eventBus.observeEvent(RxEvent.Refresh.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onRefreshEvent, Throwable::printStackTrace));

        compositeSubscription.add(eventBus.observeEvent(RxEvent.RequestMyComments.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onRequestMyCommentsEvent, Throwable::printStackTrace));

        compositeSubscription.add(eventBus.observeEvent(RxEvent.Update.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onUpdateEvent, Throwable::printStackTrace));

        compositeSubscription.add(eventBus.observeEvent(RxEvent.DeleteComment.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onDeleteCommentEvent, Throwable::printStackTrace));

        compositeSubscription.add(eventBus.observeEvent(UgcCommentRxEventParam1.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onCommentAddedEvent, Throwable::printStackTrace));
    }

    /**
     * throttleFirst keeps only the first response in a two second window; the result updates
     * allCommentCount.
     */
    public void requestGetContentsCommonExtraInfo() {
        logger.d("requestGetContentsCommonExtraInfo called!");

        PikiServerApi pikiServerApi = RetrofitManager.getRestAdapter().create(PikiServerApi.class);

        pikiServerApi
                .getContentsCommonExtraInfo(contentsId)
                .throttleFirst(2, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.whenActivityStop())
                .subscribe(this::onExtraInfoLoaded, Throwable::printStackTrace);
    }

    /**
     * Must be called before setContents, whose first request reads contentsId.
     */
    public void setContentId(int contentId) {
        this.contentsId = contentId;
    }

    /**
     * Starts the first load, so afterViews and setContentId must already have run.
     */
    public void setContents(Contents contents) {
        this.contents = contents;

        requestPopularAndOthersMergedContents();
    }

    /**
     * Cards copy the alpha of the spaces when created, so the theme reaches only cards built after
     * this call.
     */
    public void setUgcCardTheme(UgcCardTheme theme) {
        cardTouchInfoMessage.setTextColor(theme.messageColor());
        secondContentSpace.setAlpha(theme.secondCardAlpha());
        thirdContentSpace.setAlpha(theme.thirdCardAlpha());
    }

    /**
     * Needs initEventBus to have run, since compositeSubscription is null before that.
     */
    public void unsubscribeEventBus() {
        compositeSubscription.unsubscribe();
    }

    /**
     * Changes only a story card in front; other card types are left as they are.
     */
    public void updateFirstCard(Comment comment) {
        View view = contentViews.get(0);

        if (view instanceof UgcCardStoryViewGroup) {
            UgcCardStoryViewGroup storyViewGroup = (UgcCardStoryViewGroup) view;
            storyViewGroup.updateComment(comment);
        }
    }

    /**
     * Shows a progress dialog and loads 50 random comments; onRefreshedComments or
     * onRefreshListError closes it.
     */
    private void requestRefreshList(Comment targetComment) {
        logger.d("requestRefreshList called! %s", targetComment);

        getHasDialogActivity().showProgressDialog();

        PikiServerApi pikiServerApi = RetrofitManager.getRestAdapter().create(PikiServerApi.class);

        pikiServerApi
                .getRandomComments(contentsId, 50)
                .retry(2)
                .throttleFirst(2, TimeUnit.SECONDS)
                .compose(this.whenActivityStop())
                .observeOn(AndroidSchedulers.mainThread())
                .map(Comments::getCommentList)
                .subscribe(commentList -> onRefreshedComments(targetComment, commentList)
                        , this::onRefreshListError);
    }

    /**
     * Builds a card, gives it the space's look and stores it under the slot key; a null card
     * leaves contentViews unchanged.
     */
    private ViewGroup createContentView(int childIndex, @NonNull View space) {
        ViewGroup contentView = createContentView(childIndex);

        if (contentView == null) {
            return null;
        }

        setViewPropertiesBySpace(space, contentView);

        if (childIndex == 0 && contentView instanceof UgcCardStoryViewGroup) {
            ((UgcCardStoryViewGroup) contentView).setNextContentCallback(contentClickListener);

        } else {
            // When the queue has just run out with three cards present, the card starts invisible
            // and fades to its slot's alpha.
            if (isLastContent() && contentViews.size() == 3) {
                contentView.setAlpha(0);
                contentView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        // The listener is removed first so the fade starts once; returning false
                        // skips that one frame.
                        contentView.getViewTreeObserver().removeOnPreDrawListener(this);
                        contentView.animate().alpha(space.getAlpha()).start();
                        return false;
                    }
                });
            }
        }

        // Inserting at the front while cards exist: the back card is dropped, front and middle
        // move one slot back, and all three are re-keyed.
        if (childIndex == 0 && contentViews.valueAt(0) != null) {
            rootView.removeView(contentViews.get(2));
            contentViews.delete(2);

            View firstContentView = contentViews.get(0);
            View secondContentView = contentViews.get(1);

            // The old front card takes the middle slot's look, and the old middle card takes the
            // back slot's look.
            setViewPropertiesBySpace(secondContentSpace, (ViewGroup) firstContentView);

            if (secondContentView != null) {
                setViewPropertiesBySpace(thirdContentSpace, (ViewGroup) secondContentView);
                secondContentView.bringToFront();
            }

            // Z order goes from back to front: old middle, then old front, then the new card on
            // top.
            firstContentView.bringToFront();
            contentView.bringToFront();

            contentViews.put(2, secondContentView);
            contentViews.put(1, firstContentView);
            contentViews.put(0, contentView);

        } else {
            contentViews.put(childIndex, contentView);
        }

        return contentView;
    }
}
