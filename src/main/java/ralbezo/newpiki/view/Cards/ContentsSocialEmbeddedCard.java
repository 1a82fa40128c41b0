/*
 * Shows a social post embedded in a CustomWebView, with the same collapsed and full description
 * toggle as the other cards. The constructor inflates the layout, sets the web view margins, fills
 * the description, wires the more button and starts loading. loadingContentData builds the embed
 * URL from the card with EmbeddingUrlBuilder, stores it on the card and loads it at most once. The
 * loaded flag stays set until removeSuperfluousContent destroys the web view, and
 * changeVideoStatus and onResumeCard pause or resume playback.
 */
package ralbezo.newpiki.view.Cards;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ralbezo.newpiki.R;
import ralbezo.newpiki.model.Card;
import ralbezo.newpiki.service.GATrackerService;
import ralbezo.newpiki.utils.Utils;
import ralbezo.newpiki.view.ContentView;
import ralbezo.newpiki.view.webview.CustomWebView;
import ralbezo.newpiki.view.webview.EmbeddingUrlBuilder;

public class ContentsSocialEmbeddedCard extends ContentView {

    private CustomWebView webView;
    private ImageView cardMore;
    private TextView descriptionTxt;
    private TextView moreDescriptionTxt;
    private ImageView gradientImage;
    private Context mContext;
    /**
     * Set after the first load of a non-empty URL and reset only by removeSuperfluousContent, so
     * the web view is not rebuilt on every call.
     */
    private boolean loaded;

    public ContentsSocialEmbeddedCard(Context context, Card card){

        super(context, card);

        mContext = context;

        findViewById();
        initViews();
        loadingContentsText();
        bindEvent();
        startLoadedContent();
    }

    private void onCardMoreClick(View v){
        showMaxLineDescription();
    }

    @Override
    public void bindEvent() {

        cardMore.setOnClickListener(v -> onCardMoreClick(v));
    }

    public void changeVideoStatus(boolean isPause){
        if(webView != null){
            // Stops the video thread before toggling, whether the request is to pause or to
            // resume.
            webView.stopVideoThread();
            webView.toggleWebViewStatus(isPause);
        }
    }

    @Override
    public void clear() {
        showMaxLineDescription();
    }

    @Override
    public void findViewById() {

        setBackgroundResource(android.R.color.transparent);
        View view = LayoutInflater.from(mContext).inflate(R.layout.contents_socialembedded_card, this);
        webView = (CustomWebView) view.findViewById(R.id.contents_socialembedded_card_custom_webview);
        descriptionTxt = (TextView) view.findViewById(R.id.description_txt);
        moreDescriptionTxt = (TextView) view.findViewById(R.id.more_description_txt);
        gradientImage = (ImageView) view.findViewById(R.id.gradientImage);
        cardMore = (ImageView) view.findViewById(R.id.card_more);
    }

    @Override
    public Card getCard() {
        return card;
    }

    @Override
    public void hideDescription() {
        if(!TextUtils.isEmpty(card.getDescription()))
            hideDescriptionAnimation(descriptionTxt);
        hideDescriptionGradient();
    }

    @Override
    public void hideDescriptionGradient() {
        if(gradientImage!= null){
            hideDescriptionAnimation(gradientImage);
        }
    }

    @Override
    public void initViews() {

        // The cast expects the web view's parent to be a RelativeLayout. The margins 106 and 130
        // go through Utils.getCalculatePx720 before being applied.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) webView.getLayoutParams();
        params.topMargin = Utils.getCalculatePx720(106);
        params.bottomMargin = Utils.getCalculatePx720(130);
        webView.setLayoutParams(params);
    }

    @Override
    public boolean loadingContentData(boolean force) {

        // Returns true whether it loads now, already loaded or has no URL to load.
        if(loaded){
            logger.d("already loaded: %s", card.getUrl());
            return true;
        }

        if(!TextUtils.isEmpty(card.getUrl())){

            String url = new EmbeddingUrlBuilder().getEmbeddingUrl(card);
            logger.d("embedUrl: %s", url);

            // The embed URL is stored on the card before the web view receives the card.
            card.setEmbedUrl(url);

            displayWebViewCard(url);

            loaded = true;

            logger.d("loading... %s", card.getUrl());
        }
        return true;
    }

    private void displayWebViewCard(String url){

        // The web view gets the card, then builds its view, then starts the URL.
        webView.setCard(card);
        webView.createView();
        webView.startLoadingUrl(url);
    }

    @Override
    public void loadingContentsText() {
        if(!TextUtils.isEmpty(card.getDescription())){
            descriptionTxt.setText(card.getDescription());
            moreDescriptionTxt.setText(card.getDescription());
            makeTextViewResizable(descriptionTxt, 8, mContext.getString(R.string.CARD_MORE_MSG), true);
        }
    }

    public void onResumeCard(){
        if(webView != null){
            // Passing false matches the isPause flag of changeVideoStatus, so this resumes the web
            // view without stopping the video thread.
            webView.toggleWebViewStatus(false);
        }
    }

    @Override
    public void removeSuperfluousContent() {
        // Clearing the flag first lets the next loadingContentData rebuild and reload the
        // destroyed web view.
        loaded = false;
        logger.d("removed: %s", card.getUrl());
        webView.destroyView();
        clear();
    }

    @Override
    public void sendGALog() {
        GATrackerService.getInstance(getContext()).sendEventAppIn2GA("AOS_content_card_sns");
    }

    @Override
    public void showDescription() {
        if(!TextUtils.isEmpty(card.getDescription()))
            showDescriptionAnimation(descriptionTxt);
        showDescriptionGradient();
    }

    @Override
    public void showDescriptionGradient() {
        if(gradientImage!= null){
            showDescriptionAnimation(gradientImage);
        }
    }

    @Override
    public void showMaxLineDescription() {
        if(!TextUtils.isEmpty(card.getDescription())){
            cardMore.setVisibility(View.GONE);
            makeTextViewResizable(descriptionTxt, 8, mContext.getString(R.string.CARD_MORE_MSG), true);
            descriptionTxt.setVisibility(VISIBLE);
            moreDescriptionTxt.setVisibility(GONE);
        }
    }

    @Override
    public void showMoreDescription() {
        if(!TextUtils.isEmpty(card.getDescription())){
            cardMore.setVisibility(View.VISIBLE);
            descriptionTxt.setVisibility(View.GONE);
            moreDescriptionTxt.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void startLoadedContent(){
        super.startLoadedContent();
        loadingContentData(false);
    }
}
