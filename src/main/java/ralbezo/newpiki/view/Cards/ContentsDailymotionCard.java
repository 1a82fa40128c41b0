/*
 * Shows a video card with a thumbnail preview, a Dailymotion PlayerWebView and a scrollable
 * description, all sized from screenWidth and MainApplication.screenHeight. The constructor finds
 * the views, sizes them, sets the text, registers the player event listener, loads the thumbnail
 * and then loads the video into the player at once. When the player reports "playing", the
 * preview, play button and spinner are hidden. When the host is a ContentActivity, a bottom
 * padding is reserved that shifts the video and the description. onResume, onVideoPlayerPause and
 * onBackPressed pass the host's events on to the player.
 */
package ralbezo.newpiki.view.Cards;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.dailymotion.android.player.sdk.PlayerWebView;
import com.facebook.drawee.view.SimpleDraweeView;

import com.dailymotion.android.player.sdk.events.PlayerEvent;

import java.util.HashMap;
import java.util.Map;

import ralbezo.newpiki.MainApplication;
import ralbezo.newpiki.R;
import ralbezo.newpiki.activity.ContentActivity;
import ralbezo.newpiki.model.Card;
import ralbezo.newpiki.service.ImageBaseService;
import ralbezo.newpiki.utils.Utils;
import ralbezo.newpiki.view.ContentView;

public class ContentsDailymotionCard extends ContentView {
    private static final int RECOVERY_DIALOG_REQUEST = 1;
    private Context context;
    private RelativeLayout contentContainer;
    private SimpleDraweeView contentPicture;
    private TextView descriptionTxt, topResourceUrlLink;
    private ImageView btnPlay;
    private ImageView gradientImage;
    private ProgressBar spinner;
    /**
     * This stays 0 unless the context is a ContentActivity. It must be set before initViews, which
     * uses it in the video and description margins.
     */
    private int bottomPadding = 0;
    private int screenWidth;
    private int index;
    private PlayerWebView mVideoView;

    public ContentsDailymotionCard(Context context, Card card, int screenWidth, int index) {
        super(context, card);
        this.context = context;
        this.screenWidth = screenWidth;
        this.index = index;

        if (getContext() instanceof ContentActivity) {
            bottomPadding = Utils.getCalculatePx720(90);
        }

        findViewById();
        initViews();
        loadingContentsText();
        bindEvent();

        loadingContentsPicture();

        // The card's source URL is preferred, and the plain URL is used when the source URL is
        // empty.
        addDailymotionPlayer(TextUtils.isEmpty(card.getSourceUrl()) ? card.getUrl() : card.getSourceUrl(), card.getDmSyndication());
    }

    private void addDailymotionPlayer(String sourceUrl, String syndication) {
        spinner.setVisibility(VISIBLE);

        // The id is the text after the last slash, so "a/b/x7abc" gives "x7abc". With no slash,
        // lastIndexOf returns -1 and the whole string is used.
        String videoId = sourceUrl.substring(sourceUrl.lastIndexOf("/") + 1);
        /* Configure playback options */
        Map<String, Object> params = new HashMap<String, Object>();
        Map<String, Object> config = new HashMap<String, Object>();
        params.put("syndication", syndication);
        config.put("app", this.getContext().getPackageName());
        config.put("api", "nativeBridge");
        config.put("allowIDFA", false);

        // The config entries are merged into params, so the player receives one flat map that
        // holds syndication together with app, api and allowIDFA.
        params.putAll(config);

        /* Load videoId and options into the player */
        mVideoView.load(videoId, params);
        // The play button is hidden as soon as the video starts loading. The spinner stays up
        // until the "playing" event.
        btnPlay.setVisibility(GONE);
    }

    private void onPlayerEvent(PlayerEvent playerEvent) {
        // Hide the preview and loading views once playback starts
        if (playerEvent.getName().equals("playing")) {
            contentPicture.setVisibility(GONE);
            btnPlay.setVisibility(GONE);
            spinner.setVisibility(View.GONE);
        }
    }

