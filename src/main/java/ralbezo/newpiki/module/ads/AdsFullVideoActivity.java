/*
 * Plays one ad video full screen on a TextureView through a MediaPlayer driven by
 * EMVideoController, and records playback, click, like and exit events. After the views are bound,
 * afterViews fixes the ad size and card type, creates the log objects and sizes the video
 * container, then waits for the surface. When the surface is available, the player is either
 * prepared or reattached, and startAfterPrepare starts playback and logging. Ad type 2 uses the
 * player held by adsSingleMediaPlayer and logs through
 * AdsHeadlineVideoLogController_.getInstance_; other types own a new MediaPlayer and an
 * AdsLogController. Control visibility runs on isUiViewsVisible and isUiViewAnimationInterval,
 * changed by taps, a 3.5 second auto-hide timer, the completion screen and orientation changes.
 */
package ralbezo.newpiki.module.ads;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.afollestad.materialdialogs.MaterialDialog;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.InstanceState;
import org.androidannotations.annotations.Touch;
import org.androidannotations.annotations.ViewById;

import com.bumptech.glide.Glide;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

import ralbezo.newpiki.MainApplication;
import ralbezo.newpiki.R;
import ralbezo.newpiki.activity.BaseRxAppCompatActivity;
import ralbezo.newpiki.model.Success;
import ralbezo.newpiki.module.ads.model.AdLike;
import ralbezo.newpiki.module.ads.model.AdsLogRequestContainer;
import ralbezo.newpiki.module.ads.model.NitmusAdsInfo;
import ralbezo.newpiki.module.util.LogTransporter;
import ralbezo.newpiki.module.util.PikiParticleSystem_;
import ralbezo.newpiki.utils.AnimationUtil;
import ralbezo.newpiki.utils.DisplayUtil;
import ralbezo.newpiki.utils.Logger;
import ralbezo.newpiki.utils.LoggerFactory;
import ralbezo.newpiki.utils.NetworkUtil;
import ralbezo.newpiki.utils.Utils;
import ralbezo.newpiki.utils.network.PikiServerApi;
import ralbezo.newpiki.utils.network.RetrofitManager;

/**
 * The layout comes from activity_ads_full_video. nitmusAdsInfo must be non-null before afterViews
 * runs, because matchingData and initLogController read it without a null check.
 */
@SuppressWarnings("ALL")
@EActivity(R.layout.activity_ads_full_video)
public class AdsFullVideoActivity extends BaseRxAppCompatActivity {
    /**
     * Length of the sponsored tooltip pop-in and pop-out animations, in milliseconds.
     */
    private final long TOOLTIP_ANIMATION_DURATION = 200L;
    /**
     * Fade length for showing and hiding the controls, in milliseconds. It is also the delay
     * before a landing button goes back to its normal style after the finger moves or lifts.
     */
    private final long ALPHA_ANIMATION_DURATION = 500L;
    /**
     * Delay in milliseconds before the controls hide themselves. The timer is armed in
     * startAfterPrepare, so it restarts on each prepare or surface reattach.
     */
    private final long ALPHA_DURATION = 3500L;

    private final Logger logger = LoggerFactory.getLogger("AdsVideo", this.getClass());

    // AlphaOn, OFF AnimationSet
    private AnimatorSet alphaAnimatorSet;
    /**
     * Rebuilt by initTooltipAnimatorSet for every show or hide. A run still in progress is
     * cancelled first, so the new animation starts from a finished state.
     */
    private AnimatorSet tooltipAnimatorSet;

    /**
     * Its background colour is animated between primary_dark and ads_full_video_background_color
     * as the controls hide and show. A tap on it toggles the controls.
     */
    @ViewById(R.id.ads_background)
    public View adsBackground;

    @ViewById(R.id.ads_full_video_base_layout)
    public FrameLayout parentLayout;

    @ViewById(R.id.video_view_container)
    public RelativeLayout videoViewContainer;

    /**
     * Gets the player, buttons and progress bar in bindMediaEvent and reports user actions through
     * onVideoEventListener. Its getVideoPlayerState decides whether taps may toggle the controls
     * and whether a reattached surface resumes playback.
     */
    @ViewById(R.id.emVideoController)
    public EMVideoController emVideoController;

    @ViewById(R.id.play_pause_btn)
    public ImageButton playPauseBtn;

    @ViewById(R.id.sound_btn)
    public ImageButton soundBtn;

    @ViewById(R.id.close_button)
    public ImageButton closeButton;

    /**
     * Shown in setVideoDataSource while the source loads, then handed to the controller.
     */
    @ViewById(R.id.loading_progress)
    public ProgressBar loadingProgress;

    /**
     * Playback cannot begin until this view's SurfaceTexture is available; the listener that
     * starts it is set in initViews.
     */
    @ViewById(R.id.textureView)
    public TextureView textureView;

    @ViewById(R.id.videoAlphaView)
    public View videoAlphaView;

    /**
     * Shown while the sponsored tooltip is open, so that a tap outside the tooltip closes it. Kept
     * invisible otherwise so it does not take touches meant for the views under it.
     */
    @ViewById(R.id.bottom_block_view)
    public View bottomBlockView;

    @ViewById(R.id.bottom_layout)
    public RelativeLayout bottomLayout;


    // SponsoredInteractionWrappers
    @ViewById(R.id.sponsored_button)
    public ImageView sponsoredButton;

    /**
     * Hidden in landscape. For vertical cards in portrait, its bottom margin is raised above
     * bottomLayout.
     */
    @ViewById(R.id.sponsored_interaction_wrapper)
    public RelativeLayout sponsoredInteractionWrapper;

    /**
     * isSponsoredTooltipVisible reads this layout's visibility to tell whether the tooltip is
     * open. It stays VISIBLE during the closing fade and becomes INVISIBLE only when that fade
     * ends.
     */
    @ViewById(R.id.sponsored_tooltip_layout)
    public RelativeLayout sponsoredTooltipLayout;

    @ViewById(R.id.sponsored_tooltip_question)
    public TextView sponsoredTooltipQuestion;

    // PromotedInteration
    @ViewById(R.id.header_wrapper)
    public RelativeLayout brandWrapper;

    @ViewById(R.id.brand_image)
    public ImageView brandImage;

    @ViewById(R.id.brand_name)
    public TextView brandName;

    // CompleteInterection
    @ViewById(R.id.complete_interaction_wrapper)
    public LinearLayout completeInteractionWrapper;

    /**
     * Landing button shown during playback. It reacts to raw touches, so it can show a pressed
     * style before the click fires on finger up.
     */
    @ViewById(R.id.include_video_landing_button)
    public LinearLayout includeVideoLandingButton;

    @ViewById(R.id.include_video_landing_text)
    public TextView includeVideoLandingText;

    @ViewById(R.id.include_video_landing_arrow_iamge)
    public ImageView includeVideoLandingArrowIcon;

    /**
     * Drawable ids looked up by name in initResourceInjection. getIdentifier returns 0 when no
     * drawable has that name.
     */
    private int includeVideoLandingArrowIconPressedDrawable;
    private int includeVideoLandingArrowIconNormalDrawable;

    /**
     * Tapping it toggles the like state, but only once the server's like status has been loaded
     * into adsLike.
     */
    @ViewById(R.id.like_button_wrapper)
    public LinearLayout likeButtonWrapper;

    /**
     * This icon and likeIconActivated sit on top of each other. initLikeStatus shows exactly one
     * of them, and AnimationUtil animates between them on taps.
     */
    @ViewById(R.id.like_icon_normal)
    public ImageView likeIconNormal;

    @ViewById(R.id.like_icon_activated)
    public ImageView likeIconActivated;

