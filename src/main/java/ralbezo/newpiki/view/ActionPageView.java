/*
 * Builds the scrolling action page for one content item: uploader profile, a horizontal pager of
 * the item or its whole series, a pager of best comments, share and bookmark buttons, and a rating
 * and support area. The constructor inflates the layout, looks up its child views, sets them up,
 * binds click handlers, fills everything from the Contents, and last applies the per-user extra
 * info. User actions are forwarded to one OnActionPageListener, which is set after construction;
 * while it is null, those clicks do nothing. Two ViewPager listeners keep the series prev/next
 * buttons, the comment indicator and the best icons in step with the page shown.
 */
package ralbezo.newpiki.view;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.facebook.drawee.view.SimpleDraweeView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import ralbezo.newpiki.MainApplication;
import ralbezo.newpiki.R;
import ralbezo.newpiki.adapter.ActionContentsAdapter;
import ralbezo.newpiki.adapter.MyAdapter;
import ralbezo.newpiki.model.Comment;
import ralbezo.newpiki.model.Contents;
import ralbezo.newpiki.model.ContentsPersonalExtraInfo;
import ralbezo.newpiki.model.User;
import ralbezo.newpiki.model.log.LogModel;
import ralbezo.newpiki.service.GATrackerService;
import ralbezo.newpiki.service.ImageBaseService;
import ralbezo.newpiki.service.UserService;
import ralbezo.newpiki.utils.Logger;
import ralbezo.newpiki.utils.LoggingThread;
import ralbezo.newpiki.utils.Utils;
import ralbezo.newpiki.view.ratingbar.BaseRatingBar;

/**
 * action page 를 보여 주기 위한 뷰이다.; 스크롤되고 뷰페이저 되는 부분을 담당함.
 */
public class ActionPageView extends LinearLayout implements View.OnClickListener {

    /**
     * Used for inflating and for building child views; get() returns null once the referenced
     * activity has been collected.
     */
    private WeakReference<Activity> activityWeakReference;
    /**
     * One ActionContentsView page per series item, or a single page for a standalone item, added
     * in reverse list order.
     */
    private ViewPager actionContentsViewpager;
    /**
     * One BestCommentView page per best comment.
     */
    private ViewPager commentViewPager;

    private ActionContentsAdapter actionContentsAdapter;
    private MyAdapter myAdapter;

    /**
     * Page count of the contents pager, set in loadingContentsInformation; the prev/next logic
     * uses contentsSize - 1 as the last index.
     */
    private int contentsSize;

    /**
     * Limits an OutOfMemoryError during page building to one nested retry.
     */
    private boolean contentsOomRetried;

    /**
     * Receives every forwarded action; null until setActionPageListener is called.
     */
    private OnActionPageListener actionPageListener;

    /**
     * Null means not built yet, which is the condition loadingBestComment checks before building.
     */
    private ArrayList<BestCommentView> bestCommentViews;
    /**
     * Null means not built yet, or dropped by clear() or after an out-of-memory error.
     */
    private ArrayList<View> mActionContentsListView;

    private TextView recommendText;

    /**
     * Set once in the constructor; only decides whether the recommend text is visible.
     */
    private boolean mShowRecommendPage;
    private ImageButton btnPrev;
    private ImageButton btnNext;
    private TextView seriseText;
    private LinearLayout seriesLayout;

    private SimpleDraweeView profileImage;

    private TextView editorNameText;
    private TextView introMessageText;
    private SimpleDraweeView badgeIconImage;
    private TextView bestCommentEmptyText;
    private ZoomIndicatorView indicatorView;
    /**
     * The item this page belongs to; in the series pager it picks the start page, and clicks on
     * its own page are ignored.
     */
    private Contents contents;
    private RelativeLayout ratingContainer;
    private BaseRatingBar ratingView;
    private LinearLayout ratingResultContainer;
    private AppCompatTextView tvRating;
    private AppCompatTextView tvRatingTitle;
    private Button btnSupport;
    private LinearLayout llActionView;

