/*
 * A RelativeLayout that stacks a video surface from PikiVideoProxy under thumbnail, loading,
 * replay and controller overlays, and drives playback, sound, audio focus and a seek bar around
 * it. Construction builds the surface and the overlays. The controller views (seek bar, time
 * labels, sound, full-screen, close and play/pause buttons) exist only after setControllerMode is
 * called with a mode other than NONE, so the controller methods depend on that call coming first.
 * While playing, a Runnable polls the position every 100 ms into the seek bar, and the drag,
 * completion and pause paths switch that poll off and on through mUpdateProgress. A BaseHandler
 * delivers delayed auto-hide messages for the normal and ad controllers; the on/off state sits in
 * a static field shared by every instance, and completion counts down a loop budget before
 * reporting to PlayerCallback.
 */
package ralbezo.newpiki.view.player;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.Timer;
import java.util.TimerTask;

import ralbezo.newpiki.R;
import ralbezo.newpiki.animator.HeightPropertyIntEvaluator;
import ralbezo.newpiki.animator.TopMarginPropertyIntEvaluator;
import ralbezo.newpiki.model.log.LogModel;
import ralbezo.newpiki.service.ImageBaseService;
import ralbezo.newpiki.utils.BaseHandler;
import ralbezo.newpiki.utils.IOnHandlerMessage;
import ralbezo.newpiki.utils.Logger;
import ralbezo.newpiki.utils.LoggerFactory;
import ralbezo.newpiki.utils.LoggingThread;
import ralbezo.newpiki.utils.RecycleUtils;
import ralbezo.newpiki.utils.ScreenUtils;
import ralbezo.newpiki.utils.Utils;
import ralbezo.newpiki.utils.callback.PikiCallback;
import ralbezo.newpiki.utils.callback.PikiCallback1;
import ralbezo.newpiki.view.HeadLineView;
import ralbezo.newpiki.view.scalablevideoview.ScalableType;

/**
 * Implements PlayerControl for callers and IOnHandlerMessage so that controllerHandler can deliver
 * its delayed messages back to handleMessage on this view.
 */
public class VideoPlayerView extends RelativeLayout implements PlayerControl, IOnHandlerMessage {
    private final Logger logger = LoggerFactory.getLogger("video-debug", getClass());
    /**
     * Only the two HIDE_CONTROLLER codes are ever posted to this handler, and release removes both
     * of them.
     */
    private final BaseHandler controllerHandler = new BaseHandler(this);
    /**
     * Interval of the position poll in mUpdateRunnable. setCurrentProgress animates each step over
     * the same 100 ms, so the bar moves smoothly between two polls.
     */
    public final static int UPDATE_PROGRESS_DELAY_MILIS = 100;
    /**
     * Loop budget meaning no limit: with it the completion listener never counts down, never shows
     * the replay button and passes -1 to the callback.
     */
    public final static int LOOP_INFINITE = -1;
    public final static int  CONTROLLER_ON = 0, CONTROLLER_OFF = 1;
    /**
     * Message codes for controllerHandler: type 1 hides the normal controller after 6 s, type 2
     * hides the ad controller after 3 s.
     */
    private final int HIDE_CONTROLLER_TYPE_1 = 0, HIDE_CONTROLLER_TYPE_2 = 1;

    /**
     * Arguments for changeSoundButtonIcon; any other value leaves the icon unchanged.
     */
    private final int SOUND_OFF = 0;
    private final int SOUND_ON = 1;


    private ImageView thumbnailImage, thumbnailImageLayer, loadingBeat, loadingPop, topGradient;
    private TextView thumbPlayTime;
    private TextView progressTimeText, totalTimeText;
    private Button fullScreenButton, replayButton, block, playPauseButton;
    private View controller, fullScreenWrapper;
    private PikiVideoProxy videoProxy;
    private PikiCallback1<Boolean> controllerOnOffCallback;

    // Listener
    private SeekBar.OnSeekBarChangeListener onSeekBarChangeListener;

    private OnVideoPlayerListener onVideoPlayerListener;
    private Context context;
    private String dataSource;
    /**
     * The MediaPlayer handed over in onPrepared. It is null until the first prepare, so stop and
     * setVolume have no player to act on before then.
     */
    private MediaPlayer myMediaPlayer;
    /**
     * loopCount keeps the configured budget for getLoopCount, while tempLoopCount is the remaining
     * count that the completion listener decrements.
     */
    private int loopCount = LOOP_INFINITE, tempLoopCount = LOOP_INFINITE;
    private PlayerCallback playerCallback;
    private ImageBaseService imageBaseService;
    private AnimationDrawable animationDrawable;
    private ControllerType controllerMode = ControllerType.SWITCH;
    private String thumbUrl;
    /**
     * Gate for unmute and for the full audio-focus request. While false, unmute does nothing and
     * requestAudioFocus asks only for the duckable transient focus.
     */
    private boolean isVolumeUsing;
    private View.OnClickListener contentListener;
    /**
     * Starts true, so each new view plays muted until the sound button or a call to unmute turns
     * sound on.
     */
    private boolean isMute = true;
    /**
     * Set in initMediaController. requestAudioFocus dereferences it, so it needs setControllerMode
     * with a mode other than NONE first.
     */
    public AudioManager am;
    /**
     * Keeps mUpdateRunnable reposting itself. Cleared by pause, completion, release and the start
     * of a seek-bar drag; set again by play and by the end of a drag. handleMessage also reads it
     * as "playback still progressing".
     */
    private boolean mUpdateProgress = true;
    /**
     * Set by the completion listener and cleared by play. While true, play restarts from 0,
     * setControllerOn leaves the controls disabled and handleMessage lets the auto-hide proceed.
     */
    private boolean isComplete = false;
    private float volume = 1;

