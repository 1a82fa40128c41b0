/*
 * Bottom bar for a content screen that switches between three mutually exclusive bars (cover, card
 * and action), with the card bar also having an ads variant that shows only a like button.
 * onFinishInflate looks up every child view and attaches the click listeners, and each click is
 * forwarded to the OnContentBottomListener the host sets. The host pushes data in through
 * loadingContents and the two loading...ExtraInfo methods, which refresh the comment, like, share
 * and view counts shown on the bars. Visibility, like icons and animations are driven by the host
 * through the public show/hide and change methods.
 */
package ralbezo.newpiki.view;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import ralbezo.newpiki.R;
import ralbezo.newpiki.model.Card;
import ralbezo.newpiki.model.Contents;
import ralbezo.newpiki.model.ContentsCommonExtraInfo;
import ralbezo.newpiki.model.ContentsPersonalExtraInfo;
import ralbezo.newpiki.module.util.PikiParticleSystem_;
import ralbezo.newpiki.utils.AnimationUtil;
import ralbezo.newpiki.utils.Utils;

public class ContentBottomView extends RelativeLayout {

    /**
     * Kept separately from getContext() and used for number formatting and string lookup in the
     * count setters.
     */
    private Context context;

    private RelativeLayout coverBottomView;
    private RelativeLayout coverLikeLayoutView;
    private ImageView coverLikeIconNormal;
    private ImageView coverLikeIconActivated;
    private TextView coverLikeTextView;
    private TextView coverCommentView;
    private TextView coverShareView;
    private TextView countViewTextView;

    private RelativeLayout cardBottomView;
    private RelativeLayout cardBottomLikeLayout;
    private ImageView cardBottomLikeIconNormal;
    private ImageView cardBottomLikeIconActivated;
    private TextView cardCommentView;
    private TextView cardThumView;
    private View btnCardShare;

    private RelativeLayout actionBottomView;
    private RelativeLayout actionLikeLayoutView;
    private ImageView actionLikeIconNormal;
    private ImageView actionLikeIconActivated;
    private TextView actionLikeTextView;
    private TextView actionCommentView;
    private TextView actionShareView;

    //광고
    private RelativeLayout cardBottomAdsLikeLayoutView;
    private ImageView cardBottomAdsLikeIconNormal;
    private ImageView cardBottomAdsLikeIconActivated;
    private TextView cardBottomAdsLikeTextView;

    private Contents contents;
    private ContentsCommonExtraInfo contentsCommonExtraInfo;
    private ContentsPersonalExtraInfo contentsPersonalExtraInfo;

    /**
     * Index of the card whose comment count was last shown; set only by setCardCommentCount and
     * read when the card comment button is clicked, so it stays 0 until that method runs.
     */
    private int dataIndex = 0;

    /**
     * May be null; every click handler checks it before forwarding, so clicks before
     * setBottomListener are ignored.
     */
    private OnContentBottomListener bottomListener;

    /**
     * The comment button most recently disabled by commentClickListener, which ClickableHandler
     * re-enables later.
     */
    private View commentView;

    /**
     * Callbacks the host implements to react to taps on the bottom bars; this view only forwards
     * the events and does not change likes or counts itself.
     */
    public interface OnContentBottomListener{
        void onCoverLikeClicked();
        void onCoverCommentClicked(Integer contentsId);

        void onCardCommentClicked(Integer contentsId, Integer cardId);
        void onShareButtonShow(boolean isDialog);

        void onShowAllComments();
        void onItemClick(Contents content);

        void onAdLikeClicked();
        void onThumbListClicked();
    }

    /**
     * Bound only to the ads like layout, and forwards without reading any view or data state.
     */
    private OnIntervalClickListener adLikeClickListener = new OnIntervalClickListener() {
        @Override
        public void onIntervalClick(View view) {
            if (bottomListener != null) bottomListener.onAdLikeClicked();
        }
    };

    /**
     * Bound to the page counter text on the card bar.
     */
    private OnIntervalClickListener thumClickListener = new OnIntervalClickListener() {
        @Override
        public void onIntervalClick(View view) {
            if (bottomListener != null) {
                bottomListener.onThumbListClicked();
            }
        }
    };

    /**
     * Shared by the cover, card and action share buttons, all of which report true to
     * onShareButtonShow.
     */
    private OnIntervalClickListener shareClickListener = new OnIntervalClickListener() {
        @Override
        public void onIntervalClick(View view) {
            if(bottomListener != null) bottomListener.onShareButtonShow(true);
        }
    };