    /**
     * A profile click passes on that comment's user; a comment click opens all comments, the same
     * as tapping the empty text.
     */
    private BestCommentView.onBestCommentClickListener bestCommentClickListener = new BestCommentView.onBestCommentClickListener() {
        @Override
        public void onProfileClicked(User user) {
            if (actionPageListener != null) {
                actionPageListener.onShowProfile(user);
            }
        }

        @Override
        public void onCommentClicked() {
            if (actionPageListener != null)
                actionPageListener.onShowAllComments();
        }
    };
    private Button followButton;
    /**
     * Per-user bookmark, follow and score state; null is treated as not marked and not scored.
     */
    private ContentsPersonalExtraInfo contentsPersonalExtraInfo;
    private TextView facebookText;
    private TextView kakaotalkText;
    private TextView linkCopyText;
    private TextView myboxText;

    /**
     * Order matters: views must be looked up before initViews and bindEvent use them. The contents
     * are loaded before the extra info is stored, so loadingRatingAndSupportInfo runs twice, first
     * with contentsPersonalExtraInfo still null.
     */
    public ActionPageView(Activity ac, Contents contents, ContentsPersonalExtraInfo contentsPersonalExtraInfo, boolean showRecommendPage) {
        super(ac);
        this.activityWeakReference = new WeakReference<>(ac);

        this.contents = contents;

        mShowRecommendPage = showRecommendPage;

        findViewById();
        initViews();
        bindEvent();
        loadingActionPageContents();
        loadingContentsPersonalExtraInfo(contentsPersonalExtraInfo);
    }

    private void onRecommendClicked(View view) {
        if (actionPageListener != null) {
            actionPageListener.onShowRecommend();
        }
    }

    /**
     * The follow button is not bound here; it goes through this view's onClick, registered in
     * findViewById.
     */
    private void bindEvent() {
        recommendText.setOnClickListener(view -> onRecommendClicked(view));
        facebookText.setOnClickListener(view -> onFacebookShareClicked(view));
        kakaotalkText.setOnClickListener(view -> onKakaotalkShareClicked(view));
        linkCopyText.setOnClickListener(view -> onLinkCopyClicked(view));
        myboxText.setOnClickListener(view -> onMyboxButtonClicked(view));
        bestCommentEmptyText.setOnClickListener(view -> onAllCommentsClicked(view));
        btnPrev.setOnClickListener(view -> onPrevClicked(view));
        btnNext.setOnClickListener(view -> onNextClicked(view));
        seriesLayout.setOnClickListener(view -> onSeriesClicked(view));
        profileImage.setOnClickListener(view -> onProfileImageClicked(view));
        btnSupport.setOnClickListener(view -> onSupportClicked(view));
        ratingContainer.setOnClickListener(view -> onRatingClicked(view));
    }

    /**
     * Passes null, unlike the best comment profile click, which passes the comment's user.
     */
    private void onProfileImageClicked(View view) {
        if (actionPageListener != null) {
            actionPageListener.onShowProfile(null);
        }
    }

    private void onSupportClicked(View view) {
        if (actionPageListener != null) {
            actionPageListener.onSupport();
        }
    }

