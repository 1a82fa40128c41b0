/*
 * Draws the top overlay of a paged content viewer: series, info, background-music (BGM) icon and
 * text, evaluation and action-menu buttons, a source caption and a top gradient. After inflation
 * it finds its children and sends their clicks to an OnContentTopListener. The host passes in data
 * with loadingData, setCurrentCard and loadingContentsPersonalExtraInfo, and calls
 * setCurrentPageType on each page change to pick which children are visible for that page type.
 * During a swipe, setViewsAlpha fades the children by scroll offset, using the page indexes given
 * to setEachPageIndex. fallDownComponents and raiseUpComponents move the BGM icon's top margin and
 * change the layout height to match.
 */
package ralbezo.newpiki.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.core.view.ViewCompat;

import java.util.ArrayList;

import ralbezo.newpiki.R;
import ralbezo.newpiki.animator.TopMarginPropertyIntEvaluator;
import ralbezo.newpiki.model.Card;
import ralbezo.newpiki.model.Contents;
import ralbezo.newpiki.model.ContentsPersonalExtraInfo;
import ralbezo.newpiki.model.log.LogModel;
import ralbezo.newpiki.module.util.LinkManager_;
import ralbezo.newpiki.utils.Logger;
import ralbezo.newpiki.utils.LoggerFactory;
import ralbezo.newpiki.utils.LoggingThread;
import ralbezo.newpiki.utils.PikiToast;
import ralbezo.newpiki.utils.Setting;
import ralbezo.newpiki.utils.Utils;
import ralbezo.newpiki.view.player.VideoPlayerView;

/**
 * The string page type stored in currentPageType decides which clicks reach the listener, which
 * children show, and which fades setViewsAlpha applies.
 */
public class ContentTopView extends RelativeLayout {

    private final Logger logger = LoggerFactory.getLogger(getClass());

    /**
     * Kept from the constructor; refreshBgmIcon reads the BGM setting through it, and
     * showResourceSrcDialog casts it to Activity, so a non-Activity context makes the link open
     * fail inside the try and show the error toast.
     */
    private Context context;
    /**
     * Pager positions that hold ads; when null, isAdsViewIndex answers false for every position.
     */
    private ArrayList<Integer> adViewIndexList;
    /**
     * Starts as COVER, so the cover-only click checks pass before the first setCurrentPageType
     * call.
     */
    private String currentPageType = "COVER";
    private Contents contents;
    private Card currentCard;
    private ContentsPersonalExtraInfo contentsPersonalExtraInfo;

    private TextView seriesIcon, contentsBgmTxt;
    public TextView resourceTxt;
    private View cardTopGradation;
    private ImageButton bgmIcon;
    private ImageView infoIcon;
    private AppCompatImageButton btnEvaluation;
    private AppCompatImageButton btnActionMenu;

    private OnContentTopListener contentTopListener;
    /**
     * Pixel values read in onFinishInflate; the raised height is the normal height plus the BGM
     * raise, e.g. 100 px + 20 px = 120 px.
     */
    private int bgmTopMarginRaiseUp;
    private int layoutHeightRaiseUp;
    private int layoutHeight;
    private int coverViewIndex;
    private int actionViewIndex;
    /**
     * Holds -1 after loadingData until the host reports a real page index.
     */
    private int currentPageIndex;

    public ContentTopView(Context context) {
        super(context);
        this.context = context;
    }

    public ContentTopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        resourceTxt = (TextView) findViewById(R.id.resource_txt);
        cardTopGradation = findViewById(R.id.card_top_gradation);
        seriesIcon = (TextView) findViewById(R.id.series_icon);
        infoIcon = (ImageView) findViewById(R.id.info_icon);
        bgmIcon = (ImageButton) findViewById(R.id.bgm_icon);
        contentsBgmTxt = (TextView) findViewById(R.id.contents_bgm_txt);
        btnEvaluation = (AppCompatImageButton) findViewById(R.id.btn_evaluation);
        btnActionMenu = (AppCompatImageButton) findViewById(R.id.btn_action_menu);

        bindEvent();