    private boolean isFullScreen;
    /**
     * This keeps isFullScreen in step with the player's fullscreen button. onBackPressed reads
     * that flag.
     */
    private void setFullScreenInternal(boolean fullscreen) {
        isFullScreen = fullscreen;
        mVideoView.setFullscreenButton(fullscreen);
    }

    @Override
    public void bindEvent() {
        mVideoView.setPlayerEventListener(playerEvent -> onPlayerEvent(playerEvent));
    }

    @Override
    public void findViewById() {
        setBackgroundColor(Color.TRANSPARENT);

        View view = LayoutInflater.from(context).inflate(R.layout.contents_daily_player, this);
        contentContainer = (RelativeLayout) view.findViewById(R.id.content_container);
        descriptionTxt = (TextView) view.findViewById(R.id.description_txt);
        gradientImage = (ImageView) view.findViewById(R.id.gradientImage);
        mVideoView = (PlayerWebView) view.findViewById(R.id.dm_player_web_view);
        btnPlay = (ImageView) view.findViewById(R.id.btn_play);
        contentPicture = (SimpleDraweeView) view.findViewById(R.id.content_picture);
        topResourceUrlLink = (TextView) view.findViewById(R.id.top_resource_txt);
        spinner = (ProgressBar) view.findViewById(R.id.loading_spinner);

        // The link text gets a vertical gradient from semi-transparent black at the top to fully
        // transparent at the bottom.
        GradientDrawable gradient = new GradientDrawable(
                GradientDrawable.Orientation.TOP_BOTTOM, new int[] {Color.parseColor("#66000000"), 0});
        // setBackground exists only from API 16, so older versions use the deprecated
        // setBackgroundDrawable.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            topResourceUrlLink.setBackgroundDrawable(gradient);
        } else {
            topResourceUrlLink.setBackground(gradient);
        }
    }

    // 전체 화면 여부
    public boolean isFullScreen() {
        return isFullScreen;
    }

    @Override
    public Card getCard() {
        return card;
    }

    @Override
    public void hideDescription() {
        // The roles are swapped compared with the animatable card: this hides only the gradient,
        // while hideDescriptionGradient hides both the text and the gradient.
        if (gradientImage != null) {
            hideDescriptionAnimation(gradientImage);
        }
    }

    @Override
    public void hideDescriptionGradient() {
        if (!TextUtils.isEmpty(card.getDescription())) {
            hideDescriptionAnimation(descriptionTxt);
        }
        if (gradientImage != null) {
            hideDescriptionAnimation(gradientImage);
        }
    }

    @Override
    public void initViews() {
        // 컨텐츠 컨테이너는 상단에서 (화면-하단여백-높이)/2 만큼 떨어져 있음
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams ) contentContainer.getLayoutParams();

        // The height is 540/1920 of the screen height. On a 2340 px screen that is 658, and with
        // no bottom padding topMargin = (2340 - 0 - 658)/2 = 841, which centres the video above
        // the reserved bottom area.
        int videoHeight = (int) (MainApplication.screenHeight*540/1920.0F);
        lp.height = videoHeight;
        lp.topMargin = (MainApplication.screenHeight - bottomPadding - videoHeight)/2;

        contentContainer.setLayoutParams(lp);

        // preview image
        ViewGroup.LayoutParams contentPictureLp = contentPicture.getLayoutParams();
        // The preview image takes the same height so it covers the player until playback starts.
        contentPictureLp.height = videoHeight;
        contentPicture.setLayoutParams(contentPictureLp);

        RelativeLayout.LayoutParams btnPlayLp = (RelativeLayout.LayoutParams) btnPlay.getLayoutParams();
        // All sizes are fractions of 1080. On a 1440 px wide screen the button is 146 px square,
        // with margins of 40 px on the left and 101 px at the bottom.
        btnPlayLp.height = (int) (screenWidth*110/1080.0F);
        btnPlayLp.leftMargin = (int) (screenWidth*30/1080.0F);
        btnPlayLp.bottomMargin = (int) (screenWidth*76/1080.0F);
        btnPlayLp.width = (int) (screenWidth*110/1080.0F);
        btnPlay.setLayoutParams(btnPlayLp);

        descriptionTxt.setMovementMethod(ScrollingMovementMethod.getInstance()); // 스크롤 되게
        descriptionTxt.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams lpDescription = (RelativeLayout.LayoutParams ) descriptionTxt.getLayoutParams();
        // The text sits under the video, and its bottom margin adds bottomPadding so it ends above
        // the reserved area.
        lpDescription.addRule(RelativeLayout.BELOW, R.id.content_container);
        lpDescription.topMargin = (int) (screenWidth*20/1080.0F); // 위 20
        lpDescription.bottomMargin = bottomPadding + (int) (screenWidth*20/1080.0F); // 아래 20
        lpDescription.leftMargin = (int) (screenWidth*20/1080.0F);
        lpDescription.rightMargin = (int) (screenWidth*20/1080.0F);
        descriptionTxt.setLayoutParams(lpDescription);
        descriptionTxt.setMovementMethod(ScrollingMovementMethod.getInstance());


        mVideoView.setBackgroundColor(Color.parseColor("#000000"));

        RelativeLayout.LayoutParams resourceTxtParams =
                (RelativeLayout.LayoutParams) topResourceUrlLink.getLayoutParams();

        // Each size of the source link bar is scaled through Utils.getCalculatePx720, and the text
        // size is given in raw pixels.
        resourceTxtParams.height = Utils.getCalculatePx720(88);
        topResourceUrlLink.setLayoutParams(resourceTxtParams);
        topResourceUrlLink.setPadding(Utils.getCalculatePx720(30), Utils.getCalculatePx720(24), Utils.getCalculatePx720(30), 0);
        topResourceUrlLink.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utils.getCalculatePx720(20));

        spinner.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(getContext(), ralbezo.newpiki.view.R.color.piki_blue), PorterDuff.Mode.SRC_ATOP);
    }

    @Override
    public boolean loadingContentData(boolean isPreceding) {
        // This always returns false, because the video was already loaded by the constructor.
        return false;
    }

    public void loadingContentsPicture() {
        // The thumbnail URL is resolved through ImageBaseService and handed to Fresco's
        // SimpleDraweeView.
        contentPicture.setImageURI(ImageBaseService.getInstance().getFullImageUrl(card.getVideoThumbnailUrl()));

    }

    @Override
    public void loadingContentsText() {
        this.descriptionTxt.setText(card.getDescription());
    }

    public void onBackPressed() {
        // The player's fullscreen button is turned off only while the isFullScreen flag is set.
        if (mVideoView != null && isFullScreen()) {
            mVideoView.setFullscreenButton(false);
        }
    }

    public void onResume() {
        mVideoView.onResume();
    }

    public void onVideoPlayerPause() {
        logger.d("onVideoPlayerPause called!");
        mVideoView.pause();
    }

    @Override
    public void removeSuperfluousContent() {
        logger.d("removeSuperfluousContent called! %d", card.getCardId());
    }

    @Override
    public void sendGALog() {

    }

    @Override
    public void showDescription() {
        // This shows both the text and the gradient, through showDescriptionGradient.
        showDescriptionGradient();
    }

    @Override
    public void showDescriptionGradient() {
        if (!TextUtils.isEmpty(card.getDescription())) {
            showDescriptionAnimation(descriptionTxt);
        }
        if (gradientImage != null) {
            showDescriptionAnimation(gradientImage);
        }
    }

    public void showTopResourceLinkUrl() {
        String resourceUrlText = null;
        // The link is hidden, keeping its space, when there is no source text or the card type is
        // "LANDING". Otherwise the source fills the RESOURCE_SRC format string.
        if (TextUtils.isEmpty(card.getSourceText())
                || card.getCardType().equals("LANDING")) {
            topResourceUrlLink.setVisibility(INVISIBLE);
            return;
        } else {
            String source = card.getSourceText();
            resourceUrlText = String.format(getContext().getApplicationContext()
                    .getResources().getString(R.string.RESOURCE_SRC), source);
        }

        topResourceUrlLink.setText(resourceUrlText);
        topResourceUrlLink.setVisibility(VISIBLE);
    }

    @Override
    public void clear() {

    }

    @Override
    public void showMaxLineDescription() {

    }

    @Override
    public void showMoreDescription() {

    }
}