    @ViewById(R.id.like_count)
    public TextView likeCount;

    /**
     * Replays the video from the completion screen. For type 2, the headline log is sent first.
     */
    @ViewById(R.id.refresh_button)
    public LinearLayout refreshButton;

    @ViewById(R.id.refresh_icon)
    public ImageView refreshIcon;

    private int refreshIconPressedDrawable;
    private int refreshIconNormalDrawable;

    @ViewById(R.id.refresh_text)
    public TextView refreshText;

    /**
     * Landing button on the completion screen. It behaves like includeVideoLandingButton: pressed
     * style on touch down, ad click on finger up.
     */
    @ViewById(R.id.complete_landing_button)
    public LinearLayout completeLandingButton;

    @ViewById(R.id.complete_landing_text)
    public TextView completeLandingText;

    @ViewById(R.id.complete_landing_icon)
    public ImageView completeLandingIcon;

    private int completeLandingIconPressedDrawable;
    private int completeLandingIconNormaldDrawable;


    /**
     * Created and registered in onCreate and unregistered in onDestroy, so these two calls must
     * stay paired.
     */
    private ConnectionChangeReceiver connectionChangeReceiver;


    /**
     * The ad being shown. matchingData may overwrite its width, height and card type. Throughout
     * the class, getAdType() == 2 picks the shared player and the headline log controller.
     */
    public NitmusAdsInfo nitmusAdsInfo;

    /**
     * Pending auto-hide timer. It is unsubscribed when the user seeks, when the tooltip finishes
     * appearing and when the controls are hidden, so an old timer cannot hide the controls again.
     */
    private Subscription hideDelayUIViewSubscription;

    /**
     * True while the controls are shown. It is changed only in the animation listeners of
     * showUiViews and hideUiViews, so it flips when a fade ends or is cancelled, not when the fade
     * starts.
     */
    private boolean isUiViewsVisible = true;
    /**
     * True while a show or hide fade is running. Both methods return at once while it is set, and
     * their end and cancel listeners clear it.
     */
    private boolean isUiViewAnimationInterval;

    /**
     * Updated in onConfigurationChanged. It starts as true, so the first layout is treated as
     * portrait.
     */
    private boolean isPortrait = true;

    /**
     * Created only for ad types other than 2 and stays null for type 2, which is why most uses
     * check it for null first.
     */
    private AdsLogController adsLogController;
    /**
     * Created in initLogController for every ad type. It sends the per-action events, the like
     * event, the click event and the exit event.
     */
    private LogTransporter logTransporter;

    // 라이크 관련 변수들
    private AdLike adsLike;
    /**
     * Set on every like tap once the like status has loaded. It is cleared only by the like and unlike server callbacks, and while
     * it is set, further taps are ignored.
     */
    private boolean isAdLikeProcessing;

    /**
     * For type 2 this is the player held by adsSingleMediaPlayer, and it is not released here. For
     * other types it is created in getMediaPlayer and released in onDestroy.
     */
    public MediaPlayer mediaPlayer;
    @InstanceState
    public boolean isPrepared;

    /**
     * Supplies the type-2 player and its current data source. An empty data source tells the
     * surface callback that this player still needs preparing.
     */
    @Bean
    public AdsSingleMediaPlayer adsSingleMediaPlayer;

    // 이벤트 핸들러
    @Click(R.id.sponsored_interaction_wrapper)
    public void completeInteractionWrapper() {
    }

    /**
     * Callbacks from EMVideoController. The codes passed to sendMainfeedAdsVideoClickVideo are 0
     * on pause, 1 on play, 4 on seek, and 3 or 2 for the sound button depending on isSoundOn. Each
     * is sent with the player's current position in milliseconds.
     */
    private EMVideoController.OnVideoEventListener onVideoEventListener = new EMVideoController.OnVideoEventListener() {
        @Override
        public void onPlayPauseClicked(boolean isPlaying) {
        }

        @Override
        public void onProgress(int progress) {
            // A progress of 0 is skipped, so nothing is logged before playback moves. The
            // percentage is progress divided by duration, times 100, rounded: 15000 out of 30000
            // gives round(50.0) = 50. It goes to the headline controller for type 2 and to
            // adsLogController otherwise.
            if (nitmusAdsInfo != null && progress != 0) {
                if(nitmusAdsInfo.getAdType() == 2) {
                    AdsHeadlineVideoLogController_.getInstance_(AdsFullVideoActivity.this).checkPlayTime(nitmusAdsInfo, progress, (int)(Math.round((double)progress/mediaPlayer.getDuration() * 100)));
                }else {
                    if(adsLogController != null) {
                        adsLogController.checkPlayTime(nitmusAdsInfo, progress, (int)(Math.round((double)progress/mediaPlayer.getDuration() * 100)));
                    }
                }
            }
        }

        @Override
        public void onEnd() {
            // The video has ended, so the keep-screen-on flag is cleared.
            setWindowFlag(EMVideoController.VideoPlayerState.END);
        }

        @Override
        public void onPause() {
            // The pause action is logged only when the controller is not already in PAUSE, so
            // pausing twice in a row produces only one event. The screen flag is cleared either
            // way.
            if (EMVideoController.VideoPlayerState.PAUSE != emVideoController.getVideoPlayerState()) {
                logTransporter.sendMainfeedAdsVideoClickVideo(AdsFullVideoActivity.this, nitmusAdsInfo, 0, mediaPlayer.getCurrentPosition());
            }
            setWindowFlag(EMVideoController.VideoPlayerState.PAUSE);
        }

        @Override
        public void onPlay() {
            logTransporter.sendMainfeedAdsVideoClickVideo(AdsFullVideoActivity.this, nitmusAdsInfo, 1, mediaPlayer.getCurrentPosition());
            setWindowFlag(EMVideoController.VideoPlayerState.PLAY);
        }

        @Override
        public void onSeeking() {
            // Cancels the pending auto-hide so the controls stay up while the user seeks.
            if (hideDelayUIViewSubscription != null) {
                hideDelayUIViewSubscription.unsubscribe();
            }
            logTransporter.sendMainfeedAdsVideoClickVideo(AdsFullVideoActivity.this, nitmusAdsInfo, 4, mediaPlayer.getCurrentPosition());
        }

        @Override
        public void onSoundOnOffClicked(boolean isSoundOn) {
            int soundAction = isSoundOn ? 3 : 2;
            logTransporter.sendMainfeedAdsVideoClickVideo(AdsFullVideoActivity.this, nitmusAdsInfo, soundAction, mediaPlayer.getCurrentPosition());
        }

        /**
         * 정지상태에서 터치하거나 리플레이를 클릭했을때 호출된다.
         */
        @Override
        public void onPlayPauseBtnClickWhenVideoComplete() {
            restart();
        }

    };


    /**
     * The order matters. matchingData guarantees a positive width and height before initViews
     * divides by them. initLogController must run before initViews, because the surface callback
     * reaches startAfterPrepare, which uses adsLogController for ad types other than 2. The like
     * status is then fetched asynchronously.
     */
    @AfterViews
    public void afterViews() {
        matchingData();
        initLogController();
        initViews();
        initResourceInjection();
        getAdsLikeStatus();
        forceAdjustResize();
    }

