/*
 * Shows a card for a YouTube video: a Glide-loaded thumbnail with a play button and play time, all
 * scaled from a 720-pixel-wide design. Tapping embeds a YouTubePlayerView over the container. The
 * constructor inflates, sizes, fills in text, binds clicks and immediately starts loading the
 * thumbnail. Each tap queues a click log, then adds a player when Wi-Fi play is allowed or Wi-Fi
 * is connected, or else shows a notice dialog. The player is kept once initialized so
 * `removeYoutubePlayer` can release it, and the fullscreen listener records state that
 * `onBackPressed` reads to leave fullscreen.
 */
package ralbezo.newpiki.view.Cards;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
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

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.load.engine.GlideException;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import ralbezo.newpiki.R;
import ralbezo.newpiki.model.Card;
import ralbezo.newpiki.model.log.LogModel;
import ralbezo.newpiki.service.GATrackerService;
import ralbezo.newpiki.service.ImageBaseService;
import ralbezo.newpiki.utils.LoggingThread;
import ralbezo.newpiki.utils.NetworkUtil;
import ralbezo.newpiki.utils.PikiToast;
import ralbezo.newpiki.utils.Setting;
import ralbezo.newpiki.utils.Utils;
import ralbezo.newpiki.view.ContentView;

public class ContentsYoutubeCard extends ContentView {

    /**
     * Request code handed to the YouTube recovery dialog.
     */
    private static final int RECOVERY_DIALOG_REQUEST = 1;

    private ImageView contentPicture;
    private ImageView gradientImage;
    private RelativeLayout contentContainer;
    private TextView descriptionTxt;
    private ImageView btnPlay;
    private TextView txtPlayTime;
    private Context context;
    private ProgressBar spinner;
    private int screenWidth;
    /**
     * Zero-based position of the card, logged as one-based.
     */
    private int index;
    /**
     * Container height computed in `initViews` from a 16:9 ratio.
     */
    private int viewHeight;
    private YouTubePlayerView youTubeView;
    private YouTubePlayer youTubePlayer;
    /**
     * Kept current by the player's fullscreen listener.
     */
    private boolean isFullScreen = false;

    /**
     * Ends with `startLoadedContent`, so the thumbnail begins loading as soon as the card is
     * built.
     */
    public ContentsYoutubeCard(Context context, Card card, int screenWidth, int index) {
        super(context, card);
        this.context = context;
        this.screenWidth = screenWidth;
        this.index = index;

        findViewById();
        initViews();
        loadingContentsText();
        bindEvent();
        startLoadedContent();
    }

    private void addYoutubePlayer() {

        // A player added by an earlier tap is expected at child index 4, after the inflated
        // children. It is removed, and its player released, first so repeated taps do not stack players.
        removeYoutubePlayer();

        // A fresh player view is created on every tap. `initialize` reports back through
        // `initializedListener`, while `updateYoutubeLayout` adds the view to the container at
        // once, before initialization finishes.
        youTubeView = new YouTubePlayerView(context);
        youTubeView.initialize(getResources().getString(R.string.developer_key_for_youtube), initializedListener);
        updateYoutubeLayout();

    }

    private YouTubePlayer.OnInitializedListener initializedListener = new YouTubePlayer.OnInitializedListener() {

        @Override
        public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult error) {
            // A recoverable error opens the library's dialog, which requires the card's context to
            // be an Activity. Other errors only show a toast.
            if (error.isUserRecoverableError()) {
                error.getErrorDialog((Activity) context, RECOVERY_DIALOG_REQUEST).show();
            } else {
                PikiToast.show(String.format("error: %s", error.toString()));
            }
        }