        // getDimension returns float pixels, and the int cast truncates the fraction.
        bgmTopMarginRaiseUp = (int)getResources().getDimension(R.dimen.contents_top_view_bgm_raise_up);
        layoutHeight = (int)getResources().getDimension(R.dimen.contents_top_view_height);
        layoutHeightRaiseUp = (int) (layoutHeight + getResources().getDimension(R.dimen.contents_top_view_bgm_raise_up));
    }

    private View.OnClickListener seriesClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Series and info clicks reach the listener only while the cover page is current.
            if(contentTopListener != null && currentPageType.equals("COVER")) {
                contentTopListener.onSeriseClicked();
            }
        };
    };

    private View.OnClickListener infoClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(contentTopListener != null && currentPageType.equals("COVER")) {
                contentTopListener.onInfoClicked();
            }
        };
    };

    private View.OnClickListener bgmClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(contentTopListener != null) {
                contentTopListener.onBgmClicked();
            }
            // Runs after the listener, so the icon image is chosen again from Setting at that
            // point and its alpha is reset to 1.
            showBgmView();
        };
    };

    private View.OnClickListener evaluationClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(contentTopListener != null) {
                contentTopListener.onEvaluationClicked();
            }
        };
    };

    private void handleActionMenuClick(final View view) {
        if (contentTopListener != null) {
            contentTopListener.onActionMenuClicked();
        }
    }

    private void bindEvent() {
        seriesIcon.setOnClickListener(seriesClickListener);
        bgmIcon.setOnClickListener(bgmClickListener);
        infoIcon.setOnClickListener(infoClickListener);
        btnEvaluation.setOnClickListener(evaluationClickListener);

        btnActionMenu.setOnClickListener(view -> handleActionMenuClick(view));
    }

    /**
     * Shows the cover layout at once; page index -1 marks that no real page has been reported yet.
     */
    public void loadingData(Contents contents, String pageType) {
        this.contents = contents;
        setCurrentPageType(pageType, -1);
    }

    public void setCurrentCard(Card currentCard){
        this.currentCard = currentCard;
    }

    public void loadingContentsPersonalExtraInfo(ContentsPersonalExtraInfo contentsPersonalExtraInfo) {
        this.contentsPersonalExtraInfo = contentsPersonalExtraInfo;
        showEvaluation();
    }

    public void setContentTopListener(OnContentTopListener contentTopListener) {
        this.contentTopListener = contentTopListener;
    }

    /**
     * A type other than COVER, CARD, ACTION, RECOMMEND, ADS or TABOOLA updates the stored type and
     * index but changes no view.
     */
    public void setCurrentPageType(String pageType, int pageIndex) {
        logger.d("setCurrentPageType called %s, %d", pageType, pageIndex);
        currentPageType = pageType;
        currentPageIndex = pageIndex;

        if(pageType.equals("COVER")) {
            showInfoView();
            showBgmText();
            showEvaluation();
            showActionMenu();
            showSeriesView();
            showBgmView();
            hideResource();
        } else if(currentPageType.equals("CARD")) {
            hideInfoView();
            hideBgmText();
            hideEvaluation();
            hideActionMenu();
            hideSeriesView();
            showBgmView();
            // The CARD branch reads currentCard, so setCurrentCard must be called with the new
            // card before this.
            showResource(currentCard);
            // For a vertical video card the gradient is removed after showBgmView and showResource
            // may have shown it.
            if(currentCard.getCardType().equals("VIDEO") &&
               currentCard.getShapeType().intValue() == VideoPlayerView.ShapeType.VERTICAL.getValue()) {
                cardTopGradation.setVisibility(View.GONE);
            }
        } else if(currentPageType.equals("ACTION") ||
                currentPageType.equals("RECOMMEND") ||
                currentPageType.equals("ADS") ||
                currentPageType.equals("TABOOLA")) {
            hideInfoView();
            hideBgmText();
            hideSeriesView();
            hideEvaluation();
            hideActionMenu();
            hideBgmIcon();
            hideResource();
        }
    }

    /**
     * Moves the BGM icon 56 dp in from the right only for a vertical video card that uses volume;
     * in every other case, including null arguments, the margin goes back to 0.
     */
    public void checkBgmAndVideoSound(Contents contents, Card card) {
        shiftBgmButton(contents != null
                && card != null
                && card.getShapeType() == VideoPlayerView.ShapeType.VERTICAL.getValue()
                && card.isVolumeUsing());
    }

    public void fallDownComponents() {
        // The height is enlarged before the icon starts moving down, so the icon is never clipped
        // during the 300 ms margin animation from 0 to the raise value.
        this.getLayoutParams().height = layoutHeightRaiseUp;
        ValueAnimator.ofObject(new TopMarginPropertyIntEvaluator(bgmIcon), 0, bgmTopMarginRaiseUp).setDuration(300).start();
    }

    public void raiseUpComponents() {
        // Reverse of fallDownComponents; the height shrinks only when the animation ends or is
        // cancelled, after the icon is back in place.
        ValueAnimator raiseUpAnimator = ValueAnimator.ofObject(new TopMarginPropertyIntEvaluator(bgmIcon), bgmTopMarginRaiseUp, 0).setDuration(300);
        raiseUpAnimator.addListener(new Animator.AnimatorListener() {
            @Override public void onAnimationStart(Animator animation) {}
            @Override public void onAnimationRepeat(Animator animation) {}
            @Override public void onAnimationEnd(Animator animation) {
                ContentTopView.this.getLayoutParams().height = layoutHeight;
            }
            @Override public void onAnimationCancel(Animator animation) {
                ContentTopView.this.getLayoutParams().height = layoutHeight;
            }
        });
        raiseUpAnimator.start();
    }

    public void setEachPageIndex(final ArrayList<Integer> adViewIndexList,
                                 final int coverViewIndex,
                                 final int actionViewIndex){
        this.adViewIndexList = adViewIndexList;
        this.coverViewIndex = coverViewIndex;
        this.actionViewIndex = actionViewIndex;
    }

    public void setViewsAlpha(int position, float positionOffset) {
        // Works only mid-swipe (offset strictly between 0 and 1); at rest nothing is changed.
        if(positionOffset < 1 && positionOffset > 0) {
            if (currentPageType.equals("COVER")) {
                // The fade reaches 0 halfway through the swipe. With coverViewIndex 1: position 0,
                // offset 0.75 gives 1 - 0.25*2 = 0.5; position 1, offset 0.25 gives 1 - 0.5 = 0.5.
                float coverInfoAlpha = 1 - (position < coverViewIndex ?
                        (1 - positionOffset) * 2 : positionOffset * 2);
                if (coverInfoAlpha < 0) {
                    coverInfoAlpha = 0;
                }
                if (infoIcon.getVisibility() == View.VISIBLE) {
                    infoIcon.setAlpha(coverInfoAlpha);
                }
                if (seriesIcon.getVisibility() == View.VISIBLE) {
                    seriesIcon.setAlpha(coverInfoAlpha);
                }
                if (contentsBgmTxt.getVisibility() == View.VISIBLE) {
                    contentsBgmTxt.setAlpha(coverInfoAlpha);
                }
            }

            if (currentPageType.equals("CARD")) {
                // Covers swiping back toward the cover or past an ad that comes before the current
                // page.
                if(position == coverViewIndex || (position < currentPageIndex && isAdsViewIndex(position))) {
                    // Equals positionOffset, e.g. offset 0.3 gives alpha 0.3, so the gradient
                    // fades in as the card page comes into view.
                    float coverAlpha = 1 - (1 - positionOffset);
                    if (coverAlpha < 0) {
                        coverAlpha = 0;
                    }
                    if (cardTopGradation.getVisibility() == View.VISIBLE) {
                        cardTopGradation.setAlpha(coverAlpha);
                    }
                } else if(position == actionViewIndex - 1 || (position > currentPageIndex && isAdsViewIndex(position))) {
                    // Offset 0.25 gives 0.5, and offset 0.6 gives -0.2, which is clamped to 0.
                    float cardAlpha = 1 - positionOffset*2;
                    if (cardAlpha < 0) {
                        cardAlpha = 0;
                    }
                    if ((cardTopGradation.getVisibility() == View.VISIBLE)) {
                        cardTopGradation.setAlpha(cardAlpha);
                    }
                    if (bgmIcon.getVisibility() == View.VISIBLE){
                        bgmIcon.setAlpha(cardAlpha);
                    }
                }
            }

            if(currentPageType.equals("RECOMMEND") && position == actionViewIndex) {
                // Offset 0.8 gives 1 - 0.2*2 = 0.6, so the BGM icon fades in over the second half
                // of the swipe.
                float recommendAlpha = 1 - (1 - positionOffset) * 2;
                if (recommendAlpha < 0) {
                    recommendAlpha = 0;
                }
                if (bgmIcon.getVisibility() == View.VISIBLE){
                    bgmIcon.setAlpha(recommendAlpha);
                }
            }
        }
    }

    private void hideSeriesView() {
        if (seriesIcon != null) {
            if (seriesIcon.animate() != null) {
                // Stops any running fade-in first, so a pending alpha animation does not keep
                // changing a view that is already GONE.
                seriesIcon.animate().cancel();
            }
            seriesIcon.setVisibility(View.GONE);
        }
    }

    private void hideInfoView() {
        if (infoIcon != null) {
            if (infoIcon.animate() != null) {
                infoIcon.animate().cancel();
            }
            infoIcon.setVisibility(View.GONE);
        }
    }

    private void hideEvaluation() {
        btnEvaluation.setVisibility(View.GONE);
    }

    private void showEvaluation() {
        // The button shows only on the cover and only when the personal info allows it;
        // loadingContentsPersonalExtraInfo calls this again when that info arrives after the page
        // type was set.
        if(currentPageType.equals("COVER") && contentsPersonalExtraInfo != null && contentsPersonalExtraInfo.isEvalListEnable()) {
            btnEvaluation.setVisibility(View.VISIBLE);
        } else {
            btnEvaluation.setVisibility(View.GONE);
        }
    }

    private void hideActionMenu() {
        btnActionMenu.setVisibility(View.GONE);
    }

    private void hideBgmText() {
        // Reads contents without a null check, so loadingData must come before any non-COVER page
        // type is set.
        if (TextUtils.isEmpty(contents.getBgmText())) {
            contentsBgmTxt.setVisibility(View.GONE);
        } else {
            contentsBgmTxt.setVisibility(View.GONE);
        }
    }

    private void hideTopGradient() {
        if(cardTopGradation.getVisibility() == View.VISIBLE) {
            cardTopGradation.setVisibility(View.GONE);
        }
    }

    private void showTopGradient() {
        if(cardTopGradation.getVisibility() == View.GONE) {
            cardTopGradation.setVisibility(View.VISIBLE);
        }
    }

    private void showBgmView() {
        // The BGM icon shows only when the contents has a BGM source, and the gradient is tied to
        // it.
        if (contents == null || TextUtils.isEmpty(contents.getBgmSource())) {
            hideBgmIcon();
        } else {
            showTopGradient();
            bgmIcon.setVisibility(View.VISIBLE);
            bgmIcon.setAlpha(1.0f);
            refreshBgmIcon();
        }
    }

    private void hideBgmIcon() {
        // Hiding the icon also hides the gradient; in the CARD branch, showResource can show the
        // gradient again for a card caption.
        hideTopGradient();
        bgmIcon.setVisibility(View.GONE);
    }

    public void refreshBgmIcon() {
        // 설정 값을 보고 이미지를 결정한다.
        if (Setting.getBgm(context)) {
            bgmIcon.setImageResource(R.drawable.selector_ic_bgm_on);
        } else {
            bgmIcon.setImageResource(R.drawable.selector_ic_bgm_off);
        }
    }

    private void showResource(final Card card) {
        logger.d("showResource called! %s", card.toString());
        // LANDING cards and cards without source text never show the caption.
        if (!TextUtils.isEmpty(card.getSourceText()) && !card.getCardType().equals("LANDING")) {
            // 숨김 애니메이션이 동작 중인 경우, animation 취소 후 즉시 show 해 주어야 한다.
            resourceTxt.animate().cancel();
            resourceTxt.setAlpha(1.0f);
            showTopGradient();
            if (resourceTxt.getVisibility() != View.VISIBLE) {
                resourceTxt.setVisibility(View.VISIBLE);
                cardTopGradation.setVisibility(View.VISIBLE);
            }

            resourceTxt.setText(card.getSourceText());
            // The listener is set again on every show, so a click always opens the card currently
            // shown.
            resourceTxt.setOnClickListener(view -> onResourceClicked(card, view));
        } else {
            hideResource();
        }
    }

    private void onResourceClicked(final Card card, View view) {
        showResourceSrcDialog(card);
    }

    private void showResourceSrcDialog(final Card card) {
        // A card with no source URL makes the caption click do nothing, and no log is written.
        if (card == null || TextUtils.isEmpty(card.getSourceUrl())) {
            return;
        }

        try {
            // Logs the click with contents id, current page index and card id before the link
            // opens.
            LogModel model = new LogModel(getContext());
            model.setCategoryType("CARD");
            model.setEventType("CLICK_REF");
            model.setEventTime(Utils.getCurrentTimeStamp());
            model.setField0(String.valueOf(card.getContentsId()));
            model.setField1(String.valueOf(currentPageIndex));
            model.setField2(String.valueOf(card.getCardId()));

            LoggingThread.getLoggingThread().addLog(model);

            String linkUrl = card.getSourceUrl();
            boolean inApp = true;
            LinkManager_.getInstance_(context).click((Activity) context, linkUrl, inApp);

        } catch (Exception e) {
            PikiToast.show(R.string.ERROR_LINK_OPEN_FAIL);
            return;
        }
    }

    /**
     * The text fades over 200 ms and only then becomes GONE, while the gradient hides at once
     * unless the BGM icon is showing. A view that is not VISIBLE is left alone.
     */
    private void hideResource() {
        logger.d("hideResource called!");
        if (resourceTxt.getVisibility() == View.VISIBLE) {
            // Cancels a fade already in progress so that only one end action runs.
            ViewCompat.animate(resourceTxt).cancel();
            ViewCompat.animate(resourceTxt).alpha(0.0f).setDuration(200)
                .withEndAction(() -> {
                    hideResourceText();
                }).start();
            // The gradient stays while the BGM icon is visible, because that icon also needs it.
            if (bgmIcon.getVisibility() != View.VISIBLE) {
                hideTopGradient();
            }
        }
    }

    private void hideResourceText(){
        resourceTxt.setVisibility(View.GONE);
    }

    private boolean isCoverPage() {
        return currentPageType.equals("COVER");
    }

    private void shiftBgmButton(boolean topmargin) {
        // The cast requires the BGM icon's parent to be a LinearLayout.
        final LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) bgmIcon.getLayoutParams();
        if (topmargin) {
            // 56 dp is converted to pixels for the current screen density.
            params.rightMargin =
                    Utils.convertDIP2PX(this.getContext(), 56.0f);
        } else {
            params.rightMargin = 0;
        }
        bgmIcon.setLayoutParams(params);
    }

    private void showSeriesView() {
        // The series icon appears only for contents that has a parent contents id.
        if(contents == null || contents.getParentContentsId() == null) {
            hideSeriesView();
        } else if (seriesIcon != null && seriesIcon.getVisibility() == View.GONE) {
            seriesIcon.setVisibility(View.VISIBLE);
            // Fades to alpha 1 over 200 ms from whatever alpha the view has at that moment.
            seriesIcon.animate().alphaBy(0.0f).alpha(1.0f).setDuration(200).start();
        }
    }

    private void showInfoView() {
        // An icon that is already visible is left at whatever alpha setViewsAlpha last gave it.
        if (infoIcon.getVisibility() == View.GONE) {
            infoIcon.setVisibility(View.VISIBLE);
            infoIcon.animate().alphaBy(0.0f).alpha(1.0f).setDuration(200).start();
        }
    }

    private void showActionMenu() {
        // Since it is called only from the COVER branch, the button always ends up visible there.
        btnActionMenu.setVisibility(currentPageType.equals("COVER") ? View.VISIBLE : View.GONE);
    }

    private void showBgmText() {
        if (contents == null || TextUtils.isEmpty(contents.getBgmText())) {
            contentsBgmTxt.setVisibility(View.GONE);
        } else {
            contentsBgmTxt.setVisibility(View.VISIBLE);
            contentsBgmTxt.setText(contents.getBgmText());
        }
    }

    /**
     * True only when an ad index list was set and contains the position.
     */
    private boolean isAdsViewIndex(int currentPage){
        if (adViewIndexList != null){
            return adViewIndexList.contains(currentPage);
        }
        return false;
    }

    /**
     * Implemented by the host; the click listeners call these methods only after a listener has
     * been set.
     */
    public interface OnContentTopListener {
        void onSeriseClicked();
        void onInfoClicked();
        void onBgmClicked();
        void onEvaluationClicked();
        void onActionMenuClicked();
    }
}
