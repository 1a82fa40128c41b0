/*
 * Shows a single card from a Contents object full screen, with an "N of M" index title and a
 * back/close control. The fields contents and cardIndex are filled from the launching Intent and
 * the views are bound by CardPreviewActivity_, which then calls afterViews. afterViews loads the
 * page title, builds the card view for the card's type, puts it in the container and shows its
 * description. Video cards are paused in onPause and resumed in onRestart.
 */
package ralbezo.newpiki.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import ralbezo.newpiki.MainApplication;
import ralbezo.newpiki.R;
import ralbezo.newpiki.model.Card;
import ralbezo.newpiki.model.Contents;
import ralbezo.newpiki.module.component.shopping.ContentsNewShoppingCard;
import ralbezo.newpiki.utils.Utils;
import ralbezo.newpiki.utils.callback.PikiCallback;
import ralbezo.newpiki.utils.callback.PikiCallback1;
import ralbezo.newpiki.view.Cards.ContentsAnimatableCard;
import ralbezo.newpiki.view.Cards.ContentsInteractiveCard;
import ralbezo.newpiki.view.Cards.ContentsLandingCard;
import ralbezo.newpiki.view.Cards.ContentsPanoramaCard;
import ralbezo.newpiki.view.Cards.ContentsPhotoCard;
import ralbezo.newpiki.view.Cards.ContentsSocialEmbeddedCard;
import ralbezo.newpiki.view.Cards.ContentsTextCard;
import ralbezo.newpiki.view.Cards.ContentsVideoCard;
import ralbezo.newpiki.view.Cards.ContentsWebPAnimatableCard;
import ralbezo.newpiki.view.Cards.ContentsYoutubeCard;
import ralbezo.newpiki.view.ContentView;
import ralbezo.newpiki.view.SwipeBackLayout;
import ralbezo.newpiki.view.player.VideoPlayerView;

public class CardPreviewActivity extends BasePlayerActivity implements SwipeBackLayout.OnScrollListener {
    private ContentView contentView;
    private Card card;

    public Contents contents;

    public Integer cardIndex;

    public Toolbar toolbar;

    public RelativeLayout cardContainer;

    public TextView indexTitle;

    public RelativeLayout closeButton;

    /**
     * Wraps a video card so that its move-paging event closes the preview one second later.
     * Outside clicks are ignored.
     */
    private ContentView getVideoContentView(Card card, int position) {
        ContentsVideoCard contentView = new ContentsVideoCard(this, card, MainApplication.screenWidth, position);
        contentView.setOnMovePagingListener(new ContentsVideoCard.OnVideoCardListener() {
            @Override
            public void onMove() {
                Utils.postDelayed(CardPreviewActivity.this, new PikiCallback() {
                    @Override
                    public void call() {
                        CardPreviewActivity.this.onBackPressed();
                    }
                }, 1000);
            }

            @Override
            public void onOutsideClicked() {
            }
        });
        // Vertical videos get a controller callback that does nothing.
        if (card.getShapeType() == VideoPlayerView.ShapeType.VERTICAL.getValue()) {
            contentView.setControllerOnOffCallback(new PikiCallback1<Boolean>() {
                @Override
                public void call(Boolean controllerOnOff) {

                }
            });
        }

        return contentView;
    }

    /**
     * The toolbar's back arrow closes the activity through onBackPressed.
     */
    private void initToolbar() {
        this.toolbar.setNavigationIcon(R.drawable.ic_back_w_24);
        this.toolbar.setNavigationOnClickListener(view -> onBackButtonClicked(view));
    }

    private void onBackButtonClicked(View view) {
        onBackPressed();
    }

