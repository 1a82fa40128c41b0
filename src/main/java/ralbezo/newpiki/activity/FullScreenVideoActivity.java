/*
 * Shows one video card of a Contents list full screen and hands the playback state back to the
 * caller as the activity result. onCreate reads the card list, position, player state and playing
 * time from the intent extras. makeVideoPlayer builds a VideoPlayerView whose callbacks update the
 * shared mVideoPlayerState, and that state decides whether the player plays, pauses or shows its
 * thumbnail. When an auto-paging card completes, showNext swaps in the next horizontal video card
 * inside the ViewSwitcher; if there is none, the activity finishes. finishFullscreen is the single
 * exit path and writes the same extras back, plus an action code and the auto-paged positions.
 */
package ralbezo.newpiki.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.ViewSwitcher;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import ralbezo.newpiki.MainApplication;
import ralbezo.newpiki.R;
import ralbezo.newpiki.cache.Downloader;
import ralbezo.newpiki.cache.ResourceDownloadAsyncTask;
import ralbezo.newpiki.model.Card;
import ralbezo.newpiki.model.Contents;
import ralbezo.newpiki.model.log.LogModel;
import ralbezo.newpiki.utils.Logger;
import ralbezo.newpiki.utils.LoggerFactory;
import ralbezo.newpiki.utils.LoggingThread;
import ralbezo.newpiki.utils.MediaPlayerController;
import ralbezo.newpiki.utils.Setting;
import ralbezo.newpiki.utils.Utils;
import ralbezo.newpiki.utils.VideoBaseUrl;
import ralbezo.newpiki.utils.callback.PikiCallback1;
import ralbezo.newpiki.view.player.PlayerCallbackAdapter;
import ralbezo.newpiki.view.player.VideoPlayerView;
import ralbezo.newpiki.view.scalablevideoview.ScalableType;

public class FullScreenVideoActivity extends BaseFragmentActivity {

    private final Logger logger = LoggerFactory.getLogger(getClass());

    public static final int FULLSCREEN = 1111;

    /**
     * Result-intent key under which finishFullscreen stores an ActionType value.
     */
    public static final String ACTION = "action";

    private ViewSwitcher viewSwitcher;

    private VideoPlayerView currentPlayerView;

    private MediaPlayerController mediaPlayerController;

    private OrientationEventListener orientationEventListener;

    private ScreenReceiver screenReceiver;

    private boolean isOrientationClickEvent;

    private int currentPosition;

    private Contents contents;

    private Card currentCard;

    /**
     * Card positions left through auto-paging during this session; returned to the caller in the
     * result.
     */
    private ArrayList<Integer> isAutoPagingIndices = new ArrayList<>();

    /**
     * Shared by every player callback, onResume, playVideo and finishFullscreen; a null value
     * behaves like PLAY in onPrepared and playVideo.
     */
    private ContentActivity.VideoPlayerState mVideoPlayerState;

    /**
     * 5 MiB, i.e. 5,242,880 bytes; cards smaller than this are played from a local cached copy,
     * larger ones are streamed.
     */
    private final long MAX_DOWNLOAD_VIDEO_SIZE = 1024 * 1024 * 5;

    /**
     * Carried as an int under ACTION; SHOW_NEXT is sent when the current card auto-pages but the
     * next card cannot be shown here.
     */
    public enum ActionType {
        NONE(0), SHOW_NEXT(1);

        ActionType(int value) {
            this.value = value;
        }

        public int value;

        public int getValue() {
            return value;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        logger.d("onCreate called!");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_fullscreen);

        // Extras are required; the keys read here are the same ones finishFullscreen writes back.
        Bundle bundle              = getIntent().getExtras();
        contents                   = (Contents)bundle.getSerializable("contents");
        currentPosition            = bundle.getInt("currentPosition", 0);
        mVideoPlayerState          = (ContentActivity.VideoPlayerState) bundle.getSerializable("playerState");
        int playingTime            = bundle.getInt("playingTime", 0);
        isOrientationClickEvent    = bundle.getBoolean("isClickEvent", false);

        if (contents != null) {
            List<Card> cardList = contents.getCardList();
            // An out-of-range position leaves currentCard null, but a player is still built for it
            // without a data source.
            if (cardList != null && cardList.size() > currentPosition) {
                currentCard = cardList.get(currentPosition);
            } else {
                currentCard = null;
            }
            viewSwitcher = (ViewSwitcher) findViewById(R.id.viewswitcher);
            // This first player is the switcher's only child; showNext keeps it that way by adding
            // the new player before removing the old one.
            viewSwitcher.addView(makeVideoPlayer(currentCard, playingTime));
        }