    /**
     * Inflating with this view as root attaches the layout's children here, so actionView is this
     * view itself.
     */
    private void findViewById() {
        setOrientation(LinearLayout.VERTICAL);
        setBackgroundColor(ContextCompat.getColor(getContext(), android.R.color.black));

        View actionView = LayoutInflater.from(activityWeakReference.get()).inflate(R.layout.action_page_view, this);
        actionContentsViewpager = actionView.findViewById(R.id.action_contents_viewpager);
        recommendText = actionView.findViewById(R.id.recommendText);
        btnPrev = actionView.findViewById(R.id.btn_prev);
        btnNext = actionView.findViewById(R.id.btn_next);
        seriesLayout = actionView.findViewById(R.id.seriesLayout);
        seriseText = actionView.findViewById(R.id.seriseText);
        profileImage = actionView.findViewById(R.id.profileImage);
        editorNameText = actionView.findViewById(R.id.editorNameText);
        introMessageText = actionView.findViewById(R.id.introMessageText);
        badgeIconImage = actionView.findViewById(R.id.badgeIconImage);

        commentViewPager = actionView.findViewById(R.id.commentViewPager);
        bestCommentEmptyText = actionView.findViewById(R.id.bestCommentEmptyText);
        indicatorView = actionView.findViewById(R.id.indicatorView);

        followButton = actionView.findViewById(R.id.followButton);
        followButton.setOnClickListener(this);

        facebookText = actionView.findViewById(R.id.facebookText);
        kakaotalkText = actionView.findViewById(R.id.kakaotalkText);
        linkCopyText = actionView.findViewById(R.id.linkCopyText);
        myboxText = actionView.findViewById(R.id.myboxText);

        ratingContainer = actionView.findViewById(R.id.rating_container);
        ratingView = actionView.findViewById(R.id.rating);
        btnSupport = actionView.findViewById(R.id.btn_support);
        ratingResultContainer = actionView.findViewById(R.id.rating_result_container);
        tvRating = actionView.findViewById(R.id.tv_rating);
        tvRatingTitle = actionView.findViewById(R.id.tv_rating_title);
        llActionView = actionView.findViewById(R.id.ll_action_view);
    }

    /**
     * Opens rating only while the user has not scored; after a score is set the click does
     * nothing.
     */
    private void onRatingClicked(View view) {
        if (contentsPersonalExtraInfo == null || !contentsPersonalExtraInfo.isScored()) {
            if (actionPageListener != null) {
                actionPageListener.onRating();
            }
        }
    }

    /**
     * The visibility check only skips a redundant setVisibility; the show/hide helpers below work
     * the same way.
     */
    private void hideActionNext() {
        if (btnNext.getVisibility() == View.VISIBLE) {
            btnNext.setVisibility(View.GONE);
        }
    }

    private void hideActionPrev() {
        if (btnPrev.getVisibility() == View.VISIBLE) {
            btnPrev.setVisibility(View.GONE);
        }
    }

    private void onFacebookShareClicked(View view) {
        if (actionPageListener != null) {
            actionPageListener.onShare("FB");
        }
    }

    private void initViews() {
        setPadding(0, 0, 0, Utils.getCalculatePx720(90));

        // ViewPager keeps up to three pages on each side of the current one attached, so nearby
        // comment pages are not recreated while swiping.
        commentViewPager.setOffscreenPageLimit(3);
        commentViewPager.setPageMargin(0);
        recommendText.setVisibility(mShowRecommendPage ? View.VISIBLE : View.GONE);
    }

    private void onKakaotalkShareClicked(View view) {
        if (actionPageListener != null) {
            actionPageListener.onShare("KT");
        }
    }

    /**
     * Builds only while bestCommentViews is null, so later calls do nothing until clear(). A
     * non-null list shows the pager and indicator with one page per comment; an empty list also
     * takes this branch and gives zero pages. A null list shows the empty text instead. Either way
     * an adapter is set, over an empty list in the null case.
     */
    private void loadingBestComment() {
        if (bestCommentViews == null) {
            bestCommentViews = new ArrayList<BestCommentView>();
            List<Comment> bestCommentList = contents.getBestCommentList();
            if (bestCommentList != null) {
                commentViewPager.setVisibility(View.VISIBLE);
                indicatorView.setVisibility(View.VISIBLE);
                bestCommentEmptyText.setVisibility(View.GONE);
                int pageCount = bestCommentList.size();
                indicatorView.setPageCount(pageCount, Utils.convertDIP2PX(getContext(), 16.0F), Utils.convertDIP2PX(getContext(), 16.0F), Utils.convertDIP2PX(getContext(), 5.0F), Utils.convertDIP2PX(getContext(), 2.0F), false);
                // Starts the indicator on the first comment, matching the pager's first item.
                indicatorView.setCurrentPage(0);
                for (int i = 0; i < pageCount; i++) {
                    Comment c = bestCommentList.get(i);
                    BestCommentView bestCommentView = new BestCommentView(activityWeakReference.get(), c);
                    bestCommentView.setBestCommentClickListener(bestCommentClickListener);
                    bestCommentViews.add(bestCommentView);
                }
            } else {
                bestCommentEmptyText.setVisibility(View.VISIBLE);
                commentViewPager.setVisibility(View.GONE);
                indicatorView.setVisibility(View.GONE);
            }
            // The page listener is attached only the first time. The adapter is given the current
            // list on every build.
            if (myAdapter == null) {
                commentViewPager.setOnPageChangeListener(new CommentPageChangeListener());
            }
            myAdapter = new MyAdapter(bestCommentViews);
            commentViewPager.setAdapter(myAdapter);
        }
    }

