package ralbezo.newpiki.activity;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.WindowManager;
import java.util.ArrayList;
import java.util.List;
import ralbezo.newpiki.R;
import ralbezo.newpiki.adapter.CardAdapter;
import ralbezo.newpiki.cache.Downloader;
import ralbezo.newpiki.model.Card;
import ralbezo.newpiki.model.Contents;
import ralbezo.newpiki.model.ContentsCommonExtraInfo;
import ralbezo.newpiki.model.ContentsPersonalExtraInfo;
import ralbezo.newpiki.model.PikiListDialogItem;
import ralbezo.newpiki.model.User;
import ralbezo.newpiki.model.log.LogModel;
import ralbezo.newpiki.module.ads.AdsLogController;
import ralbezo.newpiki.module.ads.model.AdLike;
import ralbezo.newpiki.module.component.HomeActivity_;
import ralbezo.newpiki.module.component.profile.AlbumBottomSheetDialog;
import ralbezo.newpiki.module.component.profile.UserProfileActivity_;
import ralbezo.newpiki.module.component.shopping.ContentsNewShoppingCard;
import ralbezo.newpiki.utils.ContentsActivityDispatcher;
import ralbezo.newpiki.utils.Logger;
import ralbezo.newpiki.utils.LoggerFactory;
import ralbezo.newpiki.utils.LoggingThread;
import ralbezo.newpiki.utils.MediaPlayerController;
import ralbezo.newpiki.utils.NetworkUtil;
import ralbezo.newpiki.utils.PikiListDialog;
import ralbezo.newpiki.utils.Setting;
import ralbezo.newpiki.utils.Utils;
import ralbezo.newpiki.view.ADXCardView;
import ralbezo.newpiki.view.ActionPageView;
import ralbezo.newpiki.view.Cards.ContentsInteractiveCard;
import ralbezo.newpiki.view.Cards.ContentsSocialEmbeddedCard;
import ralbezo.newpiki.view.Cards.ContentsVideoCard;
import ralbezo.newpiki.view.ContentBottomView;
import ralbezo.newpiki.view.ContentTopView;
import ralbezo.newpiki.view.ContentView;
import ralbezo.newpiki.view.ContentsAdsView;
import ralbezo.newpiki.view.CoverView;
import ralbezo.newpiki.view.CustomViewPager;
import ralbezo.newpiki.view.RecommendView;
import ralbezo.newpiki.view.TaboolaRecommendView;

@SuppressLint("InflateParams")
public class ContentActivity extends BasePlayerActivity {
    private final Logger logger = LoggerFactory.getLogger(ContentActivity.class.getSimpleName(), getClass());

    private AdsLogController adsLogController;
    /**
     * Static and public, so it is shared by all instances; the first instance to resume consumes
     * it and clears it.
     */
    public static boolean ADXCardDeclarationFlag = false;

    private Contents contents;

    private LogModel cardLog;

    private ContentTopView contentTopView;

    private CardAdapter cardAdapter;
    private ContentBottomView contentBottomView;
    private CustomViewPager contentViewPager;
    private View alphaView;

    private AlbumBottomSheetDialog albumBottomSheetDialog;

    private MediaPlayerController mediaPlayerController;
    private boolean initialize;
    private OrientationEventListener orientationEventListener;

    private boolean isRestartCalled;

    private Long contentsGetTime;
    /**
     * Stays -1 until startActivity stores a card id; being static, it survives across instances.
     */
    private static int mCardId = -1;

    private ActionPageView actionPageView;

    private boolean isScreenHoldWhenFullVideo;

    public boolean isCardThumbnailShowing = false;

    private boolean isLoading = false;

    private TaboolaRecommendView taboolaRecommendView;

    private ContentsCommonExtraInfo contentsCommonExtraInfo = null;

    private ContentsPersonalExtraInfo contentsPersonalExtraInfo = null;

    private List<AdLike> adsLikeList = new ArrayList<>();

    private int currentCardWithoutAdsView = 0;

