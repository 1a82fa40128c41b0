/*
 * Shows the rich comments posted on one card as a vertical pager, plays the video of the visible
 * page, and lets the user like, comment on, delete, report or add posts. The card and view fields
 * must be set before afterInject and afterViews run; afterViews builds the toolbar, cover and
 * pager and then loads the first page from the server. More pages are appended as the user nears
 * the end. mCurrentItem is the shared index of the visible page, used by the menu actions, the
 * player release, pause and start helpers, and like updates. Liking and posting go through
 * commentManager's login check and then its authority check, each continuing only through its
 * success callback.
 */
package ralbezo.newpiki.module.component.richcomment;

import android.graphics.drawable.AnimationDrawable;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.afollestad.materialdialogs.MaterialDialog;

import com.trello.rxlifecycle.ActivityEvent;
import com.trello.rxlifecycle.RxLifecycle;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

import ralbezo.newpiki.MainApplication;
import ralbezo.newpiki.R;
import ralbezo.newpiki.activity.BaseRxAppCompatActivity;
import ralbezo.newpiki.model.Card;
import ralbezo.newpiki.model.richcomment.RichCommentInfo;
import ralbezo.newpiki.model.richcomment.UserRichCommentCard;
import ralbezo.newpiki.module.component.richcomment.view.BaseRichCommentCardView;
import ralbezo.newpiki.module.component.richcomment.view.RichCommentVideoCardView;
import ralbezo.newpiki.module.component.richcomment.view.UserInfoSidebarViewGroup;
import ralbezo.newpiki.utils.Setting;
import ralbezo.newpiki.utils.Utils;
import ralbezo.newpiki.utils.network.PikiServerApi;
import ralbezo.newpiki.utils.network.RetrofitManager;
import ralbezo.newpiki.view.viewpager.VerticalViewPager;

public class RichCommentViewerActivity extends BaseRxAppCompatActivity {

    /**
     * Card whose rich comments are listed; its id is used both to fetch the list and to check
     * posting rights.
     */
    public Card card;

    /**
     * Performs login and authority checks and the like, delete and report requests; afterInject
     * must initialise it with this activity before any use.
     */
    public RichCommentManager commentManager;

    public Toolbar toolbar;

    public VerticalViewPager viewPager;

    private RichCommentCardAdapter richCommentCardAdapter;

    public AppCompatImageView coverImageView;

    public View llEmpty;

    public RelativeLayout rlPostingGuide;

    public AppCompatImageView ivPostingGuid;

    /**
     * Guards setMenu so the toolbar menu is inflated once, on the first non-empty first page.
     */
    private boolean isInit;
    /**
     * True while a list request is in flight; onPageSelected checks it so that only one page load
     * runs at a time.
     */
    private boolean isLoadingData;
    /**
     * Index at which startPlay last ran; the scroll listener compares it with mCurrentItem to
     * avoid restarting playback.
     */
    private int mPlayingPosition;

    /**
     * Background gradients for the cover, one of which is picked at random in setCoverImageView.
     */
    private int[] coverList = new int[] {R.drawable.rich_comment_shape_gradient_1, R.drawable.rich_comment_shape_gradient_2,
    R.drawable.rich_comment_shape_gradient_3, R.drawable.rich_comment_shape_gradient_4, R.drawable.rich_comment_shape_gradient_5,
    R.drawable.rich_comment_shape_gradient_6, R.drawable.rich_comment_shape_gradient_7};

    private int mCurrentItem = 0;

    /**
     * Sidebar callbacks, installed on the adapter, each receiving the position of the card whose
     * button was pressed.
     */
    private UserInfoSidebarViewGroup.OnRichCommentSidBarListener onRichCommentSidBarListener = new UserInfoSidebarViewGroup.OnRichCommentSidBarListener() {
        @Override
        public void onAddClicked(int position) {
            addNewRichComment();
        }

        @Override
        public void onProfileClicked(int position) {
        }

        @Override
        public void onLikeClicked(int position) {
            // The like toggles only after both the login check and the authority check succeed; no
            // failure callback is given, so a failed check does nothing more here.
            commentManager.checkLogin(() -> toggleLikeWhenAuthorized(position), null);
        }

        @Override
        public void onCommentClicked(int position) {
            showCommentDialog(position);
        }

        private void toggleLikeWhenAuthorized(int position) {
            commentManager.checkAuthority(() -> toggleLike(position), null);
        }

        private void toggleLike(int position) {
            UserRichCommentCard userRichCommentCard = richCommentCardAdapter.getUserRichCommentCard(position);

            // The server call runs first, and the local liked flag and count change only in its
            // success callback.
            if (userRichCommentCard.isLiked()) {
                deleteLikeRichComment(position, userRichCommentCard);
            } else {
                addLikeRichComment(position, userRichCommentCard);
            }
        }
    };