    /**
     * firstPositionOffset keeps the offset of the first scroll callback of a drag so its direction
     * can be told; init marks that the very first callback has been handled.
     */
    public class CommentPageChangeListener implements ViewPager.OnPageChangeListener {

        private float firstPositionOffset;
        private boolean init;

        @Override
        public void onPageScrollStateChanged(int state) {
            // Once the drag settles, the drag state is reset and the best icon of the page now
            // current is refreshed.
            switch (state) {
                case ViewPager.SCROLL_STATE_IDLE:
                    firstPositionOffset = 0;
                    updateBestFlag(0);
                    break;
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // The first callback after attaching only refreshes the current page; init then stays
            // true for the listener's life.
            if (!init) {
                init = true;
                updateBestFlag(0);
            } else {
                // default arguments positionOffset :
                // from 0.0 to 0.9999 with next page (drag to left)
                // from 1.0 to 0.0001 with prev page (drag to right)
                if (firstPositionOffset == 0) {
                    // A first offset of exactly 0 is not kept, so capture moves to the next
                    // callback with a non-zero offset.
                    firstPositionOffset = positionOffset;
                }

                // Example: a drag starting at 0.95 refreshes the previous page (offset -1) once
                // the offset falls to 0.05 or below; one starting at 0.02 refreshes the next page
                // once it reaches 0.9 or above. A drag whose first offset lies strictly between
                // 0.1 and 0.9 matches neither branch.
                if (firstPositionOffset >= 0.9f && positionOffset <= 0.1f) {
                    // prev page scroll
                    updateBestFlag(-1);
                } else if (firstPositionOffset <= 0.1f && positionOffset >= 0.9f) {
                    // next page scroll
                    updateBestFlag(1);
                }
            }
        }

        @Override
        public void onPageSelected(int position) {
            // Moves the indicator dot to the page the pager now shows.
            indicatorView.setCurrentPage(commentViewPager.getCurrentItem());
        }
    }