        // Pauses the video when the screen turns off; it is unregistered in onPause only once the
        // activity is finishing.
        screenReceiver = new ScreenReceiver();
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
        registerReceiver(screenReceiver, intentFilter);

        // Must run before onResume, which calls startPlayer on the controller fetched here.
        initPlayer();
    }

    @Override
    public void onRestart() {
        super.onRestart();
        if (orientationEventListener != null) {
            orientationEventListener.enable();
        }
        initPlayer();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Created only once per activity and cleared in onStop when finishing, so a restarted
        // activity reuses and re-enables the same listener.
        if (orientationEventListener == null) {
            orientationEventListener = new OrientationEventListener(FullScreenVideoActivity.this, SensorManager.SENSOR_DELAY_NORMAL ) {
                @Override
                public void onOrientationChanged(int i) {
                    // Rotation is only acted on while the system auto-rotate setting is on.
                    if (Settings.System.getInt(getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0) == 1) {
                        // Angles 0–20 and 341–360 count as upright, so for example 10 closes the
                        // screen with NONE. A user who entered by tapping must first tilt the
                        // device into a landscape band before turning it upright will close it. An
                        // unknown orientation of -1 matches neither band.
                        if ((((i <= 20) && (i >= 0)) || ((i <= 360) && (i > 340)))) {
                            if (!isOrientationClickEvent) {
                                finishFullscreen(ActionType.NONE.getValue());
                            }
                        } else if (((i >= 70) && (i < 115)) || (i < 290) && (i > 250)) {
                            isOrientationClickEvent = false;
                        }
                    }
                }
            };
            orientationEventListener.enable();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (orientationEventListener != null) {
            orientationEventListener.enable();
        }
        // Resumes the content's background audio only when the bgm setting is on.
        if (Setting.getBgm(this)) {
            mediaPlayerController.startPlayer();
        }

        // playVideo(0) does not seek, so playback continues from wherever the player currently is.
        if (ContentActivity.VideoPlayerState.PLAY == mVideoPlayerState) {
            playVideo(0);
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        if (orientationEventListener != null) {
            orientationEventListener.disable();
        }

        // Any exception, such as the receiver already being unregistered, is swallowed.
        if (isFinishing()) {
            try {
                unregisterReceiver(screenReceiver);

            } catch (Exception ignored) {
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        if (mediaPlayerController != null) {
            // Detaches the audio-focus listener so the shared controller stops calling back into
            // this activity.
            mediaPlayerController.setOnAudioFocusChangeListener(null);
        }

        if (isFinishing()) {

            if (orientationEventListener != null) {
                orientationEventListener.disable();
                orientationEventListener = null;
            }

            // Always removes index 0 and rereads the count, so the loop releases each player child
            // until the switcher is empty.
            if (viewSwitcher != null) {
                int childCount = viewSwitcher.getChildCount();
                while (childCount > 0) {
                    View child = viewSwitcher.getChildAt(0);
                    if (child != null && child instanceof VideoPlayerView) {
                        VideoPlayerView player = (VideoPlayerView) child;
                        player.release();
                    }
                    viewSwitcher.removeViewAt(0);
                    childCount = viewSwitcher.getChildCount();
                }

                viewSwitcher = null;
            }
        }
    }

    private void finishFullscreen(int actionType) {
        finishFullscreen(actionType, false);
    }

    /**
     * The playing time is reset to 0 when the video has ended, so the caller starts it over. The
     * player state and auto-paged indices are only added while a player exists. setWindowFlag must
     * run before finish(), because it does nothing once isFinishing() is true.
     */
    private void finishFullscreen(int actionType, boolean isClickEvent) {
        Intent intent = getIntent();
        if (intent != null) {
            intent.putExtra(ACTION, actionType);
            if (currentPlayerView != null) {
                if (ContentActivity.VideoPlayerState.END.equals(mVideoPlayerState)) {
                    intent.putExtra("playingTime", 0);
                } else {
                    intent.putExtra("playingTime", currentPlayerView.getCurrentPosition());
                }
                intent.putExtra("playerState", mVideoPlayerState);
                intent.putIntegerArrayListExtra("isAutoPagingIndices", isAutoPagingIndices);
            }
            intent.putExtra("currentPosition", currentPosition);
            intent.putExtra("isClickEvent", isClickEvent);
        }
        setResult(RESULT_OK, intent);
        setWindowFlag(ContentActivity.VideoPlayerState.PAUSE);
        finish();
    }

    /**
     * Keeps playback from continuing with the screen off by pausing whichever player is current.
     */
    public class ScreenReceiver extends BroadcastReceiver {
        private ScreenReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
                if (currentPlayerView != null) {
                    currentPlayerView.pause();
                }
            }
        }
    }

    private void initPlayer() {
        mediaPlayerController = MediaPlayerController.getInstance(getApplicationContext(),
                contents != null ? contents.getContentsId() : null);
    }

    /**
     * Also assigns currentPlayerView as a side effect; the callbacks below read that field, not a
     * local variable, so they act on whichever player is current.
     */
    private VideoPlayerView makeVideoPlayer(final Card card, final int playingTime) {
        currentPlayerView = new VideoPlayerView(this, VideoPlayerView.ShapeType.HORIZONTAL.getValue(), true, true);
        currentPlayerView.setControllerMode(VideoPlayerView.ControllerType.SWITCH);

        // A missing card is treated as a card without sound.
        currentPlayerView.setVolumeUsing(card != null && card.isVolumeUsing());

        currentPlayerView.setVerticalMode(false, MainApplication.screenHeight);
        currentPlayerView.setScaleType(ScalableType.FIT_CENTER);
        currentPlayerView.setCenterVideo();

        // An ended video shows the card's thumbnail image; in any other state the thumbnail is
        // hidden.
        if (ContentActivity.VideoPlayerState.END.equals(mVideoPlayerState)) {
            currentPlayerView.setThumbnailImage(card.getVideoThumbnailUrl());

        } else {
            currentPlayerView.showThumbnail(false);
        }

        currentPlayerView.setPlayerButtonClickListener(playerButtonClickListener);

        currentPlayerView.setPlayerCallback(new PlayerCallbackAdapter() {

            @Override
            public void onPrepared(MediaPlayer mp) {
                currentPlayerView.hideLoadingBeat();

                // PAUSE seeks to playingTime and shows that progress without playing. END shows
                // the thumbnail and play button with the controller disabled. PLAY, or a null
                // state, starts playback at playingTime.
                if (!ContentActivity.VideoPlayerState.PLAY.equals(mVideoPlayerState) && mVideoPlayerState != null) {
                    if(ContentActivity.VideoPlayerState.PAUSE.equals(mVideoPlayerState)) {
                        currentPlayerView.seekTo(playingTime);
                        currentPlayerView.setCurrentProgress(playingTime);
                        initMuteStatus();

                    } else {
                        currentPlayerView.showThumbnail(true);
                        currentPlayerView.showPlayButton(true);
                        currentPlayerView.setControllerEnabled(false);
                        initMuteStatus();
                    }

                } else {
                    currentPlayerView.showLoadingPop();
                    mVideoPlayerState = ContentActivity.VideoPlayerState.PLAY;
                    playVideo(playingTime);
                }
            }

            @Override
            public void onCompletion(MediaPlayer mp, int position) {
                // A position of 0 or less, other than -1, ends the video; -1 or any positive value
                // restarts it through playVideo(0), which does not seek.
                if (-1 != position && position <= 0) {
                    if (currentPlayerView != null) {
                        mVideoPlayerState = ContentActivity.VideoPlayerState.END;

                        // The screen stays open only for an auto-paging card whose player has
                        // stopped; in that case the position is recorded and the next card is
                        // tried.
                        if ((currentPlayerView != null && currentPlayerView.isPlaying()) || card == null || !card.isAutoPaging()) {
                            finishFullscreen(ActionType.NONE.getValue(), true);

                        } else {
                            isAutoPagingIndices.add(currentPosition);
                            showNext();
                        }
                    }
                } else {
                    playVideo(0);
                }
            }
        });

        currentPlayerView.setOnVideoPlayerListener(new VideoPlayerView.OnVideoPlayerListener() {

            @Override
            public void setCurrentProgress(int currentPosition) {
            }

            @Override
            public boolean isAudioPlaying() {
                // Looks up the controller by this card's contents id to report whether background
                // audio is playing.
                MediaPlayerController mMediaPlayerController = MediaPlayerController.getInstance(getApplicationContext(), card.getContentsId());
                return mMediaPlayerController.isPlaying();
            }

            @Override
            public void onPlay() {
                mVideoPlayerState = ContentActivity.VideoPlayerState.PLAY;
                // Log action codes used here: 1 play, 0 pause, 4 seekbar, 2 unmute, 3 mute.
                addVideoLog(1);
                setWindowFlag(mVideoPlayerState);
            }

            @Override
            public void onSeekbarClick() {
                addVideoLog(4);
            }

            @Override
            public void onPause() {
                mVideoPlayerState = ContentActivity.VideoPlayerState.PAUSE;
                addVideoLog(0);
                setWindowFlag(mVideoPlayerState);
            }

            @Override
            public void onUnMute() {
                Setting.setVideoMuteStatus(FullScreenVideoActivity.this, false);
                addVideoLog(2);
            }

            @Override
            public void onMute() {
                Setting.setVideoMuteStatus(FullScreenVideoActivity.this, true);
                addVideoLog(3);
            }

            @Override
            public void onOrientationClick() {
                finishFullscreen(ActionType.NONE.getValue(), true);
            }
        });

        // With a null card no loop count or data source is set, so nothing loads.
        if (card != null) {
            currentPlayerView.setLoopCount(card.getRepeatCount());
            String url = card.getMp4Url();
            // Prefers the MP4 URL and falls back to the generic URL; either is resolved through
            // VideoBaseUrl.
            if (TextUtils.isEmpty(url)) {
                url = card.getUrl();
            }

            url = VideoBaseUrl.getVideoUrl(url);

            // For example, a file size of 3,000,000 is below 5,242,880 and is cached, while
            // 6,000,000 is streamed directly.
            if (card.getFileSize() < MAX_DOWNLOAD_VIDEO_SIZE) {
                Downloader downloader = new Downloader(this);
                boolean isExist = downloader.existFile(url);
                if (!isExist) {
                    // The path is posted to the main looper before it is set on the view; a null
                    // path leaves the player without a source.
                    downloadVideo(new PikiCallback1<String>() {
                        @Override
                        public void call(final String localPath) {
                            if (localPath != null) {
                                new Handler(Looper.getMainLooper()).post(new Runnable() {
                                    @Override
                                    public void run() {
                                        currentPlayerView.setDataSource(localPath);
                                    }
                                });
                            }
                        }
                    });

                } else {
                    String localUrl = Downloader.getLocalFilePath(this, url);
                    currentPlayerView.setDataSource(localUrl);
                }
            } else {
                currentPlayerView.setDataSource(url);
            }

            currentPlayerView.showLoadingBeat();
        }

        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        currentPlayerView.setLayoutParams(lp);
        return currentPlayerView;
    }

    /**
     * Reads currentCard rather than a parameter. onCreate and showNext both set currentCard to the
     * card being built before makeVideoPlayer runs, so the URL matches.
     */
    private void downloadVideo(PikiCallback1<String> callback) {
        String url = currentCard.getMp4Url();
        if (TextUtils.isEmpty(url)) {
            url = currentCard.getUrl();
        }
        ResourceDownloadAsyncTask task = new ResourceDownloadAsyncTask(this, VideoBaseUrl.getVideoUrl(url), callback);
        // Runs on the shared thread pool so the download does not wait behind other AsyncTasks.
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
    }

    /**
     * A card with sound honours the stored mute preference and requests audio focus before
     * unmuting; a card without sound is set up silent.
     */
    private void initMuteStatus() {
        if (currentCard.isVolumeUsing()) {
            boolean isMuteState = Setting.getVideoMuteStatus(FullScreenVideoActivity.this);
            if (isMuteState) {
                currentPlayerView.mute();

            } else {
                currentPlayerView.requestAudioFocus();
                currentPlayerView.unmute();
            }

        } else {
            currentPlayerView.initVideoNoSound();
        }
    }

    /**
     * Advances only when the next card is a horizontal VIDEO card. For example, with
     * currentPosition 2 and three cards there is no next card, so the activity finishes with
     * SHOW_NEXT if the current card auto-pages and NONE otherwise.
     */
    private void showNext() {
        if (contents != null) {
            List<Card> cardList = contents.getCardList();
            if (cardList != null && cardList.size() > (currentPosition + 1)) {
                Card card = cardList.get(currentPosition + 1);
                if (card != null) {
                    if("VIDEO".equals(card.getCardType()) && card.getShapeType() == VideoPlayerView.ShapeType.HORIZONTAL.getValue()) {
                        currentPosition = currentPosition + 1;
                        currentCard = card;
                        // Auto-playing cards start as PLAY so onPrepared begins playback; others
                        // start as PAUSE at time 0.
                        mVideoPlayerState = card.isAutoPlaying() ? ContentActivity.VideoPlayerState.PLAY : ContentActivity.VideoPlayerState.PAUSE;

                        viewSwitcher.addView(makeVideoPlayer(card, 0));
                        viewSwitcher.showNext();
                        // After showNext the new player is at index 1, so index 0 is the old
                        // player; releasing and removing it leaves a single child.
                        View oldView = viewSwitcher.getChildAt(0);
                        if (oldView instanceof VideoPlayerView) {
                            ((VideoPlayerView) oldView).release();
                        }
                        viewSwitcher.removeViewAt(0);

                    } else {
                        if (currentCard != null && currentCard.isAutoPaging()) {
                            finishFullscreen(ActionType.SHOW_NEXT.getValue(), true);

                        } else {
                            finishFullscreen(ActionType.NONE.getValue(), true);
                        }
                    }
                }
            } else if (cardList != null) {
                if (currentCard != null && currentCard.isAutoPaging()) {
                    finishFullscreen(ActionType.SHOW_NEXT.getValue(), true);

                } else {
                    finishFullscreen(ActionType.NONE.getValue(), true);
                }
            }
        }
    }

    /**
     * A tap on the play button hides the thumbnail and forces PLAY, so playVideo always starts
     * playback here.
     */
    public View.OnClickListener playerButtonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            currentPlayerView.showThumbnail(false);
            mVideoPlayerState = ContentActivity.VideoPlayerState.PLAY;
            playVideo(0);
        }
    };