    /**
     * Menu actions always apply to the visible card (mCurrentItem); returning false leaves the
     * event unconsumed.
     */
    private boolean onMenuItemClicked(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.richCommentDelete:
                deleteRichComment(mCurrentItem);
                break;
            case R.id.richCommentReport:
                reportRichComment(mCurrentItem);
                break;
        }

        return false;
    }

    /**
     * Reselects a page after a card is removed, clamping to the new end. Example: with 5 cards
     * left and index 5, the result is 4.
     */
    private void setCurrentCardIndex(int index) {
        logger.d("refreshCardList" + richCommentCardAdapter.getCount());

        if (richCommentCardAdapter.getCount() == 0) {
            llEmpty.setVisibility(View.VISIBLE);
            // On an empty list the empty view is shown and the adapter refreshed; no page is
            // selected or played.
            richCommentCardAdapter.notifyDataSetChanged();
        } else {
            mCurrentItem = index >= richCommentCardAdapter.getCount() ? richCommentCardAdapter.getCount() - 1 : index;
            richCommentCardAdapter.notifyDataSetChanged();
            viewPager.setCurrentItem(mCurrentItem);
            checkCurrentRichComment(mCurrentItem);
            // Posted so that playback starts after the pager has laid out the page, when
            // findViewWithTag can find it.
            viewPager.post(() -> playAfterLayout());
        }
    }

    private void addLikeRichComment(int position, UserRichCommentCard userRichCommentCard) {
        if (userRichCommentCard == null) {
            return;
        }

        commentManager.like(userRichCommentCard, () -> onLikeAdded(userRichCommentCard, position));
    }

    private void onLikeAdded(UserRichCommentCard userRichCommentCard, int position) {
        userRichCommentCard.setLiked(true);
        // A null count is treated as zero before the like is added. Example: 4 becomes 5, and null
        // becomes 1.
        userRichCommentCard.setLikes(userRichCommentCard.getLikes() != null ? userRichCommentCard.getLikes() + 1 : 1);
        updateLikeView(position);
    }

    private void deleteLikeRichComment(int position, UserRichCommentCard userRichCommentCard) {
        if (userRichCommentCard == null) {
            return;
        }

        commentManager.deleteLike(userRichCommentCard, () -> onLikeRemoved(userRichCommentCard, position));
    }

    private void onLikeRemoved(UserRichCommentCard userRichCommentCard, int position) {
        if (!isAvailable()) {
            return;
        }

        userRichCommentCard.setLiked(false);
        // The decrement mirrors onLikeAdded; a null count becomes 0.
        userRichCommentCard.setLikes(userRichCommentCard.getLikes() != null ? userRichCommentCard.getLikes() - 1 : 0);
        updateLikeView(position);
    }

    private void deleteRichComment(int position) {
        UserRichCommentCard userRichCommentCard = getReplyCommentCardByIndex(position);

        if (userRichCommentCard == null) {
            return;
        }

        // After the server deletes the card, refreshCardList removes it from the adapter and
        // reselects the same index.
        commentManager.delete(userRichCommentCard, () -> onCommentDeleted(position));
    }

    private void onCommentDeleted(int position) {
        refreshCardList(position);
    }

    private void reportRichComment(int position) {
        UserRichCommentCard userRichCommentCard = getReplyCommentCardByIndex(position);

        if (userRichCommentCard == null) {
            return;
        }

        commentManager.reportComment(userRichCommentCard);
    }

    /**
     * Must run before afterViews, because the flows that views trigger use commentManager.
     */
    public void afterInject() {
        commentManager.init(this);
    }

    /**
     * Requires the view fields to be bound; offset 0 asks for the first page, which replaces any
     * cards already loaded.
     */
    public void afterViews() {
        initToolbar();
        setCoverImageView();
        initViews();

        showProgressDialog();
        getRichCommentCards(0);
    }

    /**
     * Binding to DESTROY drops the result once the activity is destroyed; retry(2) resubscribes up
     * to twice on error before onLoadFailed runs.
     */
    private void getRichCommentCards(final int offset) {
        isLoadingData = true;

        RetrofitManager
                .getRestAdapter()
                .create(PikiServerApi.class)
                .getRichCommentCardList(this.card.getCardId(), offset, 18)
                .observeOn(AndroidSchedulers.mainThread())
                .retry(2)
                .compose(RxLifecycle.bindUntilEvent(lifecycle(), ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(posts -> {
                    this.onRichCommentCardsLoaded(offset, posts);
                }, e -> {
                    this.onLoadFailed(e);
                });
    }

    /**
     * Clearing the flag lets a later page selection start the load again.
     */
    private void onLoadFailed(Throwable e) {
        if (isAvailable()) {
            logger.d(e);
            isLoadingData = false;
            hideProgressDialog();
        }
    }

    private void onRichCommentCardsLoaded(int offset, List<UserRichCommentCard> richCommentCards) {
        if (!isAvailable()) {
            return;
        }

        isLoadingData = false;
        hideProgressDialog();

        // The empty view and the posting guide are decided only for the first page; an empty later
        // page leaves the existing cards shown.
        if (offset == 0) {
            llEmpty.setVisibility(Utils.isEmpty(richCommentCards) ? View.VISIBLE : View.GONE);
            if(!Utils.isEmpty(richCommentCards)) {
                showPostingGuide();
            }
        }

        if (!Utils.isEmpty(richCommentCards)) {
            if (offset == 0) {
                // The old page's player is released while mCurrentItem still points at it, because
                // the lookup goes by that index.
                releaseCurrentPlayer();
                mCurrentItem = 0;
                setMenu();

                viewPager.setCurrentItem(mCurrentItem);
                richCommentCardAdapter.setData(richCommentCards);

                checkCurrentRichComment(mCurrentItem);

                viewPager.post(() -> playAfterLayout());
            } else {
                richCommentCardAdapter.addData(richCommentCards);
            }
        }
    }

    private void initViews() {
        richCommentCardAdapter = new RichCommentCardAdapter();
        richCommentCardAdapter.setOnRichCommentSidBarListener(onRichCommentSidBarListener);
        viewPager.setAdapter(richCommentCardAdapter);
        viewPager.setCurrentItem(0);

        // Page changes release the old player at once, and the new page starts playing only when
        // scrolling settles.
        viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
                // Skips work when the page that is playing is still the current one, for example
                // after a drag that settles back on the same page.
                if(mPlayingPosition == mCurrentItem) {
                    return;
                }

                // Switch playback to the new card once scrolling has settled
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    releaseCurrentPlayer();
                    startPlay();
                }
            }

            @Override
            public void onPageSelected(int position) {
                // Release must come before mCurrentItem is updated, because releaseCurrentPlayer
                // finds the view by that index.
                releaseCurrentPlayer();

                mCurrentItem = position;

                checkCurrentRichComment(position);

                // Load the next page when three cards from the end
                if (!isLoadingData && position == richCommentCardAdapter.getCount() - 3) {
                    // The offset is the number of cards already held. Example: with 18 cards,
                    // selecting position 15 requests from offset 18.
                    getRichCommentCards(richCommentCardAdapter.getCount());
                }
            }
        });
    }

    public void initToolbar() {
        toolbar.setNavigationIcon(R.drawable.ic_rich_comment_close_normal);
        toolbar.setNavigationOnClickListener(view -> {
            this.onCloseClicked(view);
        });
    }

    /**
     * Click handler for the guide overlay; dismissing it also records that the guide has been
     * seen.
     */
    public void rlPostingGuide() {
        hidePostingGuide();
    }

    /**
     * Click handler for the empty view; it starts the same posting flow as the sidebar add button.
     */
    public void llEmpty() {
        addNewRichComment();
    }

    private void onCloseClicked(View view) {
        onBackPressed();
    }

    /**
     * Posting runs the login check, then the authority check, then the server check of the user's
     * posting info.
     */
    private void addNewRichComment() {
        commentManager.checkLogin(() -> checkPostingAuthority(), null);
    }

    private void checkPostingAuthority() {
        commentManager.checkAuthority(() -> fetchRichCommentInfo(), null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops playback of the visible video card as the activity goes away.
        releaseCurrentPlayer();
    }

    /**
     * Only video cards hold a player; if the page is not a video card or has no laid-out view yet,
     * nothing happens.
     */
    private void releaseCurrentPlayer() {
        View currentView = viewPager.findViewWithTag(richCommentCardAdapter.getTagByPosition(mCurrentItem));

        if (currentView != null && currentView instanceof RichCommentVideoCardView) {
            ((RichCommentVideoCardView) currentView).release();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses rather than releases, so the player on the same page is kept.
        pauseCurrentPlayer();
    }

    private void pauseCurrentPlayer() {
        View currentView = viewPager.findViewWithTag(richCommentCardAdapter.getTagByPosition(mCurrentItem));

        if (currentView != null && currentView instanceof RichCommentVideoCardView) {
            ((RichCommentVideoCardView) currentView).onPause();
        }
    }

    private void showPostingGuide() {
        // The guide stays visible on each load until hidePostingGuide stores its status; the cast
        // requires posting_seq to load as an AnimationDrawable.
        if(Setting.getPostingGuideStatus(this) == false) {
            rlPostingGuide.setVisibility(View.VISIBLE);
            ivPostingGuid.setImageResource(R.drawable.posting_seq);
            ((AnimationDrawable) ivPostingGuid.getDrawable()).start();
        } else {
            rlPostingGuide.setVisibility(View.GONE);
        }
    }

    private void hidePostingGuide() {
        Setting.setPostingGuideStatus(this);

        rlPostingGuide.setVisibility(View.GONE);
        // Clearing the image drops the running frame animation.
        ivPostingGuid.setImageResource(0);
    }

    /**
     * Called with the result of the posting screen; a true refresh flag reloads from offset 0,
     * which replaces the list and resets to the first page.
     */
    public void onRichCommentActivityResult(boolean refresh) {
        if (refresh) {
            getRichCommentCards(0);
        }
    }

    private void fetchRichCommentInfo() {
        checkUserRichCommentInfo(this.card);
    }


    private void checkUserRichCommentInfo(@NonNull Card postingCard) {
        if (postingCard == null) {
            return;
        }

        RetrofitManager
                .getRestAdapter()
                .create(PikiServerApi.class)
                .getRichCommentInfo(postingCard.getCardId())
                .observeOn(AndroidSchedulers.mainThread())
                .retry(2)
                .compose(RxLifecycle.bindUntilEvent(lifecycle(), ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(richCommentInfo -> {
                    this.handleRichCommentInfo(postingCard, richCommentInfo);
                }, e -> {
                    this.logError(e);
                });
    }

    private void logError(Throwable e) {
        logger.d(e);
    }

    /**
     * Checks run in this order: a blocked user, then the upload limit, then the card's posting
     * type. Example: with a maximum of 1 and an upload count of 1, the already-submitted dialog is
     * shown. Request code 1003 brings the result back through onActivityResult to
     * onRichCommentActivityResult.
     */
    private void handleRichCommentInfo(@NonNull Card postingCard, RichCommentInfo richCommentInfo) {
        if(!isAvailable()) {
            return;
        }

        if(richCommentInfo.isUserRichCommentFlag() == false) {
            showPostingBlockDialog();
        } else if(richCommentInfo.getUserUploadCount() >= postingCard.getCardRichCommentMetaModel().getMaxUploadCount()) {
            showAlreadySubmitDialog();
        } else {
            Card.RichCommentType richCommentType = postingCard.getRichCommentType();

            if(Card.RichCommentType.EXPIRY == richCommentType) {
                showPostingExpiryDialog();
            } else if(Card.RichCommentType.NOT_POSTING != richCommentType) {
                RichCommentPostingActivity_.intent(this)
                        .card(postingCard)
                        .richCommentType(richCommentType)
                        .startForResult(1003);
            }
        }
    }

    /**
     * The position string is used as the fragment tag.
     */
    private void showCommentDialog(int position) {
        RichCommentSheetDialogFragment_.builder()
                .userRichCommentCard(getReplyCommentCardByIndex(position))
                .build()
                .show(getSupportFragmentManager(), String.valueOf(position));
    }

    /**
     * The owner of the card sees Delete, and everyone else sees Report; the lookup needs the menu
     * inflated by setMenu.
     */
    private void checkCurrentRichComment(int position) {
        UserRichCommentCard userRichCommentCard = richCommentCardAdapter.getUserRichCommentCard(position);

        if(userRichCommentCard == null) {
            return;
        }

        if (MainApplication.isLogin() && userRichCommentCard.getUid().equals(MainApplication.getLoginUserId())) {
            toolbar.getMenu().findItem(R.id.richCommentDelete).setVisible(true);
            toolbar.getMenu().findItem(R.id.richCommentReport).setVisible(false);
        } else {
            toolbar.getMenu().findItem(R.id.richCommentDelete).setVisible(false);
            toolbar.getMenu().findItem(R.id.richCommentReport).setVisible(true);
        }
    }

    private void setMenu() {
        if(!isInit) {
            toolbar.setOverflowIcon(ContextCompat.getDrawable(this, R.drawable.ic_rich_comment_more_normal));
            toolbar.inflateMenu(R.menu.rich_comment);
            toolbar.setOnMenuItemClickListener(getMenuItemClickListener());
            isInit = true;
        }
    }

    /**
     * The three posting dialogs are not cancelable and close only through OK.
     */
    private void showAlreadySubmitDialog() {
        new MaterialDialog.Builder(this)
                .cancelable(false)
                .title(getString(R.string.POSTING_ALREADY_DIALOG_TITLE))
                .content(getString(R.string.POSTING_ALREADY_DIALOG_MESSAGE))
                .positiveText(R.string.COMMON_OK)
                .show();
    }

    private void showPostingBlockDialog() {
        new MaterialDialog.Builder(this)
                .cancelable(false)
                .content(getString(R.string.POSTING_BLOCK_DIALOG_MESSAGE))
                .positiveText(R.string.COMMON_OK)
                .show();
    }

    private void showPostingExpiryDialog() {
        new MaterialDialog.Builder(this)
                .cancelable(false)
                .title(getString(R.string.POSTING_EXPIRY_DIALOG_TITLE))
                .content(getString(R.string.POSTING_EXPIRY_DIALOG_MESSAGE))
                .positiveText(R.string.COMMON_OK)
                .show();
    }

    private UserRichCommentCard getReplyCommentCardByIndex(int index) {
        return richCommentCardAdapter.getUserRichCommentCard(index);
    }

    /**
     * Redraws the like state of the page view; if the view is missing or of another type, the
     * exception is printed rather than thrown.
     */
    private void updateLikeView(int currentIndex) {
        try {
            ((BaseRichCommentCardView) viewPager.findViewWithTag(richCommentCardAdapter.getTagByPosition(currentIndex))).updateLike();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private Toolbar.OnMenuItemClickListener getMenuItemClickListener() {
        return item -> this.onMenuItemClicked(item);
    }

    private void refreshCardList(int position) {
        // The adapter calls back after removal, so the same index then shows the card that
        // followed, or the new last card.
        richCommentCardAdapter.remove(position, () -> setCurrentCardIndex(position));
    }

    private void playAfterLayout() {
        startPlay();
    }

    /**
     * mPlayingPosition is updated even when the page is not a video card, so the scroll listener
     * skips it after that.
     */
    private void startPlay() {
        View currentView = viewPager.findViewWithTag(richCommentCardAdapter.getTagByPosition(mCurrentItem));

        if (currentView != null && currentView instanceof RichCommentVideoCardView) {
            ((RichCommentVideoCardView) currentView).startPlay();
        }

        mPlayingPosition = mCurrentItem;
    }

    public void setCoverImageView() {
        // Math.random is in [0, 1), so i ranges from 0 to 6. Example: 0.99 × 7 = 6.93, which gives
        // 6.
        int i = (int) (Math.random() * coverList.length);
        coverImageView.setBackgroundResource(coverList[i]);
    }

}