    /** 광고 이미지를 매칭시킨다.**/
    private void matchingData() {
        // A missing or non-positive width or height is replaced by 1280x720 and written back. This
        // keeps the sizing in initViews and onConfigurationChanged from dividing by zero. The card
        // type follows from the size: 1080x1920 becomes ADS_VERTICAL_VIDEO, 1280x720 becomes
        // ADS_VIDEO, and a square ad is vertical because the test is height >= width.
        int adsWidth, adsHeight;
        if(nitmusAdsInfo.getWidth() == null || nitmusAdsInfo.getWidth() <= 0 || nitmusAdsInfo.getHeight() == null || nitmusAdsInfo.getHeight() <= 0) {
            adsWidth = 1280;
            adsHeight = 720;

            // 서버에서 오지않을 경우 기본 정보도
            nitmusAdsInfo.setWidth(adsWidth);
            nitmusAdsInfo.setHeight(adsHeight);
        }else {
            adsWidth = nitmusAdsInfo.getWidth();
            adsHeight = nitmusAdsInfo.getHeight();
        }
        // 이미지 매칭 , 와이드의 경우 디폴트
        if(adsHeight >= adsWidth) {
            // 버티컬의 경우
            nitmusAdsInfo.setCard_type(NitmusAdsInfo.AdsCardType.ADS_VERTICAL_VIDEO.getValue());
        }else {
            // 와이드의 경우
            nitmusAdsInfo.setCard_type(NitmusAdsInfo.AdsCardType.ADS_VIDEO.getValue());
        }
    }