    /**
     * Builds only while mActionContentsListView is null. A standalone item (no parent id) gives
     * one page; a series item uses the series list, falling back to the item alone when that list
     * is null or empty.
     */
    private void loadingContentsInformation() {
        if (mActionContentsListView == null) {
            mActionContentsListView = new ArrayList<>();

            List<Contents> contentsList = new ArrayList<>();
            if (contents.getParentContentsId() == null) {
                contentsList.add(contents);
            } else {
                List<Contents> contentsArrayList = contents.getSeriesContentsList();
                if (contentsArrayList != null) {
                    // The series title is set only when a series list is present.
                    seriseText.setText(contents.getSeriesTitle());
                    contentsList.addAll(contentsArrayList);
                }
            }

            if (contentsList.isEmpty()) {
                contentsList.add(contents);
            }

            contentsSize = contentsList.size();
            int position = 0;

            // Walking from the last item down adds list index i as page contentsSize - 1 - i.
            // Example: four items with the current one at index 1 gives position 4 - 1 - 1 = 2, so
            // the pager opens on the third page.
            for (int i = contentsList.size() - 1; i >= 0; i--) {
                try {
                    Contents contents = contentsList.get(i);
                    // Both ids go through String.valueOf, so a null id compares as text rather
                    // than throwing.
                    if (String.valueOf(contents.getContentsId()).equals(String.valueOf(this.contents.getContentsId()))) {
                        position = contentsSize - 1 - i;
                    }
                    // Each page gets both the current item and its own item; finalI is the list
                    // index, not the page index, and is what the click handler logs.
                    ActionContentsView actionContentsView = new ActionContentsView(activityWeakReference.get(), this.contents, contents);
                    int finalI = i;
                    actionContentsView.setOnClickListener(view -> onContentsItemClicked(contents, finalI, view));
                    mActionContentsListView.add(actionContentsView);
                } catch (OutOfMemoryError oom) {
                    new Logger("ActionPageView").d(oom.getMessage());
                    mActionContentsListView = null;
                    System.gc();
                    if (!contentsOomRetried) {
                        contentsOomRetried = true;
                        loadingContentsInformation();
                        contentsOomRetried = false;
                    }
                    return;
                }
            }

            actionContentsAdapter = new ActionContentsAdapter(mActionContentsListView);
            actionContentsViewpager.setAdapter(actionContentsAdapter);
            actionContentsViewpager.setOffscreenPageLimit(2);
            actionContentsViewpager.setOnPageChangeListener(new ContentsPageChangeListener());
            // The start page is the current item's page; showNextAndPrev is then called directly
            // for it.
            actionContentsViewpager.setCurrentItem(position);
            showNextAndPrev(position);
        }
    }