        @Override
        public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player, boolean wasRestored) {
            // Stored so `onBackPressed` and `removeYoutubePlayer` can reach the player later.
            youTubePlayer = player;
            player.setPlayerStyle(YouTubePlayer.PlayerStyle.DEFAULT);
            player.setShowFullscreenButton(true);
            // Lets the player change screen orientation itself when entering or leaving
            // fullscreen.
            player.setFullscreenControlFlags(YouTubePlayer.FULLSCREEN_FLAG_CONTROL_ORIENTATION);
            player.setOnFullscreenListener(new YouTubePlayer.OnFullscreenListener() {
                @Override
                public void onFullscreen(boolean b) {
                    updateFullScreen(b);
                }
            });

            // Start loading the video
            player.loadVideo(Utils.getYoutobeVid(card.getUrl()));
        }


    };

    private void updateFullScreen(boolean isFull) {
        isFullScreen = isFull;
    }

    public boolean isFullScreen() {
        return isFullScreen;
    }

    /**
     * Logs a CARD CLICK event with field0 set to the contents id, field1 to the one-based position
     * (index 0 logs "1") and field2 to the card id. Exceptions are printed and do not propagate.
     */
    private void onPlayClicked(View view) {
        try {
            //log
            LogModel logModel = new LogModel(context);
            logModel.setCategoryType("CARD");
            logModel.setEventType("CLICK");
            logModel.setEventTime(Utils.getCurrentTimeStamp());
            logModel.setField0(String.valueOf(card.getContentsId()));
            logModel.setField1(String.valueOf(index + 1));
            logModel.setField2(String.valueOf(card.getCardId()));
            LoggingThread.getLoggingThread().addLog(logModel);

            // Plays when `Setting.getWifiPlay` is true or a Wi-Fi connection exists; otherwise
            // only the notice dialog appears.
            if (Setting.getWifiPlay(context) || NetworkUtil.hasWifiConnection(context)) {

                addYoutubePlayer();

            } else {
                showYoutubeDialog();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same flow as `onPlayClicked`, started from the thumbnail, but any exception is discarded
     * without being printed.
     */
    private void onPictureClicked(View view) {

        try {
            //log
            LogModel logModel = new LogModel(context);
            logModel.setCategoryType("CARD");
            logModel.setEventType("CLICK");
            logModel.setEventTime(Utils.getCurrentTimeStamp());
            logModel.setField0(String.valueOf(card.getContentsId()));
            logModel.setField1(String.valueOf(index + 1));
            logModel.setField2(String.valueOf(card.getCardId()));
            LoggingThread.getLoggingThread().addLog(logModel);

            if (Setting.getWifiPlay(context) || NetworkUtil.hasWifiConnection(context)) {

                addYoutubePlayer();

            } else {
                showYoutubeDialog();
            }
        } catch (Exception e) {

        }
    }

    private void showYoutubeDialog() {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
        // The dialog cannot be cancelled, so only its OK button dismisses it.
        builder.cancelable(false);
        builder.content(R.string.VIDEO_PLAY_MSG);
        builder.negativeText(ralbezo.newpiki.view.R.string.COMMON_OK)
                .onNegative((dialog, which) -> dialog.dismiss());
        builder.show();
    }

    private void updateYoutubeLayout() {
        // The player fills the container and is centered. Bringing the container forward, then the
        // player within it, makes the player draw above the thumbnail and buttons.
        RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        relativeParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        youTubeView.setLayoutParams(relativeParams);
        contentContainer.addView(youTubeView);

        contentContainer.bringToFront();
        youTubeView.bringToFront();
        youTubeView.invalidate();
    }


    @Override
    public void bindEvent() {
        btnPlay.setOnClickListener(this::onPlayClicked);
        contentPicture.setOnClickListener(this::onPictureClicked);
    }

    @Override
    public void clear() {
    }

    @Override
    public void findViewById() {
        this.setBackgroundColor(Color.TRANSPARENT);

        LayoutInflater mInflater = LayoutInflater.from(context);
        View mainView = mInflater.inflate(R.layout.contents_youtube_card, this);

        this.contentContainer = (RelativeLayout) mainView.findViewById(R.id.content_container);
        this.contentPicture = (ImageView) mainView.findViewById(R.id.content_picture);
        this.descriptionTxt = (TextView) mainView.findViewById(R.id.description_txt);
        this.gradientImage = (ImageView) mainView.findViewById(R.id.gradientImage);
        this.spinner = (ProgressBar) mainView.findViewById(R.id.loading_spinner);
        this.btnPlay = (ImageView) mainView.findViewById(R.id.btn_play);
        this.txtPlayTime = (TextView) mainView.findViewById(R.id.txt_playtime);
    }

    @Override
    public Card getCard() {
        return card;
    }

    @Override
    public void hideDescription() {
        if (!TextUtils.isEmpty(card.getDescription())) {
            hideDescriptionAnimation(descriptionTxt);
        }

        hideDescriptionGradient();
    }

    @Override
    public void hideDescriptionGradient() {
        if (gradientImage != null) {
            hideDescriptionAnimation(gradientImage);
        }
    }

    @Override
    public void initViews() {
        RelativeLayout.LayoutParams contentParams = (RelativeLayout.LayoutParams) contentContainer.getLayoutParams();
        // The container gets a 16:9 height, for example screenWidth 1080 gives 1080 × 9 / 16 =
        // 607.5, truncated to 607.
        viewHeight = (int) (screenWidth * 9f / 16f);
        contentParams.height = viewHeight;
        contentContainer.setLayoutParams(contentParams);

        RelativeLayout.LayoutParams btnParams = (RelativeLayout.LayoutParams) btnPlay.getLayoutParams();
        // Sizes scale from a 720-pixel design. At a width of 1080 the button is 165 × 165 with a
        // left margin of 45 and a bottom margin of 114.
        btnParams.height = (int) ((screenWidth * 110f) / 720f);
        btnParams.leftMargin = (int) ((screenWidth * 30f) / 720f);
        btnParams.bottomMargin = (int) ((screenWidth * 76f) / 720f);
        btnParams.width = (int) ((screenWidth * 110f) / 720f);
        btnPlay.setLayoutParams(btnParams);

        // Lets a long description scroll inside its view.
        descriptionTxt.setMovementMethod(ScrollingMovementMethod.getInstance());

        // At a width of 1080 the play-time view is 165 × 63 with margins 45 and 51, and its text
        // size is 33 px.
        RelativeLayout.LayoutParams timeParams = (RelativeLayout.LayoutParams) txtPlayTime.getLayoutParams();
        timeParams.width = (int) ((screenWidth * 110f) / 720f);
        timeParams.height = (int) ((screenWidth * 42f) / 720f);
        timeParams.leftMargin = (int) ((screenWidth * 30f) / 720f);
        timeParams.bottomMargin = (int) ((screenWidth * 34f) / 720f);
        txtPlayTime.setLayoutParams(timeParams);
        txtPlayTime.setTextSize(TypedValue.COMPLEX_UNIT_PX, (screenWidth * 22f) / 720f);

        this.spinner.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(getContext(), ralbezo.newpiki.view.R.color.piki_blue), PorterDuff.Mode.SRC_ATOP);

    }

    /**
     * Always returns true, whatever the flag. Without a thumbnail URL nothing loads and the
     * spinner is left as it is.
     */
    @Override
    public boolean loadingContentData(boolean isPreload) {

        // 썸네일 URL 이 있으면 로딩한다
        if (!TextUtils.isEmpty(card.getVideoThumbnailUrl())) {
            //로딩시작
            this.spinner.setVisibility(View.VISIBLE);

            Glide.with(getContext())
                    .load(ImageBaseService.getInstance().getFullImageUrl(card.getVideoThumbnailUrl()))
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object o, Target<Drawable> target, boolean b) {
                            //로딩종료
                            spinner.setVisibility(View.GONE);
                            // Returning false lets Glide go on with its normal handling of the
                            // target.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object o, Target<Drawable> target, DataSource dataSource, boolean b) {

                            //로딩종료
                            spinner.setVisibility(View.GONE);

                            //버튼 visible
                            btnPlay.setVisibility(View.VISIBLE);
                            // The play button and play time are shown only once a thumbnail has
                            // loaded, so a failed load leaves them in their layout state.
                            btnPlay.bringToFront();

                            //재생시간 visible
                            txtPlayTime.setVisibility(View.VISIBLE);
                            txtPlayTime.bringToFront();

                            //layout 수정 및 refresh
                            contentContainer.requestLayout();

                            return false;
                        }
                    })
                    .into(contentPicture);
        }

        return true;
    }

    @Override
    public void loadingContentsText() {
        descriptionTxt.setText(card.getDescription());
        // The card's length string is shown as given, with no formatting.
        txtPlayTime.setText(card.getLength());
    }

    public void onBackPressed() {

        // Only leaves fullscreen; it does nothing when no player exists or the player is not
        // fullscreen.
        if (youTubePlayer != null && isFullScreen()) {
            youTubePlayer.setFullscreen(false);
        }
    }

    @Override
    public void removeSuperfluousContent() {

        logger.d("removeSuperfluousContent called! %d", card.getCardId());

        removeYoutubePlayer();

        clear();
    }

    private void removeYoutubePlayer() {
        // Only a YouTubePlayerView at index 4 is removed, so the inflated children below that
        // index are never touched. Releasing and nulling the player makes `onBackPressed` skip it
        // afterwards.
        if (contentContainer != null && contentContainer.getChildCount() > 4 && contentContainer.getChildAt(4) instanceof YouTubePlayerView) {
            contentContainer.removeViewAt(4);
            if (youTubePlayer != null) {
                youTubePlayer.release();
                youTubePlayer = null;
            }
            youTubeView = null;
        }
    }

    @Override
    public void sendGALog() {
        GATrackerService.getInstance(getContext()).sendEventAppIn2GA("AOS_content_card_youtube");
    }

    @Override
    public void showDescription() {
        if (!TextUtils.isEmpty(card.getDescription())) {
            showDescriptionAnimation(descriptionTxt);
        }

        showDescriptionGradient();
    }

    @Override
    public void showDescriptionGradient() {
        if (gradientImage != null) {
            showDescriptionAnimation(gradientImage);
        }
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
        // Passes false, although this card's `loadingContentData` ignores the flag.
        loadingContentData(false);
    }
}
