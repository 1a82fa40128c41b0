/*
 * Shows a Dailymotion video for a card inside a FrameLayout. The view fields start out null and
 * must be assigned before afterViews runs. afterViews sets the thumbnail, loads the player with
 * the video id and syndication value, and registers for player events. When an "ad_start" event
 * arrives, the thumbnail and spinner are hidden. The player is released when the view leaves the
 * window.
 */
package ralbezo.newpiki.module.component.curationcard.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.dailymotion.android.player.sdk.PlayerWebView;
import com.dailymotion.android.player.sdk.events.PlayerEvent;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.HashMap;
import java.util.Map;

import ralbezo.newpiki.model.Card;
import ralbezo.newpiki.module.util.log.CurationLogTranspoter;
import ralbezo.newpiki.service.ImageBaseService;

public class CurationDailymotionView extends FrameLayout {

    public PlayerWebView playerWebView;

    public SimpleDraweeView contentPicture;

    public ProgressBar loading_spinner;

    public RelativeLayout contentContainer;

    public Card card;
    public CurationLogTranspoter logTranspoter;

    public int contentsId;

    public Context context;

    public CurationDailymotionView(Context context, Card card, int contentsId) {
        super(context);
        this.card = card;
        this.contentsId = contentsId;
        this.context = context;
    }

    /**
     * Only "ad_start" is handled. Until that event arrives, the thumbnail and spinner stay as the
     * layout defines them.
     */
    private void onPlayerEvent(PlayerEvent playerEvent) {
        if (playerEvent.getName().equals("ad_start")) {
            contentPicture.setVisibility(View.GONE);
            loading_spinner.setVisibility(View.GONE);
        }
    }

    private void addDailymotionPlayer(String url, String syndication) {
        // Takes everything after the last slash as the id, so ".../video/abc" gives "abc". A URL
        // without a slash is used whole, because lastIndexOf returns -1 and the substring then
        // starts at 0.
        String videoId = url.substring(url.lastIndexOf("/") + 1);
        Map<String, Object> parms = new HashMap<>();
        Map<String, Object> otherParms = new HashMap<>();

        parms.put("syndication", syndication);
        otherParms.put("app", getContext().getPackageName());
        otherParms.put("api", "nativeBridge");
        otherParms.put("allowIDFA", false);

        // The two maps share no keys, so merging only adds the app, api and allowIDFA entries next
        // to syndication before the single load call.
        parms.putAll(otherParms);

        playerWebView.load(videoId, parms);
    }

    private void bindVideo() throws IllegalStateException {
        // A null card, as left by clear(), skips binding entirely, and no video is loaded.
        if (card == null)
            return;

        contentPicture.setImageURI(ImageBaseService.getInstance().getFullImageUrl(card.getVideoThumbnailUrl()));
        // Prefers the card URL and falls back to the source URL when the card URL is null or
        // empty.
        String url = TextUtils.isEmpty(card.getUrl()) ? card.getSourceUrl() : card.getUrl();
        addDailymotionPlayer(url, card.getDmSyndication());
        playerWebView.setPlayerEventListener(this::onPlayerEvent);
    }

    public void afterViews() {
        bindVideo();
    }

    /**
     * Drops only the card and context references. The player itself is released in
     * onDetachedFromWindow.
     */
    public void clear() {
        card = null;
        context = null;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // playerWebView stays null until the views are assigned, so detaching an unbound view
        // skips the release.
        if (playerWebView != null) {
            playerWebView.release();
        }
    }
}