    /**
     * Only selection matters here: each selected page updates the prev/next buttons.
     */
    public class ContentsPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            showNextAndPrev(position);
        }
    }

    private void onLinkCopyClicked(View view) {
        if (actionPageListener != null) {
            actionPageListener.onShare("LK");
        }
    }

    private void onMyboxButtonClicked(View view) {
        if (actionPageListener != null) {
            actionPageListener.onMyboxClicked();
        }
    }

    private void onAllCommentsClicked(View view) {
        if (actionPageListener != null) {
            actionPageListener.onShowAllComments();
        }
    }

    private void onPrevClicked(View view) {
        showPrevContents();
    }

    private void showActionNext() {
        if (btnNext.getVisibility() != View.VISIBLE) {
            btnNext.setVisibility(View.VISIBLE);
        }
    }

    private void showActionPrev() {
        if (btnPrev.getVisibility() != View.VISIBLE) {
            btnPrev.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Example with contentsSize 3: page 0 shows only next, page 1 shows both, page 2 shows only
     * prev; with a single page both stay hidden.
     */
    private void showNextAndPrev(int position) {
        if (contentsSize > 1) {
            showActionNext();
            showActionPrev();
            if (position == 0) {
                hideActionPrev();
            }
            if (position == contentsSize - 1) {
                hideActionNext();
            }
        } else {
            hideActionNext();
            hideActionPrev();
        }
    }

    /**
     * 다음 contents를 보여준다.
     */
    private void showNextContents() {
        // Smooth-scrolls one page forward; on the last page nothing happens.
        int currentItem = actionContentsViewpager.getCurrentItem();

        if (currentItem < contentsSize - 1) {
            actionContentsViewpager.setCurrentItem(currentItem + 1, true);
        }
    }

    /**
     * 이전 contents를 보여준다.
     */
    private void showPrevContents() {
        // Smooth-scrolls one page back; on the first page nothing happens.
        int currentItem = actionContentsViewpager.getCurrentItem();

        if (currentItem > 0) {
            actionContentsViewpager.setCurrentItem(currentItem - 1, true);
        }
    }

    private void onNextClicked(View view) {
        showNextContents();
    }

    /**
     * @param nextPosition offset from the current comment page
     */
    private void updateBestFlag(int nextPosition) {
        // nextPosition is -1, 0 or 1 from CommentPageChangeListener; an index outside the list is
        // ignored, e.g. -1 while on the first page.
        int currentItem = commentViewPager.getCurrentItem() + nextPosition;
        if (currentItem < 0 || currentItem >= bestCommentViews.size()) {
            return;
        }

        BestCommentView view = bestCommentViews.get(currentItem);
        if (view == null) {
            return;
        }
        // INVISIBLE rather than GONE keeps the icon's space in the layout, so the page does not
        // shift.
        view.setBestIconVisibility(view.hasBestComment() ? View.VISIBLE : View.INVISIBLE);
    }


    private void onSeriesClicked(View view) {
        if (actionPageListener != null) {
            actionPageListener.onShowSerise();
        }
    }

    private void onContentsItemClicked(Contents selectedContents, int i, View view) {
		/* 현재 화면에 보여지고 있는 컨텐츠신분이면 새로 띄어지지 않기 위하여 액션을 타지 않게 함. */
        if (contents.getContentsId().toString().equals(selectedContents.getContentsId().toString())) {
            return;
        }
        if (actionPageListener != null) {
            // The open event is logged only when a listener exists, so without one a click neither
            // logs nor opens anything. Field3 is the series list index passed in as i.
            LogModel logModel = new LogModel(activityWeakReference.get());
            logModel.setCategoryType("CONTENT");
            logModel.setEventType("OPEN");
            logModel.setEventTime(Utils.getCurrentTimeStamp());
            logModel.setField0(String.valueOf(selectedContents.getContentsId()));
            logModel.setField1("ac");
            logModel.setField2(MainApplication.loadTime);
            logModel.setField3(String.valueOf(i));
            logModel.setField4(selectedContents.getContentsType());
            LoggingThread.getLoggingThread().addLog(logModel);

            actionPageListener.onContentsClicked(selectedContents);
        }
    }

    /**
     * When logged in and the uploader is the current user, the button is hidden and the method
     * returns early, leaving text and stored follow state untouched. Otherwise it is shown; when
     * logged out its visibility is left as it was.
     */
    public void changeFollowIcon(boolean followed) {
        if (MainApplication.isLogin()) {
            Integer userId = UserService.getInstance(activityWeakReference.get()).getPersistUser().getUid();
            // Requires a positive uploader uid before comparing, so a missing or zero uid never
            // hides the button.
            if (contents != null && contents.getUid() != null && contents.getUid() > 0 && contents.getUid().equals(userId)) {
                followButton.setVisibility(View.GONE);
                return;
            } else {
                followButton.setVisibility(View.VISIBLE);
            }
        }
        followButton.setSelected(followed);
        if (followed) {
            followButton.setText(R.string.PROFILE_FOLLOWING);
            followButton.setTextColor(ContextCompat.getColor(getContext(), R.color.subscribe_on_light_text_r2));
        } else {
            followButton.setText(R.string.PROFILE_WANT_FOLLOW);
            followButton.setTextColor(ContextCompat.getColor(getContext(), R.color.subscribe_off_text_r2));
        }
        if (contentsPersonalExtraInfo != null) {
            // Keeps the stored follow state in line with what the button shows.
            contentsPersonalExtraInfo.setFollowed(followed);
        }
    }

    public void changeMyboxIcon(boolean marked) {
        if (marked) {
            // The bookmark icon is drawn to the left of the text.
            myboxText.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(getContext(), R.drawable.ic_bookmark_36_activated), null, null, null);
        } else {
            myboxText.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(getContext(), R.drawable.selector_ic_bookmark_36), null, null, null);
        }
    }

    /**
     * Both page lists are set back to null, so later calls to loadingContentsInformation and
     * loadingBestComment would build their pages again.
     */
    public void clear() {
        if (bestCommentViews != null) {
            bestCommentViews.clear();
            bestCommentViews.trimToSize();
            bestCommentViews = null;
        }

        if (mActionContentsListView != null) {
            mActionContentsListView.clear();
            mActionContentsListView.trimToSize();
            mActionContentsListView = null;
        }

        if (actionContentsAdapter != null) {
            actionContentsAdapter.clear();
        }
    }

    public OnActionPageListener getActionPageListener() {
        return actionPageListener;
    }

    /**
     * Both photo and badge URLs go through getFullUserPhotoUrl. The series row shows only for
     * items with a parent. The rating area is filled next, then the two pagers, each built only
     * once.
     */
    public void loadingActionPageContents() {
        profileImage.setImageURI(Uri.parse(ImageBaseService.getInstance().getFullUserPhotoUrl(contents.getUploaderPhoto())));
        editorNameText.setText(contents.getUploaderName());
        introMessageText.setText(contents.getUploaderIntroMessage());
        introMessageText.setVisibility(TextUtils.isEmpty(contents.getUploaderIntroMessage()) ? View.GONE : View.VISIBLE);
        badgeIconImage.setImageURI(Uri.parse(ImageBaseService.getInstance().getFullUserPhotoUrl(contents.getBadgeUrl())));
        if (contents.getParentContentsId() != null) {
            seriesLayout.setVisibility(VISIBLE);
        } else {
            seriesLayout.setVisibility(GONE);
        }
        loadingRatingAndSupportInfo();
        loadingContentsInformation();
        loadingBestComment();
    }

    /**
     * A null argument leaves the bookmark and follow controls as they were but still refreshes the
     * rating area, which then shows the unscored state.
     */
    public void loadingContentsPersonalExtraInfo(ContentsPersonalExtraInfo contentsPersonalExtraInfo) {
        this.contentsPersonalExtraInfo = contentsPersonalExtraInfo;
        if (contentsPersonalExtraInfo != null) {
            changeMyboxIcon(contentsPersonalExtraInfo.isMarked());
            changeFollowIcon(contentsPersonalExtraInfo.isFollowed());
        }
        loadingRatingAndSupportInfo();
    }

    /**
     * The uploader viewing their own item gets the whole action row hidden. Otherwise a scored
     * item shows the inactive background, the stars and the integer part of the score, e.g. 4.5
     * shows as "4"; an unscored item shows the normal background and the title.
     */
    public void loadingRatingAndSupportInfo() {
        boolean isSelf = false;
        if (MainApplication.isLogin()) {
            isSelf = contents.getUid().equals(MainApplication.getLoginUserId());
        }
        if (isSelf) {
            llActionView.setVisibility(GONE);
        } else {
            btnSupport.setEnabled(true);
            if (contentsPersonalExtraInfo != null && contentsPersonalExtraInfo.isScored()) {
                ratingContainer.setBackgroundResource(R.drawable.button_rating_unactive);
                ratingView.setRating(contentsPersonalExtraInfo.getScore());
                tvRating.setText(String.valueOf((int) contentsPersonalExtraInfo.getScore()));
                ratingResultContainer.setVisibility(View.VISIBLE);
                tvRatingTitle.setVisibility(View.GONE);
            } else {
                ratingContainer.setBackgroundResource(R.drawable.button_rating_normal);
                ratingResultContainer.setVisibility(View.GONE);
                tvRatingTitle.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Only the follow button has this view registered as its click listener.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.followButton) {
            if (actionPageListener != null) {
                actionPageListener.onFollowClicked();
            }
        }
    }

    /**
     * Sends one fixed event name for opening the action page.
     */
    public void sendGALog() {
        GATrackerService.getInstance(getContext()).sendEventAppIn2GA("AOS_content_actionpage");
    }

    public void setActionPageListener(OnActionPageListener actionPageListener) {
        this.actionPageListener = actionPageListener;
    }

    /**
     * onShare receives "FB", "KT" or "LK" from the three share texts.
     */
    public interface OnActionPageListener {
        void onShare(String shareType);

        void onShowRecommend();

        void onLikeClicked();

        void onSaveLog(String actionType, String url);

        void onFollowClicked();

        void onContentsClicked(Contents contents);

        void onMyboxClicked();

        void onShowProfile(User user);

        void onShowAllComments();

        void onShowSerise();

        void onRating();

        void onSupport();
    }
}