    /**
     * Reacts only to permanent focus loss, by muting and then pausing; transient losses and gains
     * are ignored. pause in turn abandons focus, so this listener is unregistered afterwards.
     */
    public AudioManager.OnAudioFocusChangeListener afChangeListener = new AudioManager.OnAudioFocusChangeListener() {
        public void onAudioFocusChange(int focusChange) {
            if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
                mute();
                pause();
            }
        }
    };

    /**
     * Static, so one value is shared by every VideoPlayerView in the process: isControllerOn
     * reports the last on/off call made on any instance, and switchController on one view decides
     * from it.
     */
    private static int controllerState = CONTROLLER_OFF;


    /**
     * Holds a ShapeType value; VERTICAL hides the full-screen button. It must be assigned before
     * initViews because the proxy is built with it.
     */
    private int shapeType = VideoPlayerView.ShapeType.HORIZONTAL.getValue();
    /**
     * When true, running out of the loop budget neither shows the replay button nor disables the
     * controls.
     */
    private boolean isAutoPaging = false;
    /**
     * Picks the exit-full-screen or the enter-full-screen icon in setFullScreenButton.
     */
    private boolean isFullScreenVideo = false;
    private View.OnClickListener playPauseClickListener;
    private View.OnClickListener closeButtonClickListener;
    private ImageButton soundButton; // 사운드 on/off 버튼
    private View.OnClickListener soundButtonClickListener; // 사운드 on/off 클릭 리스너
    private ImageView adsClose;
    private SeekBar seekBar; // 프로그레스바
    /**
     * Replaced by each startTimeoutTimer call; stopTimeoutTimer cancels and clears it, and pause,
     * release and hideLoadingBeat all call that.
     */
    private Timer timer; // 10초 지난후 팝업 처리를 위한 타이머


    /**
     * Runs on the UI thread through View.postDelayed. It pushes the current position into the seek
     * bar and the listener, then reposts itself while mUpdateProgress is true, so clearing the
     * flag ends the loop after at most one more tick.
     */
    private Runnable mUpdateRunnable = new Runnable() {
        @Override
        public void run() {
            setCurrentProgress(getCurrentPosition());

            if (mUpdateProgress) {
                postDelayed(mUpdateRunnable, UPDATE_PROGRESS_DELAY_MILIS);
            }
        }
    };


    /**
     * Each constructor stores the context and then calls initViews. The shape, auto-paging and
     * full-screen fields are assigned before that call because initViews and later setup read
     * them.
     */
    public VideoPlayerView(Context context) {
        super(context);
        this.context = context;
        initViews( context, null, 0, 0, 0 );
    }

    public VideoPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        this.context = context;
        initViews( context, attrs, 0, 0, 0 );
    }

    public VideoPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews( context, attrs, defStyleAttr, 0, 0 );
    }

    public VideoPlayerView( Context context, int shapeType, boolean isAutoPaging ) {
        super(context);
        this.context = context;
        this.shapeType = shapeType;
        this.isAutoPaging = isAutoPaging;
        initViews( context, null, 0, 0, 0 );
    }

    /**
     * width and height go to PikiVideoProxy; the other constructors pass 0 for both.
     */
    public VideoPlayerView( Context context, int shapeType, boolean isAutoPaging, int width, int height ) {
        super( context );
        this.context = context;
        this.shapeType = shapeType;
        this.isAutoPaging = isAutoPaging;
        initViews( context, null, 0, width, height );
    }

    public VideoPlayerView( Context context, int shapeType, boolean isAutoPaging, boolean isFullScreenVideo ) {
        super( context );
        this.context = context;
        this.shapeType = shapeType;
        this.isAutoPaging = isAutoPaging;
        this.isFullScreenVideo = isFullScreenVideo;
        initViews( context, null, 0, 0, 0 );
    }

    /**
     * Auto-hide decision. A hide goes through only if playback is still progressing or has
     * completed. If the user paused (mUpdateProgress false, isComplete false) the controller stays
     * up and the same check is rescheduled, every 6 s for type 1 and every 3 s for type 2, until
     * playback resumes or ends.
     */
    @Override
    public void handleMessage(Message msg) {
        int msgWhat = msg.what;

        switch (msgWhat) {
            case HIDE_CONTROLLER_TYPE_1:
                //시간이 지나 아직도 progress를 가지고 있다면 controller를 hide 처리.
                if (mUpdateProgress || isComplete) {
                    setControllerOff();
                    break;
                }

                controllerHandler.sendEmptyMessageDelayed(HIDE_CONTROLLER_TYPE_1, 6000);
                break;
            case HIDE_CONTROLLER_TYPE_2:
                //시간이 지나 아직도 progress를 가지고 있다면 compact controller(full controller)를 hide 처리.
                if (mUpdateProgress || isComplete) {
                    setAdsControllerOff();
                    break;
                }

                controllerHandler.sendEmptyMessageDelayed(HIDE_CONTROLLER_TYPE_2, 3000);
                break;
            default:
                break;
        }

    }

    /**
     * Builds the children that exist in every mode. The addView order sets the drawing order:
     * video at the bottom, then replay button, thumbnail, its dark layer, the duration label, the
     * two loading images, and the transparent block on top. Sizes go through
     * Utils.getCalculatePx720 and getCalculatePy1280 rather than being used as raw pixels.
     */
    private void initViews(Context context, AttributeSet attrs, int defStyleAttr, int width, int height) {
        imageBaseService = ImageBaseService.getInstance();

        LayoutParams videoParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        // The proxy receives the shape and the optional size; its getView() is what gets added to
        // this layout.
        videoProxy = new PikiVideoProxy(context, shapeType, width, height);
        videoProxy.setLayoutParams(videoParams);

        thumbnailImage = new ImageView(context);
        thumbnailImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        thumbnailImage.setLayoutParams(videoParams);
        thumbnailImage.setVisibility(View.GONE);

        thumbnailImageLayer = new ImageView(context);
        thumbnailImageLayer.setLayoutParams(videoParams);
        thumbnailImageLayer.setBackgroundColor(Color.parseColor("#4D000000"));
        thumbnailImageLayer.setVisibility(View.GONE);

        loadingBeat = new ImageView(context);
        loadingBeat.setBackgroundResource(R.drawable.player_loading_beat_80);
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.width = Utils.getCalculatePx720(80);
        params.height = Utils.getCalculatePy1280(80);
        params.addRule(CENTER_IN_PARENT);
        loadingBeat.setLayoutParams(params);

        loadingPop = new ImageView(context);
        loadingPop.setBackgroundResource(R.drawable.player_loading_pop_80);
        params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.width = Utils.getCalculatePx720(80);
        params.height = Utils.getCalculatePy1280(80);
        params.addRule(CENTER_IN_PARENT);
        loadingPop.setLayoutParams(params);
        loadingPop.setVisibility(View.GONE);

        replayButton = new Button(context); // 다시보기
        params = new LayoutParams(Utils.getCalculatePx720( 100 ), Utils.getCalculatePy1280( 100 ));
        params.addRule(CENTER_IN_PARENT);
        replayButton.setLayoutParams(params);
        replayButton.setBackgroundResource(R.drawable.ic_video_play);
        // Runs while controllerMode still has its SWITCH default, so the mode guard in
        // showPlayButton passes and the replay button starts hidden.
        showPlayButton(false);

        thumbPlayTime = new TextView(context); // 썸네일 시간 텍스트
        thumbPlayTime.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utils.getCalculatePx720(22));
        params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.width = Utils.getCalculatePx720(110);
        params.height = Utils.getCalculatePx720(42);
        params.leftMargin = Utils.getCalculatePx720( 30 );
        params.addRule(ALIGN_PARENT_BOTTOM);
        thumbPlayTime.setLayoutParams(params);
        thumbPlayTime.setBackgroundColor(Color.argb(204, 0, 0, 0));
        thumbPlayTime.setGravity(Gravity.CENTER);
        thumbPlayTime.setVisibility(View.GONE);

        addView(videoProxy.getView());
        addView(replayButton);
        addView(thumbnailImage);
        addView(thumbnailImageLayer);
        addView(thumbPlayTime);
        addView(loadingBeat);
        addView(loadingPop);

        // Full-size transparent button added last, so it sits above every earlier child. While
        // visible it takes the clicks meant for the views beneath it; showLoadingBeat and
        // hideLoadingBeat toggle it.
        block = new Button(context);
        block.setBackgroundColor(Color.TRANSPARENT);
        block.setVisibility(View.GONE);
        params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        block.setLayoutParams(params);
        addView(block);

        // Listeners are wired only after all children exist, because initEvent hooks both
        // videoProxy and this view's own click.
        initEvent();

        setBackgroundColor(Color.BLACK);
    }

    /**
     * Inflates the controller layout and creates the two time labels; setControllerMode is its
     * only caller. The controller and both labels are added after the initViews children and
     * therefore draw over them. It ends by forcing the controller into its off state and wiring
     * the controller's buttons.
     */
    private void initMediaController() {

        am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        controller = LayoutInflater.from(context).inflate(R.layout.player_control, null);
        topGradient = (ImageView) controller.findViewById(R.id.player_top_gradient);
        topGradient.setVisibility(View.GONE);

        seekBar = (SeekBar) controller.findViewById(R.id.seekbar);
        // Stays disabled until play enables it, so the user cannot seek before playback starts.
        seekBar.setEnabled(false);
        // Zeroing the horizontal padding lets the progress map onto the bar's full width when
        // onProgressChanged positions the elapsed label.
        seekBar.setPadding(0, seekBar.getPaddingTop(), 0, seekBar.getPaddingBottom());

        progressTimeText = new TextView(context);
        progressTimeText.setTextColor(Color.WHITE);
        progressTimeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utils.getCalculatePx720(21));

        totalTimeText = new TextView(context);
        totalTimeText.setTextColor(Color.parseColor("#80ffffff"));
        totalTimeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utils.getCalculatePx720(21));
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(ALIGN_PARENT_RIGHT);
        // A raw 10 px, not passed through the scaling helpers like the other sizes.
        params.rightMargin = 10;
        totalTimeText.setLayoutParams(params);

        soundButton = (ImageButton) controller.findViewById(R.id.button_sound);
        adsClose = (ImageView) controller.findViewById(R.id.full_ads_close);
        fullScreenButton = (Button) controller.findViewById(R.id.button_full_screen);
        fullScreenWrapper = controller.findViewById(R.id.buttonFullScreenWrapper);
        //vertical layout일 경우 full screen button을 gone으로 초기화
        if (ShapeType.VERTICAL.getValue() == shapeType) {
            fullScreenWrapper.setVisibility(View.GONE);
        }

        setFullScreenButton();

        addView(controller);
        addView(progressTimeText);
        addView(totalTimeText);
        // In SWITCH mode this starts an animator whose end callback touches playPauseButton.
        // setControllerMode creates that button with initPlayPauseButton right after this method
        // returns, before the animation can end.
        setControllerOff();
        initControllerEvent();
    }

    /**
     * Adds the centered play/pause button with an icon chosen from the current play state. The
     * default click toggles playback and reports onPause or onPlay; a listener given earlier to
     * setPlayPauseClickListener is kept instead of the default.
     */
    private void initPlayPauseButton() {
        playPauseButton = new Button(context);
        LayoutParams params = new LayoutParams( Utils.getCalculatePx720( 100 ), Utils.getCalculatePy1280( 100 ) );
        params.addRule(CENTER_IN_PARENT);
        playPauseButton.setLayoutParams(params);

        if (videoProxy != null && videoProxy.isPlaying()) {
            playPauseButton.setBackgroundResource(R.drawable.ic_video_pause);
        }else{
            playPauseButton.setBackgroundResource(R.drawable.ic_video_play);
        }

        playPauseButton.setAlpha(0.8f);
        if (playPauseClickListener == null) playPauseClickListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(videoProxy == null) return;
                if (isPlaying()) {
                    pause();
                    if( null != onVideoPlayerListener ) onVideoPlayerListener.onPause();
                } else {
                    play();
                    if( null != onVideoPlayerListener ) onVideoPlayerListener.onPlay();
                }

            }
        };
        playPauseButton.setOnClickListener(playPauseClickListener);
        addView(playPauseButton);
    }

    /**
     * Wires the views created in initMediaController. Each null check lets it run even if the
     * inflated layout lacks that view.
     */
    private void initControllerEvent() {
        if( null != seekBar) {
            onSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // Moves the elapsed-time label so its right edge sits 10 px left of the thumb,
                    // clamped to x = 10 at the left edge. Example: progress 30000 of max 60000 on
                    // a 600 px bar with a 60 px label gives 300 - 60 - 10 = 230. At progress 0 the
                    // raw 0 is raised to 10. The product and quotient are int arithmetic, so the
                    // value is truncated before it becomes a float; the product is computed as a
                    // long so long videos on wide bars do not overflow. Exceptions from this
                    // positioning are dropped.
                    try {

                        setCurrentTime(progress);

                        if (seekBar != null && seekBar.getMax() > 0) {

                            float textPoint = 0;
                            if (progress <= 0) {
                                textPoint = (long) progress * seekBar.getWidth() / seekBar.getMax();
                            } else {
                                textPoint = (long) progress * seekBar.getWidth() / seekBar.getMax() - progressTimeText.getWidth() - 10;
                            }

                            if (textPoint < 10) {
                                textPoint = 10;
                            }

                            progressTimeText.setX(textPoint);
                        }
                    } catch (Exception err) {

                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                    mUpdateProgress = false;
                    if (null != onVideoPlayerListener) {
                        onVideoPlayerListener.onSeekbarClick();
                    }
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    mUpdateProgress = true;
                    // Start updating again.
                    postDelayed(mUpdateRunnable, UPDATE_PROGRESS_DELAY_MILIS);

                    if (videoProxy != null) {
                        seekTo(seekBar.getProgress());
                    }
                }
            };

            seekBar.setOnSeekBarChangeListener(onSeekBarChangeListener);
        }

        // 광고 닫기 버튼
        if (adsClose != null) {
            // The close click forwards straight to closeButtonClickListener, so
            // setCloseBtnClickListener has to be called before the close button can be tapped.
            adsClose.setOnClickListener((v) -> onAdsCloseClick(v));
        }

        // 사운드 클릭 리스너
        if (soundButton != null) {
            // A listener already passed to setSoundButtonClickListener is kept; otherwise the
            // default toggle in onSoundButtonClick is used.
            if (soundButtonClickListener == null) soundButtonClickListener = v -> onSoundButtonClick(v);
            soundButton.setOnClickListener(soundButtonClickListener);
        }

        // 풀스크린 버튼 클릭 리스너
        if (fullScreenWrapper != null) {
            fullScreenWrapper.setOnClickListener((v) -> onFullScreenWrapperClick(v));
        }
    }

    /**
     * Hooks completion, error and prepare events on the proxy and the click on this whole view.
     */
    private void initEvent(){


        if( null != videoProxy ){
            videoProxy.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // The poll is stopped first so it cannot overwrite the full bar that
                    // endProgress sets next.
                    mUpdateProgress = false;
                    endProgress();
                    // Read later by play, which then restarts from 0, and by setControllerOn and
                    // handleMessage.
                    isComplete = true;
                    pause();
                    if (isControllerOn()) {
                        setControllerOff();
                    }

                    // Loop countdown example: after setLoopCount(2) the first two completions take
                    // tempLoopCount to 1 and then 0, and the third finds 0 and, unless
                    // auto-paging, shows the replay button and disables the controls.
                    if (tempLoopCount != LOOP_INFINITE) {
                        if (tempLoopCount > 0) {
                            tempLoopCount--;
                        } else{
                            if (!isAutoPaging) {
                                showPlayButton(true);
                                setControllerEnabled(false);
                            }
                        }
                    }

                    // Receives the remaining count after the decrement, or -1 when infinite.
                    // Nothing in this listener restarts playback for another loop.
                    if (null != playerCallback) {
                        playerCallback.onCompletion(mp, tempLoopCount);
                    }
                }
            });

            videoProxy.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {
                    if (playerCallback != null) {
                        return playerCallback.onError(mediaPlayer, i, i1);
                    }
                    return false;
                }
            });

            videoProxy.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    // Kept so that stop, setVolume and the info listener can reach the player
                    // directly.
                    myMediaPlayer = mediaPlayer;
                    myMediaPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {

                        @Override
                        public boolean onInfo(MediaPlayer mp, int what, int extra) {
                            // Info events are forwarded, but false is returned whatever the
                            // callback does with them.
                            if (null != playerCallback) {
                                playerCallback.onInfo(mp, what, extra);
                            }
                            return false;
                        }
                    });

                    // The duration becomes both the seek-bar maximum and the total-time label, so
                    // bar progress is measured in milliseconds.
                    setMaxProgress(getDuration());
                    setMaxTime( getDuration() );

                    if (playerCallback != null) {
                        playerCallback.onPrepared(mediaPlayer);
                    }
                }
            });
        }

        setClickable(true);
        // Clicks on the view reach contentListener first and then toggle the controller;
        // switchController only acts in SWITCH mode.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                if( null != contentListener ){
                    contentListener.onClick(v);
                }

                switchController();
            }
        });

        // Returning false leaves every touch on the video surface unconsumed, so the view's normal
        // click handling still runs.
        videoProxy.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                return false;
            }
        });
    }

    /**
     * Fills the bar and seeks to the same value; since the maximum is the duration, this jumps to
     * the end. seekTo skips the jump while no data source is set.
     */
    private void endProgress() {
        if (seekBar != null) {
            seekBar.setProgress(seekBar.getMax());
            if (videoProxy != null) {
                seekTo(seekBar.getMax());
            }
        }
    }

    /**
     * A null path is ignored. dataSource is stored only after setVideoPath returns without
     * throwing, and seekTo refuses to seek while it is null.
     */
    public void setDataSource( String dataSource ){

        logger.d("setDataSource called! %s", dataSource);

        if( null != videoProxy && null != dataSource ) {
            try {
                videoProxy.setVideoPath(dataSource);
                this.dataSource = dataSource;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public String getDataSource() {
        return dataSource;
    }

    @Override
    public void play() {
        play(false);
    }

    @Override
    public void pause() {
        mUpdateProgress = false;
        stopTimeoutTimer();

        if (am != null) {
            am.abandonAudioFocus(afChangeListener);
        }

        if (videoProxy != null) {
            videoProxy.pause();
        }
        if (playPauseButton != null) {
            playPauseButton.setBackgroundResource(R.drawable.ic_video_play);
        }
    }

    @Override
    public void stop() {
        if (null != myMediaPlayer) {
            myMediaPlayer.stop();
        }

        if (playPauseButton != null) {
            playPauseButton.setBackgroundResource(R.drawable.ic_video_play);
        }
    }

    public boolean isPlaying() {
        if( null == videoProxy ) return false;
        return videoProxy.isPlaying();
    }

    public void setOnPlayerClickListener( View.OnClickListener listner ){
        this.contentListener = listner;
    }

    /**
     * Stores the level and applies it to both channels of the prepared player; before preparation
     * only the field changes. Exceptions from the player are printed and dropped.
     */
    private void setVolume(float v) {
        this.volume = v;
        if (null != myMediaPlayer) {
            try {
                myMediaPlayer.setVolume(v, v);
            } catch (Exception err) {
                err.printStackTrace();
            }
        }

    }

    @Override
    public void mute() {
        setVolume(0);
        changeSoundButtonIcon(SOUND_OFF);
        isMute = true;
    }

    @Override
    public void unmute() {
        if (isVolumeUsing) {
            setVolume(1);
            changeSoundButtonIcon(SOUND_ON);
            isMute = false;
        }
    }

    /**
     * Dereferences the sound button, so it has to follow setControllerMode with a mode other than
     * NONE.
     */
    public void initVideoNoSound() {
        mute();
        soundButton.setVisibility(View.GONE);
    }

    public void setPlayerTimeText( String text ){
        if( thumbPlayTime != null) thumbPlayTime.setText( text );
    }

    private void setMaxProgress( int maxValue ){
        if( null != seekBar ) seekBar.setMax( maxValue );
    }

    /**
     * Formats milliseconds as mm:ss: 125000 gives 125 s, so "02:05". Minutes are not folded into
     * hours, so 3725000 gives "62:05".
     */
    private void setMaxTime( int ms ){
        // 최대 프레임 셋팅
        try {
            if( totalTimeText != null ){
                int min = (ms/1000) / 60;
                int sec = (ms/1000) % 60;

                String strRT = String.format("%02d:%02d", min, sec);
                totalTimeText.setText( strRT );
            }
        } catch (Exception e) {
            e.printStackTrace();
            if( totalTimeText != null ){
                totalTimeText.setText("");
            }
        }
    }

    /**
     * Same mm:ss format as setMaxTime, for the elapsed label; onProgressChanged calls it on every
     * bar change.
     */
    private void setCurrentTime( int ms ) {
        try {
            if( progressTimeText != null ){

                int min = (ms/1000) / 60;
                int sec = (ms/1000) % 60;

                String strRT = String.format("%02d:%02d", min, sec);
                progressTimeText.setText( strRT );
            }
        } catch (Exception e) {
            e.printStackTrace();
            if( progressTimeText != null ){
                progressTimeText.setText("");
            }
        }

    }


    /**
     * Animates the bar from its current progress to the new value over 100 ms, matching the poll
     * interval; each animated step fires onProgressChanged, which relabels and moves the elapsed
     * time. The listener receives the target value at once, not the steps.
     */
    public void setCurrentProgress( int progress ) {
        if (null != seekBar){
            ValueAnimator va = ValueAnimator.ofInt(seekBar.getProgress(), progress).setDuration(100);
            va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    seekBar.setProgress((Integer) animation.getAnimatedValue());
                }
            });
            va.start();
        }

        if (null != onVideoPlayerListener) {
            onVideoPlayerListener.setCurrentProgress(progress);
        }
    }

    @Override
    public int getCurrentPosition() {
        if(null != videoProxy)
            return videoProxy.getCurrentPosition();
        return 0;
    }

    @Override
    public void seekTo( int i) {
        if( null != videoProxy && null != dataSource && getDuration() > 0 ){
            try {
                videoProxy.seekTo( i );
            } catch( Exception ignored ){ }
        }
    }

    @Override
    public int getDuration() {
        if( null != videoProxy ) return videoProxy.getDuration();
        return 0;
    }

    /**
     * Stops the poll loop, both auto-hides and the loading timeout, stops playback, then recycles
     * the view tree through RecycleUtils.
     */
    @Override
    public void release() {
        controllerHandler.removeMessages(HIDE_CONTROLLER_TYPE_1);
        controllerHandler.removeMessages(HIDE_CONTROLLER_TYPE_2);
        stopTimeoutTimer();
        mUpdateProgress = false;
        if (null != videoProxy) {
            videoProxy.stopPlayback();
        }

        RecycleUtils.recursiveRecycle(this);
    }

    public void setOnVideoPlayerListener(OnVideoPlayerListener onVideoPlayerListener) {
        this.onVideoPlayerListener = onVideoPlayerListener;
    }

    /**
     * Lets callers set the completion flag directly; it decides whether play restarts from 0 and
     * whether setControllerOn enables the controls.
     */
    public void setComplete(boolean isComplete) {
        this.isComplete = isComplete;
    }

    /**
     * Toggles only the inflated controller layout; the time labels and the play/pause button are
     * separate children and keep their own visibility.
     */
    public void showController(boolean show) {
        if (controller != null) {
            if (show) {
                controller.setVisibility(View.VISIBLE);
            } else {
                controller.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Only ever turns the controller on, and only in SWITCH mode; passing false does nothing.
     */
    public void showFullIndicator(boolean show) {
        if (show && controllerMode == ControllerType.SWITCH) {
            setControllerOn();
        }
    }

    /**
     * For vertical video shows a dark top gradient and hides the full-screen button; the gradient
     * part needs the controller to exist. In both orientations it moves the duration label's
     * bottom margin, 124 scaled units when vertical and 34 otherwise.
     */
    public void setVerticalMode(boolean isVertical, int videoHeight) {
        if (isVertical) {
            if (topGradient != null) {
                topGradient.setVisibility(View.VISIBLE);
                LayoutParams params = (LayoutParams) topGradient.getLayoutParams();
                int REF_HEIGHT = 720;
                // Integer arithmetic: a videoHeight of 1280 gives 128000 / 720 = 177 px of
                // gradient.
                params.height = (videoHeight * 100) / REF_HEIGHT;
                topGradient.setLayoutParams(params);
                topGradient.setAlpha(0.6f);
                GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{Color.parseColor("#33000000"), Color.TRANSPARENT});
                topGradient.setBackground(gradientDrawable);

                if (this.fullScreenWrapper != null) {
                    fullScreenWrapper.setVisibility(View.GONE);
                }
            }
        }

        if (thumbPlayTime != null) {
            LayoutParams params = (LayoutParams) thumbPlayTime.getLayoutParams();

            if (isVertical) {
                params.bottomMargin = Utils.getCalculatePx720(124);
            } else {
                params.bottomMargin = Utils.getCalculatePx720(34);
            }

            thumbPlayTime.setLayoutParams(params);
        }
    }

    /**
     * Ad variant of setControllerOn. It cancels a pending ad auto-hide, grows the seek bar to 50
     * scaled units, raises the sound button, fades the time labels in while they move from y = -3
     * to 0, and fades the full-screen and close buttons to 0.7. The bar stays disabled, so an ad
     * cannot be seeked, and a type 2 message hides everything after 3 s.
     */
    public void setAdsControllerOn() {
        controllerHandler.removeMessages(HIDE_CONTROLLER_TYPE_2);

        controller.setBackgroundResource(R.drawable.player_grient);

        AnimatorSet animatorSet = new AnimatorSet();
        ValueAnimator heightAnim = ValueAnimator.ofObject(new HeightPropertyIntEvaluator(seekBar), seekBar.getHeight(), Utils.getCalculatePy1280(50));
        ValueAnimator marginAnim = ValueAnimator.ofObject(new TopMarginPropertyIntEvaluator(soundButton), 0, (int)getResources().getDimension(R.dimen.contents_top_view_bgm_raise_up));

        heightAnim.setDuration(300);
        marginAnim.setDuration(300);

        PropertyValuesHolder pvhAlpha = PropertyValuesHolder.ofFloat("alpha", 0,1);
        PropertyValuesHolder pvhAlpha2 = PropertyValuesHolder.ofFloat("alpha", 0,0.7f);
        PropertyValuesHolder pvhY = PropertyValuesHolder.ofFloat("y", -3, 0);

        ObjectAnimator progressTimeAnim = ObjectAnimator.ofPropertyValuesHolder(progressTimeText, pvhAlpha, pvhY);
        ObjectAnimator totalTimeAnim = ObjectAnimator.ofPropertyValuesHolder(totalTimeText, pvhAlpha, pvhY);
        ObjectAnimator fullScreenButtonAimator = ObjectAnimator.ofPropertyValuesHolder(fullScreenWrapper, pvhAlpha2);
        ObjectAnimator adsCloseAnim = ObjectAnimator.ofPropertyValuesHolder(adsClose, pvhAlpha2);

        progressTimeAnim.setStartDelay(150);
        totalTimeAnim.setStartDelay(150);

        progressTimeAnim.setDuration(130);
        totalTimeAnim.setDuration(130);

        fullScreenButtonAimator.setDuration(300);
        adsCloseAnim.setDuration(300);

        adsClose.setVisibility(View.VISIBLE);
        animatorSet.playTogether(heightAnim, marginAnim, progressTimeAnim, totalTimeAnim, fullScreenButtonAimator, adsCloseAnim);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (controllerOnOffCallback != null) {
                    controllerOnOffCallback.call(true);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                Drawable full = ContextCompat.getDrawable(context, R.drawable.video_full_progress_bar);
                seekBar.setProgressDrawable(full);

                playPauseButton.setVisibility(VISIBLE);
            }
        });
        animatorSet.start();

        seekBar.setEnabled(false);

        controllerState = CONTROLLER_ON;
        controllerHandler.sendEmptyMessageDelayed(HIDE_CONTROLLER_TYPE_2, 3000); // 3초 후 자동 hide
    }

    /**
     * Reverse of setAdsControllerOn: shrinks the bar to 24 scaled units, lowers the sound button
     * and fades the labels and buttons out. When the animation ends it restores the simple
     * drawable and hides the play/pause, full-screen and close buttons.
     */
    public void setAdsControllerOff() {
        controllerHandler.removeMessages(HIDE_CONTROLLER_TYPE_2);
        controller.setBackgroundColor(Color.TRANSPARENT);

        AnimatorSet animatorSet = new AnimatorSet();
        ValueAnimator heightAnim = ValueAnimator.ofObject(new HeightPropertyIntEvaluator(seekBar), seekBar.getHeight(), Utils.getCalculatePy1280(24));
        ValueAnimator marginAnim = ValueAnimator.ofObject(new TopMarginPropertyIntEvaluator(soundButton), (int)getResources().getDimension(R.dimen.contents_top_view_bgm_raise_up), 0);

        heightAnim.setDuration(300);
        marginAnim.setDuration(300);

        PropertyValuesHolder pvhAlpha = PropertyValuesHolder.ofFloat("alpha", 1,0);
        PropertyValuesHolder pvhAlpha2 = PropertyValuesHolder.ofFloat("alpha", 0.7f,0);
        PropertyValuesHolder pvhY = PropertyValuesHolder.ofFloat("y", 0, -3);

        ObjectAnimator progressTimeAnim = ObjectAnimator.ofPropertyValuesHolder(progressTimeText, pvhAlpha, pvhY);
        ObjectAnimator totalTimeAnim = ObjectAnimator.ofPropertyValuesHolder(totalTimeText, pvhAlpha, pvhY);
        ObjectAnimator fullScreenButtonAimator = ObjectAnimator.ofPropertyValuesHolder(fullScreenWrapper, pvhAlpha2);
        ObjectAnimator adsCloseAnim = ObjectAnimator.ofPropertyValuesHolder(adsClose, pvhAlpha2);

        progressTimeAnim.setDuration(130);
        totalTimeAnim.setDuration(130);

        fullScreenButtonAimator.setDuration(300);
        adsCloseAnim.setDuration(300);

        animatorSet.playTogether(heightAnim, marginAnim, progressTimeAnim, totalTimeAnim, fullScreenButtonAimator, adsCloseAnim);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (controllerOnOffCallback != null) {
                    controllerOnOffCallback.call(false);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                Drawable simple = ContextCompat.getDrawable(context, R.drawable.video_simple_progress_bar);
                seekBar.setProgressDrawable(simple);

                playPauseButton.setVisibility(View.GONE);
                fullScreenWrapper.setVisibility(GONE);
                adsClose.setVisibility(GONE);
            }
        });
        animatorSet.start();
        seekBar.setEnabled(false);
        // Unlike setAdsControllerOn it schedules nothing, so the controller stays off until it is
        // shown again.
        controllerState = CONTROLLER_OFF;
    }

    /**
     * Fades the sound button in over the platform's medium animation time after a 300 ms start
     * delay. The button is made visible from onAnimationStart rather than before start().
     */
    public void showAdsSoundButtonDelayed() {
        PropertyValuesHolder pvhAlpha = PropertyValuesHolder.ofFloat("alpha", 0, 1);
        ObjectAnimator soundButtonAnimator = ObjectAnimator.ofPropertyValuesHolder(soundButton, pvhAlpha);

        soundButtonAnimator.setDuration(getResources().getInteger(android.R.integer.config_mediumAnimTime));

        soundButtonAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                soundButton.setVisibility(VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        soundButtonAnimator.setStartDelay(300);
        soundButtonAnimator.start();
    }

    private void onAdsCloseClick(View v) {
        closeButtonClickListener.onClick(v);
    }

    /**
     * Default sound-button action. Inside a HeadLineView it first queues an event log, then
     * toggles: from muted it requests audio focus and unmutes only if the request is granted; from
     * sound on it mutes without touching focus.
     */
    private void onSoundButtonClick(View v) {
        logger.d("soundButtonClickListener called!! %s", v.toString());

        // HeadLineView 안에서는 사운드 전환을 로그로 남긴다
        if (getParent() instanceof HeadLineView) {
            // Logged with the state before the toggle, so action 1 means this click is turning
            // sound on.
            String headLineLog = getHeadLineLog(isMute);
            if (headLineLog != null && headLineLog.length() > 0) {
                LogModel logModel = new LogModel(context);
                logModel.setCategoryType("EVENT");
                logModel.setEventType("TEMPORARY");
                logModel.setEventTime(Utils.getCurrentTimeStamp());
                logModel.setField0("2");
                logModel.setField1(headLineLog);
                LoggingThread.getLoggingThread().addLog(logModel);
            }
        }

        if (isMute) {
            // !isMute is false in this branch, so the full-gain request is made unless other audio
            // is playing or isVolumeUsing is false.
            if (requestAudioFocus(!isMute) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                unmute();
                if (null != onVideoPlayerListener) {
                    onVideoPlayerListener.onUnMute();
                }
            }
        } else {
            mute();
            if (null != onVideoPlayerListener) {
                onVideoPlayerListener.onMute();
            }
        }
    }

    /**
     * Builds a small JSON object by concatenation: content id 42 while muted gives
     * {"id":42,"action":1}. The id goes in unquoted through toString, and the parent must be a
     * HeadLineView, which onSoundButtonClick checks before calling.
     */
    private String getHeadLineLog(boolean isMute) {
        return "{\"id\":" + ((HeadLineView) getParent()).getContentId().toString() + ",\"action\":" + (isMute ? 1 : 0) + "}";
    }

    /**
     * Does nothing without an OnVideoPlayerListener; otherwise hides the controller before
     * reporting, so the orientation change starts with the controls off.
     */
    private void onFullScreenWrapperClick(View v) {
        if (onVideoPlayerListener != null) {
            setControllerOff();
            onVideoPlayerListener.onOrientationClick();
        }
    }


    public void showSoundButton(boolean show) {
        if( null != soundButton ) soundButton.setVisibility(show?View.VISIBLE:View.GONE );
    }

    public void setEnableSoundButton(boolean isEnable) {
        if( null != soundButton ) soundButton.setEnabled(isEnable);
    }

    private void setFullScreenButton() {
        if (fullScreenButton == null) return;

        if (isFullScreenVideo) {
            fullScreenButton.setBackgroundResource(R.drawable.ic_exit_fullscreen);
        } else {
            fullScreenButton.setBackgroundResource(R.drawable.ic_fullscreen);
        }
    }

    /**
     * Static and reads the shared controllerState, so the answer reflects the most recent on/off
     * call on any instance.
     */
    public static boolean isControllerOn() {
        return VideoPlayerView.controllerState == VideoPlayerView.CONTROLLER_ON;
    }

    public void setControllerOn() {
        // Skipped in NONE mode and while the replay button is showing, so the controller never
        // covers the replay button.
        if (controllerMode == ControllerType.NONE || (replayButton != null && replayButton.getVisibility() == View.VISIBLE)) return;
        // Any pending hide is replaced by the fresh 6 s one posted at the end of this method.
        controllerHandler.removeMessages(HIDE_CONTROLLER_TYPE_1);

        controller.setBackgroundResource(R.drawable.player_grient);

        AnimatorSet animatorSet = new AnimatorSet();
        // The bar grows to 120 dp while the sound button rises and the labels and full-screen
        // button fade in; the full-screen button stays gone for vertical shapes.
        ValueAnimator heightAnim = ValueAnimator.ofObject(new HeightPropertyIntEvaluator(seekBar), seekBar.getHeight(), ScreenUtils.dip2px(getContext(), 120));
        ValueAnimator marginAnim = ValueAnimator.ofObject(new TopMarginPropertyIntEvaluator(soundButton), 0, (int)getResources().getDimension(R.dimen.contents_top_view_bgm_raise_up));

        heightAnim.setDuration(300);
        marginAnim.setDuration(300);

        PropertyValuesHolder pvhAlpha = PropertyValuesHolder.ofFloat("alpha", 0,1);
        PropertyValuesHolder pvhAlpha2 = PropertyValuesHolder.ofFloat("alpha", 0,0.7f);
        PropertyValuesHolder pvhY = PropertyValuesHolder.ofFloat("y", -3, 0);

        ObjectAnimator progressTimeAnim = ObjectAnimator.ofPropertyValuesHolder(progressTimeText, pvhAlpha, pvhY);
        ObjectAnimator totalTimeAnim = ObjectAnimator.ofPropertyValuesHolder(totalTimeText, pvhAlpha, pvhY);
        ObjectAnimator fullScreenButtonAimator = ObjectAnimator.ofPropertyValuesHolder(fullScreenWrapper, pvhAlpha2);

        progressTimeAnim.setStartDelay(150);
        totalTimeAnim.setStartDelay(150);

        progressTimeAnim.setDuration(130);
        totalTimeAnim.setDuration(130);

        fullScreenButtonAimator.setDuration(300);

        if (ShapeType.VERTICAL.getValue() != shapeType) {
            fullScreenWrapper.setVisibility(VISIBLE);
        }

        animatorSet.playTogether(heightAnim, marginAnim, progressTimeAnim, totalTimeAnim, fullScreenButtonAimator);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (controllerOnOffCallback != null) {
                    controllerOnOffCallback.call(true);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                Drawable full = ContextCompat.getDrawable(context, R.drawable.video_full_progress_bar);

                seekBar.setProgressDrawable(full);
                playPauseButton.setVisibility(View.VISIBLE);
            }
        });
        animatorSet.start();


        // After completion the controls stay disabled, so a finished video cannot be seeked until
        // play runs again.
        if (isComplete) {
            setControllerEnabled(false);
        } else {
            setControllerEnabled(true);
        }

        controllerState = CONTROLLER_ON;
        controllerHandler.sendEmptyMessageDelayed(HIDE_CONTROLLER_TYPE_1, 6000);
    }

    /**
     * Same guards as setControllerOn. SINGLE mode hides the seek bar, sound and full-screen
     * buttons at once with no animation; other modes animate back to a 106 dp bar and hide
     * play/pause and full-screen when done. Every path past the guards disables the bar and
     * records CONTROLLER_OFF.
     */
    public void setControllerOff() {
        if (controllerMode == ControllerType.NONE || (replayButton != null && replayButton.getVisibility() == View.VISIBLE)) return;
        controllerHandler.removeMessages(HIDE_CONTROLLER_TYPE_1);
        controller.setBackgroundColor(Color.TRANSPARENT);
        if (controllerMode == ControllerType.SINGLE) {
            seekBar.setVisibility(View.GONE);
            soundButton.setVisibility(View.GONE);
            fullScreenWrapper.setVisibility(GONE);
        } else {
            AnimatorSet animatorSet = new AnimatorSet();
            ValueAnimator heightAnim = ValueAnimator.ofObject(new HeightPropertyIntEvaluator(seekBar), seekBar.getHeight(), ScreenUtils.dip2px(getContext(), 106));
            ValueAnimator marginAnim = ValueAnimator.ofObject(new TopMarginPropertyIntEvaluator(soundButton), (int)getResources().getDimension(R.dimen.contents_top_view_bgm_raise_up), 0);

            heightAnim.setDuration(300);
            marginAnim.setDuration(300);

            PropertyValuesHolder pvhAlpha = PropertyValuesHolder.ofFloat("alpha", 1,0);
            PropertyValuesHolder pvhAlpha2 = PropertyValuesHolder.ofFloat("alpha", 0.7f,0);
            PropertyValuesHolder pvhY = PropertyValuesHolder.ofFloat("y", 0, -3);

            ObjectAnimator progressTimeAnim = ObjectAnimator.ofPropertyValuesHolder(progressTimeText, pvhAlpha, pvhY);
            ObjectAnimator totalTimeAnim = ObjectAnimator.ofPropertyValuesHolder(totalTimeText, pvhAlpha, pvhY);
            ObjectAnimator fullScreenButtonAimator = ObjectAnimator.ofPropertyValuesHolder(fullScreenWrapper, pvhAlpha2);

            progressTimeAnim.setDuration(130);
            totalTimeAnim.setDuration(130);

            fullScreenButtonAimator.setDuration(300);

            animatorSet.playTogether(heightAnim, marginAnim, progressTimeAnim, totalTimeAnim, fullScreenButtonAimator);
            animatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    if (controllerOnOffCallback != null) {
                        controllerOnOffCallback.call(false);
                    }
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    Drawable simple = ContextCompat.getDrawable(context, R.drawable.video_simple_progress_bar);
                    seekBar.setProgressDrawable(simple);

                    playPauseButton.setVisibility(View.GONE);
                    fullScreenWrapper.setVisibility(GONE);
                }
            });
            animatorSet.start();
        }

        seekBar.setEnabled(false);
        controllerState = CONTROLLER_OFF;
    }

    public void setControllerOnOffCallback(PikiCallback1<Boolean> controllerOnOffCallback) {
        this.controllerOnOffCallback = controllerOnOffCallback;
    }

    /**
     * Needs every controller view; in NONE mode they were never created, which the first line
     * guards against.
     */
    public void setControllerEnabled( boolean isEnable ){
        if(controllerMode == ControllerType.NONE) return;
        seekBar.setEnabled( isEnable );
        playPauseButton.setEnabled( isEnable );
        soundButton.setEnabled(isEnable);
        fullScreenWrapper.setEnabled(isEnable);
    }

    /**
     * Must be called before any controller method: every mode except NONE builds the controller
     * and the play/pause button. SOUND_ONLY then hides the bar, play/pause and full-screen and
     * detaches the seek listener so the bar cannot seek. NONE builds nothing, so am, seekBar and
     * the buttons stay null.
     */
    public void setControllerMode(ControllerType controllerMode) {
        this.controllerMode = controllerMode;

        if (ControllerType.NONE != controllerMode) {
            initMediaController();
            initPlayPauseButton();
        }

        if (this.controllerMode == ControllerType.SOUND_ONLY) {
            if (seekBar != null) {
                seekBar.setVisibility(View.GONE);
            }
            if (playPauseButton != null) {
                playPauseButton.setVisibility(View.GONE);
            }

            onSeekBarChangeListener = null;
            if (seekBar != null) {
                seekBar.setOnSeekBarChangeListener(onSeekBarChangeListener);
            }
            if (fullScreenWrapper != null) {
                fullScreenWrapper.setVisibility(GONE);
            }
        } else if (this.controllerMode == ControllerType.NONE) {
            if (playPauseButton != null) {
                playPauseButton.setVisibility(View.GONE);
            }
            if (fullScreenWrapper != null) {
                fullScreenWrapper.setVisibility(GONE);
            }
        }
    }

    /**
     * Replay clicks go only to this listener; nothing else here gives the replay button an action.
     */
    public void setPlayerButtonClickListener( View.OnClickListener listener ) {
        replayButton.setOnClickListener(listener);
    }

    /**
     * Applies the listener now if the button exists and keeps it so initPlayPauseButton uses it
     * instead of the default toggle.
     */
    public void setPlayPauseClickListener(View.OnClickListener playPauseClickListener) {
        this.playPauseClickListener = playPauseClickListener;
        if (playPauseButton != null) playPauseButton.setOnClickListener(playPauseClickListener);
    }

    /**
     * Applies the listener now if the button exists and keeps it so initControllerEvent uses it
     * instead of the default toggle.
     */
    public void setSoundButtonClickListener(View.OnClickListener soundButtonClickListener) {
        this.soundButtonClickListener = soundButtonClickListener;
        if (soundButton != null) soundButton.setOnClickListener(soundButtonClickListener);
    }

    /**
     * Shows the transparent block so taps do nothing while loading, then starts the beat
     * animation; its drawable is kept in animationDrawable for hideLoadingBeat to stop.
     */
    public void showLoadingBeat() {
        setDisableController();
        if (loadingBeat != null) {
            loadingBeat.setVisibility(View.VISIBLE);
            animationDrawable = (AnimationDrawable) loadingBeat.getBackground();
            animationDrawable.start();
        }
    }

    /**
     * Hides the beat image only; unlike hideLoadingBeat it leaves the animation, the block and the
     * timeout timer as they are.
     */
    public void invisibleLoadingBeat(){
        loadingBeat.setVisibility(View.GONE);
    }

    /**
     * Plays the pop animation once and hides it afterwards. The wait is the first frame's duration
     * times the frame count, e.g. 40 ms × 15 frames = 600 ms, which equals one pass when all
     * frames share a duration. Any failure hides the view again.
     */
    public void showLoadingPop() {
        try {
            AnimationDrawable animationDrawable = (AnimationDrawable) loadingPop.getBackground();
            int duration = animationDrawable.getDuration(0) * animationDrawable.getNumberOfFrames();
            animationDrawable.start();

            Utils.postDelayed(context, new PikiCallback() {
                @Override
                public void call() {
                    try {
                        // This is the local pop drawable, which shadows the field, so the beat
                        // animation is not touched here.
                        if (animationDrawable != null) {
                            animationDrawable.stop();
                        }
                        if (loadingPop != null) {
                            loadingPop.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, duration);
            loadingPop.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
            if (loadingPop != null) {
                loadingPop.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Undoes showLoadingBeat and also cancels the loading timeout, so the cannot-play alert does
     * not appear after loading has ended.
     */
    public void hideLoadingBeat() {
        stopTimeoutTimer();
        if (loadingBeat != null) {
            loadingBeat.setVisibility(View.GONE);
        }

        if (animationDrawable != null) {
            animationDrawable.stop();
        }
        setEnableController();
    }

    public boolean isShowLoadingBeat() {
        return loadingBeat != null && loadingBeat.getVisibility() == View.VISIBLE;
    }

    public void setOnSeekBarChangeListener(SeekBar.OnSeekBarChangeListener onSeekBarChangeListener) {
        this.onSeekBarChangeListener = onSeekBarChangeListener;
    }

    /**
     * Loads through Glide from the URL that imageBaseService builds, skipping the memory cache.
     */
    public void setThumbnailImage(String thumbUrl) {
        this.thumbUrl = thumbUrl;
        Glide.with(context)
            .load(imageBaseService.getFullImageUrl(thumbUrl))
            .skipMemoryCache(true)
            .into(thumbnailImage);
    }

    /**
     * Variant bound to an Activity that decodes at width × height and keeps only the transformed
     * resource in the disk cache.
     */
    public void setThumbnailImage(Activity activity, String thumbUrl, int width, int height) {
        this.thumbUrl = thumbUrl;
        Glide.with(activity)
            .load(imageBaseService.getFullImageUrl(thumbUrl))
            .override(width, height)
            .skipMemoryCache(true)
            .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
            .into(thumbnailImage);
    }

    public void setThumbnailImageClickListener(View.OnClickListener clickListener) {
        thumbnailImage.setOnClickListener(clickListener);
    }

    public String getThumbnailUrl() {
        return thumbUrl;
    }

    // 비디오 중앙 위치를 위한 셋팅
    public void setCenterVideo(){
        // Reuses the proxy's layout params when present and adds only the centering rule.
        if( videoProxy != null ){
            LayoutParams params = (LayoutParams)videoProxy.getLayoutParams();
            if (params == null) {
                params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            }
            params.addRule(CENTER_IN_PARENT);
            videoProxy.setLayoutParams(params);
        }
    }

    // 썸네일 중앙 위치를 위한 셋팅
    public void setCenterThumbnail(Integer width, Integer height){

        if( thumbnailImage != null ){
            LayoutParams params = (LayoutParams)thumbnailImage.getLayoutParams();
            params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.width = Utils.getCalculatePx720(720);
            params.height = (Utils.getCalculatePx720(720) * height) / width;
            params.addRule(CENTER_IN_PARENT);

            thumbnailImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
            thumbnailImage.setLayoutParams(params);
        }
    }

    // 중앙 비디오 오버랩
    public void setOverlap(){
        if (videoProxy != null) videoProxy.setOverlap();
    }

    // 비디오 사이즈 설정
    public void setVideoDimension( int w, int h ){
        if( videoProxy != null ) videoProxy.setVideoDimension( w, h );
    }

    public void setScaleType( ScalableType t ){
        if( videoProxy != null ) videoProxy.setmScalableType( t );
    }

    public void setCloseBtnClickListener(View.OnClickListener listener) {
        closeButtonClickListener = listener;
    }

    /**
     * Uses INVISIBLE, so the three buttons keep their layout space and can reappear without a
     * relayout.
     */
    public void hideAdsController() {
        playPauseButton.setVisibility(View.INVISIBLE);
        adsClose.setVisibility(View.INVISIBLE);
        soundButton.setVisibility(View.INVISIBLE);
    }

    /**
     * Same as showPlayButton without the controller-mode check, so it also works in NONE and
     * SOUND_ONLY modes.
     */
    public void showPlayButtonInAds(boolean show) {
        if (replayButton != null) {
            replayButton.setVisibility(show ? View.VISIBLE : View.GONE);
            replayButton.bringToFront();
            replayButton.invalidate();
        }
    }

    /**
     * Does nothing in NONE and SOUND_ONLY modes. bringToFront lifts the button above the thumbnail
     * and the overlays added after it.
     */
    public void showPlayButton(boolean show) {
        if (controllerMode == ControllerType.NONE || controllerMode == ControllerType.SOUND_ONLY) return;
        if (null != replayButton) {
            replayButton.setVisibility(show?View.VISIBLE:View.GONE);
            replayButton.bringToFront();
            replayButton.invalidate();
        }
    }

    /**
     * Hiding a visible thumbnail fades it out over 500 ms, while showing is instant. The dark
     * layer follows the thumbnail, and the duration label is toggled only when it has text.
     */
    public void showThumbnail(boolean flag) {
        if( thumbnailImage != null ) {
            if (!flag && thumbnailImage.getVisibility() == View.VISIBLE) {
                AlphaAnimation animation = new AlphaAnimation(1, 0);
                animation.setDuration(500);
                thumbnailImage.startAnimation(animation);
            }
            thumbnailImage.setVisibility( flag?View.VISIBLE:View.GONE );
            thumbnailImageLayer.setVisibility(flag?View.VISIBLE:View.GONE);

        }

        if( thumbPlayTime != null ){
            if(!TextUtils.isEmpty(thumbPlayTime.getText())) thumbPlayTime.setVisibility( flag?View.VISIBLE:View.GONE );
        }
    }

    public void setDisableController() {
        if (block == null) return;
        block.setVisibility(VISIBLE);
    }

    public void setEnableController() {
        if (block == null) return;
        block.setVisibility(GONE);
    }

    public void setVolumeUsing(boolean isUsing) {
        isVolumeUsing = isUsing;
    }

    /**
     * Sets both the reported budget and the running countdown, so calling it again restarts the
     * count.
     */
    public void setLoopCount(int loopCount) {
        this.loopCount = loopCount;
        tempLoopCount = loopCount;
    }

    public int getLoopCount() {
        return loopCount;
    }

    private void changeSoundButtonIcon(final int sound) {
        if (soundButton == null) return;
        switch (sound) {
            case SOUND_OFF: {
                changeVideoSoundButtonMute();
                break;
            }
            case SOUND_ON: {
                changeVideoSoundButtonUnmute();
                break;
            }
        }
    }

    /**
     * Starts the icon's frame animation, so the resource must be an AnimationDrawable or the cast
     * fails.
     */
    public void changeVideoSoundButtonMute() {
        logger.d("changeVideoSoundButtonMute called");
        if (soundButton != null) {
            soundButton.setImageResource(R.drawable.av_volume_off_seq);
            ((AnimationDrawable) soundButton.getDrawable()).start();
        }
    }

    private void changeVideoSoundButtonUnmute() {
        logger.d("changeVideoSoundButtonUnmute called");
        if (soundButton != null) {
            soundButton.setImageResource(R.drawable.av_volume_on_seq);
            ((AnimationDrawable) soundButton.getDrawable()).start();
        }
    }

    public void setPlayerCallback(PlayerCallback callback) {
        playerCallback = callback;
    }

    /**
     * Pressing OK shows the replay button, subject to the controller-mode check; any exception
     * while building or showing the dialog is dropped.
     */
    private void showAlert(String message) {
        try {
            android.app.AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setMessage(message);
            builder.setPositiveButton(context.getString(ralbezo.newpiki.view.R.string.COMMON_OK), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    showPlayButton(true);
                }
            });
            builder.show();
        } catch (Exception err) {

        }

    }

    /**
     * After 10 s, TimeoutTimer checks on a Timer thread whether the video is playing. Each call
     * creates a new Timer; pause, release, hideLoadingBeat and stopTimeoutTimer cancel the current
     * one.
     */
    public void startTimeoutTimer() {
        timer = new Timer();
        timer.schedule(new TimeoutTimer(), 10000);
    }

    public void stopTimeoutTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Uses the current mute state, so while muted only the duckable transient focus is requested.
     */
    public int requestAudioFocus() {
        return requestAudioFocus(isMute);
    }

    /**
     * Only SWITCH mode toggles; in the other modes a tap on the view changes nothing here.
     */
    public void switchController() {
        if (controllerMode == ControllerType.SWITCH) {
            if (isControllerOn()) {
                setControllerOff();
            } else {
                setControllerOn();
            }
        }
    }

    /**
     * Re-applies the sound state, restarts from 0 after completion, hides the replay button,
     * starts the proxy and enables the bar. The poll starts only in SWITCH mode or when
     * increaseCount is true, so other modes leave the bar still unless asked.
     */
    public void play( boolean increaseCount ) {
        if (videoProxy != null) {
            // isMute decides both branches, so the player's volume and the icon match the stored
            // state before playback starts.
            if( !isMute ){
                changeSoundButtonIcon(SOUND_ON);
            }else{
                mute();
            }

            // 재생이 완료된 뒤 다시 재생하면 처음부터 시작한다.
            if (isComplete) {
                // Has to run while isComplete is still true; the flag is cleared just after start.
                seekTo(0);
            }
            showPlayButton(false);

            videoProxy.start();
            isComplete = false;

            if(null != seekBar) seekBar.setEnabled(true);
            mUpdateProgress = true;

            if( controllerMode == ControllerType.SWITCH || increaseCount ){
                postDelayed(mUpdateRunnable, UPDATE_PROGRESS_DELAY_MILIS);
            }
        }
        if (playPauseButton != null) {
            playPauseButton.setBackgroundResource(R.drawable.ic_video_pause);
        }
    }

    /**
     * Runs on the Timer's background thread, so UI work is posted with runOnUiThread and the
     * context must be an Activity for the cast. If playback has started by then nothing happens;
     * otherwise the loading beat is hidden and an alert with VIDEO_DONT_PLAY_MSG offers the replay
     * button.
     */
    public class TimeoutTimer extends TimerTask {
        private TimeoutTimer() {
        }

        @Override
        public void run() {
            if (!isPlaying()) {
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideLoadingBeat();
                        showAlert(context.getString(R.string.VIDEO_DONT_PLAY_MSG));
                    }
                });
            }
        }
    }

    /**
     * Requests full AUDIOFOCUS_GAIN only when the listener reports no other audio playing, volume
     * is in use and mute is false; otherwise AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK. Both register
     * afChangeListener on the music stream, and am is null until setControllerMode has built the
     * controller.
     */
    private int requestAudioFocus(boolean mute) {
        int result;
        boolean isMusicPlaying = false;

        if (onVideoPlayerListener != null && onVideoPlayerListener.isAudioPlaying()) {
            isMusicPlaying = true;
        }

        if (!isMusicPlaying && isVolumeUsing && !mute) {
            result = am.requestAudioFocus(afChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        } else {
            result = am.requestAudioFocus(afChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK);
        }
        return result;
    }

    /**
     * Callbacks to the hosting screen for mute changes, play/pause from the default button,
     * full-screen clicks, drag starts and each progress target; isAudioPlaying is queried by
     * requestAudioFocus.
     */
    public interface OnVideoPlayerListener {
        void onMute();
        void onUnMute();
        void onPlay();
        void onPause();
        void onOrientationClick();
        void onSeekbarClick();
        boolean isAudioPlaying();
        void setCurrentProgress(int progress);
    }

    /**
     * SINGLE hides the controller without animating, SWITCH toggles it on taps and starts the poll
     * in play, SOUND_ONLY hides the bar, play/pause and full-screen, and NONE builds no
     * controller.
     */
    public enum ControllerType {
        SINGLE,
        SWITCH,
        SOUND_ONLY,
        NONE
    }

    /**
     * value is what the int shapeType field and the constructors carry; VERTICAL is the only shape
     * this class compares against.
     */
    public enum ShapeType {
        SQUARE(0),
        HORIZONTAL(1),
        VERTICAL(2);

        public int value;

        ShapeType(int value) {this.value = value; }

        public int getValue() { return this.value; }
    }
}