    /**
     * Picks the view class from the card type, ignoring case. The named types are checked before
     * isSocialType, and anything left is an animated or static image. For example, "video" goes to
     * getVideoContentView, while an unnamed GIF type with an animated WebP URL gets
     * ContentsWebPAnimatableCard.
     */
    private void loadingCardInfo() {
        String cardType = this.card.getCardType();
        if ("LANDING".equalsIgnoreCase(cardType)) {
            this.contentView = new ContentsLandingCard(this, this.card, this.cardIndex);
        } else if ("TEXT".equalsIgnoreCase(cardType)) {
            this.contentView = new ContentsTextCard(this, this.card);
        } else if ("YOUTUBE".equalsIgnoreCase(cardType)) {
            this.contentView = new ContentsYoutubeCard(this, this.card, MainApplication.screenWidth, this.cardIndex);
        } else if ("VIDEO".equalsIgnoreCase(cardType)) {
            this.contentView = this.getVideoContentView(this.card, this.cardIndex);
        } else if ("PANORAMA".equalsIgnoreCase(cardType)) {
            this.contentView = new ContentsPanoramaCard(this, this.card, MainApplication.screenWidth);
        } else if ("SHOPPING".equalsIgnoreCase(cardType)) {
            this.contentView = new ContentsNewShoppingCard(this, this.card, this.cardIndex);
        } else if ("INTR".equalsIgnoreCase(cardType)) {
            this.contentView = new ContentsInteractiveCard(this, this.contents, this.card);
        } else if (this.card.isSocialType()) {
            this.contentView = new ContentsSocialEmbeddedCard(this, this.card);
        } else {
            if (this.card.isGifImage()) {
                if (this.card.hasAnimatedWebpUrl()) {
                    this.contentView = new ContentsWebPAnimatableCard(this, this.card);
                } else {
                    this.contentView = new ContentsAnimatableCard(this, this.card);
                }
            } else {
                this.contentView = new ContentsPhotoCard(this, this.card, "");
            }
        }

        // The preview has no paging, comments or zoom handling, so every content callback is left
        // empty.
        this.contentView.setContentListener(new ContentView.OnContentListener() {
            @Override
            public void onContentClicked(float x) {
            }

            @Override
            public void onDoubleClicked(float x) {
            }

            @Override
            public void onLongClicked(Card card) {
            }

            @Override
            public void onPictureScale(float scale) {
            }

            @Override
            public void onPhotoRestore() {
            }

            @Override
            public void onShowCommentView() {
            }

            @Override
            public void onShowNextCard() {
            }

            @Override
            public void onShowPrevCard() {
            }
        });
        // Only one card is shown at a time.
        this.cardContainer.removeAllViews();
        // The card fills the container and is centred. startLoadedContent runs only after the view
        // is attached.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        this.cardContainer.addView(this.contentView, params);
        this.contentView.startLoadedContent();
    }

    /**
     * Nothing is shown when no contents were passed. Otherwise cardIndex must be set and lie
     * within the card list, because it is unboxed and used to index the list. The title, card view
     * and description are then loaded in that order.
     */
    private void loadingData() {
        if (this.contents != null) {
            this.card = this.contents.getCardList().get(this.cardIndex);
            this.loadingPageInfo();
            this.loadingCardInfo();
            this.loadingDescription(this.card);
        }
    }

    private void loadingDescription(Card card) {
        if (card != null) {
            // Panorama cards show no description overlay.
            if ("PANORAMA".equalsIgnoreCase(card.getCardType())) {
                return;
            }

            // Relies on contentView, which loadingCardInfo has just set.
            contentView.showDescription();
        }
    }

    /**
     * The title is 1-based: with cardIndex 2 and ten cards it reads "3 of 10".
     */
    private void loadingPageInfo() {
        this.indexTitle.setText((this.cardIndex + 1) + " of " + this.contents.getCardList().size());
    }

    /**
     * Only video cards have a player to pause, and any error is printed rather than thrown out of
     * onPause.
     */
    private void pausePlayer() {
        try {
            if (this.contentView != null) {
                if (this.contentView instanceof ContentsVideoCard) {
                    ((ContentsVideoCard) this.contentView).onVideoPlayerPause();
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Resumes playback only when the shown view is a video card. Errors are printed.
     */
    private void playPlayer() {
        try {
            if (this.contentView != null) {
                if (this.contentView instanceof ContentsVideoCard) {
                    ((ContentsVideoCard) this.contentView).playVideo();
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void afterViews() {
        this.initToolbar();
        this.loadingData();
    }

    public void closeButton() {
        this.onBackPressed();
    }

    /**
     * Finishes at once without setting a result.
     */
    @Override
    public void onBackPressed() {
        this.finish();
    }

    @Override
    public void onDestroy() {
        // The card releases its own content before the container drops its views, and both happen
        // before the base class emits DESTROY.
        if (this.contentView != null) {
            this.contentView.removeSuperfluousContent();
        }

        this.cardContainer.removeAllViews();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        this.pausePlayer();
    }

    /**
     * Playback is restarted before the base class handles onRestart.
     */
    @Override
    public void onRestart() {
        this.playPlayer();
        super.onRestart();
    }

    /**
     * Swipe-back scrolling needs no extra handling here, so this and the next two callbacks are
     * empty.
     */
    @Override
    public void computeScroll() {
    }

    @Override
    public void onScroll(int scrollY) {
    }

    @Override
    public void setResultBySwipeBack() {

    }
}