    /**
     * Shared by the cover, card and action comment buttons and chooses the callback by the clicked
     * view's id.
     */
    private OnIntervalClickListener commentClickListener = new OnIntervalClickListener() {
        @Override
        public void onIntervalClick(View view) {
            // The button is disabled first and re-enabled by ClickableHandler after 1000 ms, so it
            // stays disabled for that second even if no listener is set.
            view.setEnabled(false);
            commentView = view;
            // Handler() binds to the current thread's Looper; clicks arrive on the main thread, so
            // the re-enable also runs there.
            new Handler().postDelayed(new ClickableHandler(), 1000);

            if(bottomListener == null) return;

            switch(view.getId()){
                case R.id.cover_comment_view:
                    if(contentsCommonExtraInfo != null && bottomListener != null){
                        bottomListener.onCoverCommentClicked(contentsCommonExtraInfo.getContentsId());
                    }
                    break;
                case R.id.card_comment_view:
                    if(bottomListener != null){
                        try {
                            // Uses dataIndex from the last setCardCommentCount call; if contents
                            // or its card list is null, or the index is out of range, the
                            // exception is caught below and nothing is forwarded.
                            Card card = contents.getCardList().get(dataIndex);
                            if(contents != null && card != null){
                                bottomListener.onCardCommentClicked(contents.getContentsId(), card.getCardId());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case R.id.action_comment_view:
                    if(bottomListener != null) {
                        bottomListener.onShowAllComments();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * All three like layouts report the same onCoverLikeClicked callback, so the host cannot tell
     * from the callback which bar was tapped.
     */
    private OnIntervalClickListener likeClickListener = new OnIntervalClickListener() {
        @Override
        public void onIntervalClick(View view) {
            if(bottomListener != null) {
                switch (view.getId()) {
                    case R.id.actionLikeLayoutView:
                    case R.id.cardBottomLikeLayout:
                    case R.id.coverLikeLayoutView:
                        bottomListener.onCoverLikeClicked();
                        break;
                    default:
                        break;
                }
            }
        }
    };

    /**
     * Re-enables whatever view commentView holds when it runs.
     */
    public class ClickableHandler implements Runnable{
        @Override
        public void run(){
            commentView.setEnabled(true);
        }
    }

    public ContentBottomView(Context context) {
        super(context);
        this.context = context;
    }

    public ContentBottomView(Context context, AttributeSet attrs){
        super(context, attrs);
        this.context = context;
    }

    /**
     * Runs after the XML children are inflated, so the lookups below need the layout to contain
     * all these ids; bindEvent must come after them because it dereferences the looked-up views.
     */
    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        coverBottomView = (RelativeLayout) findViewById(R.id.cover_bottom_view);
        coverLikeLayoutView = (RelativeLayout) findViewById(R.id.coverLikeLayoutView);
        coverLikeIconNormal = (ImageView) findViewById(R.id.coverLikeIconNormal);
        coverLikeIconActivated = (ImageView) findViewById(R.id.coverLikeIconActivated);
        coverLikeTextView = (TextView) findViewById(R.id.coverLikeTextView);
        coverCommentView = (TextView) findViewById(R.id.cover_comment_view);
        coverShareView = (TextView) findViewById(R.id.cover_share_view);
        countViewTextView = (TextView) findViewById(R.id.count_cover_view);

        cardBottomView = (RelativeLayout) findViewById(R.id.card_bottom_view);
        cardThumView = (TextView) findViewById(R.id.card_thum_view);
        cardBottomLikeLayout = (RelativeLayout) findViewById(R.id.cardBottomLikeLayout);
        cardBottomLikeIconNormal = (ImageView) findViewById(R.id.cardBottomLikeIconNormal);
        cardBottomLikeIconActivated = (ImageView) findViewById(R.id.cardBottomLikeIconActivated);
        cardCommentView = (TextView) findViewById(R.id.card_comment_view);
        btnCardShare = findViewById(R.id.btn_card_share);

        actionBottomView = (RelativeLayout) findViewById(R.id.action_bottom_view);
        actionCommentView = (TextView) findViewById(R.id.action_comment_view);
        actionLikeLayoutView = (RelativeLayout) findViewById(R.id.actionLikeLayoutView);
        actionLikeIconNormal = (ImageView) findViewById(R.id.likeButtonNormal);
        actionLikeIconActivated = (ImageView) findViewById(R.id.likeButtonActivated);
        actionLikeTextView = (TextView) findViewById(R.id.likeCountText);
        actionShareView = (TextView) findViewById(R.id.action_share_view);

        cardBottomAdsLikeLayoutView = (RelativeLayout) findViewById(R.id.cardBottomAdsLikeLayoutView);
        cardBottomAdsLikeIconNormal = (ImageView) findViewById(R.id.cardBottomAdsLikeIconNormal);
        cardBottomAdsLikeIconActivated = (ImageView) findViewById(R.id.cardBottomAdsLikeIconActivated);
        cardBottomAdsLikeTextView = (TextView) findViewById(R.id.cardBottomAdsLikeTextView);

        bindEvent();
    }

    private void bindEvent() {
        coverLikeLayoutView.setOnClickListener(likeClickListener);
        coverCommentView.setOnClickListener(commentClickListener);
        cardCommentView.setOnClickListener(commentClickListener);
        coverShareView.setOnClickListener(shareClickListener);
        btnCardShare.setOnClickListener(shareClickListener);
        cardThumView.setOnClickListener(thumClickListener);
        cardBottomLikeLayout.setOnClickListener(likeClickListener);
        actionCommentView.setOnClickListener(commentClickListener);
        actionLikeLayoutView.setOnClickListener(likeClickListener);
        actionShareView.setOnClickListener(shareClickListener);

        cardBottomAdsLikeLayoutView.setOnClickListener(adLikeClickListener);
    }

    public void setBottomListener(OnContentBottomListener bottomListener) {
        this.bottomListener = bottomListener;
    }

    public void showBottomViews() {
        setVisibility(View.VISIBLE);
    }

    public void hideBottomViews() {
        setVisibility(View.GONE);
    }

    /**
     * Makes the whole view visible, then shows only the cover bar by hiding the card and action
     * bars.
     */
    public void showCoverBottomViews() {
        showBottomViews();
        coverBottomView.setVisibility(View.VISIBLE);

        hideCardBottomViews();
        hideActionBottomViews();
    }

    public void hideCoverBottomViews() {
        if(coverBottomView.getVisibility() != View.GONE) {
            coverBottomView.setVisibility(View.GONE);
        }
    }

    /**
     * Ads mode hides the page counter, share, like and comment controls and shows only the ads
     * like layout; normal mode reverses each of these.
     */
    private void changeAdsViewStyle(boolean isAds) {
        if(isAds) {
            //광고 이미지의 경우는 좋아요 이미지만 출력
            cardThumView.setVisibility(View.GONE);
            btnCardShare.setVisibility(View.GONE);
            cardBottomLikeLayout.setVisibility(View.GONE);
            cardCommentView.setVisibility(View.GONE);
            cardBottomAdsLikeLayoutView.setVisibility(View.VISIBLE);
        }else{
            cardThumView.setVisibility(View.VISIBLE);
            btnCardShare.setVisibility(View.VISIBLE);
            cardBottomLikeLayout.setVisibility(View.VISIBLE);
            cardCommentView.setVisibility(View.VISIBLE);
            cardBottomAdsLikeLayoutView.setVisibility(View.GONE);
        }
    }

    /**
     * Resets the card bar to its non-ads layout before showing it, so switching from ads to a
     * normal card needs no extra call.
     */
    public void showCardBottomViews() {
        showBottomViews();
        changeAdsViewStyle(false);

        hideCoverBottomViews();
        hideActionBottomViews();

        if(cardBottomView.getVisibility() != View.VISIBLE) {
            cardBottomView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Same as showCardBottomViews but with the ads layout, sharing the same cardBottomView
     * container.
     */
    public void showAdsBottomViews() {
        showBottomViews();
        changeAdsViewStyle(true);

        hideCoverBottomViews();
        hideActionBottomViews();

        if(cardBottomView.getVisibility() != View.VISIBLE) {
            cardBottomView.setVisibility(View.VISIBLE);
        }
    }

    public void hideCardBottomViews() {
        if(cardBottomView.getVisibility() != View.GONE) {
            cardBottomView.setVisibility(View.GONE);
        }
    }

    public void showActionBottomViews() {
        showBottomViews();

        hideCoverBottomViews();
        hideCardBottomViews();

        if(actionBottomView.getVisibility() != View.VISIBLE) {
            actionBottomView.setVisibility(View.VISIBLE);
        }
    }

    public void hideActionBottomViews() {
        if(actionBottomView.getVisibility() != View.GONE) {
            actionBottomView.setVisibility(View.GONE);
        }
    }

    /**
     * Stores the shared counts and refreshes all cover and action counters from them; the like
     * icons are also redrawn, using personal info if it has already been loaded.
     */
    public void loadingContentsCommonExtraInfo(ContentsCommonExtraInfo contentsCommonExtraInfo) {
        this.contentsCommonExtraInfo = contentsCommonExtraInfo;
        setCoverNActionCommentCount();
        setCoverNActionLikeCount();
        setShareCount();
        setViewCount();
    }

    /**
     * The argument must be non-null, since isMarked is called on it directly; the marked flag is
     * then written back into the same object.
     */
    public void loadingContentsPersonalExtraInfo(ContentsPersonalExtraInfo contentsPersonalExtraInfo) {
        this.contentsPersonalExtraInfo = contentsPersonalExtraInfo;
        setCoverNActionLikeCount();
        setCoverNActionCommentCount();
        setShareCount();
        changeMyboxIcon(contentsPersonalExtraInfo.isMarked());
    }

    /**
     * Only the exact string "COVER" selects the cover bar; any other value, including other type
     * names, shows the ads card bar. A null type throws.
     */
    public void initViewSetup(String contentsType) {
        if(contentsType.equals("COVER")){ //COVER TYPE
            showCoverBottomViews();
        }else{ //ADS TYPE
            showAdsBottomViews();
        }
    }

    /**
     * Only stores the contents; nothing is redrawn until setPageNumber or a card comment click
     * reads it.
     */
    public void loadingContents(Contents contents) {
        this.contents = contents;
    }

    /**
     * Shows a one-based position over the card count, e.g. index 2 with 5 cards gives "3/5";
     * without contents it shows "0/0", and with a null card list "3/0".
     */
    public void setPageNumber(int index) {
        String pageIndexTotal = "0/0";

        if(contents != null) {
            pageIndexTotal = String.valueOf(index + 1) + "/" + ((contents.getCardList() == null) ? "0" : contents.getCardList().size());
        }

        cardThumView.setText(pageIndexTotal);
    }

    /**
     * Switches the card, cover and action like icons between normal and activated together, using
     * INVISIBLE so the hidden icon keeps its layout space; cover and action like text turns blue
     * when liked and white otherwise.
     */
    public void changeLikeBottomIcon(boolean like) {
        try {
            if(like) {
                //하단바 좋아요 버튼
                cardBottomLikeIconNormal.setVisibility(View.INVISIBLE);
                cardBottomLikeIconActivated.setVisibility(View.VISIBLE);

                //커버 좋아요 버튼
                coverLikeIconNormal.setVisibility(View.INVISIBLE);
                coverLikeIconActivated.setVisibility(View.VISIBLE);
                coverLikeTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.piki_blue));

                actionLikeIconNormal.setVisibility(View.INVISIBLE);
                actionLikeIconActivated.setVisibility(View.VISIBLE);
                actionLikeTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.piki_blue));

            } else {
                //하단 좋아요
                cardBottomLikeIconNormal.setVisibility(View.VISIBLE);
                cardBottomLikeIconActivated.setVisibility(View.INVISIBLE);
                //커버 좋아요
                coverLikeIconNormal.setVisibility(View.VISIBLE);
                coverLikeIconActivated.setVisibility(View.INVISIBLE);
                coverLikeTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.text_white));

                actionLikeIconNormal.setVisibility(View.VISIBLE);
                actionLikeIconActivated.setVisibility(View.INVISIBLE);
                actionLikeTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.text_white));
            }
            // The like count text is updated only on the cover and action bars, and only once
            // shared info with a non-null like count is loaded.
            if(contentsCommonExtraInfo != null && contentsCommonExtraInfo.getLikeCount() != null) {
                String likeCount = Utils.formatIntNumber(contentsCommonExtraInfo.getLikeCount(), context);
                coverLikeTextView.setText(likeCount);
                actionLikeTextView.setText(likeCount);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only records the marked state in the personal info object; no icon is changed here.
     */
    public void changeMyboxIcon(boolean active){
        if(contentsPersonalExtraInfo != null) {
            contentsPersonalExtraInfo.setMarked(active);
        }
    }

    /**
     * The same total comment count is shown on both the cover and action bars.
     */
    public void setCoverNActionCommentCount() {
        if(contentsCommonExtraInfo != null) {
            String allCommentCount = Utils.formatIntNumber(contentsCommonExtraInfo.getAllCommentCount(), context);
            coverCommentView.setText(allCommentCount);
            actionCommentView.setText(allCommentCount);
        }
    }

    /**
     * Treats missing personal info as not liked, so the icons show the normal state until it
     * arrives.
     */
    private void setCoverNActionLikeCount() {
        changeLikeBottomIcon(contentsPersonalExtraInfo != null ?
                contentsPersonalExtraInfo.isLiked() : false);
    }

    /**
     * dataIndex is stored before the lookup so a later card comment click uses this card even if
     * the count lookup fails; a null list or out-of-range index is caught and leaves the old text.
     */
    public void setCardCommentCount(int dataIndex){
        try {
            this.dataIndex = dataIndex;
            if(contentsCommonExtraInfo != null) {
                int totalCommentCount = contentsCommonExtraInfo.getCardCommentCountList().get(dataIndex);
                cardCommentView.setText(Utils.formatIntNumber(totalCommentCount, context));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setRichCommentCount(int dataIndex){

    }

    /**
     * A null share count is shown as 0 on both the cover and action bars.
     */
    public void setShareCount() {
        if(contentsCommonExtraInfo != null) {
            int count = contentsCommonExtraInfo.getShareCount() == null ? 0 : contentsCommonExtraInfo.getShareCount();
            String shareCount = Utils.formatIntNumber(count, context);
            coverShareView.setText(shareCount);
            actionShareView.setText(shareCount);
        }
    }

    /**
     * Text is the formatted view count, a space, then the CONTENT_VIEW_MSG string; it appears only
     * on the cover bar.
     */
    public void setViewCount() {
        //합계 view count
        if(contentsCommonExtraInfo != null) {
            countViewTextView.setText(Utils.formatIntNumber(contentsCommonExtraInfo.getViewCount(), context) + " " +
                    context.getString(R.string.CONTENT_VIEW_MSG));
        }
    }


    /**
     * Changes only the card bar background; cover and action bars keep theirs.
     */
    public void setCardgroundColor(int color){
        cardBottomView.setBackgroundColor(color);
    }


    /**
     * The view's context must be an Activity because it is cast to one; each type anchors the
     * particles on that bar's normal like icon, and any other type string does nothing.
     */
    public void showLikeParticle(String type) {
        if(type.equals("CARD")){
            PikiParticleSystem_.getInstance_(getContext()).showLikeParticle((Activity) getContext(), cardBottomLikeIconNormal);
        }else if(type.equals("COVER")){
            PikiParticleSystem_.getInstance_(getContext()).showLikeParticle((Activity) getContext(), coverLikeIconNormal);
        }else if(type.equals("ACTION")){
            PikiParticleSystem_.getInstance_(getContext()).showLikeParticle((Activity) getContext(), actionLikeIconNormal);
        }else if(type.equals("ADS")){
            PikiParticleSystem_.getInstance_(getContext()).showLikeParticle((Activity) getContext(), cardBottomAdsLikeIconNormal);
        }
    }

    /**
     * Defaults to the card bar icons, so "CARD" and any unrecognized type animate the card bar;
     * positive plays the like animation, otherwise the unlike one.
     */
    public void showLikeAnimation(String type, boolean positive) {
        ImageView cardBottom = cardBottomLikeIconNormal;
        ImageView cardBottomActivated = cardBottomLikeIconActivated;

        if(type.equals("COVER")){
            cardBottom = coverLikeIconNormal;
            cardBottomActivated = coverLikeIconActivated;

        } else if (type.equals("ACTION")) {
            cardBottom = actionLikeIconNormal;
            cardBottomActivated = actionLikeIconActivated;
        } else if (type.equals("ADS")) {
            cardBottom = cardBottomAdsLikeIconNormal;
            cardBottomActivated = cardBottomAdsLikeIconActivated;
        }

        if(positive){
            AnimationUtil.likeAnimation(cardBottom, cardBottomActivated);
        }else{
            AnimationUtil.unLikeAnimation(cardBottom, cardBottomActivated);
        }
    }

    /**
     * Unlike the other like methods, the count comes from the caller rather than from the loaded
     * extra info, and only the ads like layout is changed.
     */
    public void changeAdLikeButtonIcon(boolean like, int count) {
        try {
            if(like){
                cardBottomAdsLikeIconNormal.setVisibility(View.INVISIBLE);
                cardBottomAdsLikeIconActivated.setVisibility(View.VISIBLE);
                cardBottomAdsLikeTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.piki_blue));
            }else{
                cardBottomAdsLikeIconNormal.setVisibility(View.VISIBLE);
                cardBottomAdsLikeIconActivated.setVisibility(View.INVISIBLE);
                cardBottomAdsLikeTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.text_white));
            }
            cardBottomAdsLikeTextView.setText(Utils.formatIntNumber(count, context));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