    private void initViews() {
        // The container fills the screen width and keeps the ad's aspect ratio using integer
        // division. For example, a 1280x720 ad on a screen 1080 pixels wide gives 1080 * 720 /
        // 1280 = 607.
        videoViewContainer.getLayoutParams().width = MainApplication.screenWidth;
        videoViewContainer.getLayoutParams().height = (MainApplication.screenWidth * nitmusAdsInfo.getHeight()) / nitmusAdsInfo.getWidth();

        // Promoted Interaction
        Glide.with(this).load(nitmusAdsInfo.getIcon_url()).into(brandImage);
        brandName.setText(nitmusAdsInfo.getBrand_name());

        if(nitmusAdsInfo.getClick() != null && !TextUtils.isEmpty(nitmusAdsInfo.getClick().getButton_text())) {
            includeVideoLandingText.setText(nitmusAdsInfo.getClick().getButton_text());
            completeLandingText.setText(nitmusAdsInfo.getClick().getButton_text());
        }

        // Raises bottomLayout by the navigation bar height when the device has a navigation bar.
        changeMarginValueHasNavigationBarField();


        // set SponsoredInteractionWrapper margin if card type is vertical video.
        if(NitmusAdsInfo.AdsCardType.ADS_VERTICAL_VIDEO.getValue().equals(nitmusAdsInfo.getCard_type())) {
            // One-shot listener. On the first layout pass, once bottomLayout has a measured
            // height, it removes itself and puts the sponsored wrapper's bottom margin at that
            // height, plus the navigation bar height if there is one. Below API 16 only the older
            // removeGlobalOnLayoutListener exists.
            bottomLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if(Build.VERSION.SDK_INT < 16) {
                        bottomLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }else {
                        bottomLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                    RelativeLayout.LayoutParams sponsoredParam = ((RelativeLayout.LayoutParams)sponsoredInteractionWrapper.getLayoutParams());
                    sponsoredParam.bottomMargin =
                            DisplayUtil.hasNavigationBar(AdsFullVideoActivity.this) ? bottomLayout.getHeight() + (int)DisplayUtil.getNavigationBarHeight(AdsFullVideoActivity.this) : bottomLayout.getHeight();
                    sponsoredInteractionWrapper.setLayoutParams(sponsoredParam);
                }
            });
        }

        // The player must exist before the surface callback runs, because that callback binds
        // listeners to it.
        getMediaPlayer();
        textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                // Runs each time a SurfaceTexture becomes available, so the player listeners and
                // controller wiring are applied again on every arrival.
                bindMediaEvent();

                // 아직 준비되지 않은 플레이어만 prepare하고, 그 외에는 surface만 다시 연결한다.
                boolean playerNeedsPrepare = nitmusAdsInfo.getAdType() == 2 ? TextUtils.isEmpty(adsSingleMediaPlayer.getDataSource()) : !isPrepared;
                if (playerNeedsPrepare) {
                    initMediaPlayer(new Surface(surface));
                } else {
                    mediaPlayer.setSurface(new Surface(surface));
                    // A reattached player resumes through startAfterPrepare unless the controller
                    // reports END, so a finished video stays on its completion screen.
                    if(emVideoController.getVideoPlayerState() != EMVideoController.VideoPlayerState.END) {
                        startAfterPrepare();
                    }
                }
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                // Returning true tells the TextureView to release the SurfaceTexture itself;
                // nothing is drawn to it afterwards.
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {

            }
        });
    }

    private void initResourceInjection() {
        // Resolves the pressed and normal drawables for the three landing-style buttons by
        // resource name. The touch handlers later pass these ids to the style helpers.
        includeVideoLandingArrowIconPressedDrawable = getResources().getIdentifier("ic_chevron_right_w_12_pressed", "drawable", getPackageName());
        includeVideoLandingArrowIconNormalDrawable = getResources().getIdentifier("ic_chevron_right_w_12_normal", "drawable", getPackageName());

        refreshIconPressedDrawable = getResources().getIdentifier("ic_refresh_w_36_pressed", "drawable", getPackageName());
        refreshIconNormalDrawable = getResources().getIdentifier("ic_refresh_w_36_normal", "drawable", getPackageName());

        completeLandingIconPressedDrawable = getResources().getIdentifier("ic_open_in_browser_w_36_pressed", "drawable", getPackageName());
        completeLandingIconNormaldDrawable = getResources().getIdentifier("ic_open_in_browser_w_36_normal", "drawable", getPackageName());
    }

    /**
     * A logTransporter is created for every ad. The AdsLogController, initialized with (0, 0) and
     * given an impression time, is created only for ad types other than 2, since type 2 logs
     * through the headline controller.
     */
    private void initLogController() {
        logTransporter = new LogTransporter();
        if(nitmusAdsInfo.getAdType() != 2) {
            adsLogController = new AdsLogController(getBaseContext());
            adsLogController.initAdsLog(0,0);
            adsLogController.setAdsImpTime();
        }
    }

    private void getMediaPlayer() {
        // Type 2 reuses the held player, which may already have a data source. Other types get a
        // new player, and isPrepared is cleared because that player has never been prepared.
        // Looping is turned off in both cases so the completion listener fires at the end.
        if(nitmusAdsInfo.getAdType() == 2) {
            this.mediaPlayer = adsSingleMediaPlayer.getAdsHeadlineMediaPlayer();
        }else {
            this.mediaPlayer = new MediaPlayer();
            isPrepared = false;
        }
        mediaPlayer.setLooping(false);
    }



    /**
     * The data source must be set before prepareAsync. Preparing runs asynchronously, and playback
     * continues in onMediaPrepared. The isFinishing check stops here if setVideoDataSource has
     * called finish.
     */
    private void initMediaPlayer(Surface surface) {
        nitmusAdsInfo.getAdType();
        setVideoDataSource();
        if (isFinishing()) return;
        mediaPlayer.setSurface(surface);
        mediaPlayer.prepareAsync();
    }

    /**
     * Sends prepare and completion events from the player to this activity, and gives the
     * controller the views and player it drives, plus the listener it reports to.
     */
    private void bindMediaEvent() {
        mediaPlayer.setOnPreparedListener(mp -> onMediaPrepared(mp));
        mediaPlayer.setOnCompletionListener(mp -> onMediaCompletion(mp));

        emVideoController.setPlayPauseBtn(playPauseBtn);
        emVideoController.setSoundBtn(soundBtn);
        emVideoController.setProgressBar(loadingProgress);
        emVideoController.setMediaPlayer(mediaPlayer);
        emVideoController.setOnVideoEventListener(onVideoEventListener);
    }

    /**
     * Marks the player as prepared so a later surface only needs a reattach, then starts playback
     * and logging.
     */
    private void onMediaPrepared(MediaPlayer mp) {
        isPrepared = true;
        startAfterPrepare();
    }

    private void onMediaCompletion(MediaPlayer mp) {
        logger.d("OnCompletionListener called!");
        if(mp.getCurrentPosition() == 0) return; // 재생 위치가 0이면 완료 처리하지 않는다.
        // Steps in order: the controller enters completion, the completion wrapper appears (which
        // also brings back hidden controls), the block view is cleared, and COMPLETE is logged at
        // the end position. Type 2 also logs TIME_SPENT_VIEWING using the headline controller's
        // getTimeSpent.
        emVideoController.onVideoCompleted();
        changeCompleteWrapperVisibleState(true);
        changeBottomBlockViewVisibleState(false);
        if(nitmusAdsInfo != null) {
            if(nitmusAdsInfo.getAdType() == 2) {
                AdsHeadlineVideoLogController_.getInstance_(this).addAdsLog(nitmusAdsInfo.getTracking_log(), AdsLogRequestContainer.EventLogType.COMPLETE, mp.getCurrentPosition());
                AdsHeadlineVideoLogController_.getInstance_(this).addAdsLog(nitmusAdsInfo.getTracking_log(), AdsLogRequestContainer.EventLogType.TIME_SPENT_VIEWING, AdsHeadlineVideoLogController_.getInstance_(this).getTimeSpent());
            }else {
                if(adsLogController != null) {
                    adsLogController.addAdsLog(nitmusAdsInfo.getTracking_log(), AdsLogRequestContainer.EventLogType.COMPLETE, mp.getCurrentPosition());
                }
            }
        }
    }

    /**
     * Passed as the callback to the headline controller's sendAdsLog on the type-2 refresh path.
     * It only calls restart.
     */
    private void restartPlaybackFromLog() {
        restart();
    }

    // Activity Life cycle
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registers for connectivity broadcasts before the views are bound. onDestroy unregisters
        // the receiver.
        super.onCreate(savedInstanceState);
        connectionChangeReceiver = new ConnectionChangeReceiver();
        IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(connectionChangeReceiver, intentFilter);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The controller stores the current position and pauses. The headline log is saved for
        // every ad type, not only type 2, and onResume loads it back.
        if(emVideoController != null) emVideoController.setVideoCurrentPositionAndPause();
        AdsHeadlineVideoLogController_.getInstance_(this).saveAdsLog();
        // 기존 로그 저장
    }

    @Override
    public void onResume() {
        super.onResume();
        AdsHeadlineVideoLogController_.getInstance_(this).loadSavedAdsLog();
        // 로그 불러오기
    }

    @Override
    public void onDestroy() {
        // The controller is completed and its listener cleared first, so it no longer calls back
        // into this activity. After that the owned player is released and the remaining logs and
        // the exit event are sent.
        super.onDestroy();
        if(emVideoController != null) {
            emVideoController.onVideoCompleted();
            emVideoController.setOnVideoEventListener(null);
        }
        // Only the activity's own player is released. The type-2 player is held by
        // adsSingleMediaPlayer and is left as it is.
        if(nitmusAdsInfo != null && nitmusAdsInfo.getAdType() != 2) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if(adsLogController != null) adsLogController.sendAdsLog();
        if(nitmusAdsInfo != null) logTransporter.sendMainfeedAdsVideoExit(this, nitmusAdsInfo);
        unregisterReceiver(connectionChangeReceiver);
    }

    @Override
    public void onStop() {
        super.onStop();
        if(adsLogController != null) {
            // For ad types other than 2, a stay event is added before the log is saved.
            // playByStoredPlayingTime loads that saved log when the activity restarts.
            if(nitmusAdsInfo.getAdType() != 2) adsLogController.addAdsLogStay(nitmusAdsInfo.getTracking_log());
            adsLogController.saveAdsLog();
        }
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // Coming back from the stopped state resumes from the stored position.
        playByStoredPlayingTime();
    }

    /**
     * Does nothing when isAvailable() is false. Otherwise the controller resumes from its saved
     * position, and, if an AdsLogController exists, the log saved in onStop is reloaded and the
     * impression time is reset.
     */
    public void playByStoredPlayingTime() {
        if(!isAvailable()) return;
        if(emVideoController != null) emVideoController.playVideoSavedPositionAndPlay();
        if(adsLogController != null) {
            adsLogController.loadSavedAdsLog();
            adsLogController.setAdsImpTime();
        }
    }


    @Override
    public void onBackPressed() {
        // Back goes through finishActivity, so the caller gets RESULT_OK.
        finishActivity();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Portrait keeps the full width: 1280x720 with a width of 1080 gives a height of 607.
        // Landscape fills the height and widens to match: a height of 1080 gives a width of 1080 *
        // 1280 / 720 = 1920, which may be wider than the screen.
        super.onConfigurationChanged(newConfig);
        int[] screenSize = Utils.getScreenInfo(this);
        int deviceWidth = screenSize[0];
        int deviceHeight = screenSize[1];

        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            setOrientationChnagedViews(true);
            videoViewContainer.getLayoutParams().width = deviceWidth;
            videoViewContainer.getLayoutParams().height = (deviceWidth * nitmusAdsInfo.getHeight()) / nitmusAdsInfo.getWidth();
            videoViewContainer.invalidate();
            isPortrait = true;
        } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setOrientationChnagedViews(false);
            // 비디오 가로로 길게 화면을 늘리기 위해서
            videoViewContainer.getLayoutParams().width = (deviceHeight * nitmusAdsInfo.getWidth()) / nitmusAdsInfo.getHeight();
            videoViewContainer.getLayoutParams().height = deviceHeight;
            videoViewContainer.invalidate();
            isPortrait = false;
        }
    }


    private void setOrientationChnagedViews(boolean isPortrait) {
        // Landscape hides the navigation bar, any open tooltip and both wrappers, and drops
        // bottomLayout's bottom margin to 0.
        if (isPortrait == false) {
            hideNavigationBar();
            if (isSponsoredTooltipVisible()) {
                hideSponsoredTooltip();
            }
            sponsoredInteractionWrapper.setVisibility(View.GONE);
            brandWrapper.setVisibility(View.GONE);
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) bottomLayout.getLayoutParams();
            layoutParams.bottomMargin = 0;
            bottomLayout.setLayoutParams(layoutParams);
        } else {
            // In portrait the wrappers and navigation bar come back only if the controls were
            // visible. The navigation bar margin is applied again either way.
            if (isUiViewsVisible) {
                sponsoredInteractionWrapper.setVisibility(View.VISIBLE);
                brandWrapper.setVisibility(View.VISIBLE);
                showNavigationBar();
            }
            changeMarginValueHasNavigationBarField();
        }
    }

    // MediaPlayer functions
    private void setVideoDataSource() {
        // The progress spinner and play button are shown while the source loads. Volume is set to
        // 0 on both channels, so playback starts muted.
        loadingProgress.setVisibility(View.VISIBLE);
        playPauseBtn.setVisibility(View.VISIBLE);

        try {
            // An IOException is printed and closes the activity, so prepareAsync is not called.
            mediaPlayer.setDataSource(nitmusAdsInfo.getUrl());
        } catch (IOException e) {
            e.printStackTrace();
            finish();
        }
        mediaPlayer.setVolume(0.0f, 0.0f);
    }

    /**
     * Runs after the first prepare and after each surface reattach. Every call arms the 3.5 second
     * auto-hide again, sets the duration as the basis for play time, and logs START at position 0,
     * so a reattach logs START again.
     */
    private void startAfterPrepare() {
        emVideoController.onVideoStart();
        emVideoController.onVideoPrepared();
        onStartAutoAlphaOffEvent();
        changeBottomBlockViewVisibleState(false);
        if(nitmusAdsInfo.getAdType() == 2) {
            AdsHeadlineVideoLogController_.getInstance_(this).initVideoPlayTime(mediaPlayer.getDuration());
            AdsHeadlineVideoLogController_.getInstance_(this).addAdsLog(nitmusAdsInfo.getTracking_log(), AdsLogRequestContainer.EventLogType.START, 0);
        }else {
            adsLogController.initVideoPlayTime(mediaPlayer.getDuration());
            adsLogController.addAdsLog(nitmusAdsInfo.getTracking_log(), AdsLogRequestContainer.EventLogType.START, 0);
        }
    }

    /** 리플레이 클릭시 비디오를 처음부터 다시 재생한다.*/
    private void restart() {
        // The play button is shown again because the completion screen hides it.
        playPauseBtn.setVisibility(View.VISIBLE);
        changeBottomBlockViewVisibleState(false);
        changeCompleteWrapperVisibleState(false);
        // Rewinds to 0 and hides the completion screen. START is logged to the shared controller
        // for ad type 2 and to adsLogController for other types.
        mediaPlayer.seekTo(0);
        emVideoController.onVideoStart();
        if(nitmusAdsInfo.getAdType() == 2) AdsHeadlineVideoLogController_.getInstance_(this).addAdsLog(nitmusAdsInfo.getTracking_log(), AdsLogRequestContainer.EventLogType.START, 0);
        else if(adsLogController != null) adsLogController.addAdsLog(nitmusAdsInfo.getTracking_log(), AdsLogRequestContainer.EventLogType.START, 0);
    }

    /** 재생 중에만 화면이 꺼지지 않도록 한다.*/
    private void setWindowFlag(EMVideoController.VideoPlayerState state) {
        // Does nothing once the activity is finishing or has no window. Every state other than
        // PLAY clears the flag.
        if (!isFinishing() && getWindow() != null) {
            if (EMVideoController.VideoPlayerState.PLAY.equals(state)) {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            } else {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
        }
    }

    // UI Functions
    /** UI를 보여주거나 감춘다.*/
    private void changeUiViewsVisibleState() {
        // Taps are ignored in END, so the completion screen keeps its controls in place.
        if(emVideoController.getVideoPlayerState() == EMVideoController.VideoPlayerState.END) return;
        if (isUiViewsVisible) hideUiViews();
        else showUiViews();
    }

    /** 텍스트 및 아이콘 컨트롤러의 활성화 스타일을 지정한다.*/
    private void applyPressedLandingStyle(TextView landingText, ImageView landingArrowIcon, int drawableId, Long l) {
        // Called on the main thread from the zero-delay timer in onStartTextWithImageAlphaEvent.
        // The text drops to 50% white and the icon switches to its pressed drawable.
        landingText.setTextColor(ContextCompat.getColor(this, R.color.common_font_icon_white_50));
        landingArrowIcon.setImageResource(drawableId);
    }
    /** 텍스트 및 아이콘 컨트롤러의 비활성화성 스타일을 지정한다.*/
    private void applyNormalLandingStyle(TextView landingText, ImageView landingArrowIcon, int drawableId, Long l) {
        // Called on the main thread 500 ms after a non-down touch. Full white text and the normal
        // drawable come back.
        landingText.setTextColor(ContextCompat.getColor(this, R.color.common_font_icon_white));
        landingArrowIcon.setImageResource(drawableId);
    }
    /** sponsored 버튼 작동시 tooltip visible을 지정한다.*/
    private void changeSponsoredTooltipVisibleState() {
        if(isSponsoredTooltipVisible()) hideSponsoredTooltip();
        else showSponsoredTooltip();
    }
    /** 하단 좌측의 sponsored tooltip을 출현시킨다.*/
    private void showSponsoredTooltip() {
        // Brought to the front so it draws over sibling layouts. It grows from 10% scale and alpha
        // 0 to full over 200 ms with an overshoot, pivoting on its bottom edge. When the animation
        // ends or is cancelled, the auto-hide timer is cancelled and the block view is shown, so
        // the next tap outside closes the tooltip.
        sponsoredTooltipLayout.setVisibility(View.VISIBLE);
        sponsoredTooltipLayout.bringToFront(); // make localy over each layout
        initTooltipAnimatorSet();

        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(sponsoredTooltipLayout, "alpha", 0f, 1.0f).setDuration(TOOLTIP_ANIMATION_DURATION);
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(sponsoredTooltipLayout, "scaleX", 0.1f, 1.0f).setDuration(TOOLTIP_ANIMATION_DURATION);
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(sponsoredTooltipLayout, "scaleY", 0.1f, 1.0f).setDuration(TOOLTIP_ANIMATION_DURATION);

        // set animation anchor
        sponsoredTooltipLayout.setPivotX(sponsoredTooltipLayout.getX() + (sponsoredTooltipLayout.getWidth() / 10));
        sponsoredTooltipLayout.setPivotY(sponsoredTooltipLayout.getHeight());

        tooltipAnimatorSet.playTogether(alphaAnimator, scaleXAnimator, scaleYAnimator);
        tooltipAnimatorSet.setInterpolator(new OvershootInterpolator());
        tooltipAnimatorSet.start();
        tooltipAnimatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if(hideDelayUIViewSubscription != null) hideDelayUIViewSubscription.unsubscribe();
                changeBottomBlockViewVisibleState(true);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                if(hideDelayUIViewSubscription != null) hideDelayUIViewSubscription.unsubscribe();
                changeBottomBlockViewVisibleState(true);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
    }
    /** 하단 좌측의 sponsored tooltip을 사라지게한다.*/
    private void hideSponsoredTooltip() {
        // Shrinks to 10% and fades out over 200 ms, speeding up as it goes. Only when it ends or
        // is cancelled does the layout become INVISIBLE and the block view clear, so
        // isSponsoredTooltipVisible still reports true during the fade.
        initTooltipAnimatorSet();
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(sponsoredTooltipLayout, "alpha", 1.0f, 0f).setDuration(TOOLTIP_ANIMATION_DURATION);
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(sponsoredTooltipLayout, "scaleX", 1.0f, 0.1f).setDuration(TOOLTIP_ANIMATION_DURATION);
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(sponsoredTooltipLayout, "scaleY", 1.0f, 0.1f).setDuration(TOOLTIP_ANIMATION_DURATION);

        tooltipAnimatorSet.playTogether(alphaAnimator, scaleXAnimator, scaleYAnimator);
        tooltipAnimatorSet.setInterpolator(new AccelerateInterpolator());
        tooltipAnimatorSet.start();
        tooltipAnimatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                sponsoredTooltipLayout.setVisibility(View.INVISIBLE);
                changeBottomBlockViewVisibleState(false);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                sponsoredTooltipLayout.setVisibility(View.INVISIBLE);
                changeBottomBlockViewVisibleState(false);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });

    }
    /**  하단 좌측의 sponsored tooltip 의 현재 visible state를 반환한다.*/
    private boolean isSponsoredTooltipVisible() {
        // VISIBLE counts as open; INVISIBLE or GONE counts as closed.
        if (sponsoredTooltipLayout.getVisibility() == View.VISIBLE) return true;
        else return false;
    }
    /** 하단 좌측의 bottom block view 유무를 결정한다. (터치 막는거 방지)*/
    private void changeBottomBlockViewVisibleState(boolean visibleState) {
        if (visibleState) bottomBlockView.setVisibility(View.VISIBLE);
        else bottomBlockView.setVisibility(View.INVISIBLE);
    }

    /** 비디오 완료 액션의 유무를 결정한다.*/
    private void changeCompleteWrapperVisibleState(boolean visibleState) {
        /**
         * complete상태에서 native player(play, pause, ff.. 등)을 적용하기 위해서는 controller를 보이게 한다.
         */
        if (!isUiViewsVisible) {
            // Completion needs the controls, so hidden controls are shown first. showUiViews has
            // no effect if a fade is already running.
            showUiViews();
        }

        if (visibleState) {
            // 비디오 종료 액션 Wrapper
            completeInteractionWrapper.setVisibility(View.VISIBLE);
            // The completion wrapper offers replay, so the central play button is hidden; restart
            // shows it again.
            playPauseBtn.setVisibility(View.INVISIBLE);
        } else {
            // 비디오 종료 액션 Wrapper
            completeInteractionWrapper.setVisibility(View.GONE);
        }

        // Whichever way the wrapper is switched, an open tooltip is hidden at once, without its
        // closing animation.
        if (isSponsoredTooltipVisible()) {
            sponsoredTooltipLayout.setVisibility(View.INVISIBLE);
        }
    }
    /**  configuration 변경시 navigation bar calculate를 실행한다.*/
    private void changeMarginValueHasNavigationBarField() {
        // Without a navigation bar, the current margin is left as it is.
        if (DisplayUtil.hasNavigationBar(this)) {
            // set bottom margin for having a navigation bar.
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) bottomLayout.getLayoutParams();
            layoutParams.bottomMargin = (int) DisplayUtil.getNavigationBarHeight(this);
            bottomLayout.setLayoutParams(layoutParams);
        }
    }
    /** UI Change Functions -------------------------------------------------------------------------------------*/

    /**
     * 컨트롤러들의 visible을 결정한다.
     * - animation 적용 , listener 설정되지 않은 경우에는 UI 상태를 변경하지 않는다.
     */
    private void showUiViews() {
        // Views are set VISIBLE before fading in from alpha 0 so the fade can be seen. The
        // navigation bar and the sponsored and brand wrappers come back only in portrait. The
        // state flags change in the listener when the fade ends or is cancelled.
        if(isUiViewAnimationInterval) return;
        isUiViewAnimationInterval = true;

        if(DisplayUtil.hasNavigationBar(this) && isPortrait) showNavigationBar();

        emVideoController.setVisibility(View.VISIBLE);
        videoAlphaView.setVisibility(View.VISIBLE);
        playPauseBtn.setVisibility(View.VISIBLE);
        soundBtn.setVisibility(View.VISIBLE);
        closeButton.setVisibility(View.VISIBLE);

        initAlphaAnimatorSet();
        ObjectAnimator emVideoControllerAlpha = ObjectAnimator.ofFloat(emVideoController, "alpha", 0f, 1f).setDuration(ALPHA_ANIMATION_DURATION);
        ObjectAnimator videoAlphaViewAlpha = ObjectAnimator.ofFloat(videoAlphaView, "alpha", 0f, 1f).setDuration(ALPHA_ANIMATION_DURATION);
        ObjectAnimator playPauseBtnAlpha = ObjectAnimator.ofFloat(playPauseBtn, "alpha", 0f, 1f).setDuration(ALPHA_ANIMATION_DURATION);
        ObjectAnimator soundBtnAlpha = ObjectAnimator.ofFloat(soundBtn, "alpha", 0f, 1f).setDuration(ALPHA_ANIMATION_DURATION);
        ObjectAnimator closeBtnAlpha = ObjectAnimator.ofFloat(closeButton, "alpha", 0f, 1f).setDuration(ALPHA_ANIMATION_DURATION);
        // The background colour is blended with ArgbEvaluator from primary_dark to the ads
        // background colour, alongside the control fades.
        ObjectAnimator backgroundAlpha = ObjectAnimator.ofObject(adsBackground, "backgroundColor", new ArgbEvaluator(), ContextCompat.getColor(this, R.color.primary_dark), ContextCompat.getColor(this, R.color.ads_full_video_background_color));

        if (isPortrait) {
            sponsoredInteractionWrapper.setVisibility(View.VISIBLE);
            brandWrapper.setVisibility(View.VISIBLE);

            ObjectAnimator sponsoredInteractionAlpha = ObjectAnimator.ofFloat(sponsoredInteractionWrapper, "alpha", 0f, 1f).setDuration(ALPHA_ANIMATION_DURATION);
            ObjectAnimator promotedInteractionAlpha = ObjectAnimator.ofFloat(brandWrapper, "alpha", 0f, 1f).setDuration(ALPHA_ANIMATION_DURATION);
            alphaAnimatorSet.playTogether(emVideoControllerAlpha, videoAlphaViewAlpha, playPauseBtnAlpha, soundBtnAlpha, closeBtnAlpha,
                    sponsoredInteractionAlpha, promotedInteractionAlpha, backgroundAlpha);
        } else {
            alphaAnimatorSet.playTogether(emVideoControllerAlpha, videoAlphaViewAlpha, playPauseBtnAlpha, soundBtnAlpha, closeBtnAlpha,
                    backgroundAlpha);
        }

        alphaAnimatorSet.setInterpolator(new AccelerateInterpolator()); // 앞쪽에서 급격하게 상태를 변환시킨다.
        alphaAnimatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                isUiViewsVisible = true;
                isUiViewAnimationInterval = false;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                isUiViewsVisible = true;
                isUiViewAnimationInterval = false;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });

        alphaAnimatorSet.start();
    }
    /** 컨트롤러들의 visible을 결정한다.*/
    private void hideUiViews() {
        // Hides the navigation bar whenever one exists, closes an open tooltip and cancels the
        // auto-hide timer before fading. The views become INVISIBLE only in the end or cancel
        // listener, after the 500 ms fade.
        if(isUiViewAnimationInterval) return;
        isUiViewAnimationInterval = true;

        if(DisplayUtil.hasNavigationBar(this)) hideNavigationBar();
        if(isSponsoredTooltipVisible()) hideSponsoredTooltip();
        if(hideDelayUIViewSubscription != null) hideDelayUIViewSubscription.unsubscribe();

        initAlphaAnimatorSet();
        ObjectAnimator emVideoControllerAlpha = ObjectAnimator.ofFloat(emVideoController, "alpha", 1f, 0f).setDuration(ALPHA_ANIMATION_DURATION);
        ObjectAnimator videoAlphaViewAlpha = ObjectAnimator.ofFloat(videoAlphaView, "alpha", 1f, 0f).setDuration(ALPHA_ANIMATION_DURATION);
        ObjectAnimator playPauseBtnAlpha = ObjectAnimator.ofFloat(playPauseBtn, "alpha", 1f, 0f).setDuration(ALPHA_ANIMATION_DURATION);
        ObjectAnimator soundBtnAlpha = ObjectAnimator.ofFloat(soundBtn, "alpha", 1f, 0f).setDuration(ALPHA_ANIMATION_DURATION);
        ObjectAnimator closeBtnAlpha = ObjectAnimator.ofFloat(closeButton, "alpha", 1f, 0f).setDuration(ALPHA_ANIMATION_DURATION);
        ObjectAnimator backgroundAlpha = ObjectAnimator.ofObject(adsBackground, "backgroundColor", new ArgbEvaluator(), ContextCompat.getColor(this, R.color.ads_full_video_background_color), ContextCompat.getColor(this, R.color.primary_dark));

        if (isPortrait) {
            ObjectAnimator sponsoredInteractionAlpha = ObjectAnimator.ofFloat(sponsoredInteractionWrapper, "alpha", 1f, 0f).setDuration(ALPHA_ANIMATION_DURATION);
            ObjectAnimator promotedInteractionAlpha = ObjectAnimator.ofFloat(brandWrapper, "alpha", 1f, 0f).setDuration(ALPHA_ANIMATION_DURATION);

            alphaAnimatorSet.playTogether(emVideoControllerAlpha, videoAlphaViewAlpha, playPauseBtnAlpha, soundBtnAlpha, closeBtnAlpha,
                    sponsoredInteractionAlpha, promotedInteractionAlpha, backgroundAlpha);
        } else {
            alphaAnimatorSet.playTogether(emVideoControllerAlpha, videoAlphaViewAlpha, playPauseBtnAlpha, soundBtnAlpha, closeBtnAlpha,
                    backgroundAlpha);
        }

        alphaAnimatorSet.setInterpolator(new AccelerateInterpolator()); // 앞쪽에서 급격하게 상태를 변환시킨다.
        alphaAnimatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                emVideoController.setVisibility(View.INVISIBLE);
                videoAlphaView.setVisibility(View.INVISIBLE);
                playPauseBtn.setVisibility(View.INVISIBLE);
                soundBtn.setVisibility(View.INVISIBLE);
                closeButton.setVisibility(View.INVISIBLE);

                // The wrappers are hidden here only in portrait; in landscape
                // setOrientationChnagedViews has already set them GONE.
                if (isPortrait) {
                    sponsoredInteractionWrapper.setVisibility(View.INVISIBLE);
                    brandWrapper.setVisibility(View.INVISIBLE);
                }
                isUiViewsVisible = false;
                isUiViewAnimationInterval = false;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                emVideoController.setVisibility(View.INVISIBLE);
                videoAlphaView.setVisibility(View.INVISIBLE);
                playPauseBtn.setVisibility(View.INVISIBLE);
                soundBtn.setVisibility(View.INVISIBLE);
                closeButton.setVisibility(View.INVISIBLE);

                if (isPortrait) {
                    sponsoredInteractionWrapper.setVisibility(View.INVISIBLE);
                    brandWrapper.setVisibility(View.INVISIBLE);
                }
                isUiViewsVisible = false;
                isUiViewAnimationInterval = false;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });

        alphaAnimatorSet.start();
    }

    // Dialog alarm
    private void showExitDialog() {
        // Cannot be cancelled by back or an outside tap. Its positive button dismisses it and
        // finishes the activity.
        MaterialDialog.Builder mBuilder = new MaterialDialog.Builder(this);
        mBuilder.cancelable(false);
        mBuilder.title(R.string.app_name);
        mBuilder.content(R.string.NETWORK_NO_CONNECTION);
        mBuilder.positiveText(R.string.stop).onPositive((dialog, which) -> {
            onExitDialogPositive(dialog, which);
        });
        mBuilder.show();
    }

    private void onExitDialogPositive(MaterialDialog dialog, com.afollestad.materialdialogs.DialogAction which) {
        dialog.dismiss();
        // Checked because every broadcast that reports no connection opens its own dialog, so
        // finish may already have been called.
        if (!isFinishing()) finish();
    }



    /** 사용자 이벤트*/
    private void finishActivity() {
        // Returns RESULT_OK with the launching intent, then finishes after any shared-element
        // return transition.
        setResult(RESULT_OK, getIntent());
        ActivityCompat.finishAfterTransition(this);
    }


    /**
     * 유틸
     */
    private void initTooltipAnimatorSet() {
        // Cancelling a running set runs its cancel listener, which applies that run's final
        // visibility and block-view state before the new set is built.
        if (tooltipAnimatorSet != null && tooltipAnimatorSet.isRunning()) {
            tooltipAnimatorSet.cancel();
        }
        tooltipAnimatorSet = new AnimatorSet();
    }

    private void initAlphaAnimatorSet() {
        // Cancelling a running fade runs its cancel listener, which sets the visibility flags and
        // clears isUiViewAnimationInterval before the new set is built.
        if (alphaAnimatorSet != null && alphaAnimatorSet.isRunning()) {
            alphaAnimatorSet.cancel();
        }
        alphaAnimatorSet = new AnimatorSet();
    }

    private void onStartTextWithImageAlphaEvent(int drawableId, TextView landingText, ImageView landingArrowIcon) {
        // The zero-delay timer still delivers through observeOn on the main thread, so the pressed
        // style is applied on a later main-thread pass, not inside the touch call.
        Observable.timer(0, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(time -> applyPressedLandingStyle(landingText, landingArrowIcon, drawableId, time), Throwable::printStackTrace);

    }

    private void onStopTextWithImageAlphaEvent(int drawableId, TextView landingText, ImageView landingArrowIcon) {
        // Each non-down touch event schedules its own restore 500 ms later, so the pressed look
        // stays briefly after the finger lifts.
        Observable.timer(ALPHA_ANIMATION_DURATION, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(time -> applyNormalLandingStyle(landingText, landingArrowIcon, drawableId, time), Throwable::printStackTrace);

    }

    private void onStartAutoAlphaOffEvent() {
        // The subscription is kept so that seeking, an opened tooltip or a manual hide can cancel
        // it before it fires.
        hideDelayUIViewSubscription = Observable.timer(ALPHA_DURATION, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(time -> onAutoAlphaOffTimeout(time), Throwable::printStackTrace);
    }

    private void onAutoAlphaOffTimeout(Long aLong) {
        // Runs on the main thread when the 3.5 second timer fires and starts the hide fade.
        hideUiViews();
    }

    /**
     * ClickEvent
     */
    @Click(R.id.sponsored_button)
    public void sponsoredButton() {
        // Ignored while the controls are hidden or fading, so the tooltip opens only over controls
        // that are fully shown.
        if (!isUiViewsVisible || isUiViewAnimationInterval) return;
        changeSponsoredTooltipVisibleState();
    }

    @Click(R.id.sponsored_tooltip_question)
    public void sponsoredTooltipQuestion() {
        // Closes an open tooltip, then opens AdsInfomationActivity.
        if (isSponsoredTooltipVisible()) {
            hideSponsoredTooltip();
        }
        AdsInfomationActivity.startActivity(this);
    }

    @Click(R.id.close_button)
    public void closeButton() {
        onBackPressed();
    }

    @Click({R.id.bottom_block_view})
    public void bottomBlockView() {
        // The block view is visible only while the tooltip is open. A tap on it closes the tooltip
        // and also toggles the controls.
        if (isSponsoredTooltipVisible()) changeSponsoredTooltipVisibleState();
        changeUiViewsVisibleState();
    }

    @Click({R.id.brand_image})
    public void brandImage() {
        // The brand image and the brand name both go through daClick, so either one counts as an
        // ad click.
        daClick(nitmusAdsInfo);
    }

    @Click({R.id.brand_name})
    public void brandName() {
        daClick(nitmusAdsInfo);
    }

    @Click(R.id.ads_background)
    public void adsBackground() {
        // A tap on the background toggles the controls unless the video has ended.
        changeUiViewsVisibleState();
    }

    @Click(R.id.video_view_container)
    public void videoViewContainer() {
        // A tap on the video toggles the controls unless the video has ended.
        changeUiViewsVisibleState();
    }



    @Touch(R.id.include_video_landing_button)
    public void includeVideoLandingButton(MotionEvent motionEvent) {
        // DOWN applies the pressed style, and every other action schedules the normal style. Only
        // UP fires the ad click, so a gesture cancelled before lifting does not open the landing.
        if(motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            onStartTextWithImageAlphaEvent(includeVideoLandingArrowIconPressedDrawable, includeVideoLandingText, includeVideoLandingArrowIcon);
        }else {
            onStopTextWithImageAlphaEvent(includeVideoLandingArrowIconNormalDrawable, includeVideoLandingText, includeVideoLandingArrowIcon);
        }
        if(motionEvent.getAction() == MotionEvent.ACTION_UP) {
            daClick(nitmusAdsInfo);
        }
    }


    @Touch(R.id.refresh_button)
    public void refreshButton(MotionEvent motionEvent) {
        // On UP, type 2 sends the headline log first and replays from its callback; other types
        // replay at once.
        if(motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            onStartTextWithImageAlphaEvent(refreshIconPressedDrawable, refreshText, refreshIcon);
        }else {
            onStopTextWithImageAlphaEvent(refreshIconNormalDrawable, refreshText, refreshIcon);
        }
        if(motionEvent.getAction() == MotionEvent.ACTION_UP) {
            if(nitmusAdsInfo != null && nitmusAdsInfo.getAdType() == 2) {
                AdsHeadlineVideoLogController_.getInstance_(AdsFullVideoActivity.this).sendAdsLog(() -> restartPlaybackFromLog());
            }else {
                restart();
            }
        }
    }

    @Touch(R.id.complete_landing_button)
    public void completeLandingButton(MotionEvent motionEvent) {
        if(motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            onStartTextWithImageAlphaEvent(completeLandingIconPressedDrawable, completeLandingText, completeLandingIcon);
        }else {
            onStopTextWithImageAlphaEvent(completeLandingIconNormaldDrawable, completeLandingText, completeLandingIcon);
        }
        if(motionEvent.getAction() == MotionEvent.ACTION_UP) {
            daClick(nitmusAdsInfo);
        }
    }

    @Click(R.id.like_button_wrapper)
    public void likeButtonWrapper() {
        // The tap is dropped while a request is in flight, and also until adsLike has loaded. The
        // change is applied locally before the server replies: a count of 10 not liked becomes 11
        // liked, and the next tap takes it back to 10. The matching like or unlike request is then
        // sent, along with the like event.
        if(isAdLikeProcessing) return;
        if(adsLike != null) {
            isAdLikeProcessing = true;
            boolean likedStatus = !adsLike.getlikedStatus();
            int likedCount = adsLike.getCount();
            adsLike.setLikedStatus(likedStatus);

            if(likedStatus == true) {
                likedCount = likedCount+1;
                adsLike.setCount(likedCount);
            }else {
                likedCount = likedCount-1;
                adsLike.setCount(likedCount);
            }
            updateLikeStatus(likedStatus, likedCount);
            if(likedStatus == true) sendAdsLikeStatus();
            else sendAdsUnlikeStatus();
            logTransporter.sendMainfeedAdsVideoAdLike(AdsFullVideoActivity.this, nitmusAdsInfo, likedStatus);
        }
    }

    private void getAdsLikeStatus() {
        // Needs a creative id. Without one, or if the request fails, adsLike stays null and the
        // like button does nothing. A reply that arrives while the activity is finishing is
        // dropped.
        if(nitmusAdsInfo == null) return;
        if(nitmusAdsInfo.getCreative_id() == null) return;

        RetrofitManager.getRestAdapter()
                .create(PikiServerApi.class)
                .getLikeAds(nitmusAdsInfo.getAds_id(), nitmusAdsInfo.getCreative_id(), new Callback<AdLike>() {
                    @Override
                    public void success(AdLike adlike, Response response) {
                        if(isFinishing() || adlike == null) return;
                        adsLike = adlike;
                        initLikeStatus(adsLike.getlikedStatus(), adsLike.getCount());
                    }
                    @Override
                    public void failure(RetrofitError error) {

                    }
                });
    }

    private void sendAdsUnlikeStatus() {
        if(nitmusAdsInfo == null) return;
        if(nitmusAdsInfo.getCreative_id() == null) return;

        // The response body is not read. Success and failure both clear isAdLikeProcessing, so the
        // next tap is accepted once the server answers.
        RetrofitManager.getRestAdapter()
                .create(PikiServerApi.class)
                .unLikeAds(nitmusAdsInfo.getAds_id(), nitmusAdsInfo.getCreative_id(), 0, new Callback<Success>() {
                    @Override
                    public void success(Success Success, Response response) {
                        isAdLikeProcessing = false;
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        isAdLikeProcessing = false;
                    }
                });
    }

    private void sendAdsLikeStatus() {
        if(nitmusAdsInfo == null) return;
        if(nitmusAdsInfo.getCreative_id() == null) return;

        // Like isAdsUnlike, this only clears isAdLikeProcessing when the server answers, whether
        // the call succeeds or fails.
        RetrofitManager.getRestAdapter()
                .create(PikiServerApi.class)
                .likeAds(nitmusAdsInfo.getAds_id(), nitmusAdsInfo.getCreative_id(), 0, new Callback<Success>() {
                    @Override
                    public void success(Success Success, Response response) {
                        isAdLikeProcessing = false;
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        isAdLikeProcessing = false;
                    }
                });
    }

    /**
     * Used for taps. Liking plays the particle effect and the like animation and turns the count
     * blue; unliking animates back and turns it white. The count text is then updated.
     */
    private void updateLikeStatus(boolean like, int count) {
        if(like) {
            PikiParticleSystem_.getInstance_(AdsFullVideoActivity.this).showLikeParticle(AdsFullVideoActivity.this, likeIconNormal);
            AnimationUtil.likeAnimation(likeIconNormal, likeIconActivated);
            likeCount.setTextColor(ContextCompat.getColor(this, R.color.piki_blue));
        }else {
            AnimationUtil.unLikeAnimation(likeIconNormal, likeIconActivated);
            likeCount.setTextColor(ContextCompat.getColor(this, R.color.text_white));
        }
        likeCount.setText(Utils.formatIntNumber(count, this));
    }

    /**
     * Used for the first load. The matching icon is shown directly without animation, and the
     * count is coloured and set.
     */
    private void initLikeStatus(boolean like, int count) {
        if(like) {
            likeIconNormal.setVisibility(View.INVISIBLE);
            likeIconActivated.setVisibility(View.VISIBLE);
            likeCount.setTextColor(ContextCompat.getColor(this, R.color.piki_blue));
        }else {
            likeIconNormal.setVisibility(View.VISIBLE);
            likeIconActivated.setVisibility(View.INVISIBLE);
            likeCount.setTextColor(ContextCompat.getColor(this, R.color.text_white));
        }
        likeCount.setText(Utils.formatIntNumber(count, this));
    }

    /** Advertising DA */
    public void daClick(NitmusAdsInfo ad) {
        // A null ad does nothing. The click is logged only when AdsEventDispatcher_'s click,
        // called with the tag "CONT", returns true: for type 2 to the headline controller,
        // otherwise to adsLogController if it exists, and then through logTransporter.
        if(ad == null) return;

        if(AdsEventDispatcher_.getInstance_(this).click(this, ad, "CONT", null)) {
            if(ad.getAdType() == 2) AdsHeadlineVideoLogController_.getInstance_(AdsFullVideoActivity.this).addAdsClickLog(ad.getTracking_log(), ad.getClick().getButton_click_log());
            else if(adsLogController != null ) adsLogController.addAdsClickLog(ad.getTracking_log(), ad.getClick().getButton_click_log());
            logTransporter.sendMainfeedAdsVideoClickRef(AdsFullVideoActivity.this, ad);
        }
    }

    /**
     * Runs for each connectivity broadcast while registered. A connection type below zero is
     * treated as no connection and opens the exit dialog.
     */
    public class ConnectionChangeReceiver extends BroadcastReceiver {
        @Override // 안드로이드 기기에 네트워크 연결이 변경되었을때 호출된다.
        public void onReceive(Context context, Intent intent) {
            if (NetworkUtil.getNetWorkConnectionType(context) < 0) {
                showExitDialog();
            }
        }

    }
}