    /**
     * The parameter is a playback time and shadows the card-position field; only values above 0
     * cause a seek. Mute status is applied first, and playback starts only when the state is
     * neither PAUSE nor END.
     */
    public void playVideo(int currentPosition) {
        logger.d("playVideo called!");
        logger.d("currentPlayerView: "+currentPlayerView);

        if(currentPlayerView != null) {
            if(currentPosition > 0) {
                currentPlayerView.seekTo(currentPosition);
            }

            initMuteStatus();

            if (ContentActivity.VideoPlayerState.PAUSE != mVideoPlayerState
                    && ContentActivity.VideoPlayerState.END != mVideoPlayerState) {
                currentPlayerView.play();
                addVideoLog(1);
                setWindowFlag(ContentActivity.VideoPlayerState.PLAY);
            }
        }
    }

    /**
     * The screen is kept on only during PLAY; once finishing, the window is left untouched.
     */
    public void setWindowFlag(ContentActivity.VideoPlayerState playerState) {
        if (!isFinishing() && getWindow() != null) {
            if (ContentActivity.VideoPlayerState.PLAY.equals(playerState)) {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            } else {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
        }
    }

    /**
     * Field3 holds the action code, field4 the player's current time, and field5 the card's
     * playback settings as JSON. Any exception, including one from a null card, is caught and
     * printed rather than thrown.
     */
    private void addVideoLog(int action) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("shapeType", currentCard.getShapeType());
            jsonObject.put("isWarningSize", currentCard.isWarningSize());
            jsonObject.put("isAutoPlaying", currentCard.isAutoPlaying());
            jsonObject.put("isAutoPaging", currentCard.isAutoPaging());
            jsonObject.put("repeatCount", currentCard.getRepeatCount());

            LogModel logModel = new LogModel(getApplicationContext());
            logModel.setCategoryType("CARD");
            logModel.setEventType("CLICK_VIDEO");
            logModel.setEventTime(Utils.getCurrentTimeStamp());
            logModel.setField0(String.valueOf(currentCard.getContentsId()));
            logModel.setField1(String.valueOf(currentPosition));
            logModel.setField2(String.valueOf(currentCard.getCardId()));
            logModel.setField3(String.valueOf(action));
            logModel.setField4(String.valueOf(currentPlayerView.getCurrentPosition()));
            logModel.setField5(jsonObject.toString());

            LoggingThread.getLoggingThread().addLog(logModel);
        } catch (Exception ignore) {
            ignore.printStackTrace();
        }
    }

    /**
     * Back leaves through finishFullscreen so the caller still receives the playback state, with
     * NONE and the click flag set.
     */
    @Override
    public void onBackPressed() {
        finishFullscreen(ActionType.NONE.getValue(), true);
    }
}