    @Override
    public void onRestart() {
        super.onRestart();

        // Nothing below runs before initialization; contents and the pager are used without null
        // checks afterwards.
        if (!initialize) return;

        // A failed consume log is swallowed so the player and extra info are still restored.
        try {
            createConsumeLog(contentViewPager.getCurrentItem());
        } catch (Exception e) {
            e.printStackTrace();
        }

        initPlayer();
        loadingBgmSource(Downloader.getLocalFilePath(getApplicationContext(), contents.getBgmSource()));

        startOrPausePlayer();
        getExtraInfo();

        if (contentViewPager != null && contentViewPager.getAdapter() != null && contentViewPager.getAdapter().getCount() > 0) {
            View childView = getContentViewWithTag(contentViewPager.getCurrentItem());
            // These card types handle their own state on return, so the generic redisplay is
            // skipped; the social embedded card is resumed directly instead.
            if (childView instanceof ContentsInteractiveCard
                    || childView instanceof ContentsVideoCard
                    || childView instanceof ContentsAdsView
                    || childView instanceof ContentsNewShoppingCard) {
                return;
            } else if (childView instanceof ContentsSocialEmbeddedCard) {
                ((ContentsSocialEmbeddedCard) childView).onResumeCard();
                return;
            }

            // Redrawing is skipped while a thumbnail or the album sheet is on screen, so that
            // overlay is not disturbed.
            if (isCardThumbnailShowing) return;

            if (albumBottomSheetDialog != null && albumBottomSheetDialog.isShowing()) return;

            // Marks that the following page display comes from a restart.
            isRestartCalled = true;
            showCurrentContent(contentViewPager.getCurrentItem());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!initialize) return;

        int currentItem = contentViewPager.getCurrentItem();

        // GA logs for the current page are sent only when the adapter exists and the BGM setting
        // is on.
        if (contentViewPager.getAdapter() != null && Setting.getBgm(this)) {

            View childView = getContentViewWithTag(currentItem);

            if(contentViewPager.getAdapter().getCount() > 0){

                // BGM starts only while loading is set and the source is not blank, and never on
                // cover, recommend or ad pages.
                if (isLoading) {
                    if (contents != null && contents.getBgmSource() != null && !"".equals(contents.getBgmSource().trim())) {
                        if (!(childView instanceof CoverView) &&
                                !(childView instanceof RecommendView) &&
                                !(childView instanceof ContentsAdsView))
                            mediaPlayerController.startPlayer();
                    }
                }

                if (childView instanceof CoverView) {
                    ((CoverView) childView).sendGALog();
                } else if (childView instanceof ContentView) {
                    // Skipped while the screen is held for full-screen video.
                    if (!isScreenHoldWhenFullVideo) {
                        ((ContentView) childView).sendGALog();
                    }
                } else if (childView instanceof ContentsAdsView) {
                    ((ContentsAdsView) childView).sendGALog();
                } else if (childView instanceof ActionPageView) {
                    ((ActionPageView) childView).sendGALog();
                } else if (childView instanceof RecommendView) {
                    ((RecommendView) childView).sendGALog();
                }
            }
        }

        playPlayer();

         if(adsLogController != null) {
             // Saved ad logs are reloaded before the impression time is set.
             adsLogController.loadSavedAdsLog();

             View view = getContentViewWithTag(currentItem);

             if (view instanceof CoverView && view instanceof ContentView && view instanceof ContentsAdsView)
                 setAdsImpTime();
             else if (view instanceof ContentsAdsView)
                 setAdsImpTime();

         }

        // Cleared before the dialog is hidden so a later resume does not hide it again.
        if (ADXCardDeclarationFlag) {
            ADXCardDeclarationFlag = false;
            hideProgressDialog();
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        try{
            // The card log gets its out time, duration and event time, is queued, then nulled so a
            // second stop does not queue it again.
            if(cardLog != null) {
                cardLog.setOutTime(System.currentTimeMillis());
                cardLog.setField3(String.valueOf(cardLog.getDuration1()));
                cardLog.setEventTime(Utils.getCurrentTimeStamp());

                LoggingThread.getLoggingThread().addLog(cardLog);
                cardLog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (mediaPlayerController != null) {
            mediaPlayerController.setOnAudioFocusChangeListener(null);
        }
    }

    public void setAdsImpTime() {
        if (adsLogController != null) adsLogController.setAdsImpTime();
    }

    public void setAdsImpTimeIfNeed() {
        if (adsLogController != null) adsLogController.setAdsImpTimeIfNeed();
    }

    public void setDimColor(float alpha) {
        if (alphaView != null) {
            alphaView.setAlpha(alpha);
        }

    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Fields are re-read from the new intent so they follow it.
        injectExtras();
    }

    public void setWindowFlag(VideoPlayerState state) {
        // Nothing is done once the activity is finishing or has no window.
        if (isFinishing() || getWindow() == null) return;
        // The screen is kept on only while playing; pause and end both clear the flag.
        if (VideoPlayerState.PLAY.equals(state)) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    public void showContentsActivity(Contents contents) {
        // Extra content is removed from every instantiated ContentView before moving to other
        // contents; positions with no view are skipped.
        if (contentViewPager.getAdapter() != null && contentViewPager.getAdapter().getCount() > 0) {
            int count = contentViewPager.getAdapter().getCount();
            for (int i = 0; i < count; i++) {
                View view = getContentViewWithTag(i);
                if (view == null) continue;
                if (view instanceof ContentView) {
                    ((ContentView) view).removeSuperfluousContent();
                }
            }
        }
        contentsGetTime = 0L;
        ContentsActivityDispatcher.dispatch(this, contents, "RECM");
    }

    public void showCurrentContent(int position) {
        logger.d("showCurrentContent called position: %d", position);
        updateTopAndBottomButtons(position);
        startOrPausePlayer();

        View view = getContentViewWithTag(position);

        if (view != null) {
            view.invalidate();
            // Runs 50 ms later, after the redraw has been queued, and receives the view found now.
            Utils.postDelayed(this, () -> onCardPageChanged(position, view), 50);
        }

        addContentsViewCount();
    }

    public void showHomeActivity() {
        HomeActivity_.intent(this).flags(Intent.FLAG_ACTIVITY_CLEAR_TOP).start();
        finish();
    }

    public void showLongTouchDialog(Card card) {
        ArrayList<PikiListDialogItem> items = new ArrayList<>();

        // Saving is offered only for non-video cards that allow it, and opening the source only
        // when a URL exists; reporting is always offered.
        if (!card.isBannedToSave() && !"VIDEO".equals(card.getCardType())) {
            items.add(new PikiListDialogItem(R.drawable.ic_download, R.string.COMMON_SAVE));
        }

        if (!TextUtils.isEmpty(card.getSourceUrl())) {
            items.add(new PikiListDialogItem(R.drawable.ic_open_in, R.string.COMMON_DIRECT));
        }

        items.add(new PikiListDialogItem(R.drawable.ic_report, R.string.COMMON_REPORT));

        final PikiListDialog pikiListDialog = new PikiListDialog(this, items);
        pikiListDialog.show();

        pikiListDialog.onOnSetItemClickListener((key, position) -> onCardMenuItemClick(pikiListDialog, card, key, position));
    }

    public void showProfileActivity(User user) {
        // With no user given, the profile shown is that of the contents' uid.
        if (user == null) {
            user = new User();
            user.setUid(contents.getUid());
        }
        UserProfileActivity_.intent(this).userId(user.getUid()).contentsId(contents.getContentsId()).start();
    }

    public void showSeriesActivity() {
        SeriesListingActivity_.intent(this)
                .parentContentsId(contents.getParentContentsId())
                .start();
    }

    public void showStoryPhoto() {
        // Only showBars is posted to the UI thread; moving the posting button runs on the calling
        // thread.
        runOnUiThread(() -> showBars());
        moveToUpPostingButton();
    }

    public void startOrPausePlayer() {
        if (isLoading) {
            if (contents != null && contents.getBgmSource() != null && !"".equals(contents.getBgmSource().trim())) {

                       View view = getContentViewWithTag(contentViewPager.getCurrentItem());

                       // BGM plays only on card and action pages with the BGM setting on; any
                       // other page pauses it.
                       if ((view instanceof ContentView || view instanceof ActionPageView) && Setting.getBgm(this)) {
                           mediaPlayerController.startPlayer();
                       } else {
                           mediaPlayerController.pausePlayer();
                       }
            }
        }
    }

    public void updateCurrentViewLikeIcon(boolean left) {
        // The like icon is refreshed only once personal info has loaded.
        if(contentsPersonalExtraInfo != null)
            contentBottomView.changeLikeBottomIcon(contentsPersonalExtraInfo.isLiked());

		View view = getContentViewWithTag(contentViewPager.getCurrentItem());

        if (view instanceof ContentView || view instanceof ContentsAdsView) {
            if(left) contentBottomView.showLikeParticle("CARD");
            contentBottomView.showLikeAnimation("CARD", contentsPersonalExtraInfo.isLiked());
        } else if (view instanceof CoverView) {
            if(left) contentBottomView.showLikeParticle("COVER");
            contentBottomView.showLikeAnimation("COVER", contentsPersonalExtraInfo.isLiked());
        } else if (view instanceof ActionPageView) {
			if(left) contentBottomView.showLikeParticle("ACTION");
			contentBottomView.showLikeAnimation("ACTION", contentsPersonalExtraInfo.isLiked());
		} else if (view instanceof ADXCardView) {
            // ADX pages hide the bottom bar and show no like animation.
            contentBottomView.setVisibility(View.GONE);
        }
    }

    public void updateTopAndBottomButtons(int position) {
        logger.d("updateTopAndBottomButtons called seq: %d", position);

        try {
            View childView = getContentViewWithTag(position);

            // Pager positions include ad pages; this maps a position to its index in the card
            // data, which page numbers, comment counts and the card list use.
            currentCardWithoutAdsView = cardAdapter.getDataRealIndex(position);

            if (childView instanceof CoverView) {

                contentBottomView.setVisibility(View.VISIBLE);
                contentTopView.setCurrentPageType("COVER", position);
                contentBottomView.showCoverBottomViews();
                contentBottomView.setCoverNActionCommentCount();

                if(contentsPersonalExtraInfo != null) {
                    contentBottomView.changeLikeBottomIcon(contentsPersonalExtraInfo.isLiked());
                }

                if(contentsCommonExtraInfo != null) {
                    contentBottomView.setViewCount();
                    contentBottomView.setShareCount();
                }

            } else if (childView instanceof ContentView) {
                // The card list is indexed by the mapped data index, not by the pager position.
                Card card = contents.getCardList().get(currentCardWithoutAdsView);
                contentTopView.setCurrentCard(card);
                contentTopView.setCurrentPageType("CARD", position);

                contentBottomView.setVisibility(View.VISIBLE);
                contentBottomView.showCardBottomViews();
                contentBottomView.setPageNumber(currentCardWithoutAdsView);
                contentBottomView.setCardCommentCount(currentCardWithoutAdsView);
                contentBottomView.setRichCommentCount(currentCardWithoutAdsView);

            } else if (childView instanceof ActionPageView) {
                contentTopView.setCurrentPageType("ACTION", position);
				contentBottomView.setVisibility(View.VISIBLE);
				contentBottomView.showActionBottomViews();
                contentBottomView.setCoverNActionCommentCount();

                if(contentsPersonalExtraInfo != null) {
                    contentBottomView.changeLikeBottomIcon(contentsPersonalExtraInfo.isLiked());
                }

                if(contentsCommonExtraInfo != null) {
                    contentBottomView.setShareCount();
                }

                // Both icons show as off while personal info has not loaded.
                actionPageView.changeMyboxIcon(contentsPersonalExtraInfo != null && contentsPersonalExtraInfo.isMarked());
                actionPageView.changeFollowIcon(contentsPersonalExtraInfo != null && contentsPersonalExtraInfo.isFollowed());
            } else if (childView instanceof RecommendView) {
                contentTopView.setCurrentPageType("RECOMMEND", position);

                contentBottomView.hideBottomViews();

            } else if (childView instanceof ContentsAdsView) {
                contentTopView.setCurrentPageType("ADS", -1);//광고카드는 페이지넘버값이없다

                contentBottomView.setVisibility(View.VISIBLE);
                contentBottomView.showAdsBottomViews();

                // The ad like list uses the same mapped index; when the list is empty, the like
                // button is left unchanged.
                int dataRealIndex = cardAdapter.getDataRealIndex(position);
                if (!adsLikeList.isEmpty()) {
                    if (adsLikeList.get(dataRealIndex) != null)
                        contentBottomView.changeAdLikeButtonIcon(adsLikeList.get(dataRealIndex).getlikedStatus(), adsLikeList.get(dataRealIndex).getCount());
                }


            } else if (childView instanceof ADXCardView) {
                contentTopView.setCurrentPageType("ADS", -1);//광고카드는 페이지넘버값이없다
                contentBottomView.setVisibility(View.GONE);

            } else if (childView instanceof TaboolaRecommendView) {
                contentTopView.setCurrentPageType("TABOOLA", -1);
                contentBottomView.setVisibility(View.GONE);

                // Taboola content is fetched each time its page becomes current.
                if(taboolaRecommendView != null) taboolaRecommendView.fetchContent();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void changeVideoFullScreen(VideoPlayerState state, int playingTime, boolean isClickEvent) {
        Intent intent = new Intent(this, FullScreenVideoActivity.class);
        // SINGLE_TOP reuses the full-screen activity if it is already on top.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        Bundle extras = new Bundle();
        // The mapped card index is passed, not the pager position.
        extras.putInt("currentPosition", cardAdapter.getDataRealIndex(contentViewPager.getCurrentItem()));
        extras.putSerializable("contents", contents);
        extras.putSerializable("playerState", state);
        extras.putInt("playingTime", playingTime);
        extras.putBoolean("isClickEvent", isClickEvent);
        intent.putExtras(extras);
        // Request code 1111 identifies this result when the full-screen activity returns.
        startActivityForResult(intent, 1111);

        // Orientation tracking and the player are stopped while the video is full screen.
        if (orientationEventListener != null) {
            orientationEventListener.disable();
        }
        pausePlayer();
    }

    public enum VideoPlayerState {
        PLAY,
        PAUSE,
        END
    }

    public class ScreenReceiver extends BroadcastReceiver {
        private ScreenReceiver() {}

        @Override
        public void onReceive(Context context, Intent intent) {
            // Turning the screen off pauses both the BGM controller and the video player.
            if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
                mediaPlayerController.pausePlayer();
                pausePlayer();
            }
        }
    }

    public class ConnectionChangeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            // 0: no network connection
            if (NetworkUtil.getNetWorkConnectionType(context) == 0 &&
                    contentViewPager != null && contentViewPager.getAdapter() != null && contentViewPager.getAdapter().getCount() > 0) {
                // On losing the connection, only a video card on the current page reacts.
                View childView = getContentViewWithTag(contentViewPager.getCurrentItem());
                if (childView instanceof ContentsVideoCard) {
                    ((ContentsVideoCard) childView).checkWifiStatusonVideoPlaying();
                }
            }
        }
    }

    public static void startActivity(Context context, Contents contents, String inflowPath, int cardId) {
        Intent intent = new Intent(context, ContentActivity.class);
        intent.putExtra("contents", contents);
        intent.putExtra("inflowPath", inflowPath);
        // The card id is kept in a static field, not in the intent, so every instance shares it
        // and the latest call overwrites it; it must be set before the activity starts.
        mCardId = cardId;
        context.startActivity(intent);
    }
}
