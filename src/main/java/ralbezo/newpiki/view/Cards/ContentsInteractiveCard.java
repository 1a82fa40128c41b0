/*
 * Shows an interactive card by loading the card's URL into a CustomWebView inflated from its own
 * layout. The constructor only inflates the view; nothing loads until startLoadedContent runs
 * loadingContentData, which appends a device-type parameter to the URL and passes it to
 * displayInteractiveCard. That method sets up the landing view, registers the contents objects as
 * a JavaScript bridge, and starts the load. removeSuperfluousContent destroys the web view when
 * the card is released.
 */
package ralbezo.newpiki.view.Cards;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import ralbezo.newpiki.R;
import ralbezo.newpiki.model.Card;
import ralbezo.newpiki.model.Contents;
import ralbezo.newpiki.model.ContentsCommonExtraInfo;
import ralbezo.newpiki.service.GATrackerService;
import ralbezo.newpiki.view.ContentView;
import ralbezo.newpiki.view.webview.CustomWebView;

public class ContentsInteractiveCard extends ContentView {
    /**
     * Assigned only in findViewById, so every later step depends on findViewById running first, as
     * both constructors arrange.
     */
    private CustomWebView webView;
    private Contents contents;
    /**
     * Stays null when the three-argument constructor is used, and is then passed to the JavaScript
     * bridge as null.
     */
    private ContentsCommonExtraInfo contentsCommonExtraInfo;
    private Context context;

    public ContentsInteractiveCard(Context context, Contents contents, Card card) {
        super(context, card);
        this.context = context;
        this.contents = contents;
        findViewById();
        initViews();
        loadingContentsText();
        bindEvent();
    }

    public ContentsInteractiveCard(Context context, Contents contents, ContentsCommonExtraInfo contentsCommonExtraInfo, Card card) {
        super(context, card);
        this.context = context;
        this.contents = contents;
        this.contentsCommonExtraInfo = contentsCommonExtraInfo;
        findViewById();
        initViews();
        loadingContentsText();
        bindEvent();
    }

    /**
     * The landing view is created and the bridge registered before the load starts, so the page
     * can reach the bridge once it begins running.
     */
    private void displayInteractiveCard(String url) {
        webView.createLandingView("INTR");
        webView.addJavaScriptInterface(contents, contentsCommonExtraInfo);
        webView.startLoadingUrl(url);
    }

    @Override
    public void bindEvent() {

    }

    @Override
    public void clear() {

    }

    @Override
    public void findViewById() {
        // Transparent so the web page's own background shows through the card.
        this.setBackgroundResource(android.R.color.transparent);
        View view = LayoutInflater.from(context).inflate(R.layout.contents_interactive_card, this);
        webView = (CustomWebView) view.findViewById(R.id.contents_interactive_card_custom_webview);
    }

    @Override
    public Card getCard() {
        return card;
    }

    @Override
    public void hideDescription() {

    }

    @Override
    public void hideDescriptionGradient() {

    }

    @Override
    public void initViews() {

    }

    @Override
    public boolean loadingContentData(boolean fromOnNewIntent) {

        // Card URL is the landing page address; when it is null nothing is loaded but true is
        // still returned.
        String landingUrl = card.getUrl();

        // Loads are skipped for calls coming from a new intent, so an existing page is not
        // reloaded.
        if (landingUrl != null && !fromOnNewIntent) {

            String channelId = "android";
            // Appends "&deviceType=android" to the landing URL, which assumes the URL already has
            // a query string.
            landingUrl = String.format("%s&deviceType=" + channelId, landingUrl, card.getCardId());

            displayInteractiveCard(landingUrl);
        }
        return true;

    }

    @Override
    public void loadingContentsText() {

    }

    @Override
    public void removeSuperfluousContent() {
        // Tears down the web view before the shared clear step; this card's clear does nothing.
        webView.destroyView();
        clear();
    }

    @Override
    public void sendGALog() {
        GATrackerService.getInstance(this.getContext()).sendEventAppIn2GA("AOS_content_card_interaction");
    }

    @Override
    public void showDescription() {

    }

    @Override
    public void showDescriptionGradient() {

    }

    @Override
    public void showMaxLineDescription() {

    }

    @Override
    public void showMoreDescription() {

    }

    @Override
    public void startLoadedContent() {
        super.startLoadedContent();
        loadingContentData(false);
    }
}
